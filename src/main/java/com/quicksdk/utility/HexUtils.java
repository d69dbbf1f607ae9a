/*
 * Turns bytes into lowercase hex, high nibble first: byte 0xA5 gives "a5" and byte -1 gives "ff",
 * because the mask drops the sign bits the shift carries in.
 */
package com.quicksdk.utility;

/**
 * 字节与十六进制字符串转换
 */
class HexUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
