/*
 * Hands out proxy service classes from a stack that is filled once, when the singleton is built,
 * by loading ProxyService1, ProxyService2 and onward until a class is missing or index 100 is
 * reached. releaseProxyService pushes a service's class back for reuse.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

import java.util.Stack;

public class ProxyManager {
	private static final int maxTryTimes = 100; 
	private static ProxyManager instance = new ProxyManager();
	
	private Stack<Class> proxyServices = new Stack<Class>();
	private Class proxyActivity = ProxyActivity.class;
	
	public static ProxyManager getInstance()
	{
		return instance;
	}
	
	private ProxyManager()
	{
		registerProxyServices();
	}
	
	public Class allocProxyService()
	{
		// Null means every registered class is currently handed out.
		return proxyServices.empty() ? null : proxyServices.pop();
	}
	
	public Class getProxyActivity()
	{
		return proxyActivity;
	}
	
	//使用Stack来管理代理ProxyService.
	private void registerProxyServices()
	{
		tryRegisterProxyService(1);
	}
	
	private void tryRegisterProxyService(int currentIndex) {
		if (currentIndex < maxTryTimes) {
			try {
				Class aService = Class.forName("com.elrotec.framework.proxy.ProxyService"
						+ currentIndex);
				// Recursing before the push puts the lowest index on top: with ProxyService1 to 3,
				// the pushes go 3, 2, 1, so the first pop yields ProxyService1.
				tryRegisterProxyService(currentIndex + 1);
				proxyServices.push(aService);
			} catch (ClassNotFoundException e) {
				return;
			}
		}
	}
	
	public void releaseProxyService(ProxyServiceBase service)
	{
		proxyServices.push(service.getClass());
	}
}
