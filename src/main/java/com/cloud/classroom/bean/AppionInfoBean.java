/*
 * Serializable pair of an app package name and an activity name, both starting as empty strings so
 * the getters on a new instance never return null.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class AppionInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appPackageName = "";
	private String activityName = "";

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
