/*
 * Encrypts and decrypts UTF-8 strings with Triple DES in CBC mode with PKCS5 padding, passing
 * ciphertext as text through Codec with the Base64.NO_WRAP flag. Both directions build the key and
 * IV the same way, so encrypt output passed to decrypt with the same key gives back the original
 * string.
 */
package com.fentezo.games.permission;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {
    public static String decrypt(String dataString, String hashKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null or empty data or key returns null instead of throwing.
        if (dataString == null || dataString.length() == 0 || hashKey == null || hashKey.length() == 0) {
            return null;
        }

        // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key
        // makes this throw InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec(hashKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // The IV is the eight bytes of a fixed string, one DES block; a wrong key or altered
        // ciphertext usually surfaces from doFinal as BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("01234567".getBytes()));
        byte[] out = cipher.doFinal(Codec.decode(dataString, Base64.NO_WRAP));
        return new String(out, "utf-8");
    }

    public static String encrypt(String data, String hashKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (data == null || data.length() == 0 || hashKey == null || hashKey.length() == 0) {
            return null;
        }

        DESedeKeySpec spec = new DESedeKeySpec(hashKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("01234567".getBytes()));
        // PKCS5 padding rounds up to whole 8-byte blocks: 5 input bytes become 8, and exactly 8
        // become 16.
        byte[] bytes = cipher.doFinal(data.getBytes("utf-8"));
        return Codec.encode(bytes, Base64.NO_WRAP);
    }
}
