/*
 * Holds the home page payload: product groups, banner items and tool items, each read from its
 * JSON key through Gson's SerializedName. HomeProductListBean is one product group. Its show name
 * acts as a header at position 0 ahead of its resources, the header-plus-list layout that getItem
 * and getItemCount follow.
 */
package com.cloud.classroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageDataBean implements Serializable {


    private static final long serialVersionUID = -1918404360162461130L;

    @SerializedName("productList")
    private List<HomeProductListBean> homeProductListBeanList;// 首页产品分组列表

    @SerializedName("activeList")
    private List<ProductResourceBean> bannerList;// 首页轮播图

    @SerializedName("toolList")
    private List<ProductResourceBean> littleToolList;// 小工具列表

    /**
     * All three lists start empty, so when Gson builds the bean through this constructor, a
     * payload that lacks one of the keys leaves an empty list rather than null.
     */
    public HomePageDataBean() {
        super();
        homeProductListBeanList = new ArrayList<HomePageDataBean.HomeProductListBean>();
        bannerList = new ArrayList<ProductResourceBean>();
        littleToolList= new ArrayList<ProductResourceBean>();

    }

    public List<HomeProductListBean> getHomeProductListBeanList() {
        return homeProductListBeanList;
    }

    public void setHomeProductListBeanList(List<HomeProductListBean> homeProductListBeanList) {
        this.homeProductListBeanList = homeProductListBeanList;
    }

    public List<ProductResourceBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ProductResourceBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ProductResourceBean> getLittleToolList() {
        return littleToolList;
    }

    public void setLittleToolList(List<ProductResourceBean> littleToolList) {
        this.littleToolList = littleToolList;
    }

    public static class HomeProductListBean implements Serializable {
        private static final long serialVersionUID = 137747081172816839L;
        private String showType = "";
        private String showName = "";
        private List<ProductResourceBean> subList;

        public HomeProductListBean() {
            super();
            subList = new ArrayList<>();
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public List<ProductResourceBean> getSubList() {
            return subList;
        }

        public void setSubList(List<ProductResourceBean> subList) {
            this.subList = subList;
        }

        /**
         * Position 0 gives showName and position n gives subList element n-1. getItemCount is the
         * subList size plus one, so a group with two resources has three positions, 0 to 2.
         */
        public Object getItem(int pPosition) {
            return pPosition == 0 ? showName : subList.get(pPosition - 1);
        }

        public int getItemCount() {
            return subList.size() + 1;
        }
    }


}
