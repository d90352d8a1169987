/*
 * Plain mutable record of one file or folder entry: path, name, size, modification time,
 * read/write/hidden flags, a count and a selection flag, all set directly through public fields
 * with no checks.
 */
package com.cloud.classroom.bean;

/**
 * 文件信息
 *
 */
public class FileInfo {

    public long dbId;
    /**
     * 是否文件夹
     */
    public boolean IsDir;

    /**
     * 数量
     */
    public int Count;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 修改日期
     */
    public long ModifiedDate;

    /**
     * 是否可读
     */
    public boolean canRead;

    /**
     * 是否可写
     */
    public boolean canWrite;

    /**
     * 是否隐藏
     */
    public boolean isHidden;

    /**
     * 文件路径
     */
    public String filePath;

    /**
     * 文件名称
     */
    public String fileName;

    /**
     * 是否已经选择
     */
    public boolean Selected;
}
