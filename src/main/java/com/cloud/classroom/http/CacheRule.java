/*
 * Serializable wrapper that pairs cached data with its save time and a lifetime, so CacheManager
 * can judge whether a stored entry is still usable.
 */
package com.cloud.classroom.http;

import java.io.Serializable;

public class CacheRule implements Serializable{
	/**
	 * Lifetime in ms: 1000*60*60*24 = 86,400,000, one day. The constructor always overwrites the
	 * cacheTime initializer.
	 */
	public long expireTime = 1000 * 60 * 60 * 24;//过期时间 1天
	public long cacheTime = 1000 * 60 * 60 * 24;//保存时的时间
	
	private Object data; 
	
	public CacheRule(Object data){
		this.cacheTime = getCurrentTime();
		this.data = data;
	}	
	
	public Object getData(){
		return data;
	}
	
	public void setData(Object data){
		this.data = data;
	}
	
	@Override
	public String toString(){	
		StringBuilder sb = new StringBuilder();
		sb.append("expireTime:").append(expireTime);
		sb.append(" cacheTime:").append(cacheTime);
		sb.append(" curTime:").append(getCurrentTime());
		sb.append(" isExpire:").append(isExpire());
		sb.append(" data:").append(data == null ? "null" : data.toString());
		
		return sb.toString();
	}
	
	/**
	 * @Description:判断缓存是否仍在有效期内
	 */
	public boolean isExpire(){
		long curTime = getCurrentTime();
		
		// True while still valid: an entry saved at t=1,000 ms stays valid through t=86,401,000
		// inclusive.
		return curTime <= (expireTime + cacheTime);		
	}
	
	public static long getCurrentTime(){
		return System.currentTimeMillis();
	}
}
