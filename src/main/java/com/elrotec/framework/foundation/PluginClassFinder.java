/*
 * Finds classes across plugins by asking the PluginClassLoaders it received through
 * onPluginInstalled, in activation order. A lookup can be limited to one plugin name or cover all
 * loaders, and findExposedClass puts a cache in front of the search.
 */
package com.elrotec.framework.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginClassFinder implements PluginCenter.PluginObserver{

    /**
     * Filled once per activated plugin during load; searches made before that find nothing.
     */
    private List<PluginClassLoader> pluginClsLoaders = new ArrayList<>();
    private HashMap<String, Class> exposedClasses = new HashMap<>();

    @Override
    public void onPluginInstalled(PluginClassLoader clsLoader) {
        pluginClsLoaders.add(clsLoader);
    }

    /**
     * The cache key is the class name alone, so a class cached from one plugin is returned later
     * whatever plugin name is passed; misses are not cached and are searched again.
     */
    Class findExposedClass(String clsName, String pluginName) {
        Class clz = exposedClasses.get(clsName);
        if(clz == null) {
            clz = findAllClass(clsName, pluginName);
            if(clz != null) {
                exposedClasses.put(clsName, clz);
            }
        }
        return clz;
    }

    // 在插件中查找类，结果不缓存
    public Class findAllClass(String clsName, String pluginName) {
        FindResultBundle bundle = findClassBundle(clsName, pluginName);
        return bundle == null? null : bundle.clazz;
    }

    FindResultBundle findClassBundle(String clsName, String pluginName) {
        FindResultBundle bundle = null;
        // Only the first loader whose plugin name matches is asked; if it lacks the class the
        // result is null without trying other loaders.
        if(pluginName != null) {
            for (PluginClassLoader pluginClsLoader : pluginClsLoaders) {
                if(!pluginName.equals(pluginClsLoader.pluginDetailInfo.pluginName)) {
                    continue;
                }
                Class cls = pluginClsLoader.searchClass(clsName);
                if(cls == null) {
                    return null;
                }
                bundle = new FindResultBundle();
                bundle.clazz = cls;
                bundle.extra = pluginClsLoader.pluginDetailInfo;
                return bundle;
            }
            return null;
        }

        return findClassBundle(clsName);
    }

    private FindResultBundle findClassBundle(String clsName) {
        for (PluginClassLoader pluginClsLoader : pluginClsLoaders) {
            Class cls = pluginClsLoader.searchClass(clsName);
            if(cls != null) {
                FindResultBundle bundle = new FindResultBundle();
                bundle.clazz = cls;
                bundle.extra = pluginClsLoader.pluginDetailInfo;
                return bundle;
            }
        }
        return null;
    }

    static class FindResultBundle{
        Class clazz;
        PluginDetailInfo extra;
    }
}
