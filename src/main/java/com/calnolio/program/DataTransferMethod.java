package com.calnolio.program;

/** How a program takes its environment; a descriptor that names none takes it without JSON. */
public enum DataTransferMethod {
	JSON
}
