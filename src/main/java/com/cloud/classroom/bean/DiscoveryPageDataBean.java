package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable model of the discovery page, split into a banner section and four levels of product
 * resources. Each section is its own nested bean. The four level beans share one shape, a showName
 * heading plus a list of ProductResourceBean, and differ only in the list's field name. The outer
 * section fields have no initializer, so each of their getters returns null on a new instance,
 * while the inner lists start empty.
 */
public class DiscoveryPageDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No initializer and no setter: this field and the four level fields below stay null on a new
	 * instance, so check them before calling their getters.
	 */
	private DiscoveryBannerBean discoveryBannerBean;
	private DiscoveryFirstLevelBean discoveryFirstLevelBean;
	private DiscoverySecondLevelBean discoverySecondLevelBean;
	private DiscoveryThirdLevelBean discoveryThirdLevelBean;
	private DiscoveryFourLevelBean discoveryFourLevelBean;

	public DiscoveryBannerBean getDiscoveryBannerBean() {
		return discoveryBannerBean;
	}

	public DiscoveryFirstLevelBean getDiscoveryFirstLevelBean() {
		return discoveryFirstLevelBean;
	}

	public DiscoverySecondLevelBean getDiscoverySecondLevelBean() {
		return discoverySecondLevelBean;
	}

	public DiscoveryThirdLevelBean getDiscoveryThirdLevelBean() {
		return discoveryThirdLevelBean;
	}

	public DiscoveryFourLevelBean getDiscoveryFourLevelBean() {
		return discoveryFourLevelBean;
	}

	public static class DiscoveryBannerBean implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Starts as an empty list, so a banner section that exists never yields a null list unless
		 * the field is replaced.
		 */
		private List<ProductResourceBean> bannerList = new ArrayList<ProductResourceBean>();

		public List<ProductResourceBean> getBannerList() {
			return bannerList;
		}
	}

	public static class DiscoveryFirstLevelBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String showName = "";
		/**
		 * The field is spelled fristList; renaming it changes the serialized field name and the
		 * getter that reads it.
		 */
		private List<ProductResourceBean> fristList = new ArrayList<ProductResourceBean>();

		public String getShowName() {
			return showName;
		}

		public List<ProductResourceBean> getFristList() {
			return fristList;
		}
	}

	public static class DiscoverySecondLevelBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String showName = "";
		private List<ProductResourceBean> secondList = new ArrayList<ProductResourceBean>();

		public String getShowName() {
			return showName;
		}

		public List<ProductResourceBean> getSecondList() {
			return secondList;
		}
	}

	public static class DiscoveryThirdLevelBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String showName = "";
		private List<ProductResourceBean> thirdList = new ArrayList<ProductResourceBean>();

		public String getShowName() {
			return showName;
		}

		public List<ProductResourceBean> getThirdList() {
			return thirdList;
		}
	}

	public static class DiscoveryFourLevelBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String showName = "";
		private List<ProductResourceBean> fourList = new ArrayList<ProductResourceBean>();

		public String getShowName() {
			return showName;
		}

		public List<ProductResourceBean> getFourList() {
			return fourList;
		}
	}
}
