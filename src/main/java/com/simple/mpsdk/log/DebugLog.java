/*
 * Static wrapper over android.util.Log. Each call replaces an over-long tag, asks Log.isLoggable
 * whether its level is enabled, and prefixes the message with the caller's class, method and line
 * taken from the current stack trace. Verbose output through verbose and verboseIfEnabled also
 * needs a marker file in the public Downloads directory, checked once when the class loads;
 * verboseAlways skips that check.
 */
package com.simple.mpsdk.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.mp.md.simple.MpStringDecoder;

import java.io.File;
import java.util.Locale;

public class DebugLog {
	
	public static final String TAG = MpStringDecoder.decode("");
	private static final String DEBUG = MpStringDecoder.decode("");
	
	/**
	 * Computed once in the static block, so creating or deleting the marker file takes effect only
	 * after the process restarts; any exception while checking leaves it false.
	 */
	private static final boolean debugEnabled;
	
	static {
		boolean b = false;
		try {
			File downDir = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS);
			File file = new File(downDir, DEBUG);
			b = file.exists();
		} catch (Exception ignore) {
		}
		debugEnabled = b;
	}

	/**
	 * On older Android releases, Log.isLoggable throws for tags longer than 23 characters, so such
	 * tags are replaced with TAG as a whole rather than cut short.
	 */
	private static String truncateTag(String tag) {
	    if (tag != null && tag.length() > 23) {
	        return TAG;
        }
	    return tag;
    }
	
	public static void debug(String tag, String msg) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.DEBUG)) {
			String loc = formatCallerLocation();
			Log.d((useClassNameTag() ? tag : getCallerTag()),
					"" + loc + msg);
		}
	}
	
	public static void error(String tag, String msg) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.ERROR)) {
			String loc = formatCallerLocation();
			Log.e((useClassNameTag() ? tag : getCallerTag()), 
					"" + loc + msg);
		}
	}
	
	public static void info(String tag, String msg) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.INFO)) {
			String loc = formatCallerLocation();
			Log.i((useClassNameTag() ? tag : getCallerTag()),
					"" + loc + msg);
		}
	}
	
	public static void errorWithThrowable(String tag, String msg, Throwable t) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.ERROR)) {
			String loc = formatCallerLocation();
			Log.e((useClassNameTag() ? tag : getCallerTag()),
					"" + loc + msg, t);
		}
	}
	
	/**
	 * Index 5 skips the stack trace calls, this helper, formatCallerLocation and the public log
	 * method, landing on the code that called the log method. Calling this from any other depth
	 * would pick the wrong frame.
	 */
	private static String getCallerClassName() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		if (elements == null || elements.length < 6) {
			return null;
		}
		String nm = elements[5].getClassName();
		if (nm == null) {
			return null;
		}
		int index = nm.lastIndexOf(MpStringDecoder.decode(""));
		if (index != -1 && index < nm.length()) {
			nm = nm.substring(index + 1);
		}
		// Keeps only the outer class of nested or anonymous classes, so for example Outer$1
		// becomes Outer.
		index = nm.indexOf('$');
		if (index != -1) {
			nm = nm.substring(0, index);
		}
		return nm;
	}
	
	@SuppressLint("DefaultLocale")
	private static String formatCallerLocation() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		if (elements == null || elements.length < 5) {
			return null;
		}
		String method = elements[4].getMethodName();
		int line = elements[4].getLineNumber();
		return String.format(Locale.ENGLISH, MpStringDecoder.decode(""), 
				getCallerClassName(), method, line);
	}
	
	/**
	 * Used only when useClassNameTag returns false, and frame 4 is again the log method's caller.
	 */
	private static String getCallerTag() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		if (elements == null || elements.length < 5) {
			return null;
		}
		String nm = elements[4].getClassName();
		if (nm == null) {
			return null;
		}
		int index = nm.lastIndexOf(MpStringDecoder.decode(""));
		if (index != -1) {
			nm = nm.substring(index + 1);
		}
		index = nm.indexOf('$');
		if (index != -1) {
			nm = nm.substring(0, index);
		}
		return nm;
	}
	
	/**
	 * Unless a log.tag system property sets the level for the tag, Log.isLoggable enables only
	 * INFO and above, so debug and verbose calls stay silent by default.
	 */
	private static boolean isLoggable(String tag, int level) {
		return Log.isLoggable(tag, level);
	}
	
	private static boolean useClassNameTag() {
		return true;
	}
	
	public static void verbose(String tag, String msg) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.VERBOSE) && debugEnabled) {
			String loc = formatCallerLocation();
			Log.v((useClassNameTag() ? tag : getCallerTag()), 
					"" + loc + msg);
		}
	}

    public static void verboseIfEnabled(String tag, String msg) {
        tag = truncateTag(tag);
        if (isLoggable(tag, Log.VERBOSE) && debugEnabled) {
            String loc = formatCallerLocation();
            Log.v((useClassNameTag() ? tag : getCallerTag()),
                    "" + loc + msg);
        }
    }
	
	/**
	 * Unlike verbose, this ignores the marker file and depends only on Log.isLoggable.
	 */
	public static void verboseAlways(String tag, String msg) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.VERBOSE)) {
			String loc = formatCallerLocation();
			Log.v((useClassNameTag() ? tag : getCallerTag()), 
					"" + loc + msg);
		}
	}
}
