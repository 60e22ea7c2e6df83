/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class Payment {
    private String tradeNo;
    private String productId;
    private String subject;
    private String desc;
    private String amount;
    private String currency;
    private String note;
    private String thirdAppId;
    private String thirdAppName;
    private String thirdAppPkgname;
    private String notifyURL;
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setNote(String note) { this.note = note; }
    public void setThirdAppId(String thirdAppId) { this.thirdAppId = thirdAppId; }
    public void setThirdAppName(String thirdAppName) { this.thirdAppName = thirdAppName; }
    public void setThirdAppPkgname(String thirdAppPkgname) { this.thirdAppPkgname = thirdAppPkgname; }
    public void setNotifyURL(String notifyURL) { this.notifyURL = notifyURL; }
}
