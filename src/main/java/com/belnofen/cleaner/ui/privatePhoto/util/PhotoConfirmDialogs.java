package com.belnofen.cleaner.ui.privatePhoto.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.R;

/**
 * The confirmations asked before the vault deletes or restores the selected files.
 */
public class PhotoConfirmDialogs {

    public static void confirmDelete(Context context, Runnable onConfirm) {
        confirm(context, R.string.private_delete_title, R.string.private_delete_message, onConfirm);
    }

    public static void confirmRestore(Context context, Runnable onConfirm) {
        confirm(context, R.string.private_restore_title, R.string.private_restore_message, onConfirm);
    }

    private static void confirm(Context context, int title, int message, Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Tracker.onClick(dialog, which);
                    onConfirm.run();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    Tracker.onClick(dialog, which);
                    dialog.dismiss();
                })
                .show();
    }
}
