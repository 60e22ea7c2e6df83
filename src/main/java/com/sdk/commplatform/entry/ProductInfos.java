/*
 * Public-field record describing one product in an AuthResult, with text identifiers and int
 * amounts for price, periods, points and limits. No constructor or checks exist, so any field may
 * be null or zero until set.
 */
package com.sdk.commplatform.entry;

import java.util.List;

public class ProductInfos {
	public String productId;  // 产品id
	public String productName;  // 产品名称
	public String productDescription;  // 产品描述
	/**
	 * The int amount is kept exactly as it arrives; nothing in this class converts or scales it.
	 */
	public int price;  // 产品价格
	public String cycleUnit;  // 计费周期单位
	public int cycleLength;    // 计费周期
	public String serviceId;   // 服务ID
	public String purchaseType; // 购买类型
	public String domain;   // 产品领域
	public int listPrice;  // 标准资费
	public int iptvRewardPoints;  // IPTV赠送积分
	public int teleRewardPoints;  // 电话赠送积分
	public int vCoins;  // 虚拟货币
	public int rentalTerm;  // 租期
	public int limitTimes;  // 购买产品限制量
	/**
	 * Left null unless assigned; string concatenation in toString then prints null instead of
	 * throwing.
	 */
	public List<String> payChannelList;  // 可选支付通道列表
	/**
	 * Lists every field in declaration order, in the same bracketed style as AuthResult.toString.
	 */
	@Override
	public String toString() {
		return "ProductInfos [productId="
				+ productId + ", productName=" + productName
				+ ", productDescription=" + productDescription + ", price="
				+ price + ", cycleUnit=" + cycleUnit + ", cycleLength="
				+ cycleLength + ", serviceId=" + serviceId
				+ ", purchaseType=" + purchaseType + ", domain=" + domain
				+ ", listPrice=" + listPrice + ", iptvRewardPoints="
				+ iptvRewardPoints + ", teleRewardPoints=" + teleRewardPoints
				+ ", vCoins=" + vCoins + ", rentalTerm=" + rentalTerm
				+ ", limitTimes=" + limitTimes + ", payChannelList=" + payChannelList + "]";
	}
	
}
