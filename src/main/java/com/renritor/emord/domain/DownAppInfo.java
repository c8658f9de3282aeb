/*
 * Carries the state of one app download as a Serializable bean with plain getters and setters. It
 * holds the package and app name, the source URL, the target directory and file, an integer
 * status, and the Notification tied to the download. Every field starts as null, or 0 for status,
 * until its setter is called.
 */
package com.renritor.emord.domain;

import android.app.Notification;

import java.io.File;
import java.io.Serializable;

public class DownAppInfo implements Serializable {

	/**
	 * Java serialization compares this ID when reading an instance back.
	 */
	private static final long serialVersionUID = -1721190114014031113L;
	
	private String mPackageName = null;
	private String appName = null;
	private String downloadUrl = null;
	private File downloadDir = null;
	private File downloadPath = null;
	
	/**
	 * Stays 0 until setStatus is called.
	 */
	private int status = 0;
	
	private Notification notification = null;
	
	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String donwloadUrl) {
		this.downloadUrl = donwloadUrl;
	}

	public File getDownloadDir() {
		return downloadDir;
	}

	public void setDownloadDir(File downloadDir) {
		this.downloadDir = downloadDir;
	}

	public File getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(File downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	
}
