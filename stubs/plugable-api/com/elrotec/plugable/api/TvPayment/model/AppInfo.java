/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

import android.content.Context;

public class AppInfo {
    private Context ctx;
    private String appId;
    private String appKey;
    private int versionCheckStatus;
    public void setCtx(Context ctx) { this.ctx = ctx; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setVersionCheckStatus(int versionCheckStatus) { this.versionCheckStatus = versionCheckStatus; }
}
