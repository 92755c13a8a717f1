/*
 * Finds apps to present as running, with a size for each, and kills the packages a caller selects,
 * doing both on background threads. init must run first: it stores the application context,
 * ActivityManager, PackageManager and a Handler, and startScan and startBoost throw while the
 * context is null. ScanThread picks its source by SDK level: usage stats with storage sizes on O
 * and later, running services with PSS on the levels just above M, and ProcessScanner with PSS
 * below that. Each accepted app goes to scanListener and scannedApps. BoostThread kills the
 * checked entries, reports progress to boostListener, then sets boosted, which a delayed Handler
 * message clears.
 */
package com.belnofen.cleaner.data.memorymodel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.process.ProcessScanner;
import com.belnofen.cleaner.process.models.AndroidAppProcess;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.StorageStatsUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.thread.ThreadHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunningAppScanner {

	public static final String TAG = CleanerStringDecoder.decode("");

	/**
	 * Two preset instances, and create() makes more, so this is not a singleton. BoostThread
	 * always kills through INSTANCE, so INSTANCE must be initialised before any instance boosts.
	 */
	public static final RunningAppScanner INSTANCE = new RunningAppScanner();
    public static final RunningAppScanner ALTERNATE_INSTANCE = new RunningAppScanner();

	/**
	 * Filled only by scanLaunchableApps, which clears it first. It is returned without copying, so
	 * callers see later changes.
	 */
	private ArrayList<RunningAppInfo> runningApps = new ArrayList<RunningAppInfo>();
	private Context context;
	private Handler handler;
	private ActivityManager activityManager;
	private PackageManager packageManager;
	private AppScanListener scanListener;
	private BoostListener boostListener;
	private ScanThread scanThread;
	private BoostThread boostThread;
	private ActivityManager.MemoryInfo memoryInfo;

	/**
	 * Set true by BoostThread at the end of a boost; HandlerCallback sets it back to false when
	 * the delayed message arrives.
	 */
	private boolean boosted;
	/**
	 * Each run posts itself again through ThreadHelper 5000 ms later, so one post keeps it
	 * repeating.
	 */
	private Runnable refreshTask = new Runnable() {

		@Override
		public void run() {

			ThreadHelper.postDelayed(refreshTask, 5000);
		}
	};

	private RunningAppScanner() {
	}

	/**
	 * Returns a new instance on each call; it shares no state with INSTANCE or ALTERNATE_INSTANCE.
	 */
	public static RunningAppScanner create(){

		return new RunningAppScanner();
	}

	/**
	 * Returns the same MemoryInfo object on every call and refills it in place, so callers that
	 * hold it share its contents. Before init, activityManager is null and the object keeps its
	 * previous or default values. A failed query is only logged.
	 */
	public ActivityManager.MemoryInfo getMemoryInfo() {
		if(memoryInfo == null) {
			memoryInfo = new ActivityManager.MemoryInfo();
		}
		if(activityManager != null) {
			try {
				activityManager.getMemoryInfo(memoryInfo);
			}
			catch(Exception e) {
				DebugLog.debug(TAG, CleanerStringDecoder.decode("")
						+ e.toString());
			}
		}

		return memoryInfo;
	}

	/**
	 * Gives each scan a new ScanThread. The previous thread is cancelled and its reference dropped
	 * before the new one starts.
	 */
	public void startScan() {
		if(context == null) {
			throw new IllegalStateException(CleanerStringDecoder.decode(""));
		}

		if(scanThread != null) {
			scanThread.cancel();
			scanThread = null;
		}

		scanThread = new ScanThread();
		scanThread.start();
	}

	/**
	 * Runs one scan and reports through the outer scanListener: onAppScanStart, then onAppScanning
	 * for each accepted app, then onAppScanFinished. If no listener is set when the thread starts,
	 * none of these calls is made.
	 */
	private final class ScanThread extends Thread {

		private Map<String, Integer> installedApps = new HashMap<String, Integer>();

		/**
		 * Only enters and leaves a lock on this thread object; it sets no flag that run checks.
		 */
		public void cancel() {
			synchronized(this) {
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// Clears the outer scannedApps so that each scan's results start empty, even if an
			// earlier scan filled the list.
			scannedApps.clear();

			synchronized(this) {
				if(scanListener == null) {
					return;
				}

				scanListener.onAppScanStart();
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				long endTime = System.currentTimeMillis();
				// A 24-hour window: 1000 * 60 * 60 * 24 = 86,400,000 ms before now.
				long beginTime = endTime - 1000 * 60 * 60 * 24;
				Map<String, UsageStats> statsMap = null;

				if(PermissionUtils.isAppOpAllowed(context)) {
					UsageStatsManager usageStatsManager = (UsageStatsManager)context
							.getSystemService(CleanerStringDecoder.decode(""));
					statsMap = usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime);
				}

				// Falls back to the launcher-activity listing when usage access is not granted or
				// the window holds no stats. The fallback reports through onAppScanning itself, so
				// this branch only has to send onAppScanFinished.
				if((statsMap == null) || statsMap.isEmpty()) {
					scanLaunchableApps();

					synchronized(this) {
						if(scanListener != null) {
							scanListener.onAppScanFinished();
							DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
						}
					}

					return;
				}

				for(Map.Entry<String, UsageStats> entry : statsMap.entrySet()) {
					UsageStats usageStats = entry.getValue();
					String packageName = usageStats.getPackageName();
					ApplicationInfo applicationInfo = null;

					try {
						// Flag 0 asks for no extra data. Packages that are no longer installed
						// throw here and are skipped by the null check below.
						applicationInfo = packageManager.getApplicationInfo(packageName, 0);
					}
					catch(PackageManager.NameNotFoundException e1) {
					}

					if(applicationInfo == null) {
						DebugLog.info(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("")
								+ packageName
								+ CleanerStringDecoder.decode(""));
						continue;
					}

					int lunchCount = 0;
					// Reads two int fields from UsageStats by reflection. If a field is missing or
					// unreadable its count stays 0, and the filter below drops the package when
					// both counts are zero.
					try {
						Field launchCountField = UsageStats.class.getField(CleanerStringDecoder.decode(""));
						lunchCount = launchCountField.getInt(usageStats);
					}
					catch(Exception e) {
					}

					int appLunchCount = 0;
					try {
						Field f = UsageStats.class.getField(CleanerStringDecoder.decode(""));
						appLunchCount = f.getInt(usageStats);
					}
					catch(Exception e) {
					}

					long firstTime = usageStats.getFirstTimeStamp();
					long lastTime = usageStats.getLastTimeStamp();
					long LastForegroundUsageTime = usageStats.getTotalTimeInForeground();

					DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("")
							+ packageName
							+ CleanerStringDecoder.decode("")
							+ appLunchCount
							+ CleanerStringDecoder.decode("")
							+ lunchCount
							+ CleanerStringDecoder.decode("")
							+ firstTime
							+ CleanerStringDecoder.decode("")
							+ lastTime
							+ CleanerStringDecoder.decode("")
							+ LastForegroundUsageTime);

					// The default whitelist is shared, so the home package added below stays in it
					// for later scans and branches.
					AppWhitelist whitelist = DefaultAppWhitelist.DEFAULT;

					// The package behind the resolved home activity is whitelisted so the home app
					// is never listed. This lookup is repeated for every usage entry.
					Intent launchIntentForPackage = new Intent(CleanerStringDecoder.decode(""));
					launchIntentForPackage.addCategory(CleanerStringDecoder.decode(""));
					final ResolveInfo homeActivities = packageManager.resolveActivity(launchIntentForPackage,
							PackageManager.MATCH_DEFAULT_ONLY);
					if(null != homeActivities) {
						final ActivityInfo activityInfo = homeActivities.activityInfo;
						if(activityInfo != null) {
							final String _packageName = activityInfo.packageName;
							whitelist.add(_packageName);
						}
					}

					// Keeps a package only if all of these hold: it matches none of the fixed
					// decoded names or this app's own package; it lacks the decoded prefix and
					// substrings; its name splits into at least two parts; it is not whitelisted;
					// and it has a nonzero launch count.
					if(!CleanerStringDecoder.decode("")
							.equals(packageName)
							&& !CleanerStringDecoder
									.decode("")
									.equals(packageName)
							&& !CleanerStringDecoder.decode("").equals(packageName)
							&& !CleanerStringDecoder.decode("").equals(packageName)
							&& !CleanerStringDecoder.decode("").equals(packageName)
							&& !context.getPackageName().equals(packageName)
							&& !packageName.startsWith(CleanerStringDecoder.decode(""))
							&& ((packageName.split(CleanerStringDecoder.decode(""))).length >= 2)
							&& !packageName.contains(CleanerStringDecoder.decode(""))
							&& !packageName.contains(CleanerStringDecoder.decode(""))
							&& !whitelist.contains(packageName)
							&& ((appLunchCount > 0) || (lunchCount != 0))) {
						CharSequence appName = applicationInfo.loadLabel(packageManager);
						String label = packageName;

						if(appName != null) {
							label = appName.toString();
						}

						// On this path the size is the app's storage bytes, not RAM, divided by
						// 1000 and truncated. For example, 52,345,678 bytes gives 52,345.
						int memory = 0;
						try {
							List<?> storageUsage = StorageStatsUtils.collectStorageStats(context,
									packageName);
							long size = ((StorageStats)storageUsage.get(0)).getAppBytes();
							DebugLog.debug(CleanerStringDecoder.decode(""),
									CleanerStringDecoder.decode("") + size);

							memory = (int)(size / 1000);
						}
						catch(Exception e) {
						}

						// No process ids are gathered on this path, so each entry carries a single
						// pid of 0.
						int[] pids = new int[1];

						// A zero size, including one left at 0 after a storage-stats failure,
						// drops the app.
						if(memory == 0) {
							continue;
						}

						try {
							RunningAppInfo appInfo = new RunningAppInfo(pids, applicationInfo.uid, packageName,
									label, memory, packageManager.getApplicationIcon(applicationInfo),
									applicationInfo);
							DebugLog.debug(CleanerStringDecoder.decode(""),
									CleanerStringDecoder.decode("")
											+ appInfo);

							// This path locks scannedApps, while the other paths lock the thread
							// object. An app is added only while a listener is set.
							synchronized(scannedApps) {
								if(scanListener != null) {
									scanListener.onAppScanning(appInfo);
									scannedApps.add(appInfo);
								}
							}
						}
						catch(Exception e) {
							DebugLog.error(CleanerStringDecoder.decode(""), e.toString());
							continue;
						}
					}
				}

				synchronized(this) {
					if(scanListener != null) {
						scanListener.onAppScanFinished();
						DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
					}
				}
			}
			else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				// Keeps only the first service seen for each process name, so one process is
				// recorded once however many services it hosts.
				List<ServiceProcess> serviceProcesses = new ArrayList<ServiceProcess>();
				ActivityManager am = (ActivityManager)context
						.getSystemService(CleanerStringDecoder.decode(""));
				List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
				List<String> appProcesses = new ArrayList<String>();

				if((services != null) && (services.size() > 0)) {
					for(ActivityManager.RunningServiceInfo service : services) {
						if(!appProcesses.contains(service.process)) {
							appProcesses.add(service.process);
							serviceProcesses.add(new ServiceProcess(service.pid, service.uid, service.service
									.getPackageName()));
						}
					}
				}

				AppWhitelist whitelist = DefaultAppWhitelist.DEFAULT;

				Intent launchIntentForPackage = new Intent(CleanerStringDecoder.decode(""));
				launchIntentForPackage.addCategory(CleanerStringDecoder.decode(""));
				final ResolveInfo homeActivities = packageManager.resolveActivity(launchIntentForPackage,
						PackageManager.MATCH_DEFAULT_ONLY);
				if(null != homeActivities) {
					final ActivityInfo activityInfo = homeActivities.activityInfo;
					if(activityInfo != null) {
						final String packageName = activityInfo.packageName;
						whitelist.add(packageName);
					}
				}

				// Groups the service processes by uid. SparseArray iterates its keys in ascending
				// order, so apps are reported in uid order.
				SparseArray<List<ServiceProcess>> rootProcesses = new SparseArray<List<ServiceProcess>>();
				if((serviceProcesses != null) && (serviceProcesses.size() > 0)) {
					for(int i = 0; i < serviceProcesses.size(); i++) {
						ServiceProcess serviceProcess = serviceProcesses.get(i);
						List<ServiceProcess> uidProcesses = rootProcesses.get(serviceProcess.uid);
						if(uidProcesses == null) {
							uidProcesses = new ArrayList<ServiceProcess>();
						}

						uidProcesses.add(serviceProcess);
						rootProcesses.put(serviceProcess.uid, uidProcesses);
					}
				}

				if(rootProcesses.size() > 0) {
					for(int i = 0; i < rootProcesses.size(); i++) {
						int uid = rootProcesses.keyAt(i);
						List<ServiceProcess> uidProcesses = rootProcesses.get(uid);
						if((uidProcesses == null) || uidProcesses.isEmpty()) {
							continue;
						}

						// The first recorded process supplies the package name for the whole uid.
						ServiceProcess appProcess = uidProcesses.get(0);

						String packageName = appProcess.getPackageName();
						// Skips system uids below FIRST_APPLICATION_UID (10000), the fixed decoded
						// names, this app, the decoded prefix, and whitelisted packages.
						if((appProcess.uid < android.os.Process.FIRST_APPLICATION_UID)
								|| CleanerStringDecoder.decode("")
										.equals(packageName)
								|| CleanerStringDecoder
										.decode("")
										.equals(packageName)
								|| CleanerStringDecoder.decode("").equals(packageName)
								|| CleanerStringDecoder.decode("").equals(packageName)
								|| CleanerStringDecoder.decode("").equals(packageName)
								|| context.getPackageName().equals(packageName)
								|| packageName.startsWith(CleanerStringDecoder.decode(""))
								|| whitelist.contains(packageName)) {
							continue;
						}

						ApplicationInfo applicationInfo = findApplicationInfo(packageName);
						if(applicationInfo == null) {
							DebugLog.error(CleanerStringDecoder.decode(""),
									CleanerStringDecoder.decode("") + packageName
											+ CleanerStringDecoder.decode(""));
							continue;
						}

						CharSequence appName = applicationInfo.loadLabel(packageManager);
						String label = packageName;
						if(appName != null) {
							label = appName.toString();
						}

						int[] pids = new int[uidProcesses.size()];
						for(int j = 0; j < uidProcesses.size(); j++) {
							ServiceProcess process = uidProcesses.get(j);
							pids[j] = process.pid;
						}

						// Total PSS in KB summed over every pid of the uid. For example, two pids
						// with 20,000 and 8,500 give 28,500. Null entries are skipped, and a total
						// of 0 drops the app.
						int memory = 0;
						if(am != null) {
							Debug.MemoryInfo[] dbginfo = am.getProcessMemoryInfo(pids);
							if((dbginfo != null) && (dbginfo.length > 0)) {
								for(Debug.MemoryInfo meminfo : dbginfo) {
									if(meminfo != null) {
										memory += meminfo.getTotalPss();
									}
								}
							}
						}

						if(memory == 0) {
							continue;
						}

						try {
							RunningAppInfo appInfo = new RunningAppInfo(pids, appProcess.uid, packageName,
									label, memory, packageManager.getApplicationIcon(applicationInfo),
									applicationInfo);
							synchronized(this) {
								if(scanListener != null) {
									scanListener.onAppScanning(appInfo);
									scannedApps.add(appInfo);
								}
							}
						}
						catch(Exception e) {
							DebugLog.error(CleanerStringDecoder.decode(""), e.toString());
							continue;
						}
					}
				}

				synchronized(this) {
					if(scanListener != null) {
						scanListener.onAppScanFinished();
						DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
					}
				}
			}
			else {
				long start = System.currentTimeMillis();
				// Takes the process list from ProcessScanner and logs how long the scan took. A
				// null list ends the scan at once with onAppScanFinished.
				final List<AndroidAppProcess> appProcesses = ProcessScanner.scan();

				DebugLog.debug(CleanerStringDecoder.decode(""),
						CleanerStringDecoder.decode("")
								+ (System.currentTimeMillis() - start)
								+ CleanerStringDecoder.decode(""));
				if(appProcesses == null) {
					synchronized(this) {
						if(scanListener != null) {
							scanListener.onAppScanFinished();
							DebugLog.debug(CleanerStringDecoder.decode(""),
									CleanerStringDecoder.decode(""));
						}
					}

					return;
				}

				AppWhitelist whitelist = DefaultAppWhitelist.DEFAULT;

				Intent launchIntentForPackage = new Intent(CleanerStringDecoder.decode(""));
				launchIntentForPackage.addCategory(CleanerStringDecoder.decode(""));
				final ResolveInfo homeActivities = packageManager.resolveActivity(launchIntentForPackage,
						PackageManager.MATCH_DEFAULT_ONLY);
				if(null != homeActivities) {
					final ActivityInfo activityInfo = homeActivities.activityInfo;
					if(activityInfo != null) {
						final String packageName = activityInfo.packageName;
						whitelist.add(packageName);
					}
				}

				// Same uid grouping as the service path; here every process that ProcessScanner
				// returns is kept.
				SparseArray<List<AndroidAppProcess>> rootProcesses = new SparseArray<List<AndroidAppProcess>>();
				for(int i = 0; i < appProcesses.size(); i++) {
					AndroidAppProcess appProcess = appProcesses.get(i);
					List<AndroidAppProcess> uidProcesses = rootProcesses.get(appProcess.uid);
					if(uidProcesses == null) {
						uidProcesses = new ArrayList<AndroidAppProcess>();
					}

					uidProcesses.add(appProcess);
					rootProcesses.put(appProcess.uid, uidProcesses);
				}

				for(int i = 0; i < rootProcesses.size(); i++) {
					int uid = rootProcesses.keyAt(i);
					List<AndroidAppProcess> uidProcesses = rootProcesses.get(uid);
					if((uidProcesses == null) || uidProcesses.isEmpty()) {
						continue;
					}

					AndroidAppProcess appProcess = uidProcesses.get(0);

					String packageName = appProcess.getPackageName();
					if((appProcess.uid < android.os.Process.FIRST_APPLICATION_UID)
							|| CleanerStringDecoder.decode("")
									.equals(packageName)
							|| CleanerStringDecoder
									.decode("")
									.equals(packageName)
							|| CleanerStringDecoder.decode("").equals(packageName)
							|| CleanerStringDecoder.decode("").equals(packageName)
							|| CleanerStringDecoder.decode("").equals(packageName)
							|| context.getPackageName().equals(packageName)
							|| packageName.startsWith(CleanerStringDecoder.decode(""))
							|| whitelist.contains(packageName)) {
						continue;
					}

					ApplicationInfo applicationInfo = findApplicationInfo(packageName);
					if(applicationInfo == null) {
						DebugLog.error(CleanerStringDecoder.decode(""),
								CleanerStringDecoder.decode("") + packageName
										+ CleanerStringDecoder.decode(""));
						continue;
					}

					CharSequence appName = applicationInfo.loadLabel(packageManager);
					String label = packageName;
					if(appName != null) {
						label = appName.toString();
					}

					int[] pids = new int[uidProcesses.size()];
					for(int j = 0; j < uidProcesses.size(); j++) {
						AndroidAppProcess process = uidProcesses.get(j);
						pids[j] = process.pid;
					}

					// Uses the activityManager field and, unlike the service path, adds each entry
					// without a null check. Apps whose total is 0 are still reported.
					int memory = 0;
					if(activityManager != null) {
						Debug.MemoryInfo[] dbginfo = activityManager.getProcessMemoryInfo(pids);
						if((dbginfo != null) && (dbginfo.length > 0)) {
							for(Debug.MemoryInfo meminfo : dbginfo) {
								memory += meminfo.getTotalPss();
							}
						}
					}

					try {
						RunningAppInfo appInfo = new RunningAppInfo(pids, appProcess.uid, packageName, label,
								memory, packageManager.getApplicationIcon(applicationInfo), applicationInfo);
						synchronized(this) {
							if(scanListener != null) {
								scanListener.onAppScanning(appInfo);
								scannedApps.add(appInfo);
							}
						}
					}
					catch(Exception e) {
						DebugLog.error(CleanerStringDecoder.decode(""), e.toString());
					}
				}

				synchronized(this) {
					if(scanListener != null) {
						scanListener.onAppScanFinished();
						DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
					}
				}
			}
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<RunningAppInfo> getRunningApps() {
		DebugLog.debug(TAG, CleanerStringDecoder.decode("") + runningApps);

		return runningApps;
	}

	/**
	 * Keeps the application context rather than the caller's context. The Handler binds to
	 * Looper.myLooper(), so this must be called on a thread that has a Looper; the boost's delayed
	 * message is handled there.
	 */
	public void init(Context context) {
		if(context == null) {
			throw new IllegalArgumentException(CleanerStringDecoder.decode(""));
		}

		this.context = context.getApplicationContext();
		activityManager = (ActivityManager)context
				.getSystemService(CleanerStringDecoder.decode(""));
		packageManager = context.getPackageManager();
		handler = new Handler(Looper.myLooper(), new HandlerCallback());
	}

	/**
	 * Clears boosted when message 0x00010001 (65537) arrives. It returns false, so the Handler's
	 * own handleMessage still runs afterwards.
	 */
	class HandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("")
					+ msg.what);
			if((msg != null) && (msg.what == (0x00010000 + 1))) {
				boosted = false;
			}

			return false;
		}
	}

	/**
	 * Collects every app reported through onAppScanning during a scan. ScanThread clears it when a
	 * scan starts.
	 */
	private ArrayList<RunningAppInfo> scannedApps = new ArrayList<RunningAppInfo>();

	/**
	 * Lists launcher activities rather than live processes. It clears runningApps first, applies
	 * the same name filters as the usage-stats path except the whitelist, and sizes each app from
	 * storage on O and later (0 on older levels).
	 */
	public void scanLaunchableApps() {
		if(packageManager == null) {
			return;
		}

		if(runningApps != null) {
			runningApps.clear();
		}

		List<ResolveInfo> appInfos = null;
		Intent mainIntent = new Intent(CleanerStringDecoder.decode(""), null);
		mainIntent.addCategory(CleanerStringDecoder.decode(""));

		try {
			appInfos = packageManager.queryIntentActivities(mainIntent, 0);
		}
		catch(Exception e) {
			DebugLog.error(TAG, CleanerStringDecoder.decode("")
					+ e.toString());
		}

		if((appInfos != null) && (appInfos.size() > 0)) {
			for(ResolveInfo info : appInfos) {
				boolean skip = false;

				if((info.activityInfo != null) && (info.activityInfo.packageName != null)) {
					final String packageName = info.activityInfo.packageName;
					if(CleanerStringDecoder.decode("").equals(packageName)
							|| CleanerStringDecoder
									.decode("")
									.equals(packageName)
							|| CleanerStringDecoder.decode("").equals(packageName)
							|| CleanerStringDecoder.decode("").equals(packageName)
							|| CleanerStringDecoder.decode("").equals(packageName)
							|| context.getPackageName().equals(packageName)
							|| packageName.startsWith(CleanerStringDecoder.decode(""))
							|| ((packageName.split(CleanerStringDecoder.decode(""))).length < 2)
							|| packageName.contains(CleanerStringDecoder.decode(""))
							|| packageName.contains(CleanerStringDecoder.decode(""))) {
						skip = true;
					}
				}

				if(skip) {
					continue;
				}

				int memory = 0;
				try {
					long size = 0;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						List<?> storageUsage = StorageStatsUtils
								.collectStorageStats(context, info.activityInfo.packageName);
						size = ((StorageStats)storageUsage.get(0)).getAppBytes();
					}

					memory = (int)(size / 1000);

					DebugLog.debug(CleanerStringDecoder.decode(""),
							CleanerStringDecoder.decode("") + memory);
				}
				catch(Exception e) {
				}

				// This array holds the app's uid, not a process id.
				int[] pids = { info.activityInfo.applicationInfo.uid };

				// Each app that passes the filters is added only when
				// DeviceUtils.rollPercentChance(80) returns true. It always goes into runningApps,
				// but into scannedApps only while a listener is set.
				if(DeviceUtils.rollPercentChance(80)) {
					if(runningApps != null) {
						RunningAppInfo appInfo = new RunningAppInfo(pids, info.activityInfo.applicationInfo.uid,
								info.activityInfo.packageName, info.loadLabel(packageManager).toString(),
								memory, info.activityInfo.loadIcon(packageManager), info.activityInfo.applicationInfo);
						runningApps.add(appInfo);

						synchronized(this) {
							if(scanListener != null) {
								scanListener.onAppScanning(appInfo);
								scannedApps.add(appInfo);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * GET_META_DATA also loads the manifest meta-data. Any Throwable, not just
	 * NameNotFoundException, yields null.
	 */
	private ApplicationInfo findApplicationInfo(String packageName) {
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		}
		catch(Throwable e) {
			applicationInfo = null;
		}
		return applicationInfo;
	}

	/**
	 * Looks up a String-taking ActivityManager method, named by a decoded string, by reflection.
	 * Returns null if the method does not exist.
	 */
	private Method findKillBackgroundMethod() {
		Method method = null;
		try {
			method = ActivityManager.class.getDeclaredMethod(CleanerStringDecoder.decode(""),
					String.class);
		}
		catch(Exception e) {
		}
		return method;
	}

	/**
	 * Prefers the reflected method and otherwise calls restartPackage. Any failure, including one
	 * from the reflective call, is only logged.
	 */
	public void killPackage(String packageName) {
		Method restartPackageMethod = findKillBackgroundMethod();
		try {
			if(restartPackageMethod != null) {
				Log.d(TAG, CleanerStringDecoder.decode("") + packageName);
				restartPackageMethod.invoke(activityManager, packageName);
			}
			else {
				Log.d(TAG,
						CleanerStringDecoder.decode("") + packageName);
				activityManager.restartPackage(packageName);
			}
		}
		catch(Exception e) {
			DebugLog.error(TAG, e.toString());
		}
	}

	/**
	 * Copies the list so that later changes by the caller do not reach the running thread. Any
	 * previous BoostThread is cancelled and replaced, as in startScan.
	 */
	public void startBoost(List<RunningAppInfo> boostApps) {
		if(context == null) {
			throw new IllegalStateException(CleanerStringDecoder.decode(""));
		}

		if(boostThread != null) {
			boostThread.cancel();
			boostThread = null;
		}

		boostThread = new BoostThread(new ArrayList<RunningAppInfo>(boostApps));
		boostThread.start();
	}

	private final class BoostThread extends Thread {

		private List<RunningAppInfo> apps;

		public BoostThread(List<RunningAppInfo> apps) {
			this.apps = apps;
		}

		public void cancel() {
			synchronized(this) {
			}
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// The whole boost runs while holding this thread object's lock, including the sleeps.
			synchronized(this) {
				if(boostListener != null) {
					boostListener.onBoostStart();
				}

				if((apps != null) && (apps.size() > 0)) {
					// The total counts every app, including unchecked ones, while the remaining
					// figure drops only for checked ones. For example, checked 30,000 and 20,000
					// plus unchecked 10,000 give a total of 60,000, then 30,000, then 10,000
					// remaining.
					int totalClearSize = 0;
					for(RunningAppInfo ai : apps) {
						totalClearSize += ai.memorySize;
					}

					int totalCount = apps.size();
					int lastAvailableSize = totalClearSize;
					for(int currentBoostIdx = 0; currentBoostIdx < totalCount; currentBoostIdx++) {
						RunningAppInfo info = apps.get(currentBoostIdx);
						if(info.checked) {
							INSTANCE.killPackage(info.processName);
							lastAvailableSize -= info.memorySize;

							if(boostListener != null) {
								boostListener.onBoostInProgress(totalClearSize, lastAvailableSize);
								// The index counts unchecked slots too, so the last checked item
								// may report fewer than totalCount.
								boostListener.onBoostProgress(currentBoostIdx + 1, totalCount);
							}

							// Pause the UI so that they recognize
							// it's been cleared
							long pauseTime = 300;

							// Three apps or fewer pause 1000 ms each, 4 to 9 pause 500 ms, and 10
							// or more pause 300 ms. An interrupt only prints a stack trace and the
							// loop goes on.
							if(totalCount <= 3) {
								pauseTime = 1000;
							}
							else if((totalCount > 3) && (totalCount < 10)) {
								pauseTime = 500;
							}

							try {
								Thread.sleep(pauseTime);
							}
							catch(InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				else {

					try {
						// An empty or null list still waits 2000 ms before finishing.
						Thread.sleep(2000);
					}
					catch(InterruptedException e) {
						e.printStackTrace();
					}
				}

				boosted = true;
				// Posts the reset 30 s later only when none is already pending, so boosts repeated
				// within that time do not push the reset back.
				if(!handler.hasMessages((0x00010000 + 1))) {
					handler.sendEmptyMessageDelayed((0x00010000 + 1), 30000);
				}

				if(boostListener != null) {
					boostListener.onBoostFinished();
				}
			}
		}

	}

	public void setScanListener(AppScanListener scanListener) {
		this.scanListener = scanListener;
	}

	public void setBoostListener(BoostListener boostListener) {
		this.boostListener = boostListener;
	}
}
