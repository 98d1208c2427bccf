package com.calnolio.program;

/** The value of an installation parameter, as the program receives it. */
public record InstallationParameterValue(String identifier, String value) {

	public static InstallationParameterValue of(String identifier, String value) {
		return new InstallationParameterValue(identifier, value);
	}
}
