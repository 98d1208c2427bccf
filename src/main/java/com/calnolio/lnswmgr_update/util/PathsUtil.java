package com.calnolio.lnswmgr_update.util;

import com.calnolio.file.RelativeFileSystemPath;

/** Names of folders the software manager makes. */
public final class PathsUtil {

	/** The folder a resource's native libraries are extracted to: its path, with '_' for each '/'. */
	public static RelativeFileSystemPath getNativeLibsDirName(RelativeFileSystemPath resourcePath) {
		return new RelativeFileSystemPath(resourcePath.toString().replace('/', '_'));
	}
}
