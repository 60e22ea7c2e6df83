/*
 * Public-field holder for an authorization result; fields are set directly by whoever builds it.
 */
package com.sdk.commplatform.entry;

import java.util.Arrays;

public class AuthResult {

	public String description;  // 鉴权结果描述
	public String expiredTime;  // 权限有效期时间
	public ProductInfos[] productInfos;  // 产品信息
	public String isTest;  // 是否测试权限
	/**
	 * Arrays.toString prints the literal null when productInfos is null.
	 */
	@Override
	public String toString() {
		return "AuthResult [description=" + description + ", expiredTime="
				+ expiredTime + ", productInfos="
				+ Arrays.toString(productInfos) + ", isTest=" + isTest + "]";
	}

}
