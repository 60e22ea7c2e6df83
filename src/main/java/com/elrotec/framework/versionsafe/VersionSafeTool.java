/*
 * Tells whether a feature tagged with a version is usable by comparing that version with
 * Config.VERSION, both read as three dotted whole numbers.
 */
package com.elrotec.framework.versionsafe;

import com.elrotec.framework.config.Config;
import com.elrotec.framework.utils.StringUtil;

@AvailableAfterVersion("0.4.0")
public class VersionSafeTool {
	
	public static boolean checkAvailability(String availableVersion) {
		int[] sAnotherVersion;
		int[] sOwnVersion;
		// The own version is the framework's, so the result depends only on availableVersion.
		sOwnVersion = fetchVersionArray(Config.VERSION);
		sAnotherVersion = fetchVersionArray(availableVersion);
		// Parts are compared left to right and the first difference decides: own 0.5.0 against
		// 0.4.9 gives true at the second part. Equal versions give true, and a malformed version
		// on either side gives false.
		if (sOwnVersion != null && sAnotherVersion != null) {
			for (int i = 0; i < sOwnVersion.length; i++) {
				if (sOwnVersion[i] > sAnotherVersion[i]) {
					return true;
				} else if (sOwnVersion[i] < sAnotherVersion[i]) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	private static int[] fetchVersionArray(String version) {
		String[] split = version.split("\\.");
		if (split.length != 3) {
			return null;
		}
		int[] ret = new int[3];
		for (int i = 0; i < split.length; i++) {
			if (!StringUtil.isNumber(split[i])) {
				return null;
			}
			ret[i] = Integer.valueOf(split[i]);    	
		}
		return ret;
	}
	
	private VersionSafeTool() {
		// unused constructor
	}
}
