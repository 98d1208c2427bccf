package com.calnolio.lnswmgr_update.util;

/** The software manager's version. */
public final class UpdateUtil {

	/** The version in the manifest of the software manager's jar; null outside a jar. */
	public static String getCurrentVersion() {
		return UpdateUtil.class.getPackage().getImplementationVersion();
	}
}
