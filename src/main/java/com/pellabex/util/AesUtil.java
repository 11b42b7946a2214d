/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64,
 * and reverses that with a caller-supplied key. Encryption always uses the KEY and IV below, so
 * aesDecrypt only recovers its output when given that same KEY.
 */
package com.pellabex.util;

import android.util.Base64;

import com.pellabex.widget.CToast;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密工具类
 */
public class AesUtil {

    /**
     * Both strings become raw IV and key bytes through the platform default charset; CBC needs
     * exactly 16 IV bytes, and a 16-byte key selects AES-128.
     */
    public static final String IV="1234567890123456";
    public static final String KEY="1234567890123456";
    public static final String bm = "UTF-8";

    /**
     * 加密数据转化为16进制字符串
     */
    private static String byte2HexStr(byte[]b) {
        String stmp="";
        StringBuilder sb = new StringBuilder("");
        for (int n=0;n<b.length;n++){
            // Masking with 0xFF maps a negative byte into 0-255, so -1 gives "ff" and then "FF"; a
            // single digit such as 5 gets a leading zero, giving "05".
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length()==1) {
                sb.append("0");
            }
            sb.append(stmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转为字节数组
     */
    private static byte[] str2ByteArray(String src) {
        // Every two hex characters make one byte, and the integer division drops an odd trailing
        // character; "0AFF" gives {10, -1}.
        byte[] byteArray = new byte[src.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            String item = src.substring(2 * i, 2 * i + 2);
            byteArray[i] = (byte) Integer.valueOf(item, 16).intValue();
        }
        return byteArray;

    }

    /**
     * 加密，结果为Base64字符串
     */
    public static String aesEncrypt(String data) {
        try {
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[]encrypted=cipher.doFinal(data.getBytes(bm));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception ex) {
            // Any failure, including a null input, shows a toast and ends in null, so callers must
            // check the result.
            CToast.showToast("AES加密失败");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 解密，data为aesEncrypt的Base64字符串
     */
    public static String aesDecrypt(String data, String key) {

        try {
            byte[]encrypted=Base64.decode(data, Base64.DEFAULT);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            // A key whose byte length isn't 16, 24 or 32 makes init throw, and this method then
            // returns null without a toast.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[]decrypted=cipher.doFinal(encrypted);
            return new String(decrypted,"utf-8");
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }
}
