/*
 * Shared base for plugin components: a ContextWrapper created without a context, whose base
 * context, hosting proxy and extras bundle are filled in later through package-private setters.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

class BasePluginComponent<T> extends ContextWrapper {

    private Bundle extraBundle;
    protected T proxyComponent;

    BasePluginComponent() {
        super(null);
    }

    void setBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    void setProxy(T proxy) {
        proxyComponent = proxy;
    }

    void setExtras(Bundle extras) {
        extraBundle = extras;
    }

    protected Bundle getExtras() {
        return extraBundle;
    }
}
