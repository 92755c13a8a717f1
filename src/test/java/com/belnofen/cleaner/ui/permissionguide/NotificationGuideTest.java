package com.belnofen.cleaner.ui.permissionguide;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belnofen.cleaner.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NotificationGuideTest {

    @After
    public void realSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theGrantPollStopsWithTheScreenAfterTwoTapsOnAllow() {
        ShadowChoreographer.setPaused(true);
        TestScheduler clock = new TestScheduler();
        AtomicInteger ticks = new AtomicInteger();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setScheduleHandler(run -> () -> {
            ticks.incrementAndGet();
            run.run();
        });
        ActivityController<NotificationGuideActivity> screen = Robolectric.buildActivity(NotificationGuideActivity.class).setup();
        View allow = screen.get().findViewById(R.id.allow_btn);
        allow.performClick();
        allow.performClick();  // a quick second tap, before the settings screen covers this one
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        screen.pause().stop().destroy();  // let go of while the settings screen shows, access not granted

        ticks.set(0);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(0, ticks.get());
    }
}
