/*
 * Collects launch settings through setters and appending methods, then build turns them into
 * ordered name/value entries. The entries are: version, JDK folder, JDK parameters, one
 * java.library.path parameter, class or module path, main module and class, environment and its
 * string form, then arguments. The fluent setters replace a value. jdkParameters,
 * systemNativeLibraries and nativeDirectories append, so their call order is the output order.
 * Null object values are skipped, but build dereferences jdkId, resources and mainClassArguments,
 * so all three must be set first.
 */
package com.calnolio.program;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.lnswmgr_core.KickStarterException;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/** Gathers what a program's launch needs and builds its launch configuration. */
public final class ProgramLaunchConfigurationBuilder {

	private final ProgramPaths paths;
	/**
	 * Parameters keep their insertion order and duplicates are kept.
	 */
	private final WList<String> jdkParameters = WList.of();
	/**
	 * Folders are gathered here and only joined into a single -Djava.library.path entry in build;
	 * duplicates are not removed.
	 */
	private final WList<String> libraryPath = WList.of();
	/**
	 * Being an int, the version is always emitted, as version=0 when never set.
	 */
	private int version;
	private JdkId jdkId;
	private String mainClass;
	private String mainModule;
	private boolean startWithClasspath;
	private ProgramEnvironment programEnvironment;
	private String programEnvironmentString;
	private ObjectIterable<FilePath> resources;
	private ObjectIterable<String> mainClassArguments;

	private ProgramLaunchConfigurationBuilder(ProgramPaths paths) {
		this.paths = paths;
	}

	public static ProgramLaunchConfigurationBuilder of(ProgramPaths paths) {
		return new ProgramLaunchConfigurationBuilder(paths);
	}

	public ProgramLaunchConfigurationBuilder version(int version) {
		this.version = version;
		return this;
	}

	public ProgramLaunchConfigurationBuilder jdkId(JdkId jdkId) {
		this.jdkId = jdkId;
		return this;
	}

	public ProgramLaunchConfigurationBuilder mainClass(String mainClass) {
		this.mainClass = mainClass;
		return this;
	}

	public ProgramLaunchConfigurationBuilder programEnvironment(ProgramEnvironment programEnvironment) {
		this.programEnvironment = programEnvironment;
		return this;
	}

	public ProgramLaunchConfigurationBuilder resources(ObjectIterable<FilePath> resources) {
		this.resources = resources;
		return this;
	}

	public ProgramLaunchConfigurationBuilder mainModule(String mainModule) {
		this.mainModule = mainModule;
		return this;
	}

	public ProgramLaunchConfigurationBuilder startWithClasspath(boolean startWithClasspath) {
		this.startWithClasspath = startWithClasspath;
		return this;
	}

	/** Adds the folders of a library path (such as java.library.path) to the program's library path. */
	public void systemNativeLibraries(String systemLibraryPath) throws KickStarterException {
		try {
			// Splits on the platform separator, ':' on Unix-like systems and ';' on Windows. Each
			// part goes through DirectoryPath.of and is stored as its string form.
			for (String directory : systemLibraryPath.split(File.pathSeparator))
				libraryPath.inject(DirectoryPath.of(directory).toString());
		} catch (InvalidPathException e) {
			// Folders added before the failing one stay in libraryPath.
			throw new KickStarterException(e);
		}
	}

	public void nativeDirectories(RSet<DirectoryPath> directories) {
		// These folders follow any earlier systemNativeLibraries folders. The test expects
		// /opt/native before the extracted-library folder.
		directories.forEach(directory -> libraryPath.inject(directory.toString()));
	}

	public void jdkParameters(ObjectIterable<String> parameters) {
		jdkParameters.injectAll(parameters);
	}

	public void jdkParameters(IListBuilder<String> parameters) {
		// Builds the list first, then appends it like any other iterable.
		jdkParameters(parameters.build());
	}

	public void programEnvironmentString(String programEnvironmentString) {
		this.programEnvironmentString = programEnvironmentString;
	}

	public void mainClassArguments(ObjectIterable<String> arguments) {
		mainClassArguments = arguments;
	}

	public ProgramLaunchConfiguration build() {
		List<Map.Entry<String, String>> entries = new ArrayList<>();
		add(entries, "version", version);
		// Throws NullPointerException if jdkId was never set.
		add(entries, "jdk", paths.programDirectory.jdkDirectory.directoryPathOf(jdkId.toString()));
		jdkParameters.forEach(parameter -> add(entries, "jdkParameter", parameter));
		// Added after every other JDK parameter, so it is always the last jdkParameter entry.
		if (!libraryPath.isEmpty())
			add(entries, "jdkParameter", "-Djava.library.path=" + String.join(File.pathSeparator, libraryPath));
		StringJoiner path = new StringJoiner(File.pathSeparator);
		resources.forEach(resource -> path.add(resource.toString()));
		// Always added, since an empty StringJoiner gives "" rather than null. With no resources
		// the entry becomes classPath= or modulePath= with nothing after it.
		add(entries, startWithClasspath ? "classPath" : "modulePath", path);
		add(entries, "mainModule", mainModule);
		add(entries, "mainClass", mainClass);
		add(entries, "environment", programEnvironment);
		add(entries, "environmentString", programEnvironmentString);
		mainClassArguments.forEach(argument -> add(entries, "argument", argument));
		return new ProgramLaunchConfiguration(entries);
	}

	private static void add(List<Map.Entry<String, String>> entries, String key, Object value) {
		if (value != null)
			entries.add(Map.entry(key, value.toString()));
	}
}
