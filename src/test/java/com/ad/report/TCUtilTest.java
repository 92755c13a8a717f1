package com.ad.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.simple.mpsdk.RawAdInfo;
import com.simple.mpsdk.stat.StatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TCUtilTest {

    /**
     * A MAX impression's revenue, as the SDK hands it on from its revenue listener (MaxAdLoader.reportRevenue ->
     * BaseLoader.reportAdRevenue -> StatManager.trackRawAdInfo), reaches the listener BaseApp's TCUtil.init registered.
     * TCUtil adds its eCPM to the running total; the impression that brings the total to the default threshold
     * (grand_cpm 10) has the total reported and set back to 0.
     */
    @Test
    public void paidRevenueAddsToRunningTotalAndReachingThresholdResetsIt() {
        Context app = RuntimeEnvironment.getApplication();
        ReportPrefs prefs = ReportPrefs.getInstance();
        prefs.putFloat("TaichiTroasCache", 0f); // the singleton may outlive an earlier test's application

        pay(app, 0.004); // eCPM 4
        assertEquals(4.0, prefs.getFloat("TaichiTroasCache", -1f), 1e-6);

        pay(app, 0.006); // eCPM 6: the total is 10, the threshold itself
        assertEquals(0.0, prefs.getFloat("TaichiTroasCache", -1f), 1e-6);
    }

    /** A paid impression as MaxAdLoader.reportRevenue builds it: revenue per impression in dollars. */
    private static void pay(Context app, double revenue) {
        RawAdInfo info = new RawAdInfo("inter", revenue, "max-unit", "INTER", "splash", "1.0",
                "AppLovin", "network-placement", "exact", "splash");
        StatManager.getInstance().trackRawAdInfo(app, "max-unit", info);
    }
}
