package com.belnofen.cleaner.ui.boost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.utils.SizeFormatter;

import java.util.ArrayList;

/** The running apps the boost found, newest on top; a tap checks or unchecks an app for the boost. */
public class BoostScanResultAdapter extends RecyclerView.Adapter<BoostScanResultAdapter.AppHolder> {
    private final ArrayList<RunningAppInfo> apps;
    private OnCandidatesChangedListener listener;

    public interface OnCandidatesChangedListener {
        /** memSum: bytes of the checked apps. */
        void onMemorySumChanged(int appCount, int candidatesCount, long memSum);
    }

    public BoostScanResultAdapter(ArrayList<RunningAppInfo> apps, OnCandidatesChangedListener listener) {
        this.apps = apps;
        this.listener = listener;
        notifyCandidatesChanged();
    }

    public void setOnCandidatesChangedListener(OnCandidatesChangedListener listener) {
        this.listener = listener;
    }

    public void addRunningApp(RunningAppInfo app) {
        apps.add(0, app);
        notifyItemInserted(0);
        notifyCandidatesChanged();
    }

    /** All the apps shown; the boost kills the checked ones. */
    public ArrayList<RunningAppInfo> getRunningApps() {
        return new ArrayList<>(apps);
    }

    private void notifyCandidatesChanged() {
        if (listener == null) {
            return;
        }
        int candidates = 0;
        long memSum = 0;
        for (RunningAppInfo app : apps) {
            if (app.checked) {
                candidates++;
                memSum += app.memorySize * 1024L;
            }
        }
        listener.onMemorySumChanged(apps.size(), candidates, memSum);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boost_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        RunningAppInfo app = apps.get(position);
        app.loadIcon(holder.icon);
        holder.name.setText(app.appName);
        holder.size.setText(SizeFormatter.formatSize(app.memorySize * 1024L));
        holder.check.setChecked(app.checked);
        holder.itemView.setOnClickListener(v -> {
            app.checked = !app.checked;
            holder.check.setChecked(app.checked);
            notifyCandidatesChanged();
        });
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView size;
        final CheckBox check;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.title);
            size = itemView.findViewById(R.id.size);
            check = itemView.findViewById(R.id.checkbox);
        }
    }
}
