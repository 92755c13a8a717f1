package com.belnofen.cleaner.ui.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    @Test
    public void textsCopiedSinceTheAppStartedAreListedNewestFirstAndCanBeDeleted() throws InterruptedException {
        // copies made before the clipboard screen was ever opened: the app records them from its start
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        for (String text : new String[]{"first copy", "", "second copy", "third copy"}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
            Thread.sleep(10);  // the app stamps each copy with the real clock
        }

        // the Tools tab's clipboard tile opens the screen
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tools = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView1);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder tile = tools.getAdapter().createViewHolder(tools, tools.getAdapter().getItemViewType(i));
            tools.getAdapter().bindViewHolder(tile, i);
            if (main.getString(R.string.clipboard_manager).equals(((TextView) tile.itemView.findViewById(R.id.title)).getText().toString())) {
                tile.itemView.performClick();
            }
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClipboardManagerActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ClipboardManagerActivity.class, started).setup().get();
        assertEquals(Arrays.asList("third copy", "second copy", "first copy"), shown(screen));

        // one row's check box, then delete
        RecyclerView list = screen.findViewById(androidx.legacy.preference.R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();  // laid out
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_2131362352));
        tap(screen.findViewById(R.id.id_2131362063));
        assertEquals(Arrays.asList("third copy", "first copy"), shown(screen));

        // select all, then delete: the list is empty and the empty view shows
        tap(screen.findViewById(R.id.id_2131362353));
        tap(screen.findViewById(R.id.id_2131362063));
        assertEquals(Collections.emptyList(), shown(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_2131362201).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_2131362116).getVisibility());
    }

    /** A tap, then the end of its frame: ButterKnife's click listeners take one tap per frame, a flag the whole test JVM shares. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> shown(Activity screen) {  // each row as the list binds it
        RecyclerView list = screen.findViewById(androidx.legacy.preference.R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(R.id.id_2131363402)).getText().toString());
        }
        return texts;
    }
}
