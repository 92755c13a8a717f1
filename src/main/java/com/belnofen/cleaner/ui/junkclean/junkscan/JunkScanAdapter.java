/*
 * Shows a fixed list of seven scan categories as rows, each with an icon, a title, and either a
 * progress bar or a done mark. The constructor builds the rows once, in display order.
 * onScanCompleted sets the matching row's done flag and asks the RecyclerView to rebind that row,
 * which onBindViewHolder turns into a visibility swap.
 */
package com.belnofen.cleaner.ui.junkclean.junkscan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.ui.junkclean.holder.JunkScanViewHolder;
import com.belnofen.cleaner.ui.junkclean.item.JunkScanInfo;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.LinkedList;
import java.util.List;

public class JunkScanAdapter extends RecyclerView.Adapter {
    private static final String TAG = JunkScanAdapter.class.getSimpleName();
    /**
     * Insertion order is the row order, and onScanCompleted finds a row's index by walking this
     * list.
     */
    private List<JunkScanInfo> scanInfoList = new LinkedList<>();

    public JunkScanAdapter () {
        scanInfoList.add(new JunkScanInfo(JunkType.APP_CACHE, 2131886958
                , 2131689509));
        scanInfoList.add(new JunkScanInfo(JunkType.APP_RESIDUAL, 2131886725
                , 2131689485));
        scanInfoList.add(new JunkScanInfo(JunkType.AD_CACHE, 2131886121
                , 2131689483));
        scanInfoList.add(new JunkScanInfo(JunkType.OBSOLETE_APK, 2131886212
                , 2131689500));
        scanInfoList.add(new JunkScanInfo(JunkType.GALLERY_THUMB, 2131886908
                , 2131689504));
        scanInfoList.add(new JunkScanInfo(JunkType.TMP_LOG, 2131886973
                , 2131689510));
        scanInfoList.add(new JunkScanInfo(JunkType.MEMORY_JUNK, 2131886598
                , 2131689481));
    }

    @Override
    public int getItemCount() {
        return scanInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JunkScanViewHolder h = (JunkScanViewHolder) holder;
        JunkScanInfo item = scanInfoList.get(position);
        h.mAppIcon.setImageResource(item.iconRes);
        h.mTitle.setText(item.titleRes);
        // INVISIBLE rather than GONE keeps each row's size the same when its state flips.
        if (item.done) {
            h.mProgressBar.setVisibility(View.INVISIBLE);
            h.mYesImage.setVisibility(View.VISIBLE);
        } else {
            h.mProgressBar.setVisibility(View.VISIBLE);
            h.mYesImage.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new JunkScanViewHolder(inflater
                .inflate(2131558627, parent, false));
    }

    /**
     * @param type JunkType
     */
    public void onScanCompleted(JunkType type) {
        int i = 0;
        // The loop stops at the first row whose type matches, leaving i as that row's index for
        // the notify call below.
        for (; i < scanInfoList.size(); i++) {
            JunkScanInfo item = scanInfoList.get(i);
            if (item.type == type) {
                item.done = true;
                break;
            }
        }
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + i + CleanerStringDecoder.decode("") + type.name());
        // A non-null payload lets the default item animator reuse the same holder instead of
        // crossfading. Only the two-argument onBindViewHolder is overridden, so the row is still
        // fully rebound.
        notifyItemChanged(i, new Object());
    }
}
