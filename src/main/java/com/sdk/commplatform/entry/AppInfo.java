/*
 * Plain holder for the settings passed to CommplatformImpl.Init: an app id and key, a version
 * check level, and an Android Context. The setters store whatever they are given without checks,
 * and the Context sits in a public field that getCtx and setCtx also read and write.
 */
package com.sdk.commplatform.entry;

import android.content.Context;

/**   
 * 应用信息
 */
public class AppInfo {

	/** 应用标识*/
	private String appId;
	/** 应用密钥*/
	private String appKey;
	/** 验证版本严格 */
	@Deprecated
	public static final int VERSION_CHECK_LEVEL_STRICT = 0;
	/**验证版本一般*/
	@Deprecated
	public static final int VERSION_CHECK_LEVEL_NORMAL = 1;
	
	/**
	 * Any int is stored as given; nothing here checks it against the two deprecated level
	 * constants above.
	 */
	private int versionCheckStatus;
	
	/**上下文*/
	public Context ctx;
	
	/** 应用标识*/
	public String getAppId() {
		return appId;
	}
	/** 应用标识*/
	public void setAppId(String appId) {
		this.appId = appId;
	}
	/** 应用密钥*/
	public String getAppKey() {
		return appKey;
	}
	/** 应用密钥*/
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public int getVersionCheckStatus() {
		return versionCheckStatus;
	}
	public void setVersionCheckStatus(int ndVersionCheckStatus) {
		this.versionCheckStatus = ndVersionCheckStatus;
	}
	/**设置上下文*/
	public void setCtx(Context mContext){
		this.ctx=mContext;
	}
	/**获取上下文*/
	public Context getCtx(){
		return ctx;
	}
	/**
	 * Builds a one-line dump of all four fields, with ctx printed through the Context's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "AppInfo [ctx=" + ctx + ", appId=" + appId + ", appKey="
				+ appKey + ",versionCheckStatus="
				+ versionCheckStatus + "]";
	}
}
