/*
 * Bundles into one record everything a launched program is told about its installation and the
 * software manager. The builder adds the record's generated toString to the launch configuration,
 * and the test compares that text in full. Renaming or reordering components therefore changes the
 * launch output.
 */
package com.calnolio.program;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.misc.ProxySettings;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

/** What a started program learns about its installation and the software manager. */
public record ProgramEnvironment(IList<InstallationParameterValue> installationParameters, boolean serviceMode, String version,
		SwReleaseDirectory releaseDirectory, FilePath programDescriptorPath, DirectoryPath installDirectory, String programId,
		String programName, String updateServerUrl, String updateChannel, ProxySettings proxySettings, FilePath dictionaryBundleFile,
		String languageTag, double nativeScalingFactor, String variantName, String editionName, String buildTag, String keyStorePath,
		String keyStorePassword) {

	/**
	 * Passes all nineteen arguments to the canonical constructor in component order. Many
	 * neighbouring components are Strings, so a swapped pair here would still compile but would
	 * put the wrong value in the wrong component.
	 */
	public static ProgramEnvironment of(IList<InstallationParameterValue> installationParameters, boolean serviceMode, String version,
			SwReleaseDirectory releaseDirectory, FilePath programDescriptorPath, DirectoryPath installDirectory, String programId,
			String programName, String updateServerUrl, String updateChannel, ProxySettings proxySettings, FilePath dictionaryBundleFile,
			String languageTag, double nativeScalingFactor, String variantName, String editionName, String buildTag, String keyStorePath,
			String keyStorePassword) {
		return new ProgramEnvironment(installationParameters, serviceMode, version, releaseDirectory, programDescriptorPath,
				installDirectory, programId, programName, updateServerUrl, updateChannel, proxySettings, dictionaryBundleFile, languageTag,
				nativeScalingFactor, variantName, editionName, buildTag, keyStorePath, keyStorePassword);
	}
}
