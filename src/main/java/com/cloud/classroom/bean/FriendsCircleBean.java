/*
 * Models a titled list of circles shown as one section, where position 0 is the header title and
 * the following positions map onto the circle list. FriendsCircleBriefBean holds one circle's id,
 * title, content, logo, creator, follow state and member count, plus a label text and flag set
 * through its only constructor. The circle list is read from the JSON key circleList through
 * Gson's SerializedName.
 */
package com.cloud.classroom.bean;

import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendsCircleBean implements Serializable {

    private static final long serialVersionUID = -6109981964959707915L;

    private String title = "";
    private String logoUrl = "";

    /**
     * Starts as an empty list, so getItemCount is 1 (the header alone) until circles are set.
     */
    @SerializedName("circleList")
    private List<FriendsCircleBriefBean> friendsCircleBriefBeanList = new ArrayList<FriendsCircleBriefBean>();// 活动圈列表

    public FriendsCircleBean() {
        super();
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public List<FriendsCircleBriefBean> getFriendsCircleBriefListBean() {
        return friendsCircleBriefBeanList;
    }

    public void setFriendsCircleBriefListBean(List<FriendsCircleBriefBean> mFriendsCircleBriefListBean) {
        this.friendsCircleBriefBeanList = mFriendsCircleBriefListBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Position 0 returns the title string and position n returns the circle at index n-1, so
     * callers must check the type of the result. With three circles, positions 0 to 3 are valid; a
     * position past the list throws IndexOutOfBoundsException from the list.
     */
    public Object getItem(int pPosition) {
        return pPosition == 0 ? title : friendsCircleBriefBeanList.get(pPosition - 1);
    }

    /**
     * One more than the number of circles, to count the header row at position 0.
     */
    public int getItemCount() {
        return friendsCircleBriefBeanList.size() + 1;
    }


    /**
     * 朋友圈简要信息
     */
    public static class FriendsCircleBriefBean implements Serializable {

        private static final long serialVersionUID = 3829602108632165441L;
        private String id ="";// 活动圈id
        private String title ="";// 活动圈标题
        private String content ="";// 活动内容
        private String logo_url;// 活动圈logo图片
        private String createTime ="";// 创建时间
        private String creator ="";// 创建者
        private String follow ="";// 是否关注
        private int peopleNums;// 圈子人数
        private String lableText="";
        private boolean islable=false;
        /**
         * This is the only constructor, so every instance is created with a label text and flag.
         * The other fields keep their defaults until set, and logo_url starts as null rather than
         * empty.
         */
        public FriendsCircleBriefBean(String lableText, boolean islable) {
            super();
            this.lableText = lableText;
            this.islable = islable;
        }

        public String getLableText() {
            return lableText;
        }

        public void setLableText(String lableText) {
            this.lableText = lableText;
        }

        public boolean isIslable() {
            return islable;
        }

        public void setIslable(boolean islable) {
            this.islable = islable;
        }

        public String getLogoUrl() {
            return logo_url;
        }

        public void setLogoUrl(String logoUrl) {
            this.logo_url = logoUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return CommonUtils.nullToString(content);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public int getPeopleNums() {
            return peopleNums;
        }

        public void setPeopleNums(int peopleNums) {
            this.peopleNums = peopleNums;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }
}
