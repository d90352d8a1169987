/*
 * Maps push message model strings to integer notification ids and keeps every registered id in a
 * list, both filled once in a static block. getNotificationIdByModel looks up an id by model, and
 * getNotificationIds returns all of them. The three JSON strings are sample push payloads whose
 * custom_content names a model.
 */
package com.melvoza.phone;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageConfig {
	
	/**
	 * 点播测试数据
	 */
	public static final String  productsJsonstr = "{   \"title\" :\"一年级语文\",   \"description\" : \"语文故事集合\",   \"custom_content\" : { \"push_xueduoduo\" : { \"productId\" : \"74834\", \"model\" : \"push_product\", \"productType\" : \"sound\", \"isSub\" : \"1\" } }}";
	
	public static final String  productJsonstr = "{   \"title\" :\"Kids Stories Book1\",   \"description\" : \"幽默的童话故事\",   \"custom_content\" : { \"push_xueduoduo\" : { \"productId\" : \"2136\", \"model\" : \"push_product\", \"productType\" : \"sound\", \"isSub\" : \"0\" } }}";
	
	/**
	 * 链接跳转
	 */
	public static final String  urlJsonstr = "{   \"title\" :\"学多多Url\",   \"description\" : \"URL链接\",   \"custom_content\" : { \"push_xueduoduo\" : { \"paramName\" : \"新的URL\", \"model\" : \"push_url\", \"url\" : \"Http://www.baidu.com.cn\" } }}";
	
	/**
	 * Both collections are static and filled only by addItem, so the map and the list grow
	 * together.
	 */
	private static Map<String, Integer> pushMessageConfigList = new HashMap<String, Integer>();
	private static List<Integer> pushMessageNotificationIds = new ArrayList<Integer>();
	
	static{
		// 作业
		addItem(R.anim.layout_wave_scale,"push_task");
		
		// 点播
		addItem(R.anim.slide_in_from_bottom,"push_record");
		
		// 公告
		addItem(R.anim.slide_in_from_top,"push_notice");
		
		// 公告回执
		addItem(R.anim.slide_out_to_bottom,"push_notice_reply");
		
		// 圈子新帖子提醒
		addItem(R.anim.slide_out_to_top,"push_circle");
		
		// 跳转到点播主界面
		addItem(R.anim.wave_scale,"push_product");
		
		// 跳转链接
		addItem(R.dimen.activity_back_view_marginLeft,"push_url");
	}
	
	/**
	 * A null or empty model is skipped entirely. A repeated model overwrites its map entry but
	 * adds a second list entry, so the list can hold ids that no model reaches any more.
	 */
	private static void addItem(int id,String model){
		if(!TextUtils.isEmpty(model)){
			pushMessageNotificationIds.add(id);
			pushMessageConfigList.put(model, id);
		}
	}
	/**
	 * 根据model获取对应的notificationId
	 * @param model
	 * @return
	 */
	public static int getNotificationIdByModel(String model){
		// A model that was never registered gets null from the map, and unboxing that null to int
		// throws NullPointerException; for example "push_task" returns its id, while "other"
		// throws.
		return pushMessageConfigList.get(model);
	}
	
	/**
	 * 获取所有的notificationId
	 * @return
	 */
	public static List<Integer> getNotificationIds(){
		// Returns the live static list, so changes made by one caller are seen by every later
		// caller.
		return pushMessageNotificationIds;
	}
}
