/*
 * Checks downloaded program resources. isRequiredResource is true for resources not marked
 * optional, and checkFile compares a file's size and then its digest with the expected values. The
 * digest algorithm comes from the ProgramPaths resource verifier lookup applied to the checksum
 * string.
 */
package com.calnolio.lnswmgr_update.util;

import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.ProgramDescriptor;
import com.calnolio.program.ProgramPaths;
import com.calnolio.program.ProgramResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HexFormat;

import ln.base_data.i18n.UIText;
import ln.base_data.text.Text;

/** Verifies program resources. */
public final class VerificationUtil {

	public static boolean isRequiredResource(ProgramDescriptor descriptor, ProgramResource resource) {
		return !resource.optional;
	}

	/** Checks the file's length and checksum. */
	public static void checkFile(FilePath file, String checksum, long length) throws IOException, VerificationException {
		Path path = JdkFileBridge.toJdkPath(file);
		MessageDigest digest = ProgramPaths.get().resourceVerifierLookup().apply(checksum);
		// The size is compared first, so a file of the wrong length fails without its content
		// being read.
		if (Files.size(path) == length) {
			try (InputStream in = new DigestInputStream(Files.newInputStream(path), digest)) {
				// Reading through the DigestInputStream feeds every byte to the digest, and the
				// output is discarded.
				in.transferTo(OutputStream.nullOutputStream());
			}
			// The digest is formatted as lowercase hex and compared ignoring case, so an uppercase
			// checksum also matches.
			if (HexFormat.of().formatHex(digest.digest()).equalsIgnoreCase(checksum))
				return;
		}
		// A wrong length and a wrong digest both end here, with the same message naming the file.
		throw new VerificationException(UIText.textDE("Die Datei '%s' ist beschädigt.").param("%s", Text.safeValueOf(file.toString())).build());
	}
}
