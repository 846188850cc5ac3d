/*
 * Stand-in for Firebase Cloud Messaging's entry point. The real library needs Google Play services
 * and Google's push servers, which can't be had here. getToken() completes with a token this
 * stand-in makes once for the install (a random id, kept for the life of the process).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
