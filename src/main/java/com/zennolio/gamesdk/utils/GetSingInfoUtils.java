/*
 * Hashes the app's signing certificate with MD5, SHA-1 or SHA-256 and hex-encodes the result. The
 * three public methods differ only in the algorithm name they pass to signatureDigest.
 * signatureDigest reads signatures through the deprecated GET_SIGNATURES flag.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名的摘要（小写十六进制），取不到时为空串
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return signatureDigest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return signatureDigest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return signatureDigest(context, "SHA-256");
    }

    @SuppressWarnings("deprecation")
    private static String signatureDigest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only signatures[0] is hashed, so an app with more than one signer yields the digest
            // of the first alone.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a byte of -1 into 255, so it prints as ff rather than
                // ffffffff. %02x pads 0x0a to 0a, giving exactly two characters per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("signature " + algorithm + ": " + e.getMessage());
            return "";
        }
    }
}
