/*
 * A public name and version pair describing a plugin, built by the package-private create factory
 * and printed as a tagged name/version string.
 */
package com.elrotec.framework.foundation;

public class PluginInfo {
    public String name;
    public String version;

    static PluginInfo create(String name, String version) {
        PluginInfo info = new PluginInfo();
        info.name = name;
        info.version = version;
        return info;
    }

    @Override
    public String toString() {
        return "OdinPlugin:{name:" + name + ", version:" + version + "}";
    }
}
