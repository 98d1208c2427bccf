package com.calnolio.program;

/** A native library extracted from a program resource, by its path below the resource's folder. */
public final class NativeLibrary {

	public String path;
	public String checksum;
	public long length;
}
