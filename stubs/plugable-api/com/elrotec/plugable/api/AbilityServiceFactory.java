/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api;

import android.content.Context;

/** Reaches the platform plugin's services; with no platform plugin loaded it has no context. */
public class AbilityServiceFactory {
    private static final AbilityServiceFactory instance = new AbilityServiceFactory();
    private final PlatformService platformService = new PlatformService();

    public static AbilityServiceFactory getInstance() {
        return instance;
    }

    public PlatformService getPlatformService() {
        return platformService;
    }

    public static class PlatformService {
        /** The platform's context, set by the platform plugin; none here. */
        public Context getContext() {
            return null;
        }
    }
}
