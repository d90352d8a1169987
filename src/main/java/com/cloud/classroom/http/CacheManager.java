/*
 * Stores response objects on disk under a key made from an MD5 of the request URL plus its
 * parameters, and reads them back while they are still fresh. put wraps the object in a CacheRule
 * that records the save time, then Java-serializes it to a ".pro" file under
 * CacheConfig.getCachePath(). get rebuilds the same file name from the same URL and parameters,
 * deserializes the rule, and returns its data only while CacheRule.isExpire reports it valid. Read
 * and write failures are printed and become a null result or a skipped write.
 */
package com.cloud.classroom.http;

import com.cloud.classroom.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CacheManager
 * @Description: 缓存读写管理类
 * 
 */
public final class CacheManager {	
	/**
     * 将序列化对象写入缓存目录
     */
    public static void put(String urlString, HashMap<String, String> params, Object object)
    {
    	// The file name comes only from the URL and parameters, so get must receive the same pair
    	// to find this entry.
    	String key = createKey(urlString, params);
    	String fileName = key + ".pro";
    	CacheRule rule = new CacheRule(object);
    	writeObject(rule, fileName);
    }
    
    /**
     * 从缓存目录读取序列化对象，未缓存或已过期时返回null
     */
	public static Object get(String urlString, HashMap<String, String> params)
    {
    	String key = createKey(urlString, params);
    	String fileName = key + ".pro";
    	
    	LogUtil.v("获取缓存数据:path:" + fileName);
    	
    	CacheRule rule = null;
    	try
    	{
    		rule = (CacheRule) readObject(fileName);
    	} 
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	LogUtil.v("get :" + urlString + " " + key + " " + rule);
    	// isExpire is true while the entry is still inside its validity window, so stale, missing
    	// or unreadable entries all give null.
    	if(rule != null && rule.isExpire())
    		return rule.getData();    		
    	else
    		return null;    	
    }
    
    /**
     * @Description: 参数URL+params 结合MD5 生成key值。
     */
    private static String createKey(String urlString, HashMap<String, String> params)
    {
    	String key = "";
    	
    	try
    	{
	    	MessageDigest digest = MessageDigest.getInstance("md5");  
	    	byte[] bytes = digest.digest(urlString.getBytes("UTF-8"));
	    	// The parameters are appended in HashMap iteration order with no separator between
	    	// pairs, e.g. url + "a=1" + "b=2".
	    	StringBuilder sb = new StringBuilder(urlString);
	    	if(params != null && params.size() > 0)
	    	{
	        	for(Map.Entry<String, String> entry : params.entrySet())
	        	{
	        		sb.append(entry.getKey()).append("=").append(entry.getValue());        		
	        	}	    		
	    	}
	    	
	    	bytes = digest.digest(sb.toString().getBytes("UTF-8"));  
	    	StringBuffer sbSecret = new StringBuffer();
	    	for(int i = 0; i < bytes.length; i++){
	    		// Masking with 0xff turns a signed byte into 0..255. A byte 0x0A gives hex "a",
	    		// which is padded to "0a" and later uppercased to "0A", so the 16 digest bytes
	    		// always yield 32 hex characters.
	    		int value = bytes[i]&0xff;
	    		String hex = Integer.toHexString(value);
	    		if(hex.length() == 1)
	    			sbSecret.append("0");
	    		sbSecret.append(hex);
	    	}
	    	
	    	key = sbSecret.toString().toUpperCase();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		// If hashing fails, the uppercased URL alone becomes the key, and the parameters are
    		// ignored.
    		key = urlString.toUpperCase();
    	}
    	
    	return key;
    }
    
    /**
     * @Description: 序列化对象
     */
    private static void writeObject(Object obj, String path) 
    {  
        try
        {
        	LogUtil.v("保存缓存数据:path:" + path);
        	FileOutputStream fos = new FileOutputStream(new File(CacheConfig.getCachePath() + path));
        	try
        	{
        		ObjectOutputStream oos = new ObjectOutputStream(fos);  
        		oos.writeObject(obj);  
        		// The finally block closes the file stream even if serialization throws.
        		oos.close();  
        	}
        	finally
        	{
        		fos.close();
        	}
        }
        catch(IOException ex)
        {
        	ex.printStackTrace();
        }
    }  
    
    /**
     * @Description: 反序列化对象
     */
    private static Object readObject(String path) 
    {  
    	Object object = null;
    	try
    	{
    		LogUtil.v("获取缓存数据:path:" + path);
    		File file = new File(CacheConfig.getCachePath() + path);
    		// A missing file returns null without raising an exception.
    		if(file.exists())
    		{
    			FileInputStream fis = new FileInputStream(file);
    			try
    			{
    				ObjectInputStream ois = new ObjectInputStream(fis);
    				object = ois.readObject();  
    				ois.close();
    			}
    			finally
    			{
    				fis.close();
    			}
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}    	
    	
        return object;
    }
}
