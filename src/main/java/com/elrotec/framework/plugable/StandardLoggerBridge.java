/*
 * Logger backend that forwards each configuration and logging call to the framework's standard
 * ILogger service. The service is looked up once in the constructor. If none is found, base stays
 * null and every method does nothing, so nothing is logged.
 */
package com.elrotec.framework.plugable;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.standard.ILogger;

class StandardLoggerBridge extends Logger.LoggerBridge {

    /**
     * Null when the lookup found no service; every method checks it before forwarding.
     */
    private ILogger base = null;

    StandardLoggerBridge() {
        // The found object is cast to ILogger, so a service of another type makes construction
        // fail with ClassCastException, which then surfaces from Logger.attachService.
        Object service = Framework.getInstance().findService(".standard.ILogger");
        if (null != service) {
            base = (ILogger) service;
            // Output starts enabled. A later Logger.enable(false) still reaches this service
            // through enable below.
            base.enable(true);
        }
    }

    @Override
    void enable(boolean open) {
        if (null != base) {
            base.enable(open);
        }
    }

    /**
     * Settings are forwarded as given, with no range checks on sizes, counts or days.
     */
    @Override
    void setWriteConsole(boolean isWriteConsole) {
        if (null != base) {
            base.setWriteConsole(isWriteConsole);
        }
    }


    @Override
    void setBaseDir(String baseDir) {
        if (null != base) {
            base.setBaseDir(baseDir);
        }
    }

    @Override
    void setFileMaxSize(long size) {
        if (null != base) {
            base.setFileMaxSize(size);
        }
    }

    @Override
    void setFileAmount(int amount) {
        if (null != base) {
            base.setFileAmount(amount);
        }
    }

    @Override
    void setFileRemainPeriod(int days) {
        if (null != base) {
            base.setFileRemainPeriod(days);
        }
    }

    @Override
    void setLogLevel(int level) {
        if (null != base) {
            base.setLogLevel(level);
        }
    }


    /**
     * Tag, message and throwable pass through unchanged, and no filtering by level happens here.
     */
    @Override
    void v(String tag, String msg) {
        if (null != base) {
            base.v(tag, msg);
        }
    }

    @Override
    void d(String tag, String msg) {
        if (null != base) {
            base.d(tag, msg);
        }
    }

    @Override
    void i(String tag, String msg) {
        if (null != base) {
            base.i(tag, msg);
        }
    }

    @Override
    void w(String tag, String msg) {
        if (null != base) {
            base.w(tag, msg);
        }
    }

    @Override
    void e(String tag, String msg) {
        if (null != base) {
            base.e(tag, msg);
        }
    }

    @Override
    void v(String tag, String msg, Throwable throwable) {
        if (null != base) {
            base.v(tag, msg, throwable);
        }
    }

    @Override
    void d(String tag, String msg, Throwable throwable) {
        if (null != base) {
            base.d(tag, msg, throwable);
        }
    }

    @Override
    void i(String tag, String msg, Throwable throwable) {
        if (null != base) {
            base.i(tag, msg, throwable);
        }
    }

    @Override
    void w(String tag, String msg, Throwable throwable) {
        if (null != base) {
            base.w(tag, msg, throwable);
        }
    }

    @Override
    void e(String tag, String msg, Throwable throwable) {
        if (null != base) {
            base.e(tag, msg, throwable);
        }
    }
}
