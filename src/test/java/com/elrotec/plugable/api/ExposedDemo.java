package com.elrotec.plugable.api;

import android.content.Context;

import com.elrotec.framework.foundation.ExposedService;

/** An exposed plugin API for the tests: two services, the first its default. */
@ExposedService(name = {"First", "Second"},
        impl = {"com.elrotec.plugable.api.ExposedDemo$WithContext", "com.elrotec.plugable.api.ExposedDemo$Plain"},
        version = 3)
public interface ExposedDemo {

    // Has a Context constructor, and the service center passes the application to it.
    class WithContext implements ExposedDemo {
        public final Context context;

        public WithContext(Context context) {
            this.context = context;
        }
    }

    // No Context constructor, so it is built with the no-argument one.
    class Plain implements ExposedDemo {
    }
}
