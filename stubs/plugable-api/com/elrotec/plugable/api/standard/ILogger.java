/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.standard;

/** The platform plugin's logging service. */
public interface ILogger {
    void enable(boolean open);

    void setWriteConsole(boolean isWriteConsole);

    void setBaseDir(String baseDir);

    void setFileMaxSize(long size);

    void setFileAmount(int amount);

    void setFileRemainPeriod(int days);

    void setLogLevel(int level);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
