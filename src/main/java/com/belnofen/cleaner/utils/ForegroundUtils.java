/*
 * Reports whether this app's package owns the top activity of the most recent running task, and
 * answers false whenever that lookup throws.
 */
package com.belnofen.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.belnofen.cleaner.CleanerStringDecoder;

public class ForegroundUtils {

	/**
	 * 本程序是否显示在前端
	 */
	public static boolean isAppForeground(Context context) {
		boolean isForegroundApp = false;
		try {
			String packageName = context.getPackageName();
			// Only one task is requested, so a missing service or an empty task list throws, and
			// the catch turns that into false.
			String topPackageName = ((ActivityManager)
							context.getSystemService(CleanerStringDecoder.decode("")))
							.getRunningTasks(1).get(0).topActivity.getPackageName();
			if (topPackageName != null && topPackageName.equals(packageName)) {
				isForegroundApp = true;
			}
		} catch (Exception ignored) {
		}
		return isForegroundApp;
	}
}
