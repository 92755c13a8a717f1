package com.belnofen.cleaner.process.models;

/** An app process found under /proc: its pid, its user id and its name (the package name, then ":suffix"). */
public class AndroidAppProcess {
    public final int pid;
    public final int uid;
    public final String name;

    public AndroidAppProcess(int pid, int uid, String name) {
        this.pid = pid;
        this.uid = uid;
        this.name = name;
    }

    public String getPackageName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }
}
