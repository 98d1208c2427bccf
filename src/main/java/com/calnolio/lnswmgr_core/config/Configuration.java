package com.calnolio.lnswmgr_core.config;

import com.calnolio.base.misc.ProxySettings;
import com.calnolio.file.FilePath;
import com.calnolio.lnswmgr_core.util.FilesUtil;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The software manager's configuration, config.properties in its program-data directory: proxyHost
 * and proxyPort, languageTag (de-DE without one), keyStorePath, keyStorePassword and, per program,
 * ram.&lt;programId&gt; (megabytes).
 */
public final class Configuration {

	private static Configuration instance;

	final Properties properties = new Properties();
	private ProxySettings proxySettings;

	private Configuration() {
		FilePath file = ProgramPaths.get().programDataDirectory.path.filePathOf("config.properties");
		try {
			if (file.exists())
				properties.putAll(FilesUtil.loadProperties(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String proxyHost = properties.getProperty("proxyHost");
		if (proxyHost != null)
			proxySettings = new ProxySettings(proxyHost, Integer.parseInt(properties.getProperty("proxyPort")));
	}

	public static synchronized Configuration get() {
		if (instance == null)
			instance = new Configuration();
		return instance;
	}

	/** Overwrites the configured proxy settings for this run. */
	public void overwriteProxySettings(ProxySettings proxySettings) {
		this.proxySettings = proxySettings;
	}

	public ProxySettings getProxySettings() {
		return proxySettings;
	}

	public String getLanguageTag() {
		return properties.getProperty("languageTag", "de-DE");
	}
}
