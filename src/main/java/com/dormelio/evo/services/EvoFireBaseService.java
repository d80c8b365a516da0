/*
 * Handles Firebase instance-ID token refreshes by sending the token through FcmTokenManager, but
 * only once a session token is stored in preferences; otherwise it only logs.
 */
package com.dormelio.evo.services;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceIdService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FcmTokenManager;
import unnamed.PreferenceStore;

public class EvoFireBaseService extends FirebaseInstanceIdService {

    private Logger log = LoggerFactory.getLogger(EvoFireBaseService.class);

    @Override
    public final void onTokenRefresh() {
        log.info("onTokenRefresh");
        PreferenceStore prefs = new PreferenceStore(EvoFireBaseService.this);
        // TextUtils.isEmpty treats null and "" alike, so either one skips the send.
        if (!TextUtils.isEmpty(prefs.getEvoSessionToken())) {
            FcmTokenManager.getInstance().sendToken(getApplicationContext());
        } else {
            log.info("onTokenRefresh but no session token still");
        }
    }
}
