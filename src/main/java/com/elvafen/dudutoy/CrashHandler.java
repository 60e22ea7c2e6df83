package com.elvafen.dudutoy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The default uncaught-exception handler: it sends one report of each crash to the server, then
 * hands the exception on to the handler that was there before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  /**
   * Created eagerly, so getInstance never returns null; nothing is hooked until init.
   */
  private static CrashHandler instance = new CrashHandler();

  private Thread.UncaughtExceptionHandler mDefaultHandler;
  private Context mContext;

  public static CrashHandler getInstance() {
    return instance;
  }

  public void init(Context context) {
    // Replaced on every init, so reports use the latest context.
    mContext = context;
    // A second init keeps the handler found the first time, so a crash never comes back here.
    if (Thread.getDefaultUncaughtExceptionHandler() != this) {
      mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
  }

  @Override public void uncaughtException(Thread thread, Throwable ex) {
    // Report first, since the previous handler may end the process before anything else runs.
    sendReport(ex);
    // With no earlier handler, nothing else handles the crash after the report.
    if (mDefaultHandler != null) {
      mDefaultHandler.uncaughtException(thread, ex);
    }
  }

  private void sendReport(Throwable ex) {
    // Empty strings are sent when the package lookup fails.
    String versionName = "";
    String versionCode = "";
    try {
      PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
      versionName = info.versionName;
      versionCode = String.valueOf(info.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    StringWriter stackTrace = new StringWriter();
    // The full trace, causes included, goes into the report as text.
    ex.printStackTrace(new PrintWriter(stackTrace));
    // totalMem is the device's total memory in bytes, not the free amount.
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
    // Building the model sends the report.
    new ErrorDataViewModel(Build.CPU_ABI, Build.CPU_ABI2, versionName, versionCode,
        String.valueOf(Build.VERSION.SDK_INT), stackTrace.toString(), String.valueOf(memoryInfo.totalMem));
  }
}
