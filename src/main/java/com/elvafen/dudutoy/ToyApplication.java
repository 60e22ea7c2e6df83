/*
 * Installs the CrashHandler singleton with the application context when the Application is
 * created, before any activity starts.
 */
package com.elvafen.dudutoy;

import android.app.Application;

public class ToyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashHandler();
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }
}
