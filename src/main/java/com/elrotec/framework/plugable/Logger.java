/*
 * Static logging facade that forwards every call to one replaceable LoggerBridge. It starts with
 * DefaultLoggerBridge, which writes to android.util.Log. attachService swaps in
 * StandardLoggerBridge when the framework reports the standard logger service as available. The
 * new bridge is a fresh object, so enable, console and file settings made before attachService are
 * not carried over and must be applied again after it. For the overloads taking a Throwable,
 * hideSensitiveExceptionInfo decides whether the throwable itself is passed on or only a short
 * label appended to the message.
 */
package com.elrotec.framework.plugable;

import android.util.Log;

import com.elrotec.framework.foundation.Framework;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.security.acl.NotOwnerException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

public class Logger {

    /**
     * These are the same values as the android.util.Log priority constants. setLogLevel forwards
     * an int unchanged, and the default bridge ignores it.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    /**
     * Current target of every call; only attachService replaces it.
     */
    private static LoggerBridge bridge = new DefaultLoggerBridge();
    /**
     * Only the Throwable overloads read this; the message-only overloads never consult it.
     */
    private static boolean hideSensitiveExceptionInfo = false;

    /**
     * The service id checked here is the same one StandardLoggerBridge looks up. If it is not
     * available, the default bridge stays in place.
     */
    public static void attachService() {
        if (Framework.getInstance().isServiceAvailable(".standard.ILogger")) {
            bridge = new StandardLoggerBridge();
        }
    }

    public static void enable(boolean open) {
        bridge.enable(open);
    }

    public static void setWriteConsole(boolean isWriteConsole) {
        bridge.setWriteConsole(isWriteConsole);
    }

    public static void hideSensitiveExceptionInfo(boolean hide) {
        hideSensitiveExceptionInfo = hide;
    }

    public static void setBaseDir(String baseDir) {
        bridge.setBaseDir(baseDir);
    }

    public static void setFileMaxSize(long size) {
        bridge.setFileMaxSize(size);
    }

    public static void setFileAmount(int amount) {
        bridge.setFileAmount(amount);
    }

    public static void setFileRemainPeriod(int days) {
        bridge.setFileRemainPeriod(days);
    }

    public static void setLogLevel(int level) {
        bridge.setLogLevel(level);
    }

    public static void v(String tag, String msg) {
        bridge.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        bridge.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        bridge.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        bridge.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        bridge.e(tag, msg);
    }

    /**
     * When hiding is on, the throwable goes through filterSensitiveInfo and is sent as text on the
     * two-argument call, so no stack trace reaches the bridge. For example, message "load failed"
     * with a FileNotFoundException is logged as "load failed [invalid file]".
     */
    public static void v(String tag, String msg, Throwable throwable) {
        if (!hideSensitiveExceptionInfo) {
            bridge.v(tag, msg, throwable);
        } else {
            bridge.v(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (!hideSensitiveExceptionInfo) {
            bridge.d(tag, msg, throwable);
        } else {
            bridge.d(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (!hideSensitiveExceptionInfo) {
            bridge.i(tag, msg, throwable);
        } else {
            bridge.i(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (!hideSensitiveExceptionInfo) {
            bridge.w(tag, msg, throwable);
        } else {
            bridge.w(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (!hideSensitiveExceptionInfo) {
            bridge.e(tag, msg, throwable);
        } else {
            bridge.e(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        }
    }

    /**
     * Maps the listed exception types to fixed labels so that their messages are not logged.
     * Checks run in order with instanceof, so a subclass gets its parent's label. Any other type
     * falls back to toString, which keeps its class name and message.
     */
    private static String filterSensitiveInfo(final Throwable throwable) {
        if (throwable instanceof FileNotFoundException) {
            return "invalid file";
        } else if (throwable instanceof JarException) {
            return "invalid jar";
        } else if (throwable instanceof MissingResourceException) {
            return "invalid resource";
        } else if (throwable instanceof NotOwnerException) {
            return "invalid owner";
        } else if (throwable instanceof ConcurrentModificationException) {
            return "invalid modification";
        } else if (throwable instanceof BindException) {
            return "invalid bind";
        } else if (throwable instanceof OutOfMemoryError) {
            return "invalid memory";
        } else if (throwable instanceof StackOverflowError) {
            return "invalid stack";
        } else if (throwable instanceof SQLException) {
            return "invalid sql";
        } else {
            return throwable.toString();
        }
    }

    private static class DefaultLoggerBridge extends LoggerBridge {

        /**
         * Single switch for all output of this bridge; it starts on.
         */
        private boolean defaultModeEnabled = true;

        @Override
        void enable(boolean open) {
            defaultModeEnabled = open;
        }

        /**
         * This can only switch output off. Once disabled, a true here changes nothing and only
         * enable(true) turns output back on. For example, setWriteConsole(false) followed by
         * setWriteConsole(true) leaves logging off.
         */
        @Override
        void setWriteConsole(boolean isWriteConsole) {
            if (defaultModeEnabled) {
                defaultModeEnabled = isWriteConsole;
            }
        }

        /**
         * This bridge accepts the file and level settings and ignores them.
         */
        @Override
        void setBaseDir(String baseDir) {
        }

        @Override
        void setFileMaxSize(long size) {
        }

        @Override
        void setFileAmount(int amount) {
        }

        @Override
        void setFileRemainPeriod(int days) {
        }

        @Override
        void setLogLevel(int level) {
        }


        /**
         * Each output method checks defaultModeEnabled before writing to android.util.Log at the
         * matching priority.
         */
        @Override
        void v(String tag, String msg) {
            if (defaultModeEnabled) {
                Log.v(tag, msg);
            }
        }

        @Override
        void d(String tag, String msg) {
            if (defaultModeEnabled) {
                Log.d(tag, msg);
            }
        }

        @Override
        void i(String tag, String msg) {
            if (defaultModeEnabled) {
                Log.i(tag, msg);
            }
        }

        @Override
        void w(String tag, String msg) {
            if (defaultModeEnabled) {
                Log.w(tag, msg);
            }
        }

        @Override
        void e(String tag, String msg) {
            if (defaultModeEnabled) {
                Log.e(tag, msg);
            }
        }

        @Override
        void v(String tag, String msg, Throwable throwable) {
            if (defaultModeEnabled) {
                Log.v(tag, msg, throwable);
            }
        }

        @Override
        void d(String tag, String msg, Throwable throwable) {
            if (defaultModeEnabled) {
                Log.d(tag, msg, throwable);
            }
        }

        @Override
        void i(String tag, String msg, Throwable throwable) {
            if (defaultModeEnabled) {
                Log.i(tag, msg, throwable);
            }
        }

        @Override
        void w(String tag, String msg, Throwable throwable) {
            if (defaultModeEnabled) {
                Log.w(tag, msg, throwable);
            }
        }

        @Override
        void e(String tag, String msg, Throwable throwable) {
            if (defaultModeEnabled) {
                Log.e(tag, msg, throwable);
            }
        }
    }

    /**
     * Contract each logging backend fulfils. It is package-private, so only classes in this
     * package, such as StandardLoggerBridge, can extend it.
     */
    static abstract class LoggerBridge {
        abstract void enable(boolean open);
        abstract void setWriteConsole(boolean isWriteConsole);

        abstract void setBaseDir(String baseDir);
        abstract void setFileMaxSize(long size);
        abstract void setFileAmount(int amount);
        abstract void setFileRemainPeriod(int days);
        abstract void setLogLevel(int level);

        abstract void v(String tag, String msg);
        abstract void d(String tag, String msg);
        abstract void i(String tag, String msg);
        abstract void w(String tag, String msg);
        abstract void e(String tag, String msg);

        abstract void v(String tag, String msg, Throwable throwable);
        abstract void d(String tag, String msg, Throwable throwable);
        abstract void i(String tag, String msg, Throwable throwable);
        abstract void w(String tag, String msg, Throwable throwable);
        abstract void e(String tag, String msg, Throwable throwable);
    }
}
