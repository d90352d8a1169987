/*
 * Mutable record of one file's path, size, time, permissions, directory flag, child count and
 * selection.
 */
package com.cloud.classroom.utils;

public class FileInfo {
	public String fileName;
	public String filePath;
	public long fileSize;
	public long ModifiedDate;
	public int Count;
	public boolean isHidden;
	public boolean canRead;
	public boolean canWrite;
	public boolean IsDir;
	
	public boolean Selected;
	
	//文件数据库存储ID
	public long dbId;
}
