package com.calnolio.lnswmgr_update;

import com.calnolio.program.JdkId;

/**
 * The legacy certificate setting of the java.security override (see SecurityAlgorithmsLegacyHandler).
 */
public class CertificateLegacyHandler
{
    /** The JDK that the software manager 3 runs on. */
    public static final JdkId SW_MGR_3_Jdk_Id = new JdkId("17");

    static final String CERTPATH_LEGACY = "jdk.certpath.disabledAlgorithms=MD2, MD5, RSA keySize < 1024, DSA keySize < 1024, EC keySize < 224";

    public static boolean isCertificateLegacyRequired(JdkId jdkId)
    {
        return SecurityAlgorithmsLegacyHandler.isLegacyMissing(jdkId, CERTPATH_LEGACY);
    }
}
