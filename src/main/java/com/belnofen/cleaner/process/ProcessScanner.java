package com.belnofen.cleaner.process;

import com.belnofen.cleaner.process.models.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Lists the running app processes from /proc (readable for other apps' processes up to Android 6). */
public class ProcessScanner {
    private static final int FIRST_APPLICATION_UID = 10000;

    /** The app processes (user id of an app, name of a package), or null when /proc cannot be listed. */
    public static List<AndroidAppProcess> scan() {
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return null;
        }
        List<AndroidAppProcess> processes = new ArrayList<>();
        for (File dir : dirs) {
            int pid;
            try {
                pid = Integer.parseInt(dir.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            try {
                String name = readCmdline(pid);
                int uid = readUid(pid);
                if (uid >= FIRST_APPLICATION_UID && name != null && name.contains(".") && !name.startsWith("/")) {
                    processes.add(new AndroidAppProcess(pid, uid, name));
                }
            } catch (IOException e) {
                // the process ended or is not readable
            }
        }
        return processes;
    }

    private static String readCmdline(int pid) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int end = line.indexOf('\0');
            return (end < 0 ? line : line.substring(0, end)).trim();
        }
    }

    /** The real user id from the "Uid:" line of /proc/[pid]/status. */
    private static int readUid(int pid) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        }
        return -1;
    }
}
