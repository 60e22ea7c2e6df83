/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment;

public interface PaymentCallback<T> {
    void onResult(int resultCode, T result);
}
