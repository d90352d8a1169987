package com.cloud.classroom.http;

import android.content.Context;

import com.cloud.classroom.utils.CommonUtils;

import java.util.HashMap;

/**
 * The server's address and the request parameters of every endpoint. Each builder returns the
 * parameter map that an entry posts to ApplicationHttpHostHeader plus the path named above it;
 * each key is the name of its argument.
 */
public class GetWebData {

	/** The server's root address, set by ClassRoomApplication. */
	public static String HttpHeader = "";
	/** The address every entry posts to (ApplicationHttpHostHeader + path). */
	public static String ApplicationHttpHostHeader = "";

	/** Builds a map from key, value pairs; a null value is sent as "". */
	private static HashMap<String, String> params(String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], CommonUtils.nullToString(keyValues[i + 1]));
		}
		return map;
	}

	/** users/auth/login */
	public static HashMap<String, String> UserLogin(String account, String password) {
		return params("account", account,
				"password", password);
	}

	/** users/auth/quickLogin */
	public static HashMap<String, String> UserQuickLogin(String authId, String customerId, String userType) {
		return params("authId", authId,
				"customerId", customerId,
				"userType", userType);
	}

	/** huiyun/product/addComment */
	public static HashMap<String, String> addProductComment(String userId, String productId, String starLevel, String comments) {
		return params("userId", userId,
				"productId", productId,
				"starLevel", starLevel,
				"comments", comments);
	}

	/** users/user/auditUsersToClass */
	public static HashMap<String, String> auditUsersToClass(String userId, String numberInfo) {
		return params("userId", userId,
				"numberInfo", numberInfo);
	}

	/** users/auth/emailActive */
	public static HashMap<String, String> bindEmail(String userId, String email) {
		return params("userId", userId,
				"email", email);
	}

	/** users/auth/cancelBinding */
	public static HashMap<String, String> cancelBindStudent(String userId, String bindUserId) {
		return params("userId", userId,
				"bindUserId", bindUserId);
	}

	/** users/user/modifyPwd */
	public static HashMap<String, String> changePassword(String account, String password, String newPassword) {
		return params("account", account,
				"password", password,
				"newPassword", newPassword);
	}

	/** users/auth/chooseRole */
	public static HashMap<String, String> chooseRole(String userId, String userType, String schoolId) {
		return params("userId", userId,
				"userType", userType,
				"schoolId", schoolId);
	}

	/** huiyun/product/deleteCollect */
	public static HashMap<String, String> collectResource(String userId, String productId, String productType, String sourceType) {
		return params("userId", userId,
				"productId", productId,
				"productType", productType,
				"sourceType", sourceType);
	}

	/** users/user/saveUserCourse */
	public static HashMap<String, String> commitCourseTable(String userId, String courseInfo) {
		return params("userId", userId,
				"courseInfo", courseInfo);
	}

	/** users/user/modifyPersonalInfo */
	public static HashMap<String, String> commitEditUserInfo(String userId, String idParameterName, String name) {
		return params("userId", userId,
				"idParameterName", idParameterName,
				"name", name);
	}

	/** homework/record/savehwkText */
	public static HashMap<String, String> commitStudentHomeWork(String classId, String userId, String sourceId, String disciplineCode, String grade, String userName, String taskId, String textContent, String recordId, String attachUrl, String isDraft, String score, String items, String taskType, String receipt) {
		return params("classId", classId,
				"userId", userId,
				"sourceId", sourceId,
				"disciplineCode", disciplineCode,
				"grade", grade,
				"userName", userName,
				"taskId", taskId,
				"textContent", textContent,
				"recordId", recordId,
				"attachUrl", attachUrl,
				"isDraft", isDraft,
				"score", score,
				"items", items,
				"taskType", taskType,
				"receipt", receipt);
	}

	/** homework/record/correct */
	public static HashMap<String, String> correctingHomeWork(String userId, String taskId, String recordId, String textContent, String replyId, String replyFlag, String score, String tfileUrl, String remark) {
		return params("userId", userId,
				"taskId", taskId,
				"recordId", recordId,
				"textContent", textContent,
				"replyId", replyId,
				"replyFlag", replyFlag,
				"score", score,
				"tfileUrl", tfileUrl,
				"remark", remark);
	}

	/** users/user/createActiveCode */
	public static HashMap<String, String> createActiveCode(String authId, String userType, String linkedUserId) {
		return params("authId", authId,
				"userType", userType,
				"linkedUserId", linkedUserId);
	}

	/** order/createOrderInfo */
	public static HashMap<String, String> createOrderInfo(String userId, String productCode) {
		return params("userId", userId,
				"productCode", productCode);
	}

	/** users/order/createOrderInfo */
	public static HashMap<String, String> createOrderInfo(String userId, String payType, String mcode, String price) {
		return params("userId", userId,
				"payType", payType,
				"mcode", mcode,
				"price", price);
	}

	/** circle/friend/deleteTie */
	public static HashMap<String, String> deleteFriendSendInfoById(String userId, String id, String type) {
		return params("userId", userId,
				"id", id,
				"type", type);
	}

	/** api/publish/deleteChat */
	public static HashMap<String, String> deleteNotification(String id, String userId, String noteFlag) {
		return params("id", id,
				"userId", userId,
				"noteFlag", noteFlag);
	}

	/** homework/task/deleteTask */
	public static HashMap<String, String> deletePublishTask(String taskId, String operatorId) {
		return params("taskId", taskId,
				"operatorId", operatorId);
	}

	/** survey/deleteSurveyItem */
	public static HashMap<String, String> deleteSurveyTopic(String surveyId, String userId, String itemId) {
		return params("surveyId", surveyId,
				"userId", userId,
				"itemId", itemId);
	}

	/** task/deleteTaskItemOption */
	public static HashMap<String, String> deleteTaskItemOption(String taskId, String userId, String itemId) {
		return params("taskId", taskId,
				"userId", userId,
				"itemId", itemId);
	}

	/** homework/record/updateIsEmphases */
	public static HashMap<String, String> emphasesHomework(String userId, String taskId, String isEmphases) {
		return params("userId", userId,
				"taskId", taskId,
				"isEmphases", isEmphases);
	}

	/** users/user/feedback */
	public static HashMap<String, String> feedback(String userId, String content, String appid, String deviceInfo) {
		return params("userId", userId,
				"content", content,
				"appid", appid,
				"deviceInfo", deviceInfo);
	}

	/** users/auth/findMyPwdByEmail */
	public static HashMap<String, String> findPasswordByEmail(String email) {
		return params("email", email);
	}

	/** api/publish/getAcceptList */
	public static HashMap<String, String> getAcceptNotificationList(String userId, String pageNumber, String pageSize) {
		return params("userId", userId,
				"pageNumber", pageNumber,
				"pageSize", pageSize);
	}

	/** api/publish/getAcceptReplyList */
	public static HashMap<String, String> getAcceptReplyList(String noticeId, String targetId, String pageNumber, String pageSize) {
		return params("noticeId", noticeId,
				"targetId", targetId,
				"pageNumber", pageNumber,
				"pageSize", pageSize);
	}

	/** api/publish/getAllAcceptUserList */
	public static HashMap<String, String> getAllAcceptUserList(String noticeId) {
		return params("noticeId", noticeId);
	}

	/** circle/friend/getAllCircleList */
	public static HashMap<String, String> getAllCircleList(String userId) {
		return params("userId", userId);
	}

	/** huiyun/home/myTools */
	public static HashMap<String, String> getAllLittleToolsList(String currentPage, String pageSize) {
		return params("currentPage", currentPage,
				"pageSize", pageSize);
	}

	/** huiyun/product/productList */
	public static HashMap<String, String> getAllProductResource(String productType, String gradeId, String subjectId, String keyWord, String filterKeyWord, String currentPage, String pageSize) {
		return params("productType", productType,
				"gradeId", gradeId,
				"subjectId", subjectId,
				"keyWord", keyWord,
				"filterKeyWord", filterKeyWord,
				"currentPage", currentPage,
				"pageSize", pageSize);
	}

	/** circle/friend/getBannerTopList */
	public static HashMap<String, String> getBannerTopList(String userId) {
		return params("userId", userId);
	}

	/** circle/friend/getBannerTopList */
	public static HashMap<String, String> getBannerTopListBySchoolId(String userId, String schoolId) {
		return params("userId", userId,
				"schoolId", schoolId);
	}

	/** user/queryParentsByStudentId */
	public static HashMap<String, String> getBindParents(String userId) {
		return params("userId", userId);
	}

	/** user/queryStudentsByParentId */
	public static HashMap<String, String> getBindStudents(String userId) {
		return params("userId", userId);
	}

	/** selftest/self/queryCatalogList */
	public static HashMap<String, String> getBookCatalogListByBookId(String bookId) {
		return params("bookId", bookId);
	}

	/** selftest/book/queryBookList */
	public static HashMap<String, String> getBookListByGradeDiscipline(String userId, String grade, String discipline) {
		return params("userId", userId,
				"grade", grade,
				"discipline", discipline);
	}

	/** api/source/getBoutiqueList */
	public static HashMap<String, String> getBoutiqueList(String userId, String classId, String isDownlod, String isHasAll, String more, String recordId, int recordCount) {
		return params("userId", userId,
				"classId", classId,
				"isDownlod", isDownlod,
				"isHasAll", isHasAll,
				"more", more,
				"recordId", recordId,
				"recordCount", String.valueOf(recordCount));
	}

	/** users/user/getClassUsers */
	public static HashMap<String, String> getCMClassNumberByActiveCode(String classId, String groupId) {
		return params("classId", classId,
				"groupId", groupId);
	}

	/** homework/task/catalogList */
	public static HashMap<String, String> getChapterList(String sourceId, String grade, String taskType, String catalogId) {
		return params("sourceId", sourceId,
				"grade", grade,
				"taskType", taskType,
				"catalogId", catalogId);
	}

	/** users/user/getActiveCode */
	public static HashMap<String, String> getClassActiveCodeList(String userId) {
		return params("userId", userId);
	}

	/** users/user/getGroups */
	public static HashMap<String, String> getClassGroup(String classId, String userId) {
		return params("classId", classId,
				"userId", userId);
	}

	/** users/user/getStudentsByGroupId */
	public static HashMap<String, String> getClassGroupStudent(String groupId) {
		return params("groupId", groupId);
	}

	/** users/user/getStudentsByClassId */
	public static HashMap<String, String> getClassStudent(String classId) {
		return params("classId", classId);
	}

	public static HashMap<String, String> getCommunityAllCircleList(String id, String schoolId, String gradeId, String classId) {
		return params("id", id,
				"schoolId", schoolId,
				"gradeId", gradeId,
				"classId", classId);
	}

	/** circle/friend/getTieList */
	public static HashMap<String, String> getCommunityTieList(String circleId, String currentPage) {
		return params("circleId", circleId,
				"currentPage", currentPage);
	}

	/** circle/friend/getReplyTieById */
	public static HashMap<String, String> getCommunityTieReplyList(String tieId, String currentPage) {
		return params("tieId", tieId,
				"currentPage", currentPage);
	}

	/** circle/friend/getTieListByUserId */
	public static HashMap<String, String> getCommunityUserTieList(String userId, String currentPage) {
		return params("userId", userId,
				"currentPage", currentPage);
	}

	/** huiyun/product/bookList */
	public static HashMap<String, String> getCourseTeachingResources(String userId, String grade, String disciplineCode, String taskType) {
		return params("userId", userId,
				"grade", grade,
				"disciplineCode", disciplineCode,
				"taskType", taskType);
	}

	/** homework/task/getCatalogThreeType */
	public static HashMap<String, String> getDataBaseCatalogList(String userId, String bookId, String discipline, String taskType) {
		return params("userId", userId,
				"bookId", bookId,
				"discipline", discipline,
				"taskType", taskType);
	}

	/** homework/task/getExerciseThreeType */
	public static HashMap<String, String> getDataBaseQuestionsList(String userId, String bookId, String taskType) {
		return params("userId", userId,
				"bookId", bookId,
				"taskType", taskType);
	}

	/** dic/getTypeList */
	public static HashMap<String, String> getDictionary(String dicType) {
		return params("dicType", dicType);
	}

	/** home/getFindDataList */
	public static HashMap<String, String> getDiscoveryDataList(String showAll, String pageSize, String currentPage) {
		return params("showAll", showAll,
				"pageSize", pageSize,
				"currentPage", currentPage);
	}

	/** homework/task/getErrorItemUserList */
	public static HashMap<String, String> getErrorItemUserList(String taskId, String itemId, String classId) {
		return params("taskId", taskId,
				"itemId", itemId,
				"classId", classId);
	}

	/** selftest/self/getSelfExaminDetail */
	public static HashMap<String, String> getEvaluatingSelfTestDetail(String userId, String selfId) {
		return params("userId", userId,
				"selfId", selfId);
	}

	/** selftest/self/addSelfExamin */
	public static HashMap<String, String> getEvaluatingSelfTestId(String userId, String bookId, String title, String duration, String totalScore, String selfType) {
		return params("userId", userId,
				"bookId", bookId,
				"title", title,
				"duration", duration,
				"totalScore", totalScore,
				"selfType", selfType);
	}

	/** book/getBookRecommend */
	public static HashMap<String, String> getExpandBook(String userId, String boutique, String recommend, String lover, String hot, String lastRecordId, String more) {
		return params("userId", userId,
				"boutique", boutique,
				"recommend", recommend,
				"lover", lover,
				"hot", hot,
				"lastRecordId", lastRecordId,
				"more", more);
	}

	/** circle/friend/getTopList */
	public static HashMap<String, String> getFriendCircleTopData(String userId) {
		return params("userId", userId);
	}

	/** circle/friend/getFriendReplyMeInfoList */
	public static HashMap<String, String> getFriendReplyMeInfoList(String userId, String pageNum) {
		return params("userId", userId,
				"pageNum", pageNum);
	}

	/** circle/friend/getFriendSendInfoListByUserId */
	public static HashMap<String, String> getFriendSendInfoList(String userId, String pageNum, String circleId) {
		return params("userId", userId,
				"pageNum", pageNum,
				"circleId", circleId);
	}

	/** circle/friend/getFriendSendInfoListById */
	public static HashMap<String, String> getFriendSendInfoListById(String blogId, String pageNum) {
		return params("blogId", blogId,
				"pageNum", pageNum);
	}

	/** users/user/queryStudentsByTeacherId */
	public static HashMap<String, String> getGroupClassInfo(String userId, String userType, String receieverType) {
		return params("userId", userId,
				"userType", userType,
				"receieverType", receieverType);
	}

	/** huiyun/home/showHome */
	public static HashMap<String, String> getHomeDataList(String userId, String pageNumber, String activeSize, String webSize, String toolsSize, String boutiqueSize) {
		return params("userId", userId,
				"pageNumber", pageNumber,
				"activeSize", activeSize,
				"webSize", webSize,
				"toolsSize", toolsSize,
				"boutiqueSize", boutiqueSize);
	}

	/** homework/record/hwkList */
	public static HashMap<String, String> getHomeWorkDetail(String userId, String sourceId, String lastRecordId, String taskId, String userType) {
		return params("userId", userId,
				"sourceId", sourceId,
				"lastRecordId", lastRecordId,
				"taskId", taskId,
				"userType", userType);
	}

	/** huiyun/product/myCollectList */
	public static HashMap<String, String> getMyProductResourceList(String userId, String productType, String pageNumber, String pageSize) {
		return params("userId", userId,
				"productType", productType,
				"pageNumber", pageNumber,
				"pageSize", pageSize);
	}

	/** api/source/getEbookSoundList */
	public static HashMap<String, String> getPdfBookSoundList(String productId) {
		return params("productId", productId);
	}

	/** huiyun/product/productList */
	public static HashMap<String, String> getProductSourceList(String userId, String productType, String sourceType, String otherType, String disciplineCode, String grade, String textBook, String currentPage, String keyword, String stuCurrGrade, int pageSize, String isEval) {
		return params("userId", userId,
				"productType", productType,
				"sourceType", sourceType,
				"otherType", otherType,
				"disciplineCode", disciplineCode,
				"grade", grade,
				"textBook", textBook,
				"currentPage", currentPage,
				"keyword", keyword,
				"stuCurrGrade", stuCurrGrade,
				"pageSize", String.valueOf(pageSize),
				"isEval", isEval);
	}

	/** homework/task/taskDetail */
	public static HashMap<String, String> getPublishTaskDetail(String taskId, String operatorId, String disciplineCode) {
		return params("taskId", taskId,
				"operatorId", operatorId,
				"disciplineCode", disciplineCode);
	}

	/** homework/task/taskList */
	public static HashMap<String, String> getPublishTaskList(String userId, String keyword, String pageNumber, String pageSize, String searchDate, String operatorId, String dataNum) {
		return params("userId", userId,
				"keyword", keyword,
				"pageNumber", pageNumber,
				"pageSize", pageSize,
				"searchDate", searchDate,
				"operatorId", operatorId,
				"dataNum", dataNum);
	}

	/** huiyun/product/getReadingInfo */
	public static HashMap<String, String> getReadingBook(String userId, String productId) {
		return params("userId", userId,
				"productId", productId);
	}

	/** huiyun/product/getProductTypes */
	public static HashMap<String, String> getResourceClassify(String productType, String grade, String disciplineCode, String keyword) {
		return params("productType", productType,
				"grade", grade,
				"disciplineCode", disciplineCode,
				"keyword", keyword);
	}

	/** api/sms/getCode */
	public static HashMap<String, String> getSMSCode(String phone, String userId, String optType) {
		return params("phone", phone,
				"userId", userId,
				"optType", optType);
	}

	/** users/user/getSchoolListByRegionId */
	public static HashMap<String, String> getSchoolListByRegionId(String regionId) {
		return params("regionId", regionId);
	}

	/** selftest/self/getSelfExaminList */
	public static HashMap<String, String> getSelfExaminList(String userId, String pageNumber, String pageSize) {
		return params("userId", userId,
				"pageNumber", pageNumber,
				"pageSize", pageSize);
	}

	/** api/publish/getSendList */
	public static HashMap<String, String> getSendNotificationList(String userId, String title, String pageNumber, String pageSize) {
		return params("userId", userId,
				"title", title,
				"pageNumber", pageNumber,
				"pageSize", pageSize);
	}

	/** circle/friend/getShareCircleList */
	public static HashMap<String, String> getShareCircleList(String userId, String id, String type) {
		return params("userId", userId,
				"id", id,
				"type", type);
	}

	/** huiyun/english/getEngEvalList */
	public static HashMap<String, String> getSpeecheValuationChapterDetail(String userId, String muluId) {
		return params("userId", userId,
				"muluId", muluId);
	}

	/** huiyun/english/getRankingList */
	public static HashMap<String, String> getSpeecheValuationChapterRankingList(String userId, String muluId, String gradeCode, String classId) {
		return params("userId", userId,
				"muluId", muluId,
				"gradeCode", gradeCode,
				"classId", classId);
	}

	/** homework/task/getStudentIsDoHmwk */
	public static HashMap<String, String> getStudentIsDoHmwk(Context context, String taskId, String operatorId) {
		return params("taskId", taskId,
				"operatorId", operatorId);
	}

	/** homework/task/getStudentNoDoHmwkList */
	public static HashMap<String, String> getStudentNoDoHmwkList(String userId, String pageNumber, String operatorId) {
		return params("userId", userId,
				"pageNumber", pageNumber,
				"operatorId", operatorId);
	}

	/** huiyun/product/productSubList */
	public static HashMap<String, String> getSubSourceList(String userId, String parentId, String isEval) {
		return params("userId", userId,
				"parentId", parentId,
				"isEval", isEval);
	}

	/** users/order/getSysMemberInfo */
	public static HashMap<String, String> getSysMemberInfo(String userId) {
		return params("userId", userId);
	}

	/** homework/task/getTaskClassGroupList */
	public static HashMap<String, String> getTaskClassGroupList(String taskId, String disciplineCode) {
		return params("taskId", taskId,
				"disciplineCode", disciplineCode);
	}

	/** homework/task/getTaskResult */
	public static HashMap<String, String> getTaskResult(String taskId, String userId, String classId) {
		return params("taskId", taskId,
				"userId", userId,
				"classId", classId);
	}

	/** book/getScreeningConditions */
	public static HashMap<String, String> getTextBookCategoryList(String bookType) {
		return params("bookType", bookType);
	}

	/** book/chapterList */
	public static HashMap<String, String> getTextBookChapterList(String id, String pid, String lastRecordId, String userId) {
		return params("id", id,
				"pid", pid,
				"lastRecordId", lastRecordId,
				"userId", userId);
	}

	/** book/bookList */
	public static HashMap<String, String> getTextBookList(String name, String type1, String type2, String lastRecordId, String bookType, String userId, String grade, String disciplineCode, String textBook) {
		return params("name", name,
				"type1", type1,
				"type2", type2,
				"lastRecordId", lastRecordId,
				"bookType", bookType,
				"userId", userId,
				"grade", grade,
				"disciplineCode", disciplineCode,
				"textBook", textBook);
	}

	/** huiyun/home/getHotWordList */
	public static HashMap<String, String> getThermalThesaurusList() {
		return params();
	}

	/** users/user/getUserCourse */
	public static HashMap<String, String> getUserCourse(String userId) {
		return params("userId", userId);
	}

	/** users/user/queryUserInfoById */
	public static HashMap<String, String> getUserInfo(String userId) {
		return params("userId", userId);
	}

	/** users/user/getUserVideoPlayData */
	public static HashMap<String, String> getUserVideoPlayData(String userId, String videoId, String onlineTime, String playFlag) {
		return params("userId", userId,
				"videoId", videoId,
				"onlineTime", onlineTime,
				"playFlag", playFlag);
	}

	/** users/center/getUserMistake */
	public static HashMap<String, String> getWrongSubjectCollection(String userId, String source, String isHistory, String currentPage) {
		return params("userId", userId,
				"source", source,
				"isHistory", isHistory,
				"currentPage", currentPage);
	}

	/** task/taskList */
	public static HashMap<String, String> getpublishTaskList(String classId, String userId, String grade, String taskId, String sourceId, String disciplineCode, String lastRecordId, String groupId, String pageNum) {
		return params("classId", classId,
				"userId", userId,
				"grade", grade,
				"taskId", taskId,
				"sourceId", sourceId,
				"disciplineCode", disciplineCode,
				"lastRecordId", lastRecordId,
				"groupId", groupId,
				"pageNum", pageNum);
	}

	/** users/user/activeCodeToClassInfo */
	public static HashMap<String, String> joinClassByActiveCode(String userId, String activeCode, String disciplineCode) {
		return params("userId", userId,
				"activeCode", activeCode,
				"disciplineCode", disciplineCode);
	}

	/** users/auth/mobileCancel */
	public static HashMap<String, String> mobileCancel(String userId, String mobile, String smsCode, String md5, String optType) {
		return params("userId", userId,
				"mobile", mobile,
				"smsCode", smsCode,
				"md5", md5,
				"optType", optType);
	}

	/** users/auth/mobileGetPwd */
	public static HashMap<String, String> mobileGetPwd(String mobile, String smsCode, String md5, String optType) {
		return params("mobile", mobile,
				"smsCode", smsCode,
				"md5", md5,
				"optType", optType);
	}

	/** users/auth/mobileActive */
	public static HashMap<String, String> mobilePhoneActive(String userId, String mobile, String smsCode, String md5, String optType) {
		return params("userId", userId,
				"mobile", mobile,
				"smsCode", smsCode,
				"md5", md5,
				"optType", optType);
	}

	/** users/auth/parentBindStudent */
	public static HashMap<String, String> parentBindStudent(String parentId, String studentId, String studentPwd, String relation) {
		return params("parentId", parentId,
				"studentId", studentId,
				"studentPwd", studentPwd,
				"relation", relation);
	}

	/** homework/task/parentTaskList */
	public static HashMap<String, String> parentTaskList(String userId, String taskId, String groupId, String classId, String disciplineCode, String pageNumber, String operatorId, String searchDate) {
		return params("userId", userId,
				"taskId", taskId,
				"groupId", groupId,
				"classId", classId,
				"disciplineCode", disciplineCode,
				"pageNumber", pageNumber,
				"operatorId", operatorId,
				"searchDate", searchDate);
	}

	/** huiyun/product/productDetail */
	public static HashMap<String, String> productDetail(String userId, String productId) {
		return params("userId", userId,
				"productId", productId);
	}

	/** huiyun/product/productRecommendList */
	public static HashMap<String, String> productRecommendList(String userId, String productId, String currentPage, String grade) {
		return params("userId", userId,
				"productId", productId,
				"currentPage", currentPage,
				"grade", grade);
	}

	/** homework/task/saveTaskAndOptionItem */
	public static HashMap<String, String> publishHomeWork(String taskId, String userId, String grade, String title, String sourceId, String catalogId, String content, String disciplineCode, String userIds, String classIds, String groupIds, String isDraft, String attachUrl, String items, String operatorId, String receipt, String endDate, int homeWorkType) {
		return params("taskId", taskId,
				"userId", userId,
				"grade", grade,
				"title", title,
				"sourceId", sourceId,
				"catalogId", catalogId,
				"content", content,
				"disciplineCode", disciplineCode,
				"userIds", userIds,
				"classIds", classIds,
				"groupIds", groupIds,
				"isDraft", isDraft,
				"attachUrl", attachUrl,
				"items", items,
				"operatorId", operatorId,
				"receipt", receipt,
				"endDate", endDate,
				"homeWorkType", String.valueOf(homeWorkType));
	}

	/** huiyun/product/getProductCommentList */
	public static HashMap<String, String> queryCommentListByProductId(String productId, String startPage) {
		return params("productId", productId,
				"startPage", startPage);
	}

	/** users/user/queryDicGroupByStu */
	public static HashMap<String, String> queryDicGroupByStu(String userId) {
		return params("userId", userId);
	}

	/** users/user/querySignInfo */
	public static HashMap<String, String> querySignInfo(String userId) {
		return params("userId", userId);
	}

	/** users/user/queryStudentsByTeacherId */
	public static HashMap<String, String> queryStudentsByTeacherId(String userId, String grade, String disciplineCode) {
		return params("userId", userId,
				"grade", grade,
				"disciplineCode", disciplineCode);
	}

	/** order/queryUserOrderInfo */
	public static HashMap<String, String> queryUserOrderInfo(String userId, String lastOrderId, String pageSize) {
		return params("userId", userId,
				"lastOrderId", lastOrderId,
				"pageSize", pageSize);
	}

	/** users/auth/mobileRegister */
	public static HashMap<String, String> registUserByPhone(String userName, String mobile, String pwd, String userType, String classcode, String checkcode) {
		return params("userName", userName,
				"mobile", mobile,
				"pwd", pwd,
				"userType", userType,
				"classcode", classcode,
				"checkcode", checkcode);
	}

	/** users/user/removeActiveClassUser */
	public static HashMap<String, String> removeActiveClassUser(String authId, String userId) {
		return params("authId", authId,
				"userId", userId);
	}

	/** api/publish/reply */
	public static HashMap<String, String> replyNotification(String content, String userId, String accpetId, String attachUrl) {
		return params("content", content,
				"userId", userId,
				"accpetId", accpetId,
				"attachUrl", attachUrl);
	}

	/** users/auth/resetPwdByMobile */
	public static HashMap<String, String> resetPassword(String mobileOfUser, String securityCode, String newPassword) {
		return params("mobileOfUser", mobileOfUser,
				"securityCode", securityCode,
				"newPassword", newPassword);
	}

	/** circle/friend/savaFriendPraiseInfo */
	public static HashMap<String, String> savaFriendPraiseInfo(String userId, String sendId) {
		return params("userId", userId,
				"sendId", sendId);
	}

	/** circle/friend/savaFriendReplyInfo */
	public static HashMap<String, String> savaFriendReplyInfo(String id, String sendId, String userId, String content, String fileUrl) {
		return params("id", id,
				"sendId", sendId,
				"userId", userId,
				"content", content,
				"fileUrl", fileUrl);
	}

	/** circle/friend/savaFriendSendInfo */
	public static HashMap<String, String> savaFriendSendInfo(String createUserId, String sendContent, String imgName, String circleId, String sendId, String friendType) {
		return params("createUserId", createUserId,
				"sendContent", sendContent,
				"imgName", imgName,
				"circleId", circleId,
				"sendId", sendId,
				"friendType", friendType);
	}

	/** huiyun/english/saveEngEval */
	public static HashMap<String, String> saveEngEval(String userId, String bookid, String muluId, String evalInfoJson, String score) {
		return params("userId", userId,
				"bookid", bookid,
				"muluId", muluId,
				"evalInfoJson", evalInfoJson,
				"score", score);
	}

	/** huiyun/english/saveEngEvalPraiseNum */
	public static HashMap<String, String> saveEngEvalPraiseNum(String userId, String muluId, String type) {
		return params("userId", userId,
				"muluId", muluId,
				"type", type);
	}

	/** circle/friend/saveFriendFollowInfo */
	public static HashMap<String, String> saveFriendFollowInfo(String userId, String circleId, String follow) {
		return params("userId", userId,
				"circleId", circleId,
				"follow", follow);
	}

	/** survey/saveItemOption */
	public static HashMap<String, String> saveSurveyItemOption(String id, String items) {
		return params("id", id,
				"items", items);
	}

	/** task/saveItemOption */
	public static HashMap<String, String> saveTaskItemOption(String id, String items) {
		return params("id", id,
				"items", items);
	}

	/** users/user/saveUserVideoPlayData */
	public static HashMap<String, String> saveUserVideoPlayData(String userId, String videoId, String onlineTime, String playFlag) {
		return params("userId", userId,
				"videoId", videoId,
				"onlineTime", onlineTime,
				"playFlag", playFlag);
	}

	/** api/publish/save */
	public static HashMap<String, String> sendNotification(String userId, String title, String content, String userIds, String attachUrl) {
		return params("userId", userId,
				"title", title,
				"content", content,
				"userIds", userIds,
				"attachUrl", attachUrl);
	}

	/** users/user/sign */
	public static HashMap<String, String> sign(String userId) {
		return params("userId", userId);
	}

	/** users/auth/studentBindParent */
	public static HashMap<String, String> studentBindParent(String studentId, String parentId, String parentPwd, String relation) {
		return params("studentId", studentId,
				"parentId", parentId,
				"parentPwd", parentPwd,
				"relation", relation);
	}

	/** homework/task/stuTaskList */
	public static HashMap<String, String> studentLookTaskList(String userId, String taskId, String groupId, String classId, String disciplineCode, String pageNumber, String operatorId, String searchDate, String isEmphases, String dataNum) {
		return params("userId", userId,
				"taskId", taskId,
				"groupId", groupId,
				"classId", classId,
				"disciplineCode", disciplineCode,
				"pageNumber", pageNumber,
				"operatorId", operatorId,
				"searchDate", searchDate,
				"isEmphases", isEmphases,
				"dataNum", dataNum);
	}

	/** selftest/self/studentSubmit */
	public static HashMap<String, String> submitEvaluatingAnswer(String userId, String selfId, String duration, String items) {
		return params("userId", userId,
				"selfId", selfId,
				"duration", duration,
				"items", items);
	}

	/** homework/task/getStudentTaskList */
	public static HashMap<String, String> teacherLookStudentTaskList(String taskId, String classId, String groupId, String disciplineCode) {
		return params("taskId", taskId,
				"classId", classId,
				"groupId", groupId,
				"disciplineCode", disciplineCode);
	}

	/** users/auth/thirdRegister */
	public static HashMap<String, String> thirdRegister(String userSource, String access_token, String openid) {
		return params("userSource", userSource,
				"access_token", access_token,
				"openid", openid);
	}

	/** users/auth/cancelActivedEmail */
	public static HashMap<String, String> unbindEmail(String userId) {
		return params("userId", userId);
	}

	/** circle/friend/updateEssenceFlag */
	public static HashMap<String, String> updateFriendEssenceFlag(String userId, String circleId, String sendId) {
		return params("userId", userId,
				"circleId", circleId,
				"sendId", sendId);
	}

	/** circle/friend/updateTopFlag */
	public static HashMap<String, String> updateFriendTopFlag(String userId, String circleId, String sendId) {
		return params("userId", userId,
				"circleId", circleId,
				"sendId", sendId);
	}

	/** homework/task/updateTaskIsDraft */
	public static HashMap<String, String> updatePublishTaskState(String taskId, String operatorId, String isDraft) {
		return params("taskId", taskId,
				"operatorId", operatorId,
				"isDraft", isDraft);
	}
}
