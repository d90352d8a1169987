package com.cloud.classroom.upgrade;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5043626425846398459L;

    
    
    public String result;
    
    //是否强制升级（0:非强制；1:强制）
    public String forceUpgrade = "0";
    
    /**
     * @return the forceUpgrade
     */
    public String getForceUpgrade() {
        return forceUpgrade;
    }

    /**
     * @param forceUpgrade the forceUpgrade to set
     */
    public void setForceUpgrade(String forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    //应用安装包地址
    private String sourceUrl;
    
    /**
     * @return the sourceUrl
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * @param sourceUrl the sourceUrl to set
     */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 应用图标
     */
    private String appLogo;

    /**
     * 最新版本描述
     */
    private String summary;
    
    /**
     * 最新版本
     */
    private String version;
    
    
    
    

    public AppVersionInfo() {
        super();
    }

    /**
     * @param appLogo
     * @param summary
     * @param version
     * @param sourceUrl
     */
    public AppVersionInfo(String appLogo, String summary,
            String version, String sourceUrl) {
        super();
        this.appLogo = appLogo;
        this.summary = summary;
        this.version = version;
        this.sourceUrl = sourceUrl;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

   

}
