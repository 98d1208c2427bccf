package com.calnolio.program;

import com.calnolio.base.misc.CpuArchitecture;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.file.RelativeFileSystemPath;

import java.util.List;

/** A file of the program, as its descriptor lists it; no operating system or CPU means all. */
public final class ProgramResource {

	public RelativeFileSystemPath relativePath;
	public String checksum;
	public long length;
	public boolean optional;
	public boolean addToModulePath;
	public OperatingSystem operatingSystem;
	public CpuArchitecture cpuArchitecture;
	public boolean extractNativeLibraries;
	public List<NativeLibrary> nativeLibraries = List.of();

	public boolean isApplicableFor(OperatingSystem system) {
		return operatingSystem == null || operatingSystem == system;
	}

	public boolean isApplicableFor(CpuArchitecture architecture) {
		return cpuArchitecture == null || cpuArchitecture == architecture;
	}
}
