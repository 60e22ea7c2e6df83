/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

import java.util.List;

public class ProductInfos {
    public String productId;
    public String productName;
    public String productDescription;
    public int price;
    public String cycleUnit;
    public int cycleLength;
    public String serviceId;
    public String purchaseType;
    public String domain;
    public int listPrice;
    public int iptvRewardPoints;
    public int teleRewardPoints;
    public int vCoins;
    public int rentalTerm;
    public int limitTimes;
    public List<String> payChannelList;
}
