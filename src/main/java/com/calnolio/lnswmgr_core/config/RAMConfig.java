/*
 * Turns the ram.<programId> entry of the software manager's configuration into an -Xmx line in the
 * program folder's custom-jdk-parameters.txt. The constructor fixes the program and folder, and
 * writeRAMSettingsToJDKParameters reads the entry through Configuration, checks it against the
 * machine's physical memory and rewrites the file. A setting that can't be used is reported as a
 * RAMConfigException carrying the UI text to show.
 */
package com.calnolio.lnswmgr_core.config;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.ProgramDescriptor;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ln.base_data.i18n.UIText;
import ln.base_data.text.Text;

/** The RAM setting configured for a program (ram.&lt;programId&gt;, in megabytes), as its -Xmx parameter. */
public final class RAMConfig {

	private final ProgramDescriptor descriptor;
	private final DirectoryPath directory;

	public RAMConfig(ProgramDescriptor descriptor, DirectoryPath directory) {
		this.descriptor = descriptor;
		this.directory = directory;
	}

	/** Puts the setting in place of any -Xmx among the JDK parameters configured in the directory. */
	public void writeRAMSettingsToJDKParameters() throws IOException, RAMConfigException {
		String setting = Configuration.get().properties.getProperty("ram." + descriptor.programId);
		// Without an entry nothing is written, and any -Xmx already in the file stays.
		if (setting == null)
			return;
		// Total physical memory in bytes, shifted right by 20, gives megabytes: 17179869184 bytes
		// gives 16384.
		long physicalMegabytes = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize() >> 20;
		// One to nine digits keep parseLong from overflowing; "0", "-1", "4g" and, on a 16384 MB
		// machine, "32768" are all rejected.
		if (!setting.matches("\\d{1,9}") || Long.parseLong(setting) == 0 || Long.parseLong(setting) > physicalMegabytes)
			throw new RAMConfigException(UIText.textDE("Die RAM-Einstellung '%s' kann auf diesem Rechner nicht verwendet werden.")
					.param("%s", Text.safeValueOf(setting)).build());
		Path file = JdkFileBridge.toJdkPath(directory.filePathOf(CustomJDKParameters.FILE_NAME));
		List<String> parameters = new ArrayList<>();
		if (Files.exists(file))
			Files.readAllLines(file).stream().filter(line -> !line.strip().startsWith("-Xmx")).forEach(parameters::add);
		// "4096" becomes -Xmx4096m, appended after all other lines.
		parameters.add("-Xmx" + setting + "m");
		Files.write(file, parameters);
	}

	/** A RAM setting that can't be used. */
	public static final class RAMConfigException extends Exception {

		private final UIText uiText;

		RAMConfigException(UIText uiText) {
			super(uiText.toString());
			this.uiText = uiText;
		}

		/**
		 * Callers get the UIText itself, not only the message string built from it.
		 */
		public UIText getUIText() {
			return uiText;
		}
	}
}
