/*
 * Serializes a ProgramEnvironment to a JSON string with Jackson, writing file paths, directory
 * paths and release directories through their toString. The factory method of wraps the
 * environment, and toJson serializes it, turning Jackson failures into a KickStarterException.
 */
package com.calnolio.lnswmgr_kickstart._internal._dto;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.program.ProgramEnvironment;
import com.calnolio.program.SwReleaseDirectory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

/**
 * A program environment as JSON, for programs that take it so; paths and release directories are strings.
 */
public final class ProgramEnvironmentDTO {

	/**
	 * One mapper is shared, as a configured ObjectMapper can be reused across calls; the
	 * ToStringSerializer entries make each path a plain JSON string instead of an object of its
	 * bean properties.
	 */
	private static final ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule()
			.addSerializer(FilePath.class, ToStringSerializer.instance)
			.addSerializer(DirectoryPath.class, ToStringSerializer.instance)
			.addSerializer(SwReleaseDirectory.class, ToStringSerializer.instance));

	private final ProgramEnvironment environment;

	private ProgramEnvironmentDTO(ProgramEnvironment environment) {
		this.environment = environment;
	}

	public static ProgramEnvironmentDTO of(ProgramEnvironment environment) {
		return new ProgramEnvironmentDTO(environment);
	}

	public String toJson() throws KickStarterException {
		try {
			return mapper.writeValueAsString(environment);
		} catch (JsonProcessingException e) {
			// The exception's message is Jackson's message, and the Jackson exception is kept as
			// the cause.
			throw new KickStarterException(e);
		}
	}
}
