/*
 * Wraps a host context so that plugin code sees the merged plugin resources and can start
 * components the host manifest does not declare. Resource and asset lookups use MixedResources
 * when it holds a value and fall back to the base context otherwise. startActivity and
 * startService first ask the matching proxy base whether the target is unknown. If it is, they
 * swap the intent for one aimed at a host proxy component.
 */
package com.elrotec.framework.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

class PluginContextWrapper extends ContextWrapper {

    PluginContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        // MixedResources is read on every call, so resources set after this wrapper was built are
        // still picked up.
        return MixedResources.getResource() == null ?
                super.getResources() : MixedResources.getResource();
    }

    @Override
    public AssetManager getAssets() {
        return MixedResources.getResource() == null ?
                super.getAssets() : MixedResources.getResource().getAssets();
    }

    @Override
    public void startActivity(Intent intent) {
        // The base context is what generateProxyIntent checks for being an Activity. It adds
        // FLAG_ACTIVITY_NEW_TASK whenever the wrapped context is not one.
        if (ProxyActivityBase.isNeedProxy(getBaseContext(), intent)) {
            Intent proxyIntent = ProxyActivityBase.generateProxyIntent(getBaseContext(), intent);
            super.startActivity(proxyIntent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        // Services not declared in the host manifest are rewritten through the service proxy
        // allocator.
        if (ProxyServiceBase.isNeedProxy(getBaseContext(), service)) {
            Intent proxyIntent = ProxyServiceBase.generateProxyIntent(getBaseContext(), service);
            return super.startService(proxyIntent);
        } else {
            return super.startService(service);
        }
    }
}
