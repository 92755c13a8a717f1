/*
 * Package-manager helpers for the security scan: loading one app's icon, listing the installed
 * apps that are not system apps, and mapping a raw risk description to a localized tip.
 * getInstalledApps relies on isSystemApp for its filter. Each helper returns a fallback for the
 * failures it handles: a null icon, an empty list or an empty string.
 */
package com.belnofen.cleaner.vip.autosecurity.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AppIconUtils {
    private static final String TAG = CleanerStringDecoder.decode("");
    /**
     * Returns null when the package is not installed; the exception is only printed, not rethrown.
     */
    public static Drawable getAppIcon(Context context,String packageName){
        PackageManager packageManager = context.getPackageManager();
        Drawable appIcon = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appIcon = packageInfo.applicationInfo.loadIcon(packageManager);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    //获取所有安装的非系统应用
    public static List<PackageInfo> getInstalledApps(Context context) {
        List<PackageInfo> installedApps = new ArrayList<>();
        try {
            // GET_META_DATA asks for meta-data in each PackageInfo; entries without an
            // ApplicationInfo are skipped, because isSystemApp reads its flags.
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
            for (PackageInfo packageInfo : packageInfoList) {
                if (packageInfo != null && packageInfo.applicationInfo != null && !isSystemApp(packageInfo)) {
                    installedApps.add(packageInfo);
                }
            }
            Log.d(TAG, CleanerStringDecoder.decode("") + installedApps.size());
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
        return installedApps;
    }

    /**
     * Checks the description against a fixed sequence of substrings, and the first match picks the
     * tip, so the order decides when several are present. Null or empty input, or no match,
     * returns an empty string.
     */
    public static  String getRiskDescription(Context mContext,String riskDescription){
        String virusTips="";
        if (!TextUtils.isEmpty(riskDescription)){
            if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886735);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886738);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886737);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886741);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886742);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886740);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886736);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886739);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886744);
            }else if(riskDescription.contains(CleanerStringDecoder.decode(""))){
                virusTips=mContext.getString(2131886743);
            }
        }
        return virusTips;
    }

    public static boolean isSystemApp(PackageInfo pInfo) {
        // Tests only the FLAG_SYSTEM bit; pInfo and its applicationInfo must not be null.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
