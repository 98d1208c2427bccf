package com.calnolio.lnswmgr_core;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import ln.base_data.Data;
import ln.base_data.num.Float64;
import ln.base_data.text.Text;

/** What the kick-starter reads from an installation. */
public final class KickStarterAPI {

	/**
	 * The installation parameters in the installation's programarguments.json, a JSON object: a number
	 * becomes a Float64, anything else a text. Without the file there are none.
	 */
	public static Map<String, Data> loadProgramArgumentsFile(DirectoryPath installationDirectory) throws IOException {
		Map<String, Data> arguments = new LinkedHashMap<>();
		FilePath file = installationDirectory.filePathOf("programarguments.json");
		if (file.exists()) {
			for (Map.Entry<String, JsonNode> argument : new ObjectMapper().readTree(JdkFileBridge.toJdkPath(file).toFile()).properties()) {
				JsonNode value = argument.getValue();
				arguments.put(argument.getKey(), value.isNumber() ? new Float64(value.doubleValue()) : Text.safeValueOf(value.asText()));
			}
		}
		return arguments;
	}

	/** The release directory that the installation info names, if it is there. */
	public static Optional<DirectoryPath> findCurrentSwReleaseDir(DirectoryPath installationDirectory) {
		try {
			return Optional.ofNullable(InstallationInfo.fromLocalDirectory(installationDirectory).currentRelease)
					.map(installationDirectory::directoryPathOf).filter(DirectoryPath::exists);
		} catch (IOException e) {
			return Optional.empty();
		}
	}
}
