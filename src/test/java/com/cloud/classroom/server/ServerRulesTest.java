package com.cloud.classroom.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The replacement server's rules that the app's jobs rest on, through its HTTP paths. */
public class ServerRulesTest {
	private ReplacementServer server;

	@Before
	public void start() {
		server = ReplacementServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	JsonObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(server.getUrl() + path))
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		String reply = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	static String code(JsonObject o) {
		return o.get("resultCode").getAsString();
	}

	@Test
	public void loginChecksAccountAndPassword() throws Exception {
		JsonObject ok = post("users/auth/login", "account", "teacher1", "password", "123456");
		assertEquals("0", code(ok));
		assertEquals("1001", ok.get("userId").getAsString());
		assertEquals("teacher", ok.get("userType").getAsString());
		assertEquals("-1", code(post("users/auth/login", "account", "teacher1", "password", "654321")));
		assertEquals("-1", code(post("users/auth/login", "account", "teacher1", "password", "")));
		assertEquals("-1", code(post("users/auth/login", "account", "nobody", "password", "123456")));
	}

	@Test
	public void registerNeedsTheSmsCodeThenLogsIn() throws Exception {
		String identifier = post("api/sms/getCode", "phone", "13912345678", "optType", "register").get("identifier").getAsString();
		assertEquals("-1", code(post("users/auth/mobileRegister", "userName", "新用户", "mobile", "13912345678", "pwd", "abc123",
				"classcode", "000000x", "checkcode", identifier)));
		String sms = server.smsCodeSentTo("13912345678");
		assertEquals("0", code(post("users/auth/mobileRegister", "userName", "新用户", "mobile", "13912345678", "pwd", "abc123",
				"classcode", sms, "checkcode", identifier)));
		assertEquals("0", code(post("users/auth/login", "account", "13912345678", "password", "abc123")));
		assertEquals("-1", code(post("api/sms/getCode", "phone", "13912345678", "optType", "register")));
	}

	@Test
	public void bindingNeedsTheStudentsPasswordAndIsListed() throws Exception {
		assertEquals("-1", code(post("users/auth/parentBindStudent", "parentId", "3002", "studentId", "student2", "studentPwd", "bad", "relation", "母亲")));
		assertEquals("0", code(post("users/auth/parentBindStudent", "parentId", "3002", "studentId", "student2", "studentPwd", "123456", "relation", "母亲")));
		JsonObject students = post("user/queryStudentsByParentId", "userId", "3002");
		assertEquals("2002", students.getAsJsonArray("studentsInfo").get(0).getAsJsonObject().get("userId").getAsString());
		assertTrue(post("users/auth/login", "account", "parent2", "password", "123456").getAsJsonArray("linkedAccountList").size() == 1);
	}

	@Test
	public void homeworkGoesToItsClassIsDoneAndCorrected() throws Exception {
		assertEquals("-1", code(post("homework/task/saveTaskAndOptionItem", "userId", "2001", "title", "t", "classIds", "302", "isDraft", "0")));
		JsonObject saved = post("homework/task/saveTaskAndOptionItem", "userId", "1001", "title", "背诵课文", "classIds", "302",
				"isDraft", "0", "taskType", "written", "disciplineCode", "Math");
		String taskId = saved.get("taskId").getAsString();
		JsonObject mine = post("homework/task/stuTaskList", "userId", "2003", "pageNumber", "1");
		assertEquals(taskId, mine.getAsJsonArray("taskInfo").get(0).getAsJsonObject().get("taskId").getAsString());
		assertEquals(0, post("homework/task/stuTaskList", "userId", "2001", "taskId", taskId).getAsJsonArray("taskInfo").size());
		assertEquals("-1", code(post("homework/record/savehwkText", "userId", "2001", "taskId", taskId, "textContent", "x")));
		String recordId = post("homework/record/savehwkText", "userId", "2003", "taskId", taskId, "textContent", "背完了", "isDraft", "0").get("recordId").getAsString();
		assertEquals("-1", code(post("homework/record/correct", "taskId", taskId, "recordId", recordId, "replyId", "1002", "replyFlag", "1", "score", "90")));
		assertEquals("0", code(post("homework/record/correct", "taskId", taskId, "recordId", recordId, "replyId", "1001", "replyFlag", "1", "score", "90")));
		JsonObject record = post("homework/record/hwkList", "userId", "2003", "taskId", taskId).getAsJsonArray("recordInfo").get(0).getAsJsonObject();
		assertEquals("3", record.get("status").getAsString());
		assertEquals("90", record.get("score").getAsString());
	}

	@Test
	public void aPostIsListedPraisedAndOnlyAdminsSetTop() throws Exception {
		assertEquals("-1", code(post("circle/friend/savaFriendSendInfo", "createUserId", "2003", "sendContent", "hi", "circleId", "601")));
		JsonObject sent = post("circle/friend/savaFriendSendInfo", "createUserId", "2002", "sendContent", "我的新动态", "circleId", "601");
		String id = sent.getAsJsonObject("friendSendInfo").get("id").getAsString();
		JsonObject list = post("circle/friend/getFriendSendInfoList", "userId", "2002", "circleId", "601", "pageNum", "1");
		assertEquals(id, list.getAsJsonObject("friendSendInfo").getAsJsonArray("friendSendInfoList").get(0).getAsJsonObject().get("id").getAsString());
		String state = post("circle/friend/savaFriendPraiseInfo", "userId", "2001", "sendId", id).get("praiseNumsAndmarkStatus").getAsString();
		assertEquals(1, JsonParser.parseString(state).getAsJsonObject().get("praiseNums").getAsInt());
		assertEquals("-1", code(post("circle/friend/updateTopFlag", "userId", "2001", "circleId", "601", "sendId", id)));
		assertEquals("0", code(post("circle/friend/updateTopFlag", "userId", "1001", "circleId", "601", "sendId", id)));
		assertEquals("-1", code(post("circle/friend/deleteTie", "userId", "2001", "id", id, "type", "send")));
		// A list asked without a user id is answered for the user whose login token signed it.
		String token = post("users/auth/login", "account", "student2", "password", "123456").get("token").getAsString();
		String sign = ReplacementServer.md5(token + "circleId601pageNum1userId").substring(8, 24);
		JsonObject signed = post("circle/friend/getFriendSendInfoList", "circleId", "601", "pageNum", "1", "userId", "", "token", sign);
		assertEquals("1", signed.getAsJsonObject("powerMap").get("posting").getAsString());
		JsonObject unsigned = post("circle/friend/getFriendSendInfoList", "circleId", "601", "pageNum", "1", "userId", "");
		assertEquals("0", unsigned.getAsJsonObject("powerMap").get("posting").getAsString());
	}

	@Test
	public void aNoticeReachesItsReceiversAndIsMarkedRead() throws Exception {
		assertEquals("0", code(post("api/publish/save", "userId", "1001", "title", "考试", "content", "周五考试", "mUserIds", "2003")));
		JsonObject accepted = post("api/publish/getAcceptList", "userId", "2003", "pageNumber", "1", "pageSize", "20");
		JsonObject notice = accepted.getAsJsonArray("acceptList").get(0).getAsJsonObject();
		assertEquals("1", notice.get("noReadNums").getAsString());
		assertEquals(0, post("api/publish/getAcceptList", "userId", "2002").getAsJsonArray("acceptList").size() - 1);
		post("api/publish/getAcceptReplyList", "noticeId", notice.get("accpetId").getAsString(), "targetId", "2003");
		JsonObject readers = post("api/publish/getAllAcceptUserList", "noticeId", notice.get("accpetId").getAsString());
		assertEquals("2003", readers.getAsJsonArray("readedList").get(0).getAsJsonObject().get("userId").getAsString());
	}

	@Test
	public void collectionsCommentsAndOrdersThatStayUnpaid() throws Exception {
		assertEquals("0", code(post("huiyun/product/saveCollect", "userId", "2001", "productId", "p104")));
		assertEquals("-1", code(post("huiyun/product/saveCollect", "userId", "2001", "productId", "p104")));
		JsonObject mine = post("huiyun/product/myCollectList", "userId", "2001", "pageNumber", "1");
		assertEquals("p104", mine.getAsJsonArray("myCollectList").get(0).getAsJsonObject().get("productId").getAsString());
		assertEquals(4.0, post("huiyun/product/addComment", "userId", "2002", "productId", "p101", "starLevel", "3", "comments", "还行").get("starNum").getAsDouble(), 0.01);
		assertEquals("-1", code(post("order/createOrderInfo", "userId", "2001", "productCode", "PCp101")));
		assertEquals("0", code(post("order/createOrderInfo", "userId", "2001", "productCode", "PCp103")));
		JsonObject order = post("order/queryUserOrderInfo", "userId", "2001").getAsJsonArray("orderList").get(0).getAsJsonObject();
		assertEquals("0", order.get("orderStatus").getAsString());
		JsonObject detail = post("huiyun/product/productDetail", "userId", "2001", "productId", "p103").getAsJsonObject("productInfo");
		assertEquals("charge", detail.get("productFlag").getAsString());
	}

	@Test
	public void selfTestsAreScoredAndReadingsRanked() throws Exception {
		String selfId = post("selftest/self/addSelfExamin", "userId", "2001", "bookId", "c311", "title", "自测", "totalScore", "2").getAsJsonObject("result").get("id").getAsString();
		String answers = "[{\"topicId\":\"e1\",\"selectOptionIds\":\"e1-A\"},{\"topicId\":\"e2\",\"selectOptionIds\":\"e2-A\"}]";
		assertEquals("-1", code(post("selftest/self/studentSubmit", "userId", "2002", "selfId", selfId, "items", answers)));
		JsonObject result = post("selftest/self/studentSubmit", "userId", "2001", "selfId", selfId, "items", answers);
		assertEquals("1", result.get("rightNum").getAsString());
		assertEquals("50", post("selftest/self/getSelfExaminDetail", "userId", "2001", "selfId", selfId).getAsJsonObject("record").get("score").getAsString());
		assertEquals("0", code(post("huiyun/english/saveEngEval", "userId", "2001", "bookid", "b32", "muluId", "c321", "score", "95")));
		JsonObject rank = post("huiyun/english/getRankingList", "userId", "2001", "muluId", "c321", "classId", "301").getAsJsonObject("rankingInfo");
		assertEquals("2001", rank.getAsJsonArray("rankingList").get(0).getAsJsonObject().get("userId").getAsString());
		assertEquals(2, rank.get("rankingListCount").getAsInt());
	}

	@Test
	public void joiningAClassWaitsForItsTeachersAudit() throws Exception {
		assertEquals("-1", code(post("users/user/activeCodeToClassInfo", "userId", "2003", "activeCode", "999999")));
		assertEquals("0", code(post("users/user/activeCodeToClassInfo", "userId", "2003", "activeCode", "301301")));
		assertEquals(2, post("users/user/getStudentsByClassId", "classId", "301").getAsJsonArray("studentInfos").size());
		String member = "[{\"classId\":\"301\",\"isAudit\":\"1\",\"userId\":\"2003\",\"userType\":\"student\"}]";
		assertEquals("-1", code(post("users/user/auditUsersToClass", "userId", "1002", "numberInfo", member.replace("301", "999"))));
		assertEquals("0", code(post("users/user/auditUsersToClass", "userId", "1001", "numberInfo", member)));
		assertEquals(3, post("users/user/getStudentsByClassId", "classId", "301").getAsJsonArray("studentInfos").size());
	}
}
