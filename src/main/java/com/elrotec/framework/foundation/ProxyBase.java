/*
 * Shared machinery behind the proxy activity and proxy service. It packs a plugin component's
 * class name and extras into an intent aimed at a host proxy class, rebuilds the plugin object
 * from that intent on the proxy side, and forwards lifecycle calls to it by reflection. The static
 * classFinder must be set before generateRemoteComponent is used, or no class is found. Each proxy
 * owns one ProxyBase, so remoteComponent and the method cache belong to a single plugin object.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

class ProxyBase {
    private static final String TAG = "ProxyBase";
    static final String EXTRA_CLASS = "extra.class";
    static final String EXTRA_BUNDLE = "extra.bundle";

    static PluginClassFinder classFinder = null;

    String remoteClassName = null;
    Object remoteComponent = null;
    Bundle extraBundle = null;

    private HashMap<String, Method> lifecircleMethods = new HashMap<String, Method>();

    static Intent generateProxyIntent(Context context, Intent intent, Class proxyComponentClass) {
        // Only the target class name and extras carry over; the action, data and flags of the
        // original intent are not copied.
        String remoteClassName = intent.getComponent().getClassName();
        Bundle extras = intent.getExtras();

        Intent proxyIntent = new Intent();
        proxyIntent.setClass(context, proxyComponentClass);
        proxyIntent.putExtra(ProxyBase.EXTRA_CLASS, remoteClassName);
        proxyIntent.putExtra(ProxyBase.EXTRA_BUNDLE, extras);

        return proxyIntent;
    }

    private static Class getComponentClass(String className) {
        Class componentCls = null;
        // Returns null without searching when no finder is set or the name is empty, for example
        // for an intent lacking the class extra.
        if (classFinder != null && !StringUtil.isEmpty(className)) {
            componentCls = classFinder.findAllClass(className, null);
            if (componentCls == null) {
                Logger.e(TAG, "cannot find component class:" + className);
            }
        }
        return componentCls;
    }

    Object generateRemoteComponent(Intent intent) {
        Object component = null;
        if (intent != null) {
            this.remoteClassName = intent.getStringExtra(EXTRA_CLASS);
            this.extraBundle = intent.getBundleExtra(EXTRA_BUNDLE);
            Logger.d(TAG, "remoteClassName = " + this.remoteClassName);
            Logger.d(TAG, "extraBundle = " + this.extraBundle);

            Class remoteComponentCls = getComponentClass(this.remoteClassName);
            if (remoteComponentCls != null) {
                try {
                    // newInstance needs an accessible no-argument constructor. If construction
                    // fails, remoteComponent keeps what it held, which is null on first use, and
                    // that value is returned.
                    this.remoteComponent = remoteComponentCls.newInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "gen remoteComponent instance failed, instantiation exception");
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "gen remoteComponent instance failed, illegal access");
                }

                component = remoteComponent;
            }
        }

        return component;
    }

    /**
     * getDeclaredMethod finds only methods declared on the plugin's own class, not inherited ones.
     * The result of the invoked method is returned, or null when the method is missing or throws,
     * so callers read null as "no answer".
     */
    Object onLifecircleMethod(String methodName, Class[] paramsType, Object[] params) {
        if (paramsType == null || params == null) {
            paramsType = new Class[0];
            params = new Object[0];
        }

        Method method = getRegisteredMethod(methodName);
        if (method != null) {
            try {
                return method.invoke(remoteComponent, params);
            } catch (Exception e) {
                Logger.w(TAG, methodName + " invoke err:", e);
            }
        } else {
            try {
                method = remoteComponent.getClass().getDeclaredMethod(methodName, paramsType);
                method.setAccessible(true);
                Object res = method.invoke(remoteComponent, params);
                // The Method is cached only after a successful call, so a missing or failing
                // method is looked up again on every call.
                registerMethod(methodName, method);

                return res;
            } catch (NoSuchMethodException e) {
                Logger.i(TAG, methodName + " NoSuchMethodException in remote:"
                        + remoteClassName);
            } catch (Exception e) {
                Logger.i(TAG, methodName + " exception in remote:" + remoteClassName, e);
            }
        }
        return null;
    }

    private void registerMethod(String methodName, Method method) {
        // The first Method stored under a name is kept. The key is the name alone, not the
        // parameter types.
        if (lifecircleMethods != null && method != null
                && !lifecircleMethods.containsKey(methodName)) {
            lifecircleMethods.put(methodName, method);
        }
    }

    private Method getRegisteredMethod(String methodName) {
        if (lifecircleMethods != null && lifecircleMethods.containsKey(methodName)) {
            return lifecircleMethods.get(methodName);
        }
        return null;
    }
}
