package com.elrotec.framework.hack;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elrotec.framework.foundation.MixedResources;
import com.elrotec.framework.plugable.Logger;

/**
 * Replaces the process's instrumentation so each new activity holds the mixed resources of the
 * host and the plugins before its onCreate; creating and starting activities, and finishing, go to
 * the original instrumentation.
 */
public class InstrumentationHook extends Instrumentation {
    private static final String TAG = "InstrumentationHook";

    /**
     * Calls not overridden here run Instrumentation's own code on this object instead of going to
     * original.
     */
    private final Instrumentation original;

    /** base and app are the host's; the hook itself needs only the instrumentation it replaces. */
    public InstrumentationHook(Instrumentation original, Context base, Application app) {
        this.original = original;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return original.newActivity(cl, className, intent);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        original.finish(resultCode, results);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // With no mixed resources yet, the activity keeps the resources it was created with.
        if (MixedResources.getResource() != null) {
            try {
                // findField climbs superclasses, so both fields are found even where they are
                // declared above the activity's own class.
                ReflectionUtils.setFieldValue(activity, "mResources", MixedResources.getResource(), true);
                ReflectionUtils.setFieldValue(activity, "mBase.mResources", MixedResources.getResource(), true);
            } catch (Exception e) {
                // A failure is only logged; onCreate still runs, with whatever was set before the
                // failure.
                Logger.e(TAG, "inject activity resources failed:", e);
            }
        }
        // Runs after the injection so onCreate already sees the mixed resources.
        original.callActivityOnCreate(activity, icicle);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode, Bundle options) {
        return original.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
