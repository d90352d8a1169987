/*
 * Fetches one kind of course classification (grades, subjects or textbook versions) and returns it
 * inside a ResourceClassifyBean. getResourceClassify records the requested kind in the
 * classifyType field and posts the filter values to the product-types path. praseResoneString
 * later reads that field to choose which list under result to convert. Because the kind is stored
 * on the instance and not in the request, the value seen at parse time is the one set by the
 * latest call.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ResourceClassifyBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取点读课程分类信息
 */

public class GetResourceClassifyEntry extends BaseEntry{
	private GetResourceClassifyListener getResourceClassifyListener;
    /**
     * Shared between the request and the parse; -1 and any value outside 0 to 2 match no branch,
     * which leaves the bean without lists even when resultCode is "0".
     */
    private int classifyType = -1;//(0 年级, 1 学科, 2 版本)

	public interface GetResourceClassifyListener{
		void onGetCategoryFinish(String resultCode, String message, ResourceClassifyBean resClassifyBean);
	}
	
	public GetResourceClassifyEntry(Activity activity, GetResourceClassifyListener listener) {
        super(activity);
        getResourceClassifyListener = listener;
    }
	
	public void getResourceClassify(String productType, String grade, String disciplineCode, String keyword, int classifyType){
        // Overwritten on every call, so two overlapping requests of different kinds on one
        // instance would both be parsed with the later kind.
        this.classifyType = classifyType;
		HashMap<String, String> params = GetWebData.getResourceClassify(productType, grade, disciplineCode, keyword);
		String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/getProductTypes";
		this.requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }
	
	@Override
	public void praseResoneString(String response, HashMap<String, String> requestParams) {
		super.praseResoneString(response, requestParams);
		String message;
		String resultCode;
		ResourceClassifyBean resourceClassifyBean = new ResourceClassifyBean();
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
            if (resultCode.equals("0")){
                // getJSONObject, unlike optString, throws when result is missing, which turns such
                // a reply into the "-1" outcome.
                JSONObject resultObject = jsonObject.getJSONObject("result");
                Gson gson = new Gson();
                // Example: classifyType 1 reads disciplineCodeList and fills only the subject
                // list, while the grade and version lists are left unset.
                if (classifyType == 0){
                    String gradeInfo = resultObject.optString("gradeList");
                    List<ResourceClassifyBean.ClassifyGradeBean> gradeList = gson.fromJson(gradeInfo, new TypeToken<List<ResourceClassifyBean.ClassifyGradeBean>>() {}.getType());
                    resourceClassifyBean.setGradeList(gradeList);
                }else if (classifyType == 1){
                    String subjectInfo = resultObject.optString("disciplineCodeList");
                    List<ResourceClassifyBean.ClassifySubjectBean> subjectList = gson.fromJson(subjectInfo, new TypeToken<List<ResourceClassifyBean.ClassifySubjectBean>>() {}.getType());
                    resourceClassifyBean.setSubjectList(subjectList);
                }else if (classifyType == 2){
                    String versionInfo = resultObject.optString("textBookList");
                    List<ResourceClassifyBean.ClassifyVersionBean> versionList = gson.fromJson(versionInfo, new TypeToken<List<ResourceClassifyBean.ClassifyVersionBean>>() {}.getType());
                    resourceClassifyBean.setVersionList(versionList);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
            message = "无法获取数据,网络连接超时";
		}
		// The bean passed here is never null; on failure it is the empty one created before the
		// try.
		if (getResourceClassifyListener != null) {
            getResourceClassifyListener.onGetCategoryFinish(resultCode, message, resourceClassifyBean);
        }
	}
}
