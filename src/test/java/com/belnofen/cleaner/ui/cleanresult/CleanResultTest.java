package com.belnofen.cleaner.ui.cleanresult;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanResultTest {

    @Test
    public void guideListBindsFeatureRowsAndAVipRow() {
        ShadowChoreographer.setPaused(true);
        CleanResultActivity screen = Robolectric.buildActivity(CleanResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CleanResultActivity.class)).setup().get();
        List<ScanInfo> items = new ArrayList<>(screen.getGuideFeatures());
        items.add(new ScanInfo(FeatureGuideAdapter.DATA_VIP));
        FeatureGuideAdapter adapter = new FeatureGuideAdapter(screen, items, actionId -> { });
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        for (int i = 0; i < adapter.getItemCount(); i++) {  // each row as the list binds it
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (row instanceof FeatureViewHolder) {
                assertEquals(items.get(i).getTitle(), ((FeatureViewHolder) row).tvTitle.getText().toString());
            }
        }
    }
}
