/*
 * Callback that signals, through its single onLoadFinished method, that plugin loading has
 * finished.
 */
package com.elrotec.framework.foundation;

public interface PluginLoadListener {
    void onLoadFinished();
}
