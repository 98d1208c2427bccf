package com.calnolio.program;

import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.function.Function;

/** A program's descriptor, read from its .ln6 file (JSON with these fields). */
public final class ProgramDescriptor {

	public String programId;
	public String programName;
	public ProgramType programType;
	public JdkId jdkId;
	public String mainClass;
	public String mainModule;
	public boolean startWithClasspath;
	public DataTransferMethod dataTransferMethod;
	public String dictionaryBundleName = "";
	public List<String> jdkParameters = List.of();
	public List<ProgramResource> programResources = List.of();
	public List<InstallationParameter> installationParameters = List.of();

	/** Reads a descriptor; one with a checksum that no verifier takes is unreadable. */
	public static ProgramDescriptor read(FilePath file, Function<String, MessageDigest> resourceVerifierLookup) throws IOException {
		ProgramDescriptor descriptor = new ObjectMapper().readValue(JdkFileBridge.toJdkPath(file).toFile(), ProgramDescriptor.class);
		for (ProgramResource resource : descriptor.programResources) {
			if (resourceVerifierLookup.apply(resource.checksum) == null)
				throw new IOException("No verifier for the checksum of '" + resource.relativePath + "'.");
			for (NativeLibrary library : resource.nativeLibraries)
				if (resourceVerifierLookup.apply(library.checksum) == null)
					throw new IOException("No verifier for the checksum of '" + library.path + "'.");
		}
		return descriptor;
	}

	/** A parameter of the installation, and the system property that the program takes it as (if any). */
	public static final class InstallationParameter {

		public String identifier;
		public String systemPropertyName;
	}
}
