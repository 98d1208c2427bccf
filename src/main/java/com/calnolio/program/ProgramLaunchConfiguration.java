package com.calnolio.program;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/** How to launch a program: named entries in launch order. */
public final class ProgramLaunchConfiguration {

	private final List<Map.Entry<String, String>> entries;

	ProgramLaunchConfiguration(List<Map.Entry<String, String>> entries) {
		this.entries = entries;
	}

	/** The entries on one line or one a line, each as name=value or as its value alone. */
	public String toString(boolean singleLine, boolean withNames) {
		StringJoiner text = new StringJoiner(singleLine ? " " : System.lineSeparator());
		entries.forEach(entry -> text.add(withNames ? entry.getKey() + "=" + entry.getValue() : entry.getValue()));
		return text.toString();
	}
}
