/*
 * Registers seven notice handlers on the server; each handler reads and changes the server's
 * "notices" and "chats" collections in place. Sending stores a notice with empty reader and hidden
 * lists, after checking the author and each receiver. Opening a notice adds the viewer to its
 * readers and marks the other side's replies read. Sender replies are stored once per receiver.
 * Deleting either flags the notice deleted or adds the user to its hidden list. Both list handlers
 * sort newest first and then page the result.
 */
package com.cloud.classroom.server;

/* Replacement server, notification paths: send to chosen receivers, the sent and received lists,
 * who has read a notice, the replies between sender and each receiver, deletes. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.newestFirst;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.page;
import static com.cloud.classroom.server.ReplacementServer.s;

final class NoticeRoutes {
	private final ReplacementServer sv;
	private final AccountRoutes accounts;

	private NoticeRoutes(ReplacementServer sv, AccountRoutes accounts) {
		this.sv = sv;
		this.accounts = accounts;
	}

	static void register(ReplacementServer sv, AccountRoutes accounts) {
		NoticeRoutes n = new NoticeRoutes(sv, accounts);
		sv.on("api/publish/save", n::send);
		sv.on("api/publish/getSendList", n::sentList);
		sv.on("api/publish/getAcceptList", n::acceptList);
		sv.on("api/publish/getAllAcceptUserList", n::readers);
		sv.on("api/publish/getAcceptReplyList", n::chat);
		sv.on("api/publish/reply", n::reply);
		sv.on("api/publish/deleteChat", n::delete);
	}

	JsonObject notice(String id) throws Fail {
		return sv.need("notices", "id", id, "该通知已被删除");
	}

	JsonObject send(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String title = r.need("请输入标题", "title");
		String content = r.need("请输入内容", "content");
		JsonArray receivers = new JsonArray();
		for (String id : HomeworkRoutes.ids(r.need("请选择接收人", "userIds"))) {
			accounts.user(id);
			receivers.add(id);
		}
		JsonObject n = new JsonObject();
		n.addProperty("id", sv.newId());
		n.addProperty("userId", s(u, "userId"));
		n.addProperty("title", title);
		n.addProperty("content", content);
		n.addProperty("attachUrl", r.get("attachUrl"));
		n.addProperty("pubTime", ReplacementServer.now());
		n.add("receivers", receivers);
		n.add("readers", new JsonArray());
		n.add("hiddenFor", new JsonArray());
		sv.add("notices", n);
		return ok("发送成功");
	}

	static List<String> ids(JsonObject n, String key) {
		return HomeworkRoutes.list(n, key);
	}

	/** A page of the list; "-2" when the page is empty. */
	JsonObject paged(String key, List<JsonObject> all, Req r) {
		int size = r.num(20, "pageSize");
		int pageNumber = r.num(1, "pageNumber");
		List<JsonObject> shown = page(all, pageNumber, size);
		JsonObject out = ReplacementServer.none(ok(), shown.isEmpty(), "暂无通知");
		out.add(key, arr(shown));
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
		return out;
	}

	List<JsonObject> readStates(JsonObject n) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids(n, "receivers")) {
			JsonObject u = sv.find("users", "userId", id);
			JsonObject st = new JsonObject();
			st.addProperty("userId", id);
			st.addProperty("userName", s(u, "userName"));
			st.addProperty("status", ids(n, "readers").contains(id) ? "1" : "0");
			out.add(st);
		}
		return out;
	}

	JsonObject sentList(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String title = r.get("title");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject n : newestFirst(sv.where("notices", x -> s(x, "userId").equals(s(u, "userId")) && !s(x, "deleted").equals("1")), "pubTime")) {
			if (!title.isEmpty() && !s(n, "title").contains(title)) {
				continue;
			}
			JsonObject b = new JsonObject();
			for (String k : new String[] {"id", "title", "content", "pubTime", "attachUrl"}) {
				b.addProperty(k, s(n, k));
			}
			b.addProperty("userName", s(u, "userName"));
			b.add("notificationReadStateList", arr(readStates(n)));
			all.add(b);
		}
		return paged("sendList", all, r);
	}

	/** The chats between the sender and one receiver, or with every receiver for "". */
	List<JsonObject> chatsOf(JsonObject n, String receiverId) {
		return sv.where("chats", c -> s(c, "noticeId").equals(s(n, "id")) && (receiverId.isEmpty() || s(c, "receiverId").equals(receiverId)));
	}

	JsonObject chatBean(JsonObject n, String fromId, String content, String time, String attach, String id) {
		JsonObject from = sv.find("users", "userId", fromId);
		JsonObject b = new JsonObject();
		b.addProperty("id", id);
		b.addProperty("accpetId", s(n, "id"));
		b.addProperty("userId", fromId);
		b.addProperty("userName", s(from, "userName"));
		b.addProperty("logoUrl", s(from, "logoUrl"));
		b.addProperty("smallLogoUrl", s(from, "logoUrl"));
		b.addProperty("content", content);
		b.addProperty("chatTime", time);
		b.addProperty("attachUrl", attach);
		b.addProperty("isSystem", from == null ? "1" : "0");
		return b;
	}

	/** The notices sent to the user, and his own that have replies; noReadNums counts a notice he has not opened plus replies after it. */
	JsonObject acceptList(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject n : newestFirst(sv.where("notices", x -> (ids(x, "receivers").contains(userId) || s(x, "userId").equals(userId) && !s(x, "deleted").equals("1") && !chatsOf(x, "").isEmpty()) && !ids(x, "hiddenFor").contains(userId)), "pubTime")) {
			boolean sender = s(n, "userId").equals(userId);
			JsonObject b = chatBean(n, s(n, "userId"), s(n, "title"), s(n, "pubTime"), s(n, "attachUrl"), s(n, "id"));
			long unread = sender || ids(n, "readers").contains(userId) ? 0 : 1;
			unread += chatsOf(n, sender ? "" : userId).stream().filter(c -> !s(c, "userId").equals(userId) && !"1".equals(s(c, "read"))).count();
			b.addProperty("noReadNums", String.valueOf(unread));
			all.add(b);
		}
		return paged("acceptList", all, r);
	}

	JsonObject readers(Req r) throws Fail {
		JsonObject n = notice(r.need("该通知已被删除", "noticeId"));
		List<JsonObject> read = new ArrayList<JsonObject>();
		List<JsonObject> unread = new ArrayList<JsonObject>();
		for (JsonObject st : readStates(n)) {
			(s(st, "status").equals("1") ? read : unread).add(st);
		}
		JsonObject out = ok();
		out.add("readedList", arr(read));
		out.add("noReadList", arr(unread));
		return out;
	}

	/** The notice and the replies between its sender and one receiver (the sender sees every receiver's, and her answer, stored for each, once); opening it marks them read. */
	JsonObject chat(Req r) throws Fail {
		JsonObject n = notice(r.need("该通知已被删除", "noticeId"));
		String viewer = r.need("未找到此用户信息", "targetId");
		boolean sender = viewer.equals(s(n, "userId"));
		String receiverId = sender ? "" : viewer;
		if (!sender && !ids(n, "receivers").contains(viewer)) {
			throw new Fail("您没有收到该通知");
		}
		if (!sender && !ids(n, "readers").contains(viewer)) {
			n.getAsJsonArray("readers").add(viewer);
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		list.add(chatBean(n, s(n, "userId"), s(n, "content"), s(n, "pubTime"), s(n, "attachUrl"), s(n, "id")));
		for (JsonObject c : chatsOf(n, receiverId)) {
			if (!s(c, "userId").equals(viewer)) {
				c.addProperty("read", "1");
			} else if (sender && !s(c, "receiverId").equals(ids(n, "receivers").get(0))) {
				continue;
			}
			list.add(chatBean(n, s(c, "userId"), s(c, "content"), s(c, "chatTime"), s(c, "attachUrl"), s(c, "id")));
		}
		return paged("replyList", list, r);
	}

	/** A receiver answers the notice's sender (or the sender answers the receivers). */
	JsonObject reply(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonObject n = notice(r.need("该通知已被删除", "accpetId"));
		boolean sender = userId.equals(s(n, "userId"));
		if (!sender && !ids(n, "receivers").contains(userId)) {
			throw new Fail("您没有收到该通知");
		}
		String content = r.get("content");
		String attach = r.get("attachUrl");
		if (content.isEmpty() && attach.isEmpty()) {
			throw new Fail("请输入内容");
		}
		List<String> to = sender ? ids(n, "receivers") : List.of(userId);
		for (String receiverId : to) {
			JsonObject c = new JsonObject();
			c.addProperty("id", sv.newId());
			c.addProperty("noticeId", s(n, "id"));
			c.addProperty("receiverId", receiverId);
			c.addProperty("userId", userId);
			c.addProperty("content", content);
			c.addProperty("attachUrl", attach);
			c.addProperty("chatTime", ReplacementServer.now());
			sv.add("chats", c);
		}
		return ok("回复成功");
	}

	/** The sender deletes a sent notice ("send"); a receiver (or the sender, from her 收件箱) takes one out of his list ("accept"). */
	JsonObject delete(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonObject n = notice(r.need("该通知已被删除", "id"));
		if (r.get("noteFlag").equals("send")) {
			if (!userId.equals(s(n, "userId"))) {
				throw new Fail("只能删除自己发送的通知");
			}
			n.addProperty("deleted", "1");
		} else {
			if (!ids(n, "receivers").contains(userId) && !userId.equals(s(n, "userId"))) {
				throw new Fail("您没有收到该通知");
			}
			n.getAsJsonArray("hiddenFor").add(userId);
		}
		return ok("删除成功");
	}
}
