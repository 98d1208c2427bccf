/*
 * Reads a program folder's custom-jdk-parameters.txt into JDK parameters and merges them with a
 * descriptor's own parameters into the string list a launch uses. The result of readParameters is
 * meant to be passed as the configuredParameters of readJdkParameters, and RAMConfig rewrites the
 * same file through FILE_NAME.
 */
package com.calnolio.lnswmgr_core.config;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.WList;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.JdkParameter;
import com.calnolio.program.ProgramDescriptor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** The JDK parameters configured for a program: custom-jdk-parameters.txt, one a line, in its folder. */
public final class CustomJDKParameters {

	/**
	 * Package-visible so that RAMConfig edits the very file this class reads.
	 */
	static final String FILE_NAME = "custom-jdk-parameters.txt";

	public static ObjectIterable<JdkParameter> readParameters(DirectoryPath directory) {
		FilePath file = directory.filePathOf(FILE_NAME);
		WList<JdkParameter> parameters = WList.of();
		try {
			// A missing file leaves the list empty, blank lines are dropped and every other line
			// is stripped, so "  -Xss2m  " yields the parameter -Xss2m.
			if (file.exists())
				Files.readAllLines(JdkFileBridge.toJdkPath(file)).stream().filter(line -> !line.isBlank())
						.forEach(line -> parameters.inject(new JdkParameter(line.strip())));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return parameters;
	}

	/** The descriptor's JDK parameters, then the configured ones. */
	public static ObjectIterable<String> readJdkParameters(ProgramDescriptor descriptor, ObjectIterable<JdkParameter> configuredParameters) {
		WList<String> parameters = WList.of();
		// The descriptor's parameters come first, and the configured ones follow them in file
		// order.
		parameters.injectAll(descriptor.jdkParameters);
		configuredParameters.forEach(parameter -> parameters.inject(parameter.value()));
		return parameters;
	}
}
