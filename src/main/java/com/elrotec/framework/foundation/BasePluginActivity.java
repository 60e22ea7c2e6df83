/*
 * Base class for plugin activities, which are plain ContextWrappers rather than real activities.
 * Lifecycle methods are empty defaults, and window, view and navigation calls are forwarded to the
 * ProxyActivityBase set through setProxy. Starting an activity or service first asks the proxy
 * base classes whether the target intent needs a proxy and, if so, launches a rewritten intent
 * instead. proxyComponent must be set before any forwarding method runs, or that call fails with a
 * NullPointerException.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class BasePluginActivity extends BasePluginComponent<ProxyActivityBase> {

    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onStart() {

    }

    protected void onRestart() {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }

    protected void onDestroy() {

    }

    public boolean onKeyDown(int key, KeyEvent e) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void startActivity(Intent intent) {
        // All three start methods make the same choice: the proxy base decides from the hosting
        // proxy and the intent whether the target needs wrapping, and the wrapped intent then
        // replaces the original.
        if (ProxyActivityBase.isNeedProxy(proxyComponent, intent)) {
            Intent proxy = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
            proxyComponent.startActivity(proxy);
        } else {
            proxyComponent.startActivity(intent);
        }
    }

    @AvailableAfterVersion("0.5.0")
    public void startActivityForResult(Intent intent, int requestCode) {
        if (ProxyActivityBase.isNeedProxy(proxyComponent, intent)) {
            Intent proxy = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
            proxyComponent.startActivityForResult(proxy, requestCode);
        } else {
            proxyComponent.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * options is passed through unchanged in both branches; TargetApi only marks that the
     * underlying call needs Jelly Bean.
     */
    @AvailableAfterVersion("0.5.0")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (ProxyActivityBase.isNeedProxy(proxyComponent, intent)) {
            Intent proxy = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
            proxyComponent.startActivityForResult(proxy, requestCode, options);
        } else {
            proxyComponent.startActivityForResult(intent, requestCode, options);
        }
    }

    public ComponentName startService(Intent intent) {
        // Services the host does not declare are rewrapped to start a proxy service.
        if (ProxyServiceBase.isNeedProxy(proxyComponent, intent)) {
            // Unlike the activity path, the service proxy intent is built from this wrapper's base
            // context rather than from the proxy activity.
            Intent proxy = ProxyServiceBase.generateProxyIntent(getBaseContext(), intent);
            return proxyComponent.startService(proxy);
        } else {
            return proxyComponent.startService(intent);
        }
    }

    /**
     * Finishing closes the hosting proxy activity, since this object has no activity of its own.
     */
    public void finish() {
        proxyComponent.finish();
    }

    public Window getWindow() {
        return proxyComponent.getWindow();
    }

    public View findViewById(int id) {
        return proxyComponent.findViewById(id);
    }

    public void setContentView(int resId) {
        proxyComponent.setContentView(resId);
    }

    public boolean requestWindowFeature(int featureId) {
        return proxyComponent.requestWindowFeature(featureId);
    }

    public WindowManager getWindowManager() {
        return proxyComponent.getWindowManager();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        proxyComponent.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Declared final, so subclasses cannot override it; the action always goes to the proxy
     * activity's runOnUiThread.
     */
    public final void runOnUiThread(Runnable action) {
        proxyComponent.runOnUiThread(action);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return proxyComponent.dispatchKeyEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FragmentManager getFragmentManager() {
        return proxyComponent.getFragmentManager();
    }

    @AvailableAfterVersion("0.5.0")
    public Intent getIntent() {
        return proxyComponent.getIntent();
    }

}
