/*
 * Represents one community post parsed from JSON, with its replies, paging counters and a link to
 * an attached application object. Besides plain accessors, it derives three views on demand from
 * raw JSON strings held in fields. getProductResourceBean and getHomeWorkDetailBean both parse
 * objectContent, into a product resource or a homework detail, and getAttachBeanList parses
 * attachUrl into attachment beans. These views are rebuilt on every call rather than cached, so
 * they follow the current string, and choosing between the two object views is left to the caller.
 */
package com.cloud.classroom.bean.community;

import android.text.TextUtils;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.HomeWorkDetailThreeTypeBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityTieBean implements Serializable {

    private static final long serialVersionUID = -436077925319384719L;
    private String circleId = "";
    private String title = "";
    private String id = "";
    private String userId = "";
    private String content = "";
    /**
     * Raw JSON object text describing the application object this post links to. Both
     * getProductResourceBean and getHomeWorkDetailBean parse it, each reading only the keys it
     * needs.
     */
    private String objectContent = "";
    /**
     * Holds a JSON array of attachments as text. It is exposed through getFileUrl and setFileUrl
     * under a different name, while Gson still maps it from the key attachUrl.
     */
    private String attachUrl = ""; // 附件地址
    private String createTime = "";
    /**
     * Missing keys leave both counters at 0.
     */
    private int praiseNums = 0;
    private int replyNums = 0;
    private String essenceFlag = "";
    private String topFlag = "";

    private String userName = "";
    private String logoUrl = "";
    private String smallLogoUrl = "";

    private String sex = "";
    private String schoolId = "";
    private String rownum = "";
    private String markStatus = "";// 批阅状态

    // 帖子关联应用的类型以及类型对应的ID
    private String objectId = "";
    private String objectType = "";
    /**
     * Gson fills this from the key friendReplyInfoList; the empty default keeps the getter
     * non-null when that key is absent.
     */
    @SerializedName("friendReplyInfoList")
    private List<CommunityTieReplyBean> friendReplyInfoList = new ArrayList<CommunityTieReplyBean>();// 帖子的所有回复信息

    /**
     * Paging state carried with the post. Nothing in this class computes or checks it, so
     * pageNumber is not bounded by totalPage here.
     */
    private int pageNumber = 0;
    private int totalPage = 0;// 总页数

    public String getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(String objectContent) {
        this.objectContent = objectContent;
    }

    /**
     * Written by the setter and overwritten by each getProductResourceBean call. The getter
     * returns a fresh parse or null, never the value stored by setProductResourceBean.
     */
    private ProductResourceBean mProductResourceBean;

    /**
     * Parses objectContent into a new ProductResourceBean on every call. The keys id, title,
     * status, remark, type, url and isSub map to product id, name, community state, description,
     * type, icon and isSub. optString yields "" for a missing key, so {"id":"7"} gives productId
     * "7" and every other property empty. Returns null when objectContent is null, empty or not
     * valid JSON object text.
     */
    public ProductResourceBean getProductResourceBean() {
        if (objectContent != null && !TextUtils.isEmpty(objectContent)) {
            mProductResourceBean = new ProductResourceBean();
            try {
                JSONObject jsonObject = new JSONObject(objectContent);
                String id = jsonObject.optString("id");
                String title = jsonObject.optString("title");
                String status = jsonObject.optString("status");
                String remark = jsonObject.optString("remark");
                String type = jsonObject.optString("type");
                String url = jsonObject.optString("url");
                String isSub = jsonObject.optString("isSub");
                mProductResourceBean.setProductId(id);
                mProductResourceBean.setProductName(title);
                mProductResourceBean.setCommunityState(status);
                mProductResourceBean.setProductDesc(remark);
                mProductResourceBean.setProductType(type);
                mProductResourceBean.setProductIcon(url);
                mProductResourceBean.setIsSub(isSub);
                return mProductResourceBean;
            } catch (JSONException e) {
                // Malformed text gives null rather than a half-filled bean.
                return null;
            }
        }
        return null;

    }

    public void setProductResourceBean(ProductResourceBean productResourceBean) {
        mProductResourceBean = productResourceBean;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getEssenceFlag() {
        return essenceFlag;
    }

    public void setEssenceFlag(String essenceFlag) {
        this.essenceFlag = essenceFlag;
    }

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

    public void setSmallLogoUrl(String smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }

    /**
     * Holds the last parsed homework view; there is no setter, and each getHomeWorkDetailBean call
     * replaces it.
     */
    private HomeWorkDetailThreeTypeBean mHomeWorkDetailBean;

    /**
     * Parses objectContent into a new HomeWorkDetailThreeTypeBean on each call. Key id becomes the
     * record id, taskId the task id, remark the content, type the task type, status the community
     * state and userId the student id. Returns null for null, empty or malformed objectContent.
     */
    public HomeWorkDetailThreeTypeBean getHomeWorkDetailBean() {
        if (objectContent != null && !TextUtils.isEmpty(objectContent)) {
            mHomeWorkDetailBean = new HomeWorkDetailThreeTypeBean();
            try {
                JSONObject jsonObject = new JSONObject(objectContent);
                String recordId = jsonObject.optString("id");
                String taskId = jsonObject.optString("taskId");
                String title = jsonObject.optString("title");
                String status = jsonObject.optString("status");
                String remark = jsonObject.optString("remark");
                String type = jsonObject.optString("type");
                String version = jsonObject.optString("version");
                String userId = jsonObject.optString("userId");
                mHomeWorkDetailBean.setTaskId(taskId);
                mHomeWorkDetailBean.setRecordId(recordId);
                mHomeWorkDetailBean.setTitle(title);
                mHomeWorkDetailBean.setCommunityState(status);
                mHomeWorkDetailBean.setContent(remark);
                mHomeWorkDetailBean.setTaskType(type);
                // version arrives as text. An empty or absent value (optString gives "") maps to
                // 0; otherwise it is parsed, so "3" becomes 3.
                if (TextUtils.isEmpty(version)) {
                    mHomeWorkDetailBean.setVersion(0);
                } else {
                    mHomeWorkDetailBean.setVersion(Integer.parseInt(version));
                }
                mHomeWorkDetailBean.setStudentId(userId);
            } catch (JSONException e) {
                return null;
            }
            return mHomeWorkDetailBean;
        }
        return null;

    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Builds a fresh list on each call and never returns null: an empty attachUrl, a Gson failure
     * or a null parse result all give an empty list. Each parsed entry is copied into a new
     * AttachBean carrying only its web URL, its description and a file type that
     * CommonUtils.getAttachFileType derives from the URL. Any other parsed property is dropped.
     */
    public List<AttachBean> getAttachBeanList() {

        List<AttachBean> mAttachList = new ArrayList<AttachBean>();
        String attachUrlTemp = CommonUtils.nullToString(attachUrl);
        if (!attachUrlTemp.equals("")) {
            List<AttachBean> mAttachBeanList = new ArrayList<AttachBean>();
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds AttachBean elements.
                mAttachBeanList = gson.fromJson(attachUrlTemp,
                        new TypeToken<List<AttachBean>>() {
                        }.getType());

            } catch (Exception e) {
                // On failure mAttachBeanList keeps its empty initial list, so the loop below adds
                // nothing.
                e.printStackTrace();
            }
            // Gson returns null for the JSON literal null, which this check covers.
            if (mAttachBeanList != null) {
                for (AttachBean mAttachBean : mAttachBeanList) {
                    AttachBean attachBean = new AttachBean();
                    attachBean.setFileWebUrl(mAttachBean.getFileWebUrl());
                    attachBean.setFileType(CommonUtils.getAttachFileType(mAttachBean.getFileWebUrl()));
                    attachBean.setFileDes(mAttachBean.getFileDes());
                    mAttachList.add(attachBean);
                }
            }
        }
        return mAttachList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return attachUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.attachUrl = fileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    public int getReplyNums() {
        return replyNums;
    }

    public void setReplyNums(int replyNums) {
        this.replyNums = replyNums;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public List<CommunityTieReplyBean> getFriendReplyInfoList() {
        return friendReplyInfoList;
    }

    public void setFriendReplyInfoList(
            List<CommunityTieReplyBean> friendReplyInfoList) {
        this.friendReplyInfoList = friendReplyInfoList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
