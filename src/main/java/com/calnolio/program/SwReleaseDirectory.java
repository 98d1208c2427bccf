package com.calnolio.program;

/** A release directory of an installation, by its name. */
public record SwReleaseDirectory(String name) {

	public static SwReleaseDirectory of(String name) {
		return new SwReleaseDirectory(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
