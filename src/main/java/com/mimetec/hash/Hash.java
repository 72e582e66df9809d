package com.mimetec.hash;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hash of the MAC authorization header and of the sign-in's hw_version: HMAC-SHA256 of the
 * data under the key, Base64 without line breaks. An empty or missing key signs nothing ("").
 */
public class Hash {

    public String sign(String data, String key) {
        if (key == null || key.isEmpty() || data == null) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
