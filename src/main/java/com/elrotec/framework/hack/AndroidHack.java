package com.elrotec.framework.hack;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;

/**
 * Swaps system objects of the running process through the handles of SysHacks, which must have
 * been defined first.
 */
public class AndroidHack {

    /**
     * currentActivityThread is static, so the class object stands in as the receiver and is
     * ignored.
     */
    private static Object currentActivityThread() throws Exception {
        return SysHacks.ActivityThread_currentActivityThread.invoke(SysHacks.ActivityThread.getmClass());
    }

    public static Instrumentation getInstrumentation() throws Exception {
        return SysHacks.ActivityThread_mInstrumentation.get(currentActivityThread());
    }

    /** Every activity created after this goes through the given instrumentation. */
    public static void injectInstrumentationHook(Instrumentation instrumentation) throws Exception {
        // Activities created before this call keep the instrumentation they were given.
        SysHacks.ActivityThread_mInstrumentation.set(currentActivityThread(), instrumentation);
    }

    /** The application's ContextImpl and its LoadedApk both hand out the given resources. */
    public static void injectResources(Application application, Resources resources) throws Exception {
        Context base = application.getBaseContext();
        SysHacks.ContextImpl_mResources.set(base, resources);
        // mPackageInfo holds the LoadedApk; reading it from the same base keeps both writes on
        // this one application.
        SysHacks.LoadedApk_mResources.set(SysHacks.ContextImpl_mPackageInfo.get(base), resources);
    }

    private AndroidHack() {
        // unused constructor
    }
}
