// Stand-in for an AppsFlyer internal that the served 5.x SDK doesn't hold under this name: the
// hex digests the shipped DeviceIdGenerator builds its ids from (SHA-1, then MD5: 32 hex chars).
package com.appsflyer.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    private DigestUtil() {
    }

    public static String hashString(String value) {
        return hex("SHA-1", value);
    }

    public static String hashDigest(String value) {
        return hex("MD5", value);
    }

    private static String hex(String algorithm, String value) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
