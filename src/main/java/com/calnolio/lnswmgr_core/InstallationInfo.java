package com.calnolio.lnswmgr_core;

import com.calnolio.file.DirectoryPath;
import com.calnolio.lnswmgr_core.util.FilesUtil;

import java.io.IOException;
import java.util.Properties;

/**
 * What an installation directory's installation.properties tells: host (the update server URL and
 * channel), type (the program type) and release (the name of the current release directory).
 */
public final class InstallationInfo {

	private static final String FILE_NAME = "installation.properties";

	public final String host;
	final String programType;
	final String currentRelease;

	private InstallationInfo(Properties properties) {
		host = properties.getProperty("host");
		programType = properties.getProperty("type");
		currentRelease = properties.getProperty("release");
	}

	public static boolean exists(DirectoryPath directory) {
		return directory.filePathOf(FILE_NAME).exists();
	}

	public static InstallationInfo fromLocalDirectory(DirectoryPath directory) throws IOException {
		return new InstallationInfo(FilesUtil.loadProperties(directory.filePathOf(FILE_NAME)));
	}
}
