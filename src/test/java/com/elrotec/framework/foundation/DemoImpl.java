package com.elrotec.framework.foundation;

import android.content.Context;

/** A plugin service implementation for the tests, built with the richest constructor. */
public class DemoImpl {
    final Context context;
    final PluginInfo info;

    /**
     * Both arguments are kept as given so tests can check what was passed.
     */
    public DemoImpl(Context context, PluginInfo info) {
        this.context = context;
        this.info = info;
    }
}
