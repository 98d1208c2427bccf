/*
 * Loads images from URLs and properties files from paths; an image's I/O failure becomes an
 * UncheckedIOException, while loadProperties leaves IOException to its caller.
 */
package com.calnolio.lnswmgr_core.util;

import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import ln.base_data.other.Image;

/** Loads files. */
public final class FilesUtil {

	/** The image at the URL, to be shown at that pixel size. */
	public static Image loadImage(URL url, int width, int height) {
		try (InputStream in = url.openStream()) {
			// The whole stream is read into memory before the image is built, and the try closes
			// it either way.
			return new Image(in.readAllBytes(), width, height);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static Properties loadProperties(FilePath file) throws IOException {
		Properties properties = new Properties();
		// Files.newBufferedReader decodes UTF-8, so properties are read as UTF-8 rather than the
		// ISO-8859-1 of Properties.load with an InputStream.
		try (Reader reader = Files.newBufferedReader(JdkFileBridge.toJdkPath(file))) {
			properties.load(reader);
		}
		return properties;
	}
}
