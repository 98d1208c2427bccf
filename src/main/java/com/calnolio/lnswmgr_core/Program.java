package com.calnolio.lnswmgr_core;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.ProgramType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/** Looks at program directories. */
public final class Program {

	/** Whether the directory holds an installation of that program type. */
	public static boolean isProgramDirectory(DirectoryPath directory, ProgramType type) throws IOException {
		return InstallationInfo.exists(directory) && type.name().equals(InstallationInfo.fromLocalDirectory(directory).programType);
	}

	/** The one file in the directory with that extension; null for none, an IOException for several. */
	public static FilePath findSingleFile(DirectoryPath directory, String extension) throws IOException {
		try (Stream<Path> files = Files.list(JdkFileBridge.toJdkPath(directory))) {
			List<Path> found = files.filter(file -> file.getFileName().toString().endsWith(extension)).toList();
			if (found.size() > 1)
				throw new IOException("Several '" + extension + "' files in '" + directory + "'.");
			return found.isEmpty() ? null : new FilePath(found.get(0));
		}
	}
}
