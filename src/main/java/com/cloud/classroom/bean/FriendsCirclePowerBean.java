/*
 * Carries permission flags for posts in a circle (topFlag, essenceFlag and posting), each a string
 * that defaults to empty. The values are stored and returned unchanged, with no parsing or checks.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * 动态权限管理信息
 */

public class FriendsCirclePowerBean implements Serializable {

    private static final long serialVersionUID = -7017037316137833629L;
    private String topFlag ="";
    private String essenceFlag ="";
    private String posting = "" ;

    public FriendsCirclePowerBean() {
        super();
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

    public String getPosting() {
        return posting;
    }

    public void setPosting(String posting) {
        this.posting = posting;
    }
}
