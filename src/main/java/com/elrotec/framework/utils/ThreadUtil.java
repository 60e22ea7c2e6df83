/*
 * Runs tasks on the thread that last called prepareForRun, because the no-argument Handler binds
 * to that thread's Looper. Before that call, runOnUiThread drops each task with a warning.
 */
package com.elrotec.framework.utils;

import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;

public class ThreadUtil {
    private static final String TAG = "ThreadUtil";
	
	private static Handler handler = null;
    
    public static boolean isMainThread() {
		Looper looper = Looper.getMainLooper();
		Thread mainThread = looper.getThread();
		return mainThread == Thread.currentThread();
	}
    
    public static void prepareForRun() {
    	handler = new Handler();
    }
	
	public static void runOnUiThread(Runnable r) {
		if (handler == null) {
			Logger.w(TAG, "need prepare for run.");
		} else {
			handler.post(r);
		}
	}
    
    private ThreadUtil() {
		// unused constructor
	}
}
