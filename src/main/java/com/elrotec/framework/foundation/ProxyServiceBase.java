/*
 * A host-declared service that hosts a plugin service the host manifest lacks. isNeedProxy reports
 * whether the intent's component is unknown to the package manager, and generateProxyIntent
 * redirects the intent to a proxy service class allocated by ProxyManager. The proxy creates the
 * plugin service on its first start or bind and forwards start, bind, unbind, rebind and destroy
 * calls to it reflectively. onDestroy returns this proxy to ProxyManager through
 * releaseProxyService.
 */
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

public class ProxyServiceBase extends Service {
    private static final String TAG = "ProxyService";
    private ProxyBase base = new ProxyBase();

    /**
     * The defaults differ from the activity check. With a non-null context and intent the answer
     * is true unless the package manager returns info for the component, including when it throws
     * NameNotFoundException. A null context or intent gives false.
     */
    static boolean isNeedProxy(Context context, Intent i) {
        boolean needProxy = true;
        if (context != null && i != null) {
            try {
                ServiceInfo sInfo = context.getPackageManager().getServiceInfo(i.getComponent(), PackageManager.GET_SERVICES);
                if (sInfo != null) {
                    needProxy = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            needProxy = false;
        }
        return needProxy;
    }

    static Intent generateProxyIntent(Context context, Intent intent) {
        Class proxyCls = ProxyManager.getInstance().allocProxyService();
        // With no proxy class available, the original intent is returned unchanged and the start
        // proceeds without a proxy.
        if (proxyCls != null) {
            return ProxyBase.generateProxyIntent(context, intent, proxyCls);
        } else {
            return intent;
        }
    }

    @Override
    public Resources getResources() {
        return MixedResources.getResource() == null ?
                super.getResources() : MixedResources.getResource();
    }

    @Override
    public AssetManager getAssets() {
        return MixedResources.getResource() == null ?
                super.getAssets() : MixedResources.getResource().getAssets();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.d(TAG, "proxy service started");

        // START_NOT_STICKY is returned when no plugin service is attached or when its
        // onStartCommand gives no value, for example because it is missing or throws.
        int res = START_NOT_STICKY;
        if (attachRemoteService(intent)) {
            Integer resObj = (Integer) base.onLifecircleMethod("onStartCommand", new Class[]{Intent.class, int.class
                    , int.class}, new Object[]{intent, flags, startId});
            if (resObj != null) res = resObj;
        }

        return res;
    }

    /**
     * The first start or bind creates the plugin service and later ones reuse it, so it keeps its
     * state and gets one onDestroy; each hands it the extras of its own intent.
     */
    private boolean attachRemoteService(Intent intent) {
        // The remoteComponent == null check makes creation happen at most once. If the created
        // object is not a BasePluginService, it is kept but never wired, and every later call
        // returns false.
        if (base.remoteComponent == null && base.generateRemoteComponent(intent) instanceof BasePluginService) {
            BasePluginService remoteService = (BasePluginService) base.remoteComponent;
            remoteService.setProxy(this);
            remoteService.setBaseContext(this);
        }
        if (intent == null || !(base.remoteComponent instanceof BasePluginService)) {
            return false;
        }
        ((BasePluginService) base.remoteComponent).setExtras(intent.getBundleExtra(ProxyBase.EXTRA_BUNDLE));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The plugin's onDestroy runs after the framework's own, and the proxy is released to
        // ProxyManager last.
        base.onLifecircleMethod("onDestroy", null, null);
        ProxyManager.getInstance().releaseProxyService(this);
    }

    @Override
    public void onRebind(Intent intent) {
        // super is not called here, so only the plugin handles the rebind.
        base.onLifecircleMethod("onRebind", new Class[]{Intent.class}, new Object[]{intent});
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Service's own default applies when the plugin gives no answer.
        Boolean res = (Boolean) base.onLifecircleMethod("onUnbind", new Class[]{Intent.class}, new Object[]{intent});
        return res != null ? res : super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind before any start creates the plugin service; null when it declares no onBind
        // taking an Intent.
        attachRemoteService(intent);
        return (IBinder)base.onLifecircleMethod("onBind", new Class[]{Intent.class}, new Object[]{intent});
    }
}
