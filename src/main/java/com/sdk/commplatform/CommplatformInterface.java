package com.sdk.commplatform;

import android.content.Context;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.AuthResult;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.listener.CallbackListener;

/**
 * 接口定义，结果通过回调返回
 */
public interface CommplatformInterface {
	
	/**竖屏*/
	public static final int SCREEN_ORIENTATION_PORTRAIT  = 0;

	/**横屏*/
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

	/**跟随手机重力感应自动转屏*/
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	
	/**
	 * 初始化
	 * @param nFlag 屏幕的朝向
	 * @param ndAppInfo 应用的信息
	 * @param callback 初始化结果
	 */
	void Init(int nFlag, AppInfo ndAppInfo,CallbackListener<Integer> callback);
	
	/**
	 * 支付
	 * @param buyInfo 支付信息
	 * @param ctx 上下文
	 * @param payListener 支付结果
	 */
	public int uniPayExt(Payment buyInfo, Context ctx, CallbackListener<PayResult> payListener);
	                
	/**
	 * 周期支付
	 * @param cyclePayment 周期支付信息
	 * @param ctx 上下文
	 * @param payListener 支付结果
	 */
	public int subsPay(CyclePayment cyclePayment,Context ctx,CallbackListener<PayResult> payListener);
	
	/**
	 * 退订
	 * @param tradeNo 退订订单号
	 * @param ctx 上下文
	 * @param payListener 退订结果
	 */
	public int cancelCyclePay(String tradeNo,Context ctx,CallbackListener<PayResult> payListener);
	
	/** 
	 * 查询支付状态
	 * @param queryPayment 查询参数
	 * @param ctx 上下文
	 * @param paymentListener 返回结果
	 */
	public int queryPayment(QueryPayment queryPayment,Context ctx,CallbackListener<PaymentState> paymentListener);
	
	/**
	 * 订阅产品的鉴权接口
	 * @param productId 计费点
	 * @param productType 产品类型
	 * @param authListener 认证结果
	 */
	public int authPermission(String productId,String productType,CallbackListener<AuthResult> authListener);
	
	/**
	 * 订阅产品的鉴权接口
	 * @param productId 计费点
	 * @param productType 产品类型
	 * @param contentId 鉴权信息
	 * @param authListener 返回结果
	 */
	public int authPermission(String productId,String productType,String contentId,CallbackListener<AuthResult> authListener);
	
	/**
	 * 返回渠道sdk的版本号
	 * @return 渠道版本号，如果获取不成功，则返回null
	 */                    
	public String getSDKVersion();
	
	/**
	 * 获取登录的uin
	 * @return 登录的Uin，获取不到时返回null
	 */
	public String getLoginUin();
	
	
	/**
	 * 释放资源
	 */
	public void destroy();
}
