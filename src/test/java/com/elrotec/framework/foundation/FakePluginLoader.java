package com.elrotec.framework.foundation;

import java.util.HashMap;
import java.util.Map;

/** A plugin class loader whose classes come from the test, since no dex loads on this host. */
class FakePluginLoader extends PluginClassLoader {
    final Map<String, Class> classes = new HashMap<>();

    FakePluginLoader(String pluginEntry) {
        // The dex path points nowhere; classes come only from the map through searchClass.
        super("/nonexistent/" + pluginEntry + ".apk", null, null, FakePluginLoader.class.getClassLoader());
        pluginDetailInfo = PluginDetailInfo.fetch(pluginEntry, false);
    }

    FakePluginLoader with(String name, Class clazz) {
        classes.put(name, clazz);
        return this;
    }

    @Override
    public Class searchClass(String clazz) {
        // An unknown name gives null, like a miss in the real loader.
        return classes.get(clazz);
    }
}
