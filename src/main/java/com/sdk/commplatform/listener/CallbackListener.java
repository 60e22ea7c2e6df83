package com.sdk.commplatform.listener;

/**
 * Receives the result of an SDK call: the result code, and the result object or null.
 */
public interface CallbackListener<T> {
	/**
	 * Check result for null before reading it, whatever the code is.
	 */
	void callback(int code, T result);
}
