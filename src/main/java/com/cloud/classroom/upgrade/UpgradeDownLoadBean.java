/*
 * Carries one download job as a Serializable value: the source URL, the target file name, a
 * description used as the notification title, the destination folder and a small-icon resource. It
 * travels in Intent extras to UpgradeDownLoadService and back out in that service's status
 * broadcasts. getDownLoadFilePath joins folder and name into the path the installer is opened on.
 */
package com.cloud.classroom.upgrade;

import java.io.File;
import java.io.Serializable;

/**
 * 下载文件实体类，其中包括下载文件的URL和保存路径还有名字，一个标识
 */
public class UpgradeDownLoadBean implements Serializable{
    private static final long serialVersionUID = 2130968576L;
    private String downloadURL = "";
    private String sFileName = "";
    private String sFileDes = "";
    private String sFileFolder = "";
    /**
     * -1 marks an icon that was never set, and the service passes this value straight to the
     * notification's small icon.
     */
    private int localIconResourceId = -1;
    public String getsFileDes() {
        return sFileDes;
    }


    public int getLocalIconResourceId() {
        return localIconResourceId;
    }

    public void setLocalIconResourceId(int localIconResourceId) {
        this.localIconResourceId = localIconResourceId;
    }


    public void setsFileDes(String sFileDes) {
        this.sFileDes = sFileDes;
    }


    public String getsFileFolder() {
        return sFileFolder;
    }

    public UpgradeDownLoadBean(String url,String sFileName,String sFileDes,String sFileFolder){
        this.downloadURL=url;
        this.sFileName=sFileName;
        this.sFileDes = sFileDes;
        this.sFileFolder=sFileFolder;
    }

    public String getDownloadURL() {
        return downloadURL;
    }


    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getsFileName() {
        return sFileName;
    }


    public void setsFileName(String sFileName) {
        this.sFileName = sFileName;
    }

    /**
     * Plain concatenation with the platform separator: folder "/sdcard/app" and name "upgrade.apk"
     * give "/sdcard/app/upgrade.apk". A folder that already ends in a separator yields a doubled
     * one.
     */
    public String getDownLoadFilePath(){
        return sFileFolder + File.separator + sFileName;
    }
}
