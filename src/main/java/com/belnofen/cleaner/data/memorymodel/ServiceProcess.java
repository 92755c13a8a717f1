package com.belnofen.cleaner.data.memorymodel;

/** A process that runs a service, as ActivityManager.getRunningServices reports it. */
public class ServiceProcess {
    public final int pid;
    public final int uid;
    private final String packageName;

    public ServiceProcess(int pid, int uid, String packageName) {
        this.pid = pid;
        this.uid = uid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
