/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class AuthResult {
    public String description;
    public String expiredTime;
    public ProductInfos[] productInfos;
    public String isTest;
}
