/*
 * A host-declared activity that stands in for plugin activities the host manifest lacks.
 * isNeedProxy decides whether an intent's target is unknown to the package manager, and
 * generateProxyIntent redirects the intent to the proxy class supplied by ProxyManager. onCreate
 * reads the target class name and extras back out of that intent, builds the plugin activity
 * through ProxyBase and binds it to this activity. Most lifecycle callbacks run the framework's
 * handling first and then forward the same call reflectively to the plugin object. Resources and
 * assets come from MixedResources when it is set.
 */
package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

public class ProxyActivityBase extends Activity {
    private static final String TAG = "ProxyActivityBase";

    /**
     * Each proxy screen owns its own ProxyBase, which holds the single plugin activity it hosts.
     */
    private ProxyBase base = new ProxyBase();

    /**
     * An implicit intent is resolved first; if nothing resolves, or the context or intent is null,
     * no proxy is used. A component the package manager does not list throws
     * NameNotFoundException, and that is what marks a plugin activity for proxying.
     */
    static boolean isNeedProxy(Context context, Intent i) {
        boolean needProxy = false;
        if (context != null && i != null) {
            try {
                ComponentName componentName = i.getComponent();
                if (componentName == null) {
                    componentName = i.resolveActivity(context.getPackageManager());
                }
                if (componentName != null) {
                    ActivityInfo aInfo = context.getPackageManager().getActivityInfo(componentName,
                            PackageManager.GET_ACTIVITIES);
                    needProxy = aInfo == null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                needProxy = true;
            }
        }
        return needProxy;
    }

    static Intent generateProxyIntent(Context context, Intent intent) {
        Class proxyCls = ProxyManager.getInstance().getProxyActivity();
        Intent proxyIntent = ProxyBase.generateProxyIntent(context, intent, proxyCls);

        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any other flags on the proxy intent.
        if (!(context instanceof Activity)) {
            proxyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return proxyIntent;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate time = " + System.currentTimeMillis());

        // When the class cannot be found or built, the proxy stays a blank activity. A found class
        // that is not a BasePluginActivity is only logged.
        if (base.generateRemoteComponent(getIntent()) != null) {
            if (!(base.remoteComponent instanceof BasePluginActivity)) {
                Logger.w(TAG, "remote component is not BasePluginActivity");
            } else {
                BasePluginActivity remoteActivity = (BasePluginActivity) base.remoteComponent;
                // Proxy, base context and extras are set before onCreate is forwarded, so the
                // plugin's onCreate can already use them.
                remoteActivity.setProxy(this);
                remoteActivity.setBaseContext(this);
                remoteActivity.setExtras(base.extraBundle);

                // The same Bundle is passed on, so a recreated plugin screen receives the saved
                // state.
                base.onLifecircleMethod("onCreate", new Class[]{Bundle.class}
                        , new Object[]{savedInstanceState});
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult resultCode = " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        // super handles the result first, then the plugin gets it if its own class declares a
        // matching method.
        base.onLifecircleMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class}
                , new Object[]{requestCode, resultCode, data});
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Callbacks without parameters pass null arrays, which ProxyBase replaces with empty ones
        // to match a no-argument method.
        base.onLifecircleMethod("onStart", null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        base.onLifecircleMethod("onRestart", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        base.onLifecircleMethod("onResume", null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        base.onLifecircleMethod("onPause", null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        base.onLifecircleMethod("onStop", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        base.onLifecircleMethod("onDestroy", null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the plugin has no onKeyDown, it fails or it does not take the key, Activity's own
        // handling applies, so BACK finishes the plugin screen.
        Boolean res = (Boolean) base.onLifecircleMethod("onKeyDown", new Class[]{int.class
                , KeyEvent.class}, new Object[]{keyCode, event});
        return res != null && res || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The plugin learns of the new configuration only after the framework has applied it.
        base.onLifecircleMethod("onConfigurationChanged", new Class[]{Configuration.class}
                , new Object[]{newConfig});
    }
}
