/*
 * Builds and serves a kick starter for offline-installed programs, whose data lives under the
 * offline program root and whose descriptor is a single ".ln6" file. The static checks and both
 * factory methods resolve directories from the program paths, locate and read the descriptor, and
 * pick the software release directory. Any IOException in the factories is turned into a
 * KickStarterException that reports the installation as corrupt. The instance then answers path
 * queries from the resolved directories and reads the update host lazily from the installation
 * info.
 */
package com.calnolio.lnswmgr_kickstart._internal;

import com.calnolio.base.collection.list.RList;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.lnswmgr_core.InstallationInfo;
import com.calnolio.lnswmgr_core.KickStarterAPI;
import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.lnswmgr_core.Program;
import com.calnolio.program.ProgramDescriptor;
import com.calnolio.program.ProgramPaths;
import com.calnolio.program.ProgramType;
import com.calnolio.program.SwReleaseDirectory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Optional;

import ln.base_data.i18n.UIText;
import ln.base_data.text.Text;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class OfflineKickStarter extends BaseKickStarter {

	private static final Logger logger = LogManager.getLogger(OfflineKickStarter.class);
	/**
	 * Declared nullable, but both factories pass a non-null path because they throw when no
	 * descriptor is found.
	 */
	private final FilePath descriptorPath;
	private final DirectoryPath installationDirectory;
	@Nullable
	private final SwReleaseDirectory releaseDirectory;
	/**
	 * Filled on the first call to getUpdateChannel and reused after that.
	 */
	private String host;

	private OfflineKickStarter(@Nullable FilePath descriptorPath, @NotNull DirectoryPath installationDirectory, @Nullable SwReleaseDirectory releaseDirectory, RList<String> aparams) {
		super(aparams);
		this.descriptorPath = descriptorPath;
		this.installationDirectory = installationDirectory;
		this.releaseDirectory = releaseDirectory;
	}

	/**
	 * True only when the resolved directory is a program directory of type OFFLINE or
	 * OFFLINE_UPDATABLE_DIRECT; an IOException is logged and gives false.
	 */
	static boolean isOfflineProgram(String aprogramName) {
		try {
			@NotNull DirectoryPath installationDirectory = DirectoryPath.of(JdkFileBridge.toJdkPath(ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory).resolve(aprogramName).normalize().toAbsolutePath().toString());
			return Program.isProgramDirectory(installationDirectory, ProgramType.OFFLINE) || Program.isProgramDirectory(installationDirectory, ProgramType.OFFLINE_UPDATABLE_DIRECT);
		} catch (IOException e) {
			logger.fatal(e);
			return false;
		}
	}

	static boolean isInstallation(String aprogramName) {
		try {
			DirectoryPath programDirectory = ProgramPaths.get().programDirectory.path.directoryPathOf(aprogramName);
			DirectoryPath installationDirectory = ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory.directoryPathOf(aprogramName);
			// Short-circuits: the descriptor lookup runs only if the program directory exists, and
			// the installation info is checked only if a descriptor was found.
			return programDirectory.exists()
					&& Program.findSingleFile(programDirectory, ".ln6") != null
					&& InstallationInfo.exists(installationDirectory);
		} catch (IOException e) {
			logger.fatal(e);
			return false;
		}
	}

	static KickStarter createKickStarter(String aprogramArgument, RList<String> aparams) throws KickStarterException {
		try {
			logger.info("Creating OfflineKickStarter");

			@NotNull DirectoryPath installationDirectory = DirectoryPath.of(JdkFileBridge.toJdkPath(ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory).resolve(aprogramArgument).normalize().toAbsolutePath().toString());
			final DirectoryPath programDirectory;
			// The "$update" argument reads its descriptor straight from the installation
			// directory; any other argument needs a current release directory under it.
			if (!aprogramArgument.equals("$update")) {
				Optional<DirectoryPath> releaseDir = KickStarterAPI.findCurrentSwReleaseDir(installationDirectory);
				if (releaseDir.isEmpty()) {
					throw new IOException("No ProgramDescriptor directory in '" + installationDirectory + "' found.");
				}
				programDirectory = releaseDir.get();
			} else {
				programDirectory = installationDirectory;
			}

			@Nullable FilePath pdf = Program.findSingleFile(programDirectory, ".ln6");
			logger.trace("Found program descriptor path: " + pdf);
			if (pdf == null) {
				throw new IOException("No program descriptor found in '" + programDirectory + "'.");
			}

			ProgramDescriptor descriptor = ProgramDescriptor.read(pdf, ProgramPaths.get().resourceVerifierLookup());

			final SwReleaseDirectory releaseDirectory;
			// Only offline program types get a release directory, taken from the name of the
			// directory holding the descriptor; for "$update" that is the installation directory's
			// own name.
			if (descriptor.programType == ProgramType.OFFLINE || descriptor.programType == ProgramType.OFFLINE_UPDATABLE_DIRECT) {
				releaseDirectory = SwReleaseDirectory.of(programDirectory.name());
			} else {
				releaseDirectory = null;
			}

			return new OfflineKickStarter(pdf, installationDirectory, releaseDirectory, aparams);
		} catch (IOException e) {
			// Every IOException above, including the missing-directory and missing-descriptor
			// cases, ends here with the German message naming the argument.
			throw new KickStarterException(UIText.textDE("Die Installation '%1' ist korrupt!").param("%1", Text.safeValueOf(aprogramArgument)).build(), e);
		}
	}

	/**
	 * Unlike createKickStarter, the descriptor comes from the program directory, while the release
	 * directory comes from the data directory; both must exist.
	 */
	static KickStarter createContainerKickStarter(String aprogramArgument, RList<String> aparams) throws KickStarterException {
		try {
			logger.info("Creating OfflineKickStarter (container mode)");

			DirectoryPath programDirectory = ProgramPaths.get().programDirectory.path.directoryPathOf(aprogramArgument);
			DirectoryPath installationDirectory = ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory.directoryPathOf(aprogramArgument);

			@Nullable FilePath pdf = Program.findSingleFile(programDirectory, ".ln6");

			logger.trace("Found program descriptor path: " + pdf);
			if (pdf == null) {
				throw new IOException("No program descriptor found in '" + programDirectory + "'.");
			}

			SwReleaseDirectory releaseDirectory = KickStarterAPI.findCurrentSwReleaseDir(installationDirectory)
					.map(p -> SwReleaseDirectory.of(p.name()))
					.orElseThrow(() -> new IOException("No software release directory found in '" + installationDirectory + "'."));

			return new OfflineKickStarter(pdf, installationDirectory, releaseDirectory, aparams);
		} catch (IOException e) {
			throw new KickStarterException(UIText.textDE("Die Installation '%1' ist korrupt!").param("%1", Text.safeValueOf(aprogramArgument)).build(), e);
		}
	}

	@Override
	public DirectoryPath getLocalInstallation() {
		return installationDirectory;
	}

	@Override
	String getProgramArgument() {
		// For an argument such as "foo", the installation directory ends in "foo", so "foo" is
		// returned.
		return installationDirectory.name();
	}

	@Override
	@NotNull
	FilePath getProgramDescriptorPath() {
		return descriptorPath;
	}

	@Override
	@NotNull
	DirectoryPath getParentDirectory(@NotNull FilePath aprogramDescriptorPath) {
		// With a release directory the parent is installationDirectory/release, independent of
		// where the descriptor lies; otherwise it is the descriptor's own folder.
		if (releaseDirectory != null) {
			return installationDirectory.directoryPathOf(releaseDirectory.toString());
		} else {
			return aprogramDescriptorPath.parent();
		}
	}

	@NotNull
	@Override
	DirectoryPath getInstallDirectory(FilePath aprogramDescriptorPath) {
		return installationDirectory;
	}

	@Nullable
	@Override
	SwReleaseDirectory getReleaseDirectory(FilePath aprogramDescriptorPath) {
		return releaseDirectory;
	}

	@Override
	@NotNull
	String getUpdateServerUrl() {
		// Returns the cached host, the same value as the update channel.
		return getUpdateChannel();
	}

	@Override
	@NotNull
	String getUpdateChannel() {
		// The host is read once and cached. A failed read is logged and ends the start.
		if (host == null) {
			try {
				host = InstallationInfo.fromLocalDirectory(installationDirectory).host;
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				// Rethrown unchecked because the overridden signature declares no IOException.
				throw new UncheckedIOException(e);
			}
		}
		return host;
	}

}
