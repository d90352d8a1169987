/*
 * Static helpers for local files: formatting byte counts for display, checking, creating and
 * emptying folders, taking suffixes and names from paths and URLs, building time-stamped names,
 * reading attributes into a FileInfo record, and copying one file. Each method works only on its
 * path arguments, except getFileInfoList, which clears and returns one static list that every
 * caller shares.
 */
package com.cloud.classroom.utils;

import com.cloud.classroom.bean.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {

	private static List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
	
	//获取最适合的存储单位
	public static String convertStorage(long fileSize)
    	{
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		String returnSize = "";
		// Picks the largest unit reached in 1024 steps; e.g. 1,572,864 bytes gives 1.5 MB, and
		// 157,286,400 bytes gives 150 MB, as values over 100 drop the decimal.
		if (fileSize >= gb) 
		{
			returnSize = String.format("%.1f GB", (float) fileSize / gb);
		} 
		else if (fileSize >= mb) 
		{
			float f = (float) fileSize / mb;
			returnSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} 
		else if (fileSize >= kb) 
		{
			float f = (float) fileSize / kb;
			returnSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		}
		else
		{
			returnSize = String.format("%d B", fileSize);
		}
		return returnSize;
	}
	
	/** 
     * 判断文件是否存在 
    * @param filePath 
    * @return 
    */ 
   public static boolean isFileExist(String filePath) {  
       File file = new File(filePath);  
       if(file.exists()) {  
           return true;  
       } else {  
           return false;  
       }  
   }
   
	//删除某个文件夹下所有文件
	public static void deleteFolder(String path)
	{
		File dir = new File(path);
		// Recurses into subfolders and deletes only plain files, so the folders themselves remain;
		// a missing or non-directory path does nothing.
		if (dir.exists()) 
		{
			if (dir.isDirectory()) 
			{
				File[] files = dir.listFiles();
				if (files == null)
					return;
				for (File childfile : files) 
				{
					if (childfile.isDirectory()) 
					{
						deleteFolder(childfile.getAbsolutePath());
					} 
					else 
					{
						childfile.delete();
					}
				}
			}
		}
	}
	
	//创建路径文件夹
	public static void createFolder(String path)
	{
		File dir = new File(path);
		// mkdirs also creates any missing parents; an existing path is left alone.
		if (!dir.exists()) 
		{
			if (dir.isFile()) {
				File parent = dir.getParentFile();
				parent.mkdirs();
			} 
			else 
			{
				dir.mkdirs();
			}
		}
	}
	
	public static String getFileSuffix(String filePath)
	{
		String Suffix;
		int pos = filePath.lastIndexOf('.');
		if (pos == -1)
		{
			Suffix = "*/*";
		}
		else
		{
			Suffix = filePath.substring(pos + 1,filePath.length()).toLowerCase();
		}
		return Suffix;
	}
	
	public static String getUrlContrainFileName(String url)
	{
		String fileName;
		// Returns what follows the last slash, e.g. dir/sub/a.mp3 gives a.mp3; null, empty or
		// slash-free input, or a trailing slash, gives an empty string.
		if (url == null || url.equals("") || !url.contains("/"))
		{
			fileName = "";
		}
		else
		{
			int pos = url.lastIndexOf("/");
			fileName = url.substring(pos + 1,url.length());
		}
		return fileName;
	}
	
	public static String getFileName(String fileSuffix)
	{
		// The time stamp is to the second, so two calls in the same second give the same name; the
		// suffix is appended as given and must carry its own dot.
		return "xueduoduo_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + fileSuffix;
	}
	
	public static String getScreenShotFileName(String fileSuffix)
	{
		String fileName = "xueduoduo_screenshot_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + fileSuffix;
		return fileName;
	}
	
	public static void deleteFile(String filePath)
	{
		File file = new File(filePath);
		if (file.exists()) 
		{
			file.delete();
		}
	}
	
	public static FileInfo getFileInfo(String filePath)
	{
		File file = new File(filePath);
		FileInfo fileInfo = new FileInfo();
		fileInfo.canRead = file.canRead();
		fileInfo.canWrite = file.canWrite();
		fileInfo.fileName = file.getName();
		fileInfo.filePath = file.getAbsolutePath();
		fileInfo.isHidden = file.isHidden();
		fileInfo.fileSize = file.length();
		fileInfo.ModifiedDate = file.lastModified();

		// Count holds a directory's direct children; a plain file counts as 1.
		if (file.isDirectory()) 
		{
			fileInfo.Count = file.listFiles().length;
		} 
		else 
		{
			fileInfo.Count = 1;
		}
		return fileInfo;
	}
	
	public static List<FileInfo> getFileInfoList(String filePath,int fileCategoryType)
	{
		fileInfoList.clear();
		return fileInfoList;
	}
	
	/** 
     * 复制单个文件 
    * @param oldPath String 原文件路径
    * @param newPath String 复制后路径
    * @return boolean 
    */ 
   public static boolean copyFile(String oldPath, String newPath) {  
       boolean isok = true;  
       try {  
           int bytesum = 0;  
           int byteread = 0;  
           File oldfile = new File(oldPath);  
           // Returns false when the source is missing or any exception occurs; an existing target
           // file is overwritten.
           if (oldfile.exists()) {//文件存在时  
               InputStream inStream = new FileInputStream(oldPath);  //读入原文件  
               try {
                   FileOutputStream fs = new FileOutputStream(newPath);  
                   try {
                       byte[] buffer = new byte[1024];  
                       // Copies 1 KB at a time until read returns -1; the nested finally blocks
                       // close the output, then the input, even when a write fails.
                       while ( (byteread = inStream.read(buffer)) != -1) {  
                           bytesum += byteread; //字节数文件大小  
                           fs.write(buffer, 0, byteread);  
                       }  
                       fs.flush();  
                   } finally {
                       fs.close();  
                   }
               } finally {
                   inStream.close();  
               }
           }else{
        	   isok = false;
           }
       }  
       catch (Exception e) {  
           isok = false;  
       }  
       return isok;  
   }  
}
