package com.mimetec.signing;

import com.mimetec.hash.Hash;
import com.mimetec.stalkertv.users.User;

import unnamed.AppState;

/**
 * Signer of the "hmac2-hash-version" MAC scheme (header "MAC2"): HMAC-SHA256, Base64, keyed with
 * the MAC key of the signed-in user.
 */
public final class MacSigner {
    private static final MacSigner INSTANCE = new MacSigner();
    private final Hash hash = new Hash();

    public static MacSigner getInstance() {
        return INSTANCE;
    }

    public String sign(String data) {
        User user = AppState.getInstance().user;
        return hash.sign(data, user == null ? null : user.getMacKey());
    }
}
