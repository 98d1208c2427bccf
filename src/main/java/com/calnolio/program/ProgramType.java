package com.calnolio.program;

/** The kind of a program installation. */
public enum ProgramType {
	OFFLINE, OFFLINE_UPDATABLE_DIRECT
}
