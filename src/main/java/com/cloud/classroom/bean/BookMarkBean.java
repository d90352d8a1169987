/*
 * Stores one bookmark: its user, file, position and display settings, each kept as a plain string.
 * Every field starts as an empty string, so the getters return null only after a setter has been
 * given null.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

/**
 * 书签
 */
public class BookMarkBean implements Serializable {

    private static final long serialVersionUID = -1210100944363571055L;
    // 用户
    private String userId = "";
    // 文件编号
    private String fileId = "";
    // 文件路径
    private String filePath = "";
    // 书签
    private String bookMark = "";
    // 文件类型
    private String fileType = "";
    // 备注
    private String beiZhu = "";
    // 时间
    private String insertTime = "";
    // 字体属性
    private String txtfont = "";
    // 目录数
    private String catalogNum = "";
    // 页码数
    private String pageNUM = "";
    private String txtstyle = "";
    private String fileStyle = "";

    public String getCatalogNum() {
        return catalogNum;
    }

    public void setCatalogNum(String catalogNum) {
        this.catalogNum = catalogNum;
    }

    public String getPageNUM() {
        return pageNUM;
    }

    public void setPageNUM(String pageNUM) {
        this.pageNUM = pageNUM;
    }

    public String getTxtstyle() {
        return txtstyle;
    }

    public void setTxtstyle(String txtstyle) {
        this.txtstyle = txtstyle;
    }

    public String getTxtfont() {
        return txtfont;
    }

    public void setTxtfont(String txtfont) {
        this.txtfont = txtfont;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBookMark() {
        return bookMark;
    }

    public void setBookMark(String bookMark) {
        this.bookMark = bookMark;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getBeiZhu() {
        return beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    /**
     * Lowercase format names shared as constants alongside the string fileType field.
     */
    public static final String TXT = "txt";
    public static final String PDF = "pdf";
}
