package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.BoutiqueProductResourceBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Requests a list of boutique resources for a user and class and returns the decoded
 * BoutiqueProductResourceBean items to the listener given at construction. The request takes
 * download, "has all" and "more" flags plus a record id and count. The reply handler reads
 * boutiqueDataList and decodes it with Gson only on resultCode "0". On any exception it reports
 * "-1" with the default message.
 */
public class GetBoutiquetTextBookEntry extends BaseEntry {

	private GetBoutiquetTextBookListener mGetBoutiquetTextBookListener;

	public GetBoutiquetTextBookEntry(Activity mActivity, GetBoutiquetTextBookListener mGetBoutiquetTextBookListener) {

		super(mActivity);
		this.mGetBoutiquetTextBookListener = mGetBoutiquetTextBookListener;
	}

	public void getBoutiquetTextBookList(String userId,String classId,String isDownlod , String isHasAll , String more , String recordId , int recordCount) {

		// recordId and recordCount go along with more and the two flags; GetWebData turns all of
		// them into form fields.
		HashMap<String, String> params = GetWebData.getBoutiqueList(userId,classId,isDownlod,isHasAll,more,recordId,recordCount);
		String surl = GetWebData.ApplicationHttpHostHeader + "api/source/getBoutiqueList";
		requestStringRequest(surl, com.android.volley.Request.Method.POST,
				params);
	}

	@Override
	public void praseResoneString(String result, HashMap<String, String> requestDataMap) {
		super.praseResoneString(result, requestDataMap);

		String resultCode = "-1";
		String message = "无法获取数据,网络连接超时";

		// Stays null on a non-zero code or a failed decode, so the listener must check before use.
		List<BoutiqueProductResourceBean> boutiqueList = null;

		try {

			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("resultCode");
			message = jsonObject.optString("message");
			
			// Read before the code check, but used only when the code is "0".
			String bookRecommend = jsonObject.optString("boutiqueDataList");

			if (resultCode.equals("0")) {

				Gson gson = new Gson();
				boutiqueList = gson.fromJson(bookRecommend,new TypeToken<List<BoutiqueProductResourceBean>>() {}.getType());


			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-1";
			message = "无法获取数据,网络连接超时";
		}

		if (mGetBoutiquetTextBookListener != null) {
			
			mGetBoutiquetTextBookListener.onBoutiquetTextBookListFinish(resultCode, message, boutiqueList);
		}

	}

	public interface GetBoutiquetTextBookListener {

		public void onBoutiquetTextBookListFinish(String resultCode,String message,List<BoutiqueProductResourceBean> boutiqueList);
	}

}
