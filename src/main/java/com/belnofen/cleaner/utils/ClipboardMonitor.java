package com.belnofen.cleaner.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.data.db.model.security.ClipboardData;
import com.belnofen.cleaner.data.prefs.AppPreferences;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Records each text copied to the clipboard as a {@link ClipboardData} row while clipboard recording is on
 * (AppPreferences.isClipboardRecordEnabled, the clipboard setting), and loads the recorded history, newest first.
 */
public class ClipboardMonitor {

    private static ClipboardMonitor instance;

    private final Context context;

    /** The monitor of the running application; BaseApp asks for it first, which starts recording. */
    public static synchronized ClipboardMonitor getInstance() {
        Context appContext = BaseApp.getContext();
        if (instance == null || instance.context != appContext) {
            instance = new ClipboardMonitor(appContext);
        }
        return instance;
    }

    private ClipboardMonitor(Context context) {
        this.context = context;
        final ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(() -> record(clipboard.getPrimaryClip()));
        }
    }

    private void record(ClipData clip) {
        if (clip == null || clip.getItemCount() == 0 || !AppPreferences.getInstance().isClipboardRecordEnabled()) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardData data = new ClipboardData();
        data.setCreateTime(System.currentTimeMillis());
        data.setData(text.toString());
        data.save();
    }

    public List<ClipboardData> loadHistory() {
        return DataSupport.order("createTime DESC").find(ClipboardData.class);
    }
}
