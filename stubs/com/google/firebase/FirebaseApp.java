/*
 * Stand-in for Firebase's FirebaseApp (firebase-common). The app has no Firebase project (no google-services
 * configuration) and runs offline, so the app object only keeps the application context.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
