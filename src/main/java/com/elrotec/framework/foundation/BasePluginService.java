/*
 * Base class for plugin services with default callbacks: not sticky, a null binder and false from
 * onUnbind. stopSelf stops the hosting ProxyServiceBase, which must already be set.
 */
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BasePluginService extends BasePluginComponent<ProxyServiceBase> {

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public void onDestroy() {

    }

    public void onRebind(Intent intent) {

    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean onUnbind(Intent intent) {
        return false;
    }

    public final void stopSelf() {
        proxyComponent.stopSelf();
    }

}
