/*
 * Parses a plugin package entry, either a file name or a name without the plugin suffix, into a
 * plugin name and a three-part version. fetch accepts only entries with the plugin prefix, plus
 * the suffix for files. It splits off the text after the last underscore and requires three
 * numeric fields joined by "x"; anything else yields null. toInfo turns the parsed fields into the
 * public PluginInfo.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.config.Config;
import com.elrotec.framework.utils.StringUtil;

class PluginDetailInfo {
    // the version part follows the last "_" of the raw name
    private static final String PLUGIN_APK_NAME_SEPERATOR = "_";

    // file name with the ".apk" suffix
    String fullName;

    // file name without the ".apk" suffix
    String rawName;

    // raw name without the version part
    String pluginName;

    int majorVersion;
    int minorVersion;
    int revisionVersion;

    /**
     * When isFile is false the entry is the raw name, and the suffix is appended to build the full
     * name. Example: a raw name ending in "_1x12x0" splits at the last underscore into the plugin
     * name before it and "1x12x0", which becomes 1, 12 and 0.
     */
    static PluginDetailInfo fetch(String entry, boolean isFile) {
        PluginDetailInfo result = null;

        if (entry.startsWith(Config.Constants.PLUGIN_APK_PREFIX)
                && (!isFile || entry.endsWith(Config.Constants.PLUGIN_APK_SUFFIX))) {
            String fullname = entry;
            String rawname = entry;
            if (isFile) {
                rawname = entry.replace(Config.Constants.PLUGIN_APK_SUFFIX, "");
            } else {
                fullname += Config.Constants.PLUGIN_APK_SUFFIX;
            }

            int separatorPos = rawname.lastIndexOf(PLUGIN_APK_NAME_SEPERATOR);
            // A raw name with no underscore has no version part and yields null.
            if (separatorPos != -1) {
                String curname = rawname.substring(0, separatorPos);
                String versionName = rawname.substring(separatorPos + 1);

                String[] versionTag = versionName.split("x");
                // A version with other than three fields, such as "1x2", leaves result null.
                if (versionTag.length == 3) {
                    // version tag match
                    for (int i = 0; i < versionTag.length; i++) {
                        // One non-numeric field rejects the whole entry.
                        if (!StringUtil.isNumber(versionTag[i])) {
                            return result;
                        }
                    }

                    result = new PluginDetailInfo();
                    result.fullName = fullname;
                    result.rawName = rawname;
                    result.pluginName = curname;
                    result.majorVersion = Integer.valueOf(versionTag[0]);
                    result.minorVersion = Integer.valueOf(versionTag[1]);
                    result.revisionVersion = Integer.valueOf(versionTag[2]);
                }
            }
        }

        return result;
    }

    PluginInfo toInfo() {
        // Fields are joined with dots, so 1, 12 and 0 give "1.12.0".
        String version = majorVersion + "." + minorVersion + "." + revisionVersion;
        return PluginInfo.create(pluginName, version);
    }
}
