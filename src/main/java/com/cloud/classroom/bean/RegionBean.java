/*
 * Serializable region row with an id, parent region, name, several pinyin forms, short name,
 * level, city code and zip code. The only constructor takes all eleven values, so every field is
 * set at creation, and only regionId, name and firstpinying can be read back through getters.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class RegionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String regionId = "";
	private String parentRegion = "";
	private String name = "";
	private String pinying = "";
	private String shortpinying = "";
	private String firstpinying = "";
	private String allpinying = "";
	private String shortname = "";
	private String level = "";
	private String citycode = "";
	private String zipcode = "";

	public String getRegionId() {
		return regionId;
	}

	public String getName() {
		return name;
	}

	public String getFirstpinying() {
		return firstpinying;
	}

	/**
	 * All eleven parameters are Strings, so swapping two arguments still compiles; callers must
	 * pass them in exactly this order.
	 */
	public RegionBean(String regionId, String parentRegion, String name, String pinying, String shortpinying,
			String firstpinying, String allpinying, String shortname, String level, String citycode, String zipcode) {
		this.regionId = regionId;
		this.parentRegion = parentRegion;
		this.name = name;
		this.pinying = pinying;
		this.shortpinying = shortpinying;
		this.firstpinying = firstpinying;
		this.allpinying = allpinying;
		this.shortname = shortname;
		this.level = level;
		this.citycode = citycode;
		this.zipcode = zipcode;
	}
}
