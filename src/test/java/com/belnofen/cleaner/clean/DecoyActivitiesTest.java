package com.belnofen.cleaner.clean;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belnofen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecoyActivitiesTest {

    /** Each decoy screen (relative to this package) and the pinned layout it shows. */
    private static final Object[][] SCREENS = {
            {"screens.FirstScreenActivity", R.layout.layout_2131558592},
            {"screens.SecondScreenActivity", R.layout.layout_2131558593},
            {"screens.ThirdScreenActivity", R.layout.layout_2131558594},
            {"screens.FourthScreenActivity", R.layout.layout_2131558595},
            {"screens.FifthScreenActivity", R.layout.layout_2131558596},
            {"pages.FirstPageActivity", R.layout.layout_2131558597},
            {"pages.SecondPageActivity", R.layout.layout_2131558598},
            {"pages.ThirdPageActivity", R.layout.layout_2131558599},
            {"pages.FourthPageActivity", R.layout.layout_2131558600},
            {"pages.FifthPageActivity", R.layout.layout_2131558601},
            {"panels.FirstPanelActivity", R.layout.layout_2131558602},
            {"panels.SecondPanelActivity", R.layout.layout_2131558603},
            {"panels.ThirdPanelActivity", R.layout.layout_2131558604},
            {"panels.FourthPanelActivity", R.layout.layout_2131558605},
            {"panels.FifthPanelActivity", R.layout.layout_2131558606},
            {"groupone.FirstActivity", R.layout.layout_2131558607},
            {"groupone.SecondActivity", R.layout.layout_2131558608},
            {"groupone.ThirdActivity", R.layout.layout_2131558609},
            {"groupone.FourthActivity", R.layout.layout_2131558610},
            {"groupone.FifthActivity", R.layout.layout_2131558611},
            {"grouptwo.FirstActivity", R.layout.layout_2131558612},
            {"grouptwo.SecondActivity", R.layout.layout_2131558613},
            {"grouptwo.ThirdActivity", R.layout.layout_2131558614},
            {"grouptwo.FourthActivity", R.layout.layout_2131558615},
            {"grouptwo.FifthActivity", R.layout.layout_2131558616},
            {"groupthree.FirstActivity", R.layout.layout_2131558617},
            {"groupthree.SecondActivity", R.layout.layout_2131558618},
            {"groupthree.ThirdActivity", R.layout.layout_2131558619},
            {"groupthree.FourthActivity", R.layout.layout_2131558620},
            {"groupthree.FifthActivity", R.layout.layout_2131558621},
    };

    @Test
    public void eachDecoyActivityIsRegisteredAndShowsItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Object[] screen : SCREENS) {
            Class<? extends Activity> type =
                    Class.forName("com.belnofen.cleaner.clean." + screen[0]).asSubclass(Activity.class);
            // throws NameNotFoundException when the manifest does not register it
            app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(type.getName(), 1, content.getChildCount());
            View root = content.getChildAt(0);
            assertEquals(type.getName(), ((Integer) screen[1]).intValue(), root.getSourceLayoutResId());
        }
    }
}
