/*
 * Describes one group of textbooks read from JSON: a book id, several string-valued attributes, a
 * title and the books themselves under the bookList key. isListTitle has no matching JSON name and
 * is set only through its setter. setSingleTextBookBeanList lets callers reduce an entry to a
 * single book in code.
 */
package com.cloud.classroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextBookExtraInfoBean implements Serializable{
    private static final long serialVersionUID = -3600392377832078918L;

    /**
     * Defaults to false; only its two accessors read or change it.
     */
    private boolean isListTitle = false;

    /**
     * Unlike the list, these string fields have no initializer, so they stay null when absent from
     * JSON or never set.
     */
    private String bookId;

    private String nums;

    private String boutique;

    private String hot;

    private String lover;

    private String recommend;

    private String title;

    private String ctime;

    @SerializedName("bookList")
    private List<TextBookBean> mTextBookBeanList = new ArrayList<TextBookBean>();

    public void setListTitle(boolean isListTitle) {
        this.isListTitle = isListTitle;
    }

    public boolean isListTitle() {
        return isListTitle;
    }

    public List<TextBookBean> getTextBookBeanList() {
        return mTextBookBeanList;
    }

    /**
     * Replaces the list reference outright; after passing null, a later setSingleTextBookBeanList
     * call throws.
     */
    public void setTextBookBeanList(List<TextBookBean> mTextBookBeanList) {
        this.mTextBookBeanList = mTextBookBeanList;
    }

    /**
     * Clears the current list in place and leaves exactly one book. Anyone holding that list, from
     * getTextBookBeanList or an earlier setTextBookBeanList, sees it emptied and refilled.
     */
    public void setSingleTextBookBeanList(TextBookBean mTextBookBean){
        mTextBookBeanList.clear();
        mTextBookBeanList.add(mTextBookBean);
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getBoutique() {
        return boutique;
    }

    public void setBoutique(String boutique) {
        this.boutique = boutique;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getLover() {
        return lover;
    }

    public void setLover(String lover) {
        this.lover = lover;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
