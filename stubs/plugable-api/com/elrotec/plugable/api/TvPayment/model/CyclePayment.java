/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class CyclePayment {
    private String tradeNo;
    private String productId;
    private String thirdAppId;
    private String thirdAppName;
    private String thirdAppPkgname;
    private String notifyURL;
    private String unsubNotifyURL;
    private String note;
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setThirdAppId(String thirdAppId) { this.thirdAppId = thirdAppId; }
    public void setThirdAppName(String thirdAppName) { this.thirdAppName = thirdAppName; }
    public void setThirdAppPkgname(String thirdAppPkgname) { this.thirdAppPkgname = thirdAppPkgname; }
    public void setNotifyURL(String notifyURL) { this.notifyURL = notifyURL; }
    public void setUnsubNotifyURL(String unsubNotifyURL) { this.unsubNotifyURL = unsubNotifyURL; }
    public void setNote(String note) { this.note = note; }
}
