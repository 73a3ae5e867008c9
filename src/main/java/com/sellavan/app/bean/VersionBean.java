/*
 * Update descriptor with download URL, apk name, marks and is_force. All are strings, so is_force
 * is compared as text.
 */
package com.sellavan.app.bean;

public class VersionBean {
	private String download_url;
	private String apk_name;
	private String marks;
	private String is_force;

	public String getDownload_url() {
		return download_url;
	}

	public String getApk_name() {
		return apk_name;
	}

	public String getMarks() {
		return marks;
	}

	public String getIs_force() {
		return is_force;
	}
}
