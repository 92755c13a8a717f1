package com.belnofen.cleaner.ui.permissionguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.R;

/** Explains why the tools need access to all files (Android 11 and up); Allow or Cancel goes to the listener. */
public class Android11StoragePerDialog extends DialogFragment {

    public interface StoragePermissionListener {
        void grantPermission();

        void cancel();
    }

    private final StoragePermissionListener listener;

    /** Used by the system to restore the dialog; with no listener to answer, it dismisses itself. */
    public Android11StoragePerDialog() {
        this(null);
    }

    public Android11StoragePerDialog(StoragePermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_android11_storage_permission, container, false);
        view.findViewById(R.id.tv_allow).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismissAllowingStateLoss();
            listener.grantPermission();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismissAllowingStateLoss();
            listener.cancel();
        });
        return view;
    }
}
