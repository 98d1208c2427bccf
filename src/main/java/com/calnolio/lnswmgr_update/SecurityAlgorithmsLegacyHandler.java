/*
 * Keeps a java.security file in the program's JDK directory with two disabledAlgorithms lines, the
 * certificate-path one from CertificateLegacyHandler and the TLS one here. isLegacyMissing tells
 * whether a line is absent for a JDK with major version 17 or higher, and applySecuritySettings
 * writes both lines.
 */
package com.calnolio.lnswmgr_update;

import com.calnolio.file.JdkFileBridge;
import com.calnolio.program.JdkId;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The java.security override in the JDK directory, which every launch names: it lets JDKs from 17 on
 * take the legacy algorithms that older servers and certificates still use.
 */
public class SecurityAlgorithmsLegacyHandler
{
    static final String TLS_LEGACY = "jdk.tls.disabledAlgorithms=SSLv3, RC4, DES, MD5withRSA, DH keySize < 1024, EC keySize < 224, anon, NULL";

    public static boolean isSecurityFileLegacyRequired(JdkId jdkId)
    {
        return isLegacyMissing(jdkId, TLS_LEGACY);
    }

    public static void applySecuritySettings() throws UpdateException
    {
        try {
            // Replaces the whole file with exactly these two lines, so any other content is lost.
            Files.writeString(securityFile(), CertificateLegacyHandler.CERTPATH_LEGACY + "\n" + TLS_LEGACY + "\n");
        }
        catch (IOException e) {
            throw new UpdateException(e);
        }
    }

    static boolean isLegacyMissing(JdkId jdkId, String setting)
    {
        try {
            // JDK 11 never counts as missing; JDK 17 or 21 does when the file lacks the exact line
            // text, spaces included.
            return jdkId.jdkVersionId.majorNo >= 17 && !Files.readString(securityFile()).contains(setting);
        }
        catch (IOException e) {
            // An absent or unreadable file counts as missing, even for a JDK below 17.
            return true;
        }
    }

    private static Path securityFile()
    {
        return JdkFileBridge.toJdkPath(ProgramPaths.get().programDirectory.jdkDirectory.filePathOf("java.security"));
    }
}
