/*
 * Requests lists of classes, groups, students, parents or teachers for three screens and parses
 * them into GroupAndClassBean lists for one listener. Each request method first records its
 * purpose in mGroupClassType. The parser accepts a reply only when both that type and the reply
 * path agree, because queryStudentsByTeacherId serves two purposes whose replies are read from
 * different keys. The type reflects only the latest request, so a reply that arrives after another
 * request method has been called is matched against the newer type.
 */
package com.cloud.classroom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cloud.classroom.bean.GroupAndClassBean;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @ClassName: GetGroupAndClass
 * @Description: 获取班级群组信息表
 * 
 */
public class GetGroupAndClass extends BaseEntry {
	private GetGroupClassBeanListener mGetGroupClassBeanListener;
	/**
	 * -1 matches no GroupClassType constant, so a reply parsed before any request method has run
	 * yields an empty list.
	 */
	private int mGroupClassType = -1;

	public GetGroupAndClass(Activity activity,
			GetGroupClassBeanListener mGetGroupAndClassBeanListener) {
		super(activity);
		this.mGetGroupClassBeanListener = mGetGroupAndClassBeanListener;
	}

	/**
	 * @Description: 获取班级，群组，家长，学生的信息 用于通知公告
	 * @param @param userId
	 * @return void 返回类型
	 */
	public void getNotificaitonGroupClassInfo(String userId, String userType,
			String receieverType) {
		mGroupClassType = GroupClassType.NotificaitonGroupClass;
		String url = "";
		HashMap<String, String> params = GetWebData.getGroupClassInfo(userId,
				userType, receieverType);
		// An empty userType sends nothing and never calls the listener. For a teacher,
		// receieverType selects the student or parent list; for parents and students the teacher
		// list is requested and receieverType does not affect the path.
		if (!TextUtils.isEmpty(userType)) {
			if (userType.equals(UserBeanFactory.Teacher)) {
				if (receieverType.equals(UserBeanFactory.Student)) {// 发给自己的学生
					url = GetWebData.ApplicationHttpHostHeader
							+ "users/user/queryStudentsByTeacherId"; // 获取老师下面学生列表
				} else if (receieverType.equals(UserBeanFactory.Parent)) {// 发给学生家长
					url = GetWebData.ApplicationHttpHostHeader
							+ "api/publish/getParentsByTeacherId"; // 获取老师下面家长列表
				}
			} else if (userType.equals(UserBeanFactory.Parent)) {
				url = GetWebData.ApplicationHttpHostHeader
						+ "api/publish/getTeachersByParentId";
			} else if (userType.equals(UserBeanFactory.Student)) {
				url = GetWebData.ApplicationHttpHostHeader
						+ "api/publish/getTeachersListByStudentId";
			}
			requestStringRequest(url, com.android.volley.Request.Method.POST, params);
		}
	}

	/**
	 * @Description: 获取老师公开做业，班级和学生信息，用于新增加公开做业
	 * @param @param userId
	 *            老师的id
	 * @return void 返回类型
	 */
	public void getTeacherGroupClassInfo(String userId, String grade,
			String disciplineCode) {
		// Shares the queryStudentsByTeacherId path with the notification request; only
		// mGroupClassType tells the parser to read classList alone.
		mGroupClassType = GroupClassType.PublicHomeWorkGroupClass;
		HashMap<String, String> params = GetWebData.queryStudentsByTeacherId(
				userId, grade, disciplineCode);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "users/user/queryStudentsByTeacherId";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}
	
	/**
	 * 
	 * @Description: 获取班级组信息，用于作业状态
	 * @param @param taskId
	 * @param @param disciplineCode
	 * @return void 返回类型
	 */
	public void getTaskClassGroupList(String taskId,String disciplineCode){
		mGroupClassType = GroupClassType.HomeWorkStateGroupClass;
		HashMap<String, String> params = GetWebData.getTaskClassGroupList(taskId, disciplineCode);
		String url = GetWebData.ApplicationHttpHostHeader
				+ "homework/task/getTaskClassGroupList";
		requestStringRequest(url, com.android.volley.Request.Method.POST, params);
	}

	/**
	 * @Description: 获取解析后的数据
	 * @param @param reponse
	 * @param @param requestParams
	 * @return void 返回类型
	 */
	@Override
	public void praseResoneString(String reponse,
			HashMap<String, String> requestParams) {
		super.praseResoneString(reponse, requestParams);
		String requestUrl = requestParams.get("requestUrlKey");
		String resultCode, message;
		List<GroupAndClassBean> mListClassInfo = new ArrayList<GroupAndClassBean>();
		try {
			JSONObject jsonObject = new JSONObject(reponse);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			if (resultCode.equals("0")) {
				// The type check keeps a public-homework reply from the same student path out of
				// this branch.
				if (mGroupClassType == GroupClassType.NotificaitonGroupClass&&(requestUrl
						.equals("users/user/queryStudentsByTeacherId")
						|| requestUrl
						.equals("api/publish/getParentsByTeacherId")
						|| requestUrl
						.equals("api/publish/getTeachersByParentId")||requestUrl
						.equals("api/publish/getTeachersListByStudentId"))) // 解析班级接口和学生接口
				{

					String classList = jsonObject.optString("classList");
					String kidsList = jsonObject.optString("kidsList");
					// 获取老师列表
					String teachersList = jsonObject.optString("myTeacherList");
					String classInfoList = "";
					// Picks one list by which keys are empty: with classList and kidsList both
					// empty it takes teachers, with kidsList and teachersList empty it takes
					// classes, and otherwise with classList empty it takes kids. For example,
					// classList "", kidsList "[...]", teachersList "[...]" fails the first two
					// tests and takes kids. If classList is non-empty together with another list,
					// classInfoList stays "" and Gson returns null for the list.
					if (TextUtils.isEmpty(classList)
							&& TextUtils.isEmpty(kidsList)) // 只显示老师信息
					{
						classInfoList = teachersList;
					}else if (TextUtils.isEmpty(kidsList)&&TextUtils.isEmpty(teachersList)) //只解析班级列表
					{
						classInfoList = classList;
					}else if (TextUtils.isEmpty(classList)&&TextUtils.isEmpty(classList)) {  //只解析孩子列表
						classInfoList = kidsList;
					}
					Gson gson = new Gson();
					mListClassInfo = gson
							.<List<GroupAndClassBean>> fromJson(classInfoList,
									new TypeToken<List<GroupAndClassBean>>() {
									}.getType());
				}
				else if (mGroupClassType ==GroupClassType.PublicHomeWorkGroupClass&&requestUrl
						.equals("users/user/queryStudentsByTeacherId")) // 解析老师公开作业班级接口
				{
					// Only classList is read from this reply.
					String classList = jsonObject.optString("classList");
					Gson gson = new Gson();
					mListClassInfo = gson
							.<List<GroupAndClassBean>> fromJson(classList,
									new TypeToken<List<GroupAndClassBean>>() {
									}.getType());
				}else if (mGroupClassType==GroupClassType.HomeWorkStateGroupClass&&requestUrl
						.equals("homework/task/getTaskClassGroupList")) { // 解析班级作业状态界面
					String classGroupList = jsonObject.optString("classGroupList");
					Gson gson = new Gson();
					mListClassInfo = gson
							.<List<GroupAndClassBean>> fromJson(classGroupList,
									new TypeToken<List<GroupAndClassBean>>() {
									}.getType());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";// 返回错误，网络连接超时
		}
		// The listener is called for every parsed reply, including -1 errors and replies that
		// matched no branch, which arrive with an empty list.
		if (mGetGroupClassBeanListener != null)
			mGetGroupClassBeanListener.onFinish(resultCode, message,
					mListClassInfo);
	}

	public interface GetGroupClassBeanListener {
		public void onFinish(String resultCode, String message,
				List<GroupAndClassBean> mGroupAndClassBeanList);
	}

	/**
	 * 
	 * @ClassName: GroupClassType
	 * @Description: 获取班级群组类型
	 * 
	 */
	public static class GroupClassType {
		/**
		 * Values for mGroupClassType; each request method sets one of them before sending.
		 */
		public static final int NotificaitonGroupClass = 0;// 发布通知，信息类的
		public static final int PublicHomeWorkGroupClass = 1;// 公开作业类的
		public static final int HomeWorkStateGroupClass = 2; // 班级作业状态类的
	}

}
