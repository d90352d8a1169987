/*
 * Holds one attachment that can exist as a local file path, a server URL, or both, and derives its
 * upload need, display name and browse address from whichever is filled. The setters for path and
 * URL also change fileState, so the order in which they are called decides the final state.
 * needtoUpload reads that state together with isWebUrl. The static getAttachBeanList turns a
 * server JSON array into fresh instances that carry only a URL, a type derived from that URL and a
 * description.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 附件信息
 *
 */
public class AttachBean implements Serializable {

    private static final long serialVersionUID = 5217052853464488005L;

    private String fileSdCardPath; // 手机客户端上的文件路径
    private String url;
    private String fileType;// 文件类型
    /**
     * The two-argument constructor and setFileSdCardPath set this to 13, setFileWebUrl sets it to
     * 12, and needtoUpload treats 13 as needing upload even when a URL is present.
     */
    private int fileState;// 文件上传状态 (用于判定，文件是否需要上传)
    /**
     * Every constructor starts this at -1, so -1 means no progress has been reported yet.
     */
    private int fileProgress;// 文件上传进度
    private String fileIcon;// 文件图标
    /**
     * Generated randomly per instance and never reassigned, so two beans for the same file still
     * have different ids.
     */
    private String uuid;// 文件唯一标识
    private String discription;

    public AttachBean() {
        fileSdCardPath = "";
        url = "";
        fileIcon = "";
        fileState = 0;
        fileProgress = -1;
        fileType = "";
        discription = "";
        uuid = UUID.randomUUID().toString();
    }

    /**
     * State 13 makes needtoUpload return true for a bean created from a local file.
     */
    public AttachBean(String filePath, String fileType) {
        this.fileSdCardPath = "";
        this.fileType = "";
        this.url = "";
        this.fileIcon = "";
        this.discription = "";
        this.fileProgress = -1;
        this.fileSdCardPath = filePath;
        this.fileType = fileType;
        this.fileState = 13;
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Fields are assigned directly rather than through the setters, so the caller's fileState is
     * kept and no state rule is applied here.
     */
    public AttachBean(String fileSdCardPath, String fileWebRelativeUrl,
                      String fileType, int fileState, String fileDes) {
        this.fileIcon = "";
        this.fileProgress = -1;
        this.uuid = UUID.randomUUID().toString();
        this.fileSdCardPath = fileSdCardPath;
        this.url = fileWebRelativeUrl;
        this.fileType = fileType;
        this.fileState = fileState;
        this.discription = fileDes;
    }

    public String getFileIcon() {
        return fileIcon;
    }

    public void setFileIcon(String fileIcon) {
        this.fileIcon = fileIcon;
    }

    public String getFileSdCardPath() {
        return fileSdCardPath;
    }

    /**
     * 此方法会改变文件状态
     */
    public void setFileSdCardPath(String fileSdCardPath) {
        this.fileSdCardPath = fileSdCardPath;
        // The state becomes 13 only while no URL is known; changing the path of an attachment that
        // already has a URL leaves its state unchanged.
        if (TextUtils.isEmpty(url))
            fileState = 13;
    }

    public String getFileDes() {
        // An empty description is replaced by the default and written back, so later calls return
        // that stored default.
        if (TextUtils.isEmpty(discription))
            discription = CommonUtils.getAttachFileDefaultDes();

        return discription;
    }

    public void setFileDes(String fileDes) {
        this.discription = fileDes;
    }

    public String getUUid() {
        return uuid;
    }

    public long getSDCardFilePathDate() {
        long date = 0;
        // The normalised path is written back into the field before the empty check.
        fileSdCardPath = CommonUtils.nullToString(fileSdCardPath);
        if (!fileSdCardPath.equals("")) {
            File mFile = new File(fileSdCardPath);
            if (mFile != null && mFile.exists()) {
                // Stays 0 when the path is empty or the file does not exist.
                date = mFile.lastModified();
            }
        }
        return date;
    }

    /**
     * url是服务器的url
     */
    public String getFileWebUrl() {

        return url;
    }

    public void setFileWebUrl(String fileWebUrl) {
        this.url = fileWebUrl;
        // The state becomes 12 only when both URL and local path are non-empty; setting an empty
        // URL leaves the state as it was.
        if (!TextUtils.isEmpty(fileWebUrl)
                && !TextUtils.isEmpty(fileSdCardPath)) {
            fileState = 12;
        }
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    /**
     * Unlike setFileSdCardPath, this only stores the path and never touches fileState.
     */
    public void setSdCardFilePath(String filePath) {
        this.fileSdCardPath = filePath;
    }

    public String getSdCardFileSDPath() {
        return fileSdCardPath;
    }

    public String getFileName() {
        String fileName;
        // A server URL takes precedence, so the name comes from the local path only when url is
        // empty.
        if (isWebUrl())
            fileName = CommonUtils.getUrlContrainFileName(url);
        else
            fileName = CommonUtils.getUrlContrainFileName(fileSdCardPath);

        return fileName;
    }

    /**
     * html,图片等
     */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 是否是服务器url
     */
    public boolean isWebUrl() {
        String fileWebUrl = CommonUtils.nullToString(url);
        if (!TextUtils.isEmpty(fileWebUrl))
            return true;
        else
            return false;
    }

    public boolean needtoUpload() {
        // True when there is no URL yet, or when the state is 13 even with a URL.
        return !isWebUrl() || fileState == 13;
    }

    /**
     * 音频优先使用本地路径，其他类型优先使用服务器url
     */
    public String getBrowFileUrl() {
        String browUrl = "";

        // For type "sound" a non-empty local path wins over the URL; for all other types a
        // non-empty URL wins over the path.
        if (fileType.equals("sound")) {// 音频
            if (!CommonUtils.nullToString(fileSdCardPath).equals("")) {
                browUrl = getSdCardFileSDPath();
            } else {
                browUrl = getFileWebUrl();
            }
        } else {
            if (!CommonUtils.nullToString(url).equals("")) {
                browUrl = getFileWebUrl();
            } else {
                browUrl = getSdCardFileSDPath();
            }
        }
        return browUrl;
    }

    public int getFileProgress() {
        return fileProgress;
    }

    public void setFileProgress(int fileProgress) {
        this.fileProgress = fileProgress;
    }

    /**
     * 解析附件json（[{"url":"...","discription":"..."}...]），文件类型由地址判断。为空或解析失败时返回空列表
     */
    public static List<AttachBean> getAttachBeanList(String attachUrl) {
        List<AttachBean> mAttachList = new ArrayList<AttachBean>();
        String attachUrlTemp = CommonUtils.nullToString(attachUrl);
        if (!attachUrlTemp.equals("")) {
            List<AttachBean> mAttachBeanList = null;
            try {
                // Gson fills temporary beans from the JSON, which only serve as sources for the
                // copies below.
                mAttachBeanList = new Gson().fromJson(attachUrlTemp, new TypeToken<List<AttachBean>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure leaves mAttachBeanList null, so the method returns the empty
                // list.
                e.printStackTrace();
            }
            if (mAttachBeanList != null) {
                for (AttachBean mAttachBean : mAttachBeanList) {
                    // Each copy gets a new uuid and empty local path, so setFileWebUrl below
                    // cannot move it to state 12 and fileState stays 0.
                    AttachBean attachBean = new AttachBean();
                    attachBean.setFileWebUrl(mAttachBean.getFileWebUrl());
                    attachBean.setFileType(CommonUtils.getAttachFileType(mAttachBean.getFileWebUrl()));
                    // getFileDes on the parsed bean falls back to the default text when the JSON
                    // description is empty.
                    attachBean.setFileDes(mAttachBean.getFileDes());
                    mAttachList.add(attachBean);
                }
            }
        }
        return mAttachList;
    }
}
