/*
 * A Framework variant that, once enabled, installs one given dex path as the plugin instead of
 * running the plugin center, and can keep the proxy activity and service classes that dex names.
 * enable replaces the shared static instance, so an instance fetched earlier stays a plain
 * Framework. The useOld calls take effect only after enable, and they must run before init,
 * because generateInterceptor and loadPlugin read those static names during init. loadPlugin hands
 * the old loader to the class finder, injects the dex's resources, rewrites ProxyManager's proxy
 * fields and then reports completion.
 */
package com.elrotec.framework.compatible;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.foundation.Interceptor;
import com.elrotec.framework.foundation.MixedResources;
import com.elrotec.framework.foundation.PluginClassFinder;
import com.elrotec.framework.foundation.PluginLoadListener;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.FileUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Odin聚合框架hosting版，此框架为兼容旧版本的dex用，可根据需求将旧版dex寄生进来实现旧dex与新dex的版本兼容问题
 * 使用约定1：请将版本兼容工作放在旧版的odin插件中，此dex将首选安装
 * 使用约定2：旧版本dex需保证能够正常调用新版动态dex中的业务类，对于初始化时就寻找的类，需要提供反射机制的替代类
 *
 */
public class ParasiticFramework extends Framework {

    private static final String TAG = "ParasiticFramework";

    /**
     * Guards enable so the instance is replaced at most once; the first path passed wins and later
     * calls are ignored.
     */
    private static boolean enabled = false;

    private String dynamicApkPath;

    /**
     * Static so it can be set before the instance runs init; null means the old dex supplies no
     * such class.
     */
    static String oldProxyActivityClass = null;

    static List<String> oldProxyServiceClasses = null;

    /**
     * 使用本方法来启用此框架，启用此框架后框架将采取老版本的dex优先安装
     * @param dynamicApkPath 老版本dex所在路径
     */
    public static void enable(String dynamicApkPath) {
        if (!enabled) {
            instance = new ParasiticFramework(dynamicApkPath);
            enabled = true;
        }
    }

    /**
     * 老版本dex使用了自定义proxyactivity来进行跳转并未注册新版本的proxyactivity，此方法为指定其所使用的ProxyActivity
     * @param proxyActivity 老版本dex指定的ProxyActivity类名
     */
    public static void useOldProxyActivity(String proxyActivity) {
        if (enabled) {
            oldProxyActivityClass = proxyActivity;
        }
    }

    /**
     * 老版本dex使用了自定义ProxyService进行服务管理并未注册新版本的ProxyService， 此方法指定其所使用的ProxyService
     * @param proxyServices 老版本dex指定的Proxy Service类名列表
     */
    public static void useOldProxyService(List<String> proxyServices) {
        if (enabled) {
            oldProxyServiceClasses = proxyServices;
        }
    }

    private ParasiticFramework(String dynamicApkPath) {
        super();
        this.dynamicApkPath = dynamicApkPath;
    }

    @Override
    protected Interceptor generateInterceptor() {
        // Built on the app loader's original parent, so that once it is injected as the new
        // parent, unmatched lookups still reach the same loader as before.
        CustomizedInterceptor interceptor = new CustomizedInterceptor(application.getClassLoader().getParent());
        // 将可能的旧的代理类放入定制拦截器中
        if (oldProxyActivityClass != null) { // 提供了自定义ProxyActivity，增加拦截
            interceptor.registerCustomizedClass(oldProxyActivityClass);
        }
        // Past 64 names in total, the interceptor drops the rest without notice.
        if (oldProxyServiceClasses != null) {
            for (String clazz : oldProxyServiceClasses) {
                interceptor.registerCustomizedClass(clazz);
            }
        }
        // 这里并未注册新版本定义的ProxyActivity和ProxyService，不影响兼容构造
        return interceptor;
    }

    /** 重写load插件方法来安装旧版的dex */
    @Override
    protected void loadPlugin(PluginClassFinder classFinder, final PluginLoadListener listener) {
        // 首先使用旧版classloader来安装旧版dex
        classFinder.onPluginInstalled(new OldClassLoaderWrapper(getClass().getClassLoader(), dynamicApkPath,
                FileUtil.getFilePath(dynamicApkPath), null, application.getClassLoader()));
        // 然后使用旧版中安装好了的mixed resources， 这里还是要注册
        List<String> loadResoucePath = new ArrayList<String>();
        // Only the dex path is given here; MixedResources.inject appends the host APK itself.
        loadResoucePath.add(dynamicApkPath);
        MixedResources.inject(application, loadResoucePath);
        // 最后覆盖ProxyManager中使用的代理类
        hookProxyManager();
        // 全部安装完成后告诉框架安装完毕
        listener.onLoadFinished();
    }

    /** 替换ProxyManager中的ProxyClazz */
    private void hookProxyManager() {
        // Any missing class or field stops the remaining replacements and is only logged;
        // loadPlugin still reports the load as finished.
        try {
            if (oldProxyActivityClass != null) { // 有旧的ProxyActivity则替换
                Class<?> clazz = Class.forName(oldProxyActivityClass);
                Field proxyActivity = ProxyManager.class.getDeclaredField("proxyActivity");
                proxyActivity.setAccessible(true);
                proxyActivity.set(ProxyManager.getInstance(), clazz);
            }
            if (oldProxyServiceClasses != null) {
                // Classes are pushed in list order, so the last listed service class ends on top;
                // the field is overwritten as a whole rather than merged.
                Stack<Class> substituteProxys = new Stack<Class>();
                for (String clazz : oldProxyServiceClasses) {
                    Class<?> proxyClazz = Class.forName(clazz);
                    substituteProxys.push(proxyClazz);
                }
                Field proxyServices = ProxyManager.class.getDeclaredField("proxyServices");
                proxyServices.setAccessible(true);
                proxyServices.set(ProxyManager.getInstance(), substituteProxys);
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "hook proxymanager fail: ", e);
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "hook proxymanager fail: ", e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "hook proxymanager fail: ", e);
        }
    }

}
