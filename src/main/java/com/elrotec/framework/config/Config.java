/*
 * Holds the version string that Framework.getVersion returns and fixed names: the package prefix
 * whose classes Interceptor hands to the plugin finder, and plugin asset and file name parts.
 */
package com.elrotec.framework.config;

public class Config {

    public static final String VERSION = "0.5.2";

    public interface Constants {

        // 多Dex支持增加的常量定义
        String PLUGABLE_EXPOSED_API_NAME_SPACE = "com.elrotec.plugable.api";
        String ASSETS_PLUGIN_INDEX_FILE = "odin_plugin_addressing";

        // 定义了插件apk的目录
        String PLUGIN_APK_PREFIX = "odin_plugin_";
        String PLUGIN_APK_SUFFIX = ".apk";

        // 用来存储插件配置的文文件前缀
        String PLUGIN_META_FILE_PREFIX = "odin";
        String PLUGIN_META_FILE_SUFFIX = ".xml";
    }
}
