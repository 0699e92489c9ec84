/*
 * Computes Base64-encoded HMAC-SHA256 values over a salt followed by data, with one key fixed at
 * construction, and generates random Base64 salts. All callers share one Mac, so each computation
 * locks on it.
 */
package com.renmevan.relay.tools;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class performs HMAC256 calculations. It wraps the primitive java calls that do this work.
 */
public class MacTool {

    /**
     * Keyed once in the constructor and reused by every computeMac call.
     */
    Mac mac;

    private static final Random RANDOM = new SecureRandom();

    public MacTool(String key) throws NoSuchAlgorithmException, InvalidKeyException {

        mac = Mac.getInstance("HmacSHA256");
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "RawBytes");
        mac.init(secretKeySpec);
    }

    public String newSalt() {

        // 16 random bytes encode to a 24-character Base64 string ending in "==".
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    public String computeMac(CharSequence data, CharSequence salt) {

        byte[] macResult;
        // have to lock on mac as it is not thread safe
        synchronized (mac) {

            // Drops input left behind if an earlier call failed part way.
            mac.reset();
            mac.update(salt.toString().getBytes(StandardCharsets.UTF_8));
            mac.update(data.toString().getBytes(StandardCharsets.UTF_8));
            macResult = mac.doFinal();
        }
        return Base64.getEncoder().encodeToString(macResult);
    }
}
