package com.calnolio.lnswmgr_update.util;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.JdkId;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Finds the installed JDK for a JDK id. */
public final class InstalledJdkResolver {

	/** The newest JDK folder in the JDK directory with the id's major version. */
	public static JdkId resolve(DirectoryPath jdkDirectory, JdkId jdkId) {
		try (Stream<Path> folders = Files.list(JdkFileBridge.toJdkPath(jdkDirectory))) {
			return folders.filter(Files::isDirectory).map(folder -> new JdkId(folder.getFileName().toString()))
					.filter(installed -> installed.jdkVersionId.majorNo == jdkId.jdkVersionId.majorNo)
					.max(Comparator.comparing(installed -> installed.jdkVersionId.version))
					.orElseThrow(() -> new IllegalStateException("No JDK " + jdkId + " in '" + jdkDirectory + "'."));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
