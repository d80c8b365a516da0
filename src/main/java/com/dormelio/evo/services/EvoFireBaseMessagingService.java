/*
 * Receives Firebase Cloud Messaging messages and, after the superclass hook, hands each one with
 * the application context to the shared FcmMessageHandler instance.
 */
package com.dormelio.evo.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.FcmMessageHandler;

public class EvoFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FcmMessageHandler.getInstance().onMessageReceived(getApplicationContext(), remoteMessage);
    }
}
