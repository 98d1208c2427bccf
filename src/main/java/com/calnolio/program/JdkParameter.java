package com.calnolio.program;

/** A JDK parameter configured for a program. */
public record JdkParameter(String value) {
}
