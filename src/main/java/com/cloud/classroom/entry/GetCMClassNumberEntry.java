/*
 * Fetches a class's members for a class and group id and groups them for display, teachers first
 * and then students. The reply's teacherList and studentList arrays are each decoded into
 * CMNumberBean items. Each non-empty list is wrapped in a CMNumberBriefBean with a fixed label, so
 * the listener receives zero, one or two groups.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.CMNumberBriefBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetCMClassNumberEntry extends BaseEntry {

	private GetCMClassNumberEntryListener listener;

	public GetCMClassNumberEntry(Activity mActivity,
			GetCMClassNumberEntryListener listener) {
		super(mActivity);
		this.listener = listener;
	}

	public void getCMClassNumber(String classId,String groupId) {
		HashMap<String, String> params = GetWebData
				.getCMClassNumberByActiveCode(classId,groupId);
		String surl = GetWebData.ApplicationHttpHostHeader
				+ "users/user/getClassUsers";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String result,
			HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		List<UserModule> Users = new ArrayList<UserModule>();
		List<UserModule> teachers = new ArrayList<UserModule>();
		// Returned to the listener in every case; it stays empty on failure or on a non-zero code.
		List<CMNumberBriefBean> mCMNumberBriefBeanList = new ArrayList<CMNumberBriefBean>();
		
		
		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");

			if (resultCode.equals("0")) {
				
				Gson gson = new Gson();
				
				String teacherInfo = jsonObject.optString("teacherList");
				 List<CMNumberBriefBean.CMNumberBean> teacherList = gson.fromJson(teacherInfo,
							new TypeToken<List<CMNumberBriefBean.CMNumberBean>>() {
							}.getType());
				 
				 String studentInfo = jsonObject.optString("studentList");
				 List<CMNumberBriefBean.CMNumberBean> studentList = gson.fromJson(studentInfo,
							new TypeToken<List<CMNumberBriefBean.CMNumberBean>>() {
							}.getType());
				 
				 // An absent or empty list adds no group. For example, no teachers and 30 students
				 // gives one group, with the student label, at index 0.
				 if(teacherList != null && teacherList.size() != 0){
					 CMNumberBriefBean mCMNumberBriefBean = new CMNumberBriefBean("教师",teacherList);
					 mCMNumberBriefBeanList.add(mCMNumberBriefBean);
				 }
				
				 if(studentList != null && studentList.size() != 0){
					 CMNumberBriefBean mCMNumberBriefBean = new CMNumberBriefBean("学生",studentList);
					 mCMNumberBriefBeanList.add(mCMNumberBriefBean);
				 }
			}
		} catch (Exception e) {
			// A decoding error in either array discards both, because groups are added only after
			// both arrays have been parsed.
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (listener != null) {

			// Called whenever a listener is set, even on failure; resultCode tells the caller
			// whether the groups are real.
			listener.getCMClassNumberFinish(resultCode, message, mCMNumberBriefBeanList);
		}
	}

	public interface GetCMClassNumberEntryListener {

		public void getCMClassNumberFinish(String resultCode, String message,
				List<CMNumberBriefBean> classNumberList);
	}
}
