package com.elrotec.framework.foundation;

import dalvik.system.DexClassLoader;

/**
 * Class loader of one installed plugin apk.
 */
public class PluginClassLoader extends DexClassLoader {

    /**
     * Left null by the constructor; it is set afterwards, as FakePluginLoader does in its own
     * constructor.
     */
    PluginDetailInfo pluginDetailInfo;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                             ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Looks in this plugin's own dex only, not in the parent: the host loader's parent is the
     * Interceptor, which would ask the finder again.
     */
    public Class searchClass(String clazz) {
        try {
            return findClass(clazz);
        } catch (ClassNotFoundException e) {
            // Callers must read null as "not in this plugin", never as an error.
            return null;
        }
    }
}
