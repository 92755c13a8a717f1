/*
 * Stand-in for the cloud virus-scan SDK's client (the SDK's server cannot be had): it checks locally.
 * Each installed non-system app's APK is digested (MD5, FileDigestUtil) and looked up in the digest list
 * shipped as the asset DIGEST_ASSET, a JSON object of upper-case MD5 to threat name. A listed app gets
 * RISK_SCORE and the threat name. It answers through c_2 on a worker thread: a() at the start, d() after
 * each app, c() with all verdicts at the end, or b() if the digest list cannot be read.
 */
package com.lorlebex.sdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.ngsescan.FileDigestUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final String DIGEST_ASSET = "cloudscan/virus_digests.json";
    public static final int RISK_SCORE = 10;
    public static final int ERROR_DIGEST_LIST = 1;

    private final Context context;

    public b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts the scan; the listener hears from a worker thread. */
    public void L(final c_2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(listener);
            }
        }, "cloudscan").start();
    }

    void scan(c_2 listener) {
        listener.a();
        JSONObject digests;
        try {
            digests = new JSONObject(FileDigestUtil.readAssetText(context, DIGEST_ASSET));
        } catch (JSONException e) {
            listener.b(ERROR_DIGEST_LIST, e.getMessage());
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                apps.add(app);
            }
        }
        List<AppInfo> results = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo app = apps.get(i);
            AppInfo info = new AppInfo();
            info.packageName = app.packageName;
            info.appName = String.valueOf(app.loadLabel(packageManager));
            String md5 = app.sourceDir == null ? null : FileDigestUtil.computeMd5(new File(app.sourceDir), 8192);
            if (md5 != null && digests.has(md5)) {
                info.score = RISK_SCORE;
                info.virusName = digests.optString(md5);
            }
            results.add(info);
            listener.d(i + 1, apps.size(), info);
        }
        listener.c(results);
    }
}
