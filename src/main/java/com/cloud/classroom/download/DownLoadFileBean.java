/*
 * Carries one download through its life: source URL, target path, display text and icon, state
 * code, byte counts and speed, plus optional resource objects that callers attach. A downloader
 * updates state, total size, current size and speed through the setters, and readers derive
 * progress, folder and cache path from those fields. The nested DownLoadState codes go into
 * nState, and both constructors start it at init. Because the class is Serializable, any attached
 * ProductResourceBean or MP3FileBean must itself be serializable for the object to be written.
 */
package com.cloud.classroom.download;

import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

/**下载文件对象
 * 
 *
 */
public class DownLoadFileBean implements Serializable 
{

    // 序列id
    private static final long serialVersionUID = 0x7f040000;
    
    // 下载地址
    private String downloadURL = "";
    
    // 文件描述
    private String sFileDes = "";
    
    // 网络Icon地址
    private String webFileIconUrl = "";
    
    // 下载文件保存地址
    private String filePath = "";
    
    //下载状态
    private int nState = 0;
    
    // 文件的图标
    private int fileIconId = -1;
    
    //是否直接打开
    private boolean directlyOpen = false;
    
    //是否显示下载通知
    private boolean showNotification = true;
    
    //绘本资源类
    private ProductResourceBean mProductResourceBean;
    
    //文件大小 单位：byte
    private long fileSize = 0;
    
    //文件当前大小 单位：byte
    private long fileCurrentSize = 0;

    //下载速度
    private long speed = 0;
    
    /**
     * Holds an empty string rather than null until setSourceId is called.
     */
    private String sourceId = "";
    
    /**
     * Module label, passed to both constructors and changeable later through setModularName.
     */
    private String modularName = "";
    
    /**
     * Uses a local icon resource id; webFileIconUrl keeps its empty default.
     */
    public DownLoadFileBean(String downloadURL, String filePath, int fileIconId, String sFileDes,String modularName)
    {
        this.downloadURL = downloadURL;
        this.sFileDes = sFileDes;
        this.fileIconId = fileIconId;
        nState = DownLoadState.init;
        this.filePath = filePath;
        this.modularName = modularName;
    }
    
    /**
     * Uses a network icon address; fileIconId keeps its default of -1.
     */
    public DownLoadFileBean(String downloadURL, String filePath, String webFileIconUrl, String sFileDes,String modularName)
    {
        this.downloadURL = downloadURL;
        this.sFileDes = sFileDes;
        this.webFileIconUrl = webFileIconUrl;
        nState = DownLoadState.init;
        this.filePath = filePath;
        this.modularName = modularName;
    }
    
    public String getModularName()
    {
    	return modularName;
    }
    
    public void setModularName(String modularName)
    {
    	this.modularName = modularName;
    }
    
    /**
     * mp3对象
     */
    private MP3FileBean mMP3FileBean;
    
    public MP3FileBean getmMP3FileBean()
    {
    	return mMP3FileBean;
    }
    
    /**
     * 设置mp3文件对象
     * @param mMP3FileBean
     */
    public void setmMP3FileBean(MP3FileBean mMP3FileBean)
    {
    	this.mMP3FileBean = mMP3FileBean;
    }
    
    /**
     * 获取下载资源编号
     * @return
     */
    public String getSourceId()
    {
    	return this.sourceId;
    }
    
    /**
     * 设置下载资源编号
     * @param sourceId
     */
    public void setSourceId(String sourceId)
    {
    	this.sourceId = sourceId;
    }
    
    /**
     * 绘本资源
     * @return
     */
    public ProductResourceBean getProductResourceBean()
    {
        return mProductResourceBean;
    }

    /**
     * 绘本资源
     * @param mProductResourceBean
     */
    public void setProductResourceBean(ProductResourceBean mProductResourceBean)
    {
        this.mProductResourceBean = mProductResourceBean;
    }
    
    public int getDownLoadState()
    {
        return nState;
    }
    
    public void setDownLoadState(int nState)
    {
        this.nState = nState;
    }
    
    public String getDownloadURL()
    {
        return downloadURL;
    }
    
    public void setDownloadURL(String downloadURL)
    {
        this.downloadURL = downloadURL;
    }
    
    /**
     * Passes the description through CommonUtils.nullToString with an empty-string fallback.
     */
    public String getFileDes()
    {
        
        return CommonUtils.nullToString(sFileDes, "");
    }
    
    public void setsFileDes(String sFileDes)
    {
        this.sFileDes = sFileDes;
    }
    
    public boolean isDirectlyOpen()
    {
        return directlyOpen;
    }
    
    public void setDirectlyOpen(boolean directlyOpen)
    {
        this.directlyOpen = directlyOpen;
    }
    
    public String getWebFileIconUrl()
    {
        return webFileIconUrl;
    }
    
    public void setWebFileIconUrl(String webFileIconUrl)
    {
        this.webFileIconUrl = webFileIconUrl;
    }
    
    public boolean isShowNotification()
    {
        return showNotification;
    }
    
    public void setShowNotification(boolean showNotification)
    {
        this.showNotification = showNotification;
    }
    
    public String getFilePath()
    {
        return filePath;
    }
    
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    
    public String getFileName()
    {
        return FileUtils.getUrlContrainFileName(filePath);
    }
    
    
    /**
     * Creates the parent directory tree on disk if it is missing, so this getter changes the file
     * system; for /sdcard/books/a.mp3 it returns /sdcard/books.
     */
    public String getFileFolder()
    {
        File file = new File(filePath);
        File parentFolder = file.getParentFile();
        if (!parentFolder.exists())
        {
            parentFolder.mkdirs();
        }
        return parentFolder.getPath();
    }
    
    public long getFileSize()
    {
        return fileSize;
    }
    
    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }
    
    public long getFileCurrentSize()
    {
        return fileCurrentSize;
    }
    
    public void setFileCurrentSize(long fileCurrentSize)
    {
        this.fileCurrentSize = fileCurrentSize;
    }
    
    public long getSpeed()
    {
    	return speed;
    }

    public void setSpeed(long speed)
    {
    	this.speed = speed;
    }
    
    /**
     * Returns a whole percentage truncated toward zero, and returns 0 while the total size is
     * still 0 so there is no division by zero. With fileCurrentSize 512 and fileSize 2048, 512 /
     * 2048.0 is 0.25, and times 100 gives 25.
     */
    public int getProgress()
    {
        if (fileSize == 0)
        {
            return 0;
        }
        
        return (int)((fileCurrentSize / (fileSize * 1.0f)) * 100);
    }
    
    /**
     * Path of the partial file while downloading: the target path with .download appended, so
     * a.mp3 becomes a.mp3.download.
     */
    public String getCacheFilePath()
    {
        return this.filePath+".download";
    }

    /**
     * 下载的类型
     *
     */
    public class DownLoadFileType 
    {
        /**
         * Each value is a distinct tag string naming the feature a download belongs to.
         */
        public static final String AppLication = "appLication"; // 应用下载
        public static final String ReadIngBook = "readingBook";//绘本下载
        public static final String ListenResource = "listen";//听力下载
        public static final String FriendCircle = "friendCircle";//朋友圈图片下载
        public static final String EBooKResource = "ebook";//电子书下载
        public static final String MicroClassResource = "microClass";//微课下载
        public static final String HomeWrok = "homeWork";//作业资源下载
        public static final String Notification = "notification";//通知中的附件
    }

    /**
     * 下载的状态
     *
     */
    public class DownLoadState 
    {
        /**
         * State codes stored in nState through setDownLoadState; success (4) and finish (5) are
         * separate codes, matching the separate onDownLoadSuccess and onDownLoadFinish callbacks
         * of DownLoadFileListener.
         */
        public static final int init = 0; // 初始化状态
        public static final int start = 1; // 开始状态
        public static final int loading = 2; // 下载中状态
        public static final int pause = 3; // 下载暂停状态
        public static final int scuess = 4; // 下载成功状态
        public static final int finish = 5; // 下载完成状态
        public static final int error = 6; // 下载失败状态
        public static final int stop = 7;//停止下载
    }
}
