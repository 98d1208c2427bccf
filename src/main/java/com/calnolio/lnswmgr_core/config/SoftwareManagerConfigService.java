/*
 * Reads keyStorePath and keyStorePassword from the Configuration singleton, empty when the entry
 * is absent; each call goes through Configuration.get(), which loads config.properties on first
 * use.
 */
package com.calnolio.lnswmgr_core.config;

import java.util.Optional;

/** The key store the software manager's configuration names. */
public final class SoftwareManagerConfigService {

	public static Optional<String> readKeyStorePath() {
		return Optional.ofNullable(Configuration.get().properties.getProperty("keyStorePath"));
	}

	public static Optional<String> readKeyStorePassword() {
		return Optional.ofNullable(Configuration.get().properties.getProperty("keyStorePassword"));
	}
}
