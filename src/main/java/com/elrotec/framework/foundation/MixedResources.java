/*
 * Builds one Resources object over a new AssetManager that holds every given plugin APK plus the
 * host APK, and installs it into the application in place of its original Resources. The result is
 * kept in a static field for getResource, and the original resources are recorded so configuration
 * queries keep following the host. Each inject call builds a new instance and overwrites the
 * static one; any failure is only logged and nothing is thrown to the caller.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * 这个类的目的是生成一个资源对象，可以装载多个插件的资源：
 * 新建一个AssetManager注册所有插件及宿主apk的资源，再用其生成的资源对象替换掉系统的原始资源对象
 */
public class MixedResources extends Resources {

    private static final String TAG = "MixdResource";

    private static MixedResources resource = null;

    private Resources originResource = null; // 保留原始的资源，用于获取配置

    private MixedResources(AssetManager assetManager,
                           DisplayMetrics metrics, Configuration config) {
        super(assetManager, metrics, config);
    }

    public static void inject(Application application,
                              Collection<String> apkPaths) {

        try {
            // 使用反射创建一个新的AssestManager
            AssetManager assetManager = AssetManager.class.newInstance();

            // addAssetPath is hidden from the SDK, so it is looked up by reflection.
            Method addAssetPath = assetManager.getClass().getMethod(
                    "addAssetPath", String.class);
            // 将所有插件的apk作为asset添加进来
            for (String apk : apkPaths) {
                // Plugins are added before the host APK, in the collection's iteration order; the
                // result of addAssetPath is ignored, so a bad path is not detected here.
                addAssetPath.invoke(assetManager, apk);
            }
            // 注册当前app的apk作为Asset
            addAssetPath.invoke(assetManager,
                    application.getApplicationInfo().sourceDir);

            // 使用装载了新的assetManager的新resources对象替换掉系统的原始resources对象
            resource = new MixedResources(assetManager, application
                    .getResources().getDisplayMetrics(), application.getResources()
                    .getConfiguration());
            // Read from the base context before injection replaces it, so originResource holds the
            // host's original Resources.
            resource.originResource = SysHacks.ContextImpl_mResources.get(application
                    .getBaseContext());

            // 替换掉Application的所有ContextImpl和LoadedApk对象内部的Resource对象
            AndroidHack.injectResources(application, resource);

        } catch (InstantiationException e) {
            Logger.e(TAG, "inject resource error:", e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "inject resource error:", e);
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "inject resource error:", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "inject resource error:", e);
        } catch (Exception e) {
            Logger.e(TAG, "inject resource error:", e);
        }

    }

    public static MixedResources getResource() {
        return resource;
    }

    @Override
    public Configuration getConfiguration() {
        // Delegating to the original resources keeps configuration changes applied to the host
        // visible here; when none was recorded, this object's own configuration is used.
        return originResource != null ? originResource.getConfiguration() : super
                .getConfiguration();
    }
}
