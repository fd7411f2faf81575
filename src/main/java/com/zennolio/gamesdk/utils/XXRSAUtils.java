/*
 * Encrypts text with an RSA public key and PKCS#1 padding, splitting long input into blocks and
 * Base64-encoding the joined ciphertext. encryptWithDefault is the only public entry point and
 * always uses the built-in key. The key is decoded and parsed again on every call.
 */
package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（RSA/ECB/PKCS1Padding，按块加密后Base64）
 */
public class XXRSAUtils {

    /** 默认公钥（X.509 DER, Base64）：占位密钥，私钥不在客户端 */
    private static final String DEFAULT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyWl9NcSDhry/tAJccVjTW80gk4BukThSQtHdCEFXE+z7znAhGl/PMORsnjNHDAKUfA11Ci+WZiJmKM5C2FUELs6NPYixIqbYABnt7N9JMdziUt+0tQUBaokDR3JcrL+iTgOiMCeVnltxctCt9F2lABqP/LiCHo4Q98CTC+kUTAV5NgBRCI5CzdFBBxrPhaerj4VbAQkv/NG5Olo23m8TeKnRZGgBbMFgtEcOeFv/+TOA0dLDeAJRlvTP2vsffnOGL+is+muQIDL5KcHC1YFmT6FSj9J98Pp9kTW7H8ws9dLlFh0izQF//xCI8BiX0yzPcJ6AWpeT9PrLdElW+UPAJwIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptWithDefault(String data) throws Exception {
        return encrypt(data, DEFAULT_PUBLIC_KEY);
    }

    private static String encrypt(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS1填充每块最多 密钥字节数-11
        byte[] input = data.getBytes("UTF-8");
        // For a 2048-bit modulus: 2048/8 - 11 = 245 bytes per block. 600 UTF-8 bytes then become
        // blocks of 245, 245 and 110, each giving 256 ciphertext bytes, 768 in total.
        int blockSize = key.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += blockSize) {
            // Each doFinal resets the cipher, so one Cipher instance encrypts every block in turn.
            // Empty input writes nothing and returns an empty string.
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
