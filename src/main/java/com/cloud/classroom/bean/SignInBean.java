/*
 * Read-only serializable record holding a single sign-in date string.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class SignInBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String signDate = "";

	public String getSignDate() {
		return signDate;
	}
}
