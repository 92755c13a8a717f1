/*
 * Stand-in for the keep-alive library's base service (com.bossy.component.DaemonBaseService), which no registry
 * serves. It is a plain started service: subclasses do their work in onCreate/onStartCommand, and the system
 * restarts it when it is killed.
 */
package com.bossy.component;

import android.app.Service;
import android.content.Intent;

public abstract class DaemonBaseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
