/*
 * A registry that maps service names to plugin service implementations and creates instances on
 * demand. Entries come from ExposedService annotations on interface classes, delivered through
 * onExposedClassFound or found lazily in findService, and from mapping-file records delivered
 * through onParsed. registerService keeps the highest version per name and may also store the same
 * entry under the interface's default name. findService resolves a name, checks the interface and
 * minimum version, and builds the instance once by trying a (Context, PluginInfo), then a
 * (Context), then a no-argument constructor. findService and onExposedClassFound serialize on one
 * lock.
 */
package com.elrotec.framework.foundation;

import android.content.Context;

import com.elrotec.framework.config.Config;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

class ServiceCenter implements Interceptor.InterceptObserver
        , ServiceMappingFileParser.OnServiceMappingParseListener {
    private static final String TAG = "ServiceCenter";

    /**
     * Several names can point at one ServiceInfo, so an instance built under a service's own name
     * is also returned under its default name.
     */
    private HashMap<String, ServiceInfo> service2ServiceInfo = new HashMap<String, ServiceInfo>();
    private final Object lock = new Object();
    private Context context;
    private PluginClassFinder classFinder;

    ServiceCenter(Context context, PluginClassFinder classFinder) {
        this.context = context;
        this.classFinder = classFinder;
    }

    @Override
    public void onExposedClassFound(Class clazz) {
        synchronized (lock) {
            processExposedClass(clazz);
        }
    }

    @Override
    public void onParsed(ServiceMappingFileParser.ServiceMapping desc) {
        // The default name is the interface name with the exposed-API namespace removed. This is
        // the same key findService builds from an empty name.
        String defaultServiceName = getDefaultServiceName(desc.api);
        if (StringUtil.isEmpty(desc.service)) {
            registerService(ServiceInfo.newInstance(defaultServiceName, desc.api, desc.impl
                    , desc.version, desc.pluginName), null);
        } else {
            // A named mapping also becomes the interface's default only when no default is
            // registered yet.
            Object defaultService = service2ServiceInfo.get(defaultServiceName);
            ServiceInfo info = ServiceInfo.newInstance(desc.service, desc.api
                    , desc.impl, desc.version, desc.pluginName);
            registerService(info, defaultService != null ? null : defaultServiceName);
        }
    }

    /**
     * Example: an empty name with api "Foo" gives the key ".Foo" and the interface name as the
     * namespace followed by ".Foo"; an api that already starts with "." gets no second dot.
     * Returns null when the interface is missing, the entry names another interface, the version
     * is too low, or construction fails. Construction is retried on the next call.
     */
    Object findService(String name, String api, int version) {
        if (StringUtil.isEmpty(api)) {
            Logger.i(TAG, "interface name cannot be null");
        } else {
            String serviceName = name;
            if (StringUtil.isEmpty(name)) {
                // default service name handle
                Logger.d(TAG, "service name empty, find default service");
                serviceName = getStrictShortName(api);
            }

            String interfaceName = getInterfaceFullName(api);

            synchronized (lock) {
                ServiceInfo serviceInfo = service2ServiceInfo.get(serviceName);
                if (serviceInfo == null) {
                    // try find exposed class
                    Class apiCls = classFinder.findExposedClass(interfaceName, null);
                    if (apiCls == null) {
                        Logger.i(TAG, "cannot found exposed class");
                        return null;
                    }

                    processExposedClass(apiCls);
                    serviceInfo = service2ServiceInfo.get(serviceName);
                    if (serviceInfo == null) {
                        Logger.i(TAG, "cannot found service info");
                        return null;
                    }
                }

                if (!serviceInfo.api.equals(interfaceName)) {
                    Logger.i(TAG, "service interface not match input parameter");
                } else if (serviceInfo.version < version) {
                    Logger.i(TAG, "service version too old");
                } else {
                    if (serviceInfo.instance == null) {
                        generateServiceInstance(serviceInfo);
                    }
                    return serviceInfo.instance;
                }
            }
        }
        return null;
    }

    /**
     * An annotation without impls registers nothing. Without names, the first impl is registered
     * under the default name only. With names, names and impls pair by index up to the shorter
     * array, and extra entries in either are ignored.
     */
    private void processExposedClass(Class clazz) {
        ExposedService anno = (ExposedService) clazz.getAnnotation(ExposedService.class);
        if (anno != null) {
            String[] services = anno.name();
            String[] impls = anno.impl();
            int version = anno.version();

            if (impls == null || impls.length == 0) {
                return;
            }

            String defaultServiceName = getDefaultServiceName(clazz.getName());
            if (services == null || services.length == 0) {
                registerService(ServiceInfo.newInstance(defaultServiceName, clazz.getName()
                        , impls[0], version, null), null);
            } else {
                for (int i = 0; i < services.length && i < impls.length; i++) {
                    // the first service is also registered as the default one of the interface
                    registerService(ServiceInfo.newInstance(services[i], clazz.getName(), impls[i]
                            , version, null), i == 0 ? defaultServiceName : null);
                }
            }
        }
    }

    private String getDefaultServiceName(String fullInterfaceName) {
        return fullInterfaceName.replace(Config.Constants.PLUGABLE_EXPOSED_API_NAME_SPACE, "");
    }

    private String getInterfaceFullName(String name) {
        return Config.Constants.PLUGABLE_EXPOSED_API_NAME_SPACE + getStrictShortName(name);
    }

    private String getStrictShortName(String name) {
        return name.startsWith(".") ? name : "." + name;
    }

    /**
     * The constructor with the most parameters is tried first, and the first that succeeds wins.
     * Returns false, leaving instance null, when the interface or impl class is not found.
     */
    private boolean generateServiceInstance(ServiceInfo info) {
        boolean generated = false;
        if (classFinder != null) {
            Class apiCls = classFinder.findExposedClass(info.api, info.pluginName);
            if (apiCls != null) {
                PluginClassFinder.FindResultBundle implClsBundle = classFinder.findClassBundle(info.impl, info.pluginName);
                if (implClsBundle != null) {
                    generated = tryConstructorV3(info, implClsBundle.clazz, implClsBundle.extra);
                    if (!generated) generated = tryConstructorV2(info, implClsBundle.clazz);
                    if (!generated) generated = tryConstructorV1(info, implClsBundle.clazz);
                }
            }
        }
        return generated;
    }

    private boolean tryConstructorV1(ServiceInfo info, Class implCls) {
        try {
            info.instance = implCls.newInstance();
            return true;
        } catch (InstantiationException e) {
            Logger.d(TAG, "try construct v1, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "try construct v1, illegal access");
        }
        return false;
    }

    private boolean tryConstructorV2(ServiceInfo info, Class implCls) {
        Class paramsType[] = {Context.class};
        try {
            // getConstructor finds only a public constructor with exactly this signature.
            Constructor c = implCls.getConstructor(paramsType);
            Object[] params = {context};

            info.instance = c.newInstance(params);
            return true;
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "try construct v2, no such method");
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "try construct v2, invoke target drop");
        } catch (InstantiationException e) {
            Logger.d(TAG, "try construct v2, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "try construct v2, illegal access");
        }
        return false;
    }

    private boolean tryConstructorV3(ServiceInfo info, Class implCls, PluginDetailInfo detail) {
        Class paramsType[] = {Context.class, PluginInfo.class};
        try {
            Constructor c = implCls.getConstructor(paramsType);
            // The plugin's package details are passed as a PluginInfo, for example a name and
            // "1.12.0".
            Object[] params = {context, detail.toInfo()};

            info.instance = c.newInstance(params);
            return true;
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "try construct v3, no such method");
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "try construct v3, invoke target drop");
        } catch (InstantiationException e) {
            Logger.d(TAG, "try construct v3, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "try construct v3, illegal access");
        }
        return false;
    }

    /**
     * For equal versions the first entry is kept. The default key is written only when the named
     * entry is accepted, and it overwrites any existing default without comparing versions.
     */
    private void registerService(ServiceInfo info, String defaultServiceName) {
        if (info != null) {
            // low version info can never cover the high one
            ServiceInfo originInfo = service2ServiceInfo.get(info.name);
            if (originInfo == null || originInfo.version < info.version) {
                service2ServiceInfo.put(info.name, info);
                if (defaultServiceName != null) {
                    service2ServiceInfo.put(defaultServiceName, info);
                }
            }
        }
    }

    /**
     * One registered service. instance stays null until findService first builds it, and is reused
     * after that.
     */
    private static class ServiceInfo {
        String api;
        String impl;
        String name;
        int version;
        String pluginName;
        Object instance;

        private static ServiceInfo newInstance(String name, String api, String impl
                , int version, String pluginName) {
            ServiceInfo info = new ServiceInfo();
            info.name = name;
            info.api = api;
            info.impl = impl;
            info.version = version;
            info.pluginName = pluginName;

            return info;
        }
    }
}
