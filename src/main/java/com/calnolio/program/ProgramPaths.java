/*
 * Reads the manager's two root folders from system properties when an instance is built, and
 * derives fixed subfolders. The program directory gets bin, jdk and resources; the program-data
 * directory gets resources and programs. get makes a new instance each call, so the properties are
 * read again each time. The class also supplies the checksum-to-digest lookup that
 * ProgramDescriptor.read needs.
 */
package com.calnolio.program;

import com.calnolio.file.DirectoryPath;

import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.function.Function;

/**
 * The two roots the software manager works in: its program directory (system property
 * lnswmgr.programDir) and its program-data directory (system property lnswmgr.programDataDir).
 */
public final class ProgramPaths {

	public final ProgramDirectory programDirectory = new ProgramDirectory(root("lnswmgr.programDir"));
	public final ProgramDataDirectory programDataDirectory = new ProgramDataDirectory(root("lnswmgr.programDataDir"));

	public static ProgramPaths get() {
		return new ProgramPaths();
	}

	/** The digest that verifies a resource by its checksum, chosen by the checksum's length; null for none. */
	public Function<String, MessageDigest> resourceVerifierLookup() {
		return checksum -> {
			try {
				// Only 64-character checksums, the hex length of a SHA-256 digest, get a digest.
				// ProgramDescriptor.read rejects any resource or native library whose checksum
				// yields null here. Each call makes a new MessageDigest, so callers share no
				// digest state.
				return checksum.length() == 64 ? MessageDigest.getInstance("SHA-256") : null;
			} catch (NoSuchAlgorithmException e) {
				// Every Java platform must support SHA-256, so this is not expected in practice.
				throw new IllegalStateException(e);
			}
		};
	}

	private static DirectoryPath root(String property) {
		// An unset property makes Path.of throw NullPointerException. A relative value is resolved
		// against the working directory, with '.' and '..' segments removed.
		return DirectoryPath.of(Path.of(System.getProperty(property)).toAbsolutePath().normalize().toString());
	}

	public static final class ProgramDirectory {

		public final DirectoryPath path;
		public final DirectoryPath binDirectory;
		public final DirectoryPath jdkDirectory;
		public final DirectoryPath resourceDirectory;

		private ProgramDirectory(DirectoryPath path) {
			this.path = path;
			binDirectory = path.directoryPathOf("bin");
			jdkDirectory = path.directoryPathOf("jdk");
			resourceDirectory = path.directoryPathOf("resources");
		}
	}

	public static final class ProgramDataDirectory {

		public final DirectoryPath path;
		public final DirectoryPath resourceDirectory;
		public final DirectoryPath offlineProgramRootDirectory;

		private ProgramDataDirectory(DirectoryPath path) {
			this.path = path;
			resourceDirectory = path.directoryPathOf("resources");
			offlineProgramRootDirectory = path.directoryPathOf("programs");
		}
	}
}
