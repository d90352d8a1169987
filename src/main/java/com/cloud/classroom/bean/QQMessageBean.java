/*
 * Read-only serializable record of a push notification type and a refresh type, both strings that
 * default to empty.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class QQMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pushNotificationType = "";
	private String refreshType = "";

	public String getPushNotificationType() {
		return pushNotificationType;
	}

	public String getRefreshType() {
		return refreshType;
	}
}
