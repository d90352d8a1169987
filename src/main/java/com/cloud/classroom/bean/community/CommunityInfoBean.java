/*
 * Holds one community record parsed from JSON by Gson, together with the posts that belong to it.
 * Gson fills each field from the JSON key with the same name, except the post list, which comes
 * from the "friendSendInfoList" key. Each post is a CommunityTieBean, so parsing one record also
 * parses its nested posts and their replies. Callers read and replace values only through plain
 * getters and setters, which add no checks.
 */
package com.cloud.classroom.bean.community;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityInfoBean implements Serializable {

    /**
     * Fixed stream identifier, so Java serialization of instances does not depend on a
     * compiler-generated value that changes when the class is edited.
     */
    private static final long serialVersionUID = -6109981964959707915L;

    /**
     * Every string field starts as an empty string. When Gson builds the object through the
     * implicit no-argument constructor, a key absent from the JSON therefore reads back as ""
     * rather than null. A key explicitly set to null in the JSON still yields null.
     */
    private String sendFlag = "";
    private String del_flag = "";
    private String school_id = "";
    private String creator = "";
    private String id = "";
    private String content = "";
    private String people_nums = "";
    private String title = "";
    private String create_time = "";
    private String isPost = "";
    private String sztype = "";
    private String titleId = "";
    private String logo_url = "";
    /**
     * Starts as an empty list for the same reason, so callers can iterate it when the key is
     * missing. setCommunityTieBeanList replaces the list reference itself.
     */
    @SerializedName("friendSendInfoList")
    private List<CommunityTieBean> communityTieBeanList = new ArrayList<CommunityTieBean>();

    public String getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPeople_nums() {
        return people_nums;
    }

    public void setPeople_nums(String people_nums) {
        this.people_nums = people_nums;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIsPost() {
        return isPost;
    }

    public void setIsPost(String isPost) {
        this.isPost = isPost;
    }

    public String getSztype() {
        return sztype;
    }

    public void setSztype(String sztype) {
        this.sztype = sztype;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public List<CommunityTieBean> getCommunityTieBeanList() {
        return communityTieBeanList;
    }

    public void setCommunityTieBeanList(List<CommunityTieBean> communityTieBeanList) {
        this.communityTieBeanList = communityTieBeanList;
    }


}
