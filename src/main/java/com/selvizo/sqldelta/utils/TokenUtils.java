/*
 * createToken encodes the name and the expiry, then appends the signature made by sign. Both
 * readers go through readToken, which checks the signature before it decodes anything.
 * getUserNameFromToken ignores the expiry, while validateToken also requires a matching name and
 * an expiry still ahead.
 */
package com.selvizo.sqldelta.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Login tokens: "name:expiry" in Base64 and its HMAC-SHA256 signature. The key is made anew at
 * each start, so tokens end with the process.
 */
public class TokenUtils {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, one day.
     */
    private static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Shared by every sign call and filled once by the static block when the class loads, before
     * any token is made.
     */
    private static final byte[] KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    public static String createToken(UserDetails userDetails) {
        return createToken(userDetails, System.currentTimeMillis() + EXPIRE_MILLIS);
    }

    /**
     * Takes the expiry in epoch milliseconds, so a caller in this package can make a token with
     * any expiry, including one already past.
     */
    static String createToken(UserDetails userDetails, long expires) {
        String payload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString((userDetails.getUsername() + ":" + expires).getBytes(StandardCharsets.UTF_8));
        return payload + "." + sign(payload);
    }

    /**
     * The user name of a token whose signature holds, else null.
     */
    public static String getUserNameFromToken(String token) {
        String[] fields = readToken(token);
        return fields == null ? null : fields[0];
    }

    public static boolean validateToken(String token, UserDetails userDetails) {
        String[] fields = readToken(token);
        // The expiry must be strictly after now. A token for another user fails even when its
        // signature holds.
        return fields != null && fields[0].equals(userDetails.getUsername())
            && Long.parseLong(fields[1]) > System.currentTimeMillis();
    }

    private static String[] readToken(String token) {
        try {
            // Payload and signature are URL-safe Base64 without padding, which never contains a
            // dot, so a well-formed token splits into exactly two parts.
            String[] parts = token.split("\\.");
            // MessageDigest.isEqual compares the whole byte arrays, taking no longer or shorter
            // depending on where they first differ.
            if (parts.length != 2 || !MessageDigest.isEqual(sign(parts[0]).getBytes(StandardCharsets.UTF_8),
                parts[1].getBytes(StandardCharsets.UTF_8))) {
                return null;
            }
            String payload = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
            // lastIndexOf keeps a name that contains a colon whole: "a:b:1700" gives the name
            // "a:b" and the expiry "1700".
            int colon = payload.lastIndexOf(':');
            return new String[] {payload.substring(0, colon), payload.substring(colon + 1)};
        } catch (RuntimeException e) {
            // A null token, bad Base64, or a payload without a colon (substring(0, -1) throws) all
            // end here and answer null.
            return null;
        }
    }

    private static String sign(String payload) {
        try {
            // A new Mac on each call, so concurrent callers never share one instance.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // HmacSHA256 is an algorithm every Java platform must support, so this is not reached
            // on a standard runtime.
            throw new IllegalStateException(e);
        }
    }
}
