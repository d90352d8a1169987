/*
 * Groups class members under one title so that a list view can show them as a single flat
 * sequence. getItem and getItemCount treat the title as position 0 and shift the members down by
 * one. The nested CMNumberBean describes one member with audit flag, id, name, type and subjects.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CMNumberBriefBean implements Serializable {

    private String title = "";

    private List<CMNumberBean> mCMNumberBeanList = new ArrayList<CMNumberBean>();

    public CMNumberBriefBean(String title, List<CMNumberBean> mCMNumberBeanList) {
        this.title = title;
        // The caller's list is stored by reference, so later changes the caller makes to that list
        // show through getItem and getItemCount.
        this.mCMNumberBeanList = mCMNumberBeanList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CMNumberBean> getmCMNumberBeanList() {
        return mCMNumberBeanList;
    }

    public void setmCMNumberBeanList(List<CMNumberBean> mCMNumberBeanList) {
        this.mCMNumberBeanList = mCMNumberBeanList;
    }

    // 第0项为标题，其后为成员列表
    public Object getItem(int pPosition) {
        // Position n above 0 maps to list index n-1; with three members, position 3 returns the
        // member at index 2.
        return pPosition == 0 ? title : mCMNumberBeanList.get(pPosition - 1);
    }

    public int getItemCount() {
        // Adds one for the title row, so an empty member list still gives a count of 1.
        return mCMNumberBeanList.size() + 1;
    }

    /**
     * The no-argument constructor sets all text fields to empty strings and starts with an empty
     * subject list.
     */
    public static class CMNumberBean implements Serializable {
        // 是否审核
        private String isAudit;
        // 用户id
        private String userId;
        // 姓名
        private String userName;
        // 用户类型
        private String userType;
        //科目
        private List<DisciplineBean> disciplines;

        public CMNumberBean() {
            this.isAudit = "";
            this.userId = "";
            this.userName = "";
            this.userType = "";
            this.disciplines = new ArrayList<>();
        }

        public String getIsAudit() {
            return isAudit;
        }

        public void setIsAudit(String isAudit) {
            this.isAudit = isAudit;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public List<DisciplineBean> getDisciplines() {
            return disciplines;
        }

        public void setDisciplines(List<DisciplineBean> disciplines) {
            this.disciplines = disciplines;
        }
    }
}
