/*
 * Runs a full-screen boost sequence. After the first frame the rocket scales in, then bobs while a
 * star view cycles and the running-app scan starts. Scanned apps collect in runningAppInfos; when
 * the scan ends, the memory of the checked apps is summed and the scanner is asked to boost that
 * list. A handler message fires after a six-second minimum, and onBoostFinished shows the result
 * once minBoostDurationReached and boostFinished are both set, revealing the message panel and
 * flying the rocket off screen. isFinished, set in finish, stops the handler and the result view
 * from acting after the activity closes.
 */
package com.belnofen.cleaner.ui.boost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bytedance.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdDisplayHelper;
import com.belnofen.cleaner.data.memorymodel.AppScanListener;
import com.belnofen.cleaner.data.memorymodel.BoostListener;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.widgets.StarCircleView;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OBActivity extends BaseActivity implements AppScanListener, BoostListener {

    private final static String TAG= CleanerStringDecoder.decode("");

    /**
     * Filled by onAppScanning and read in onScanFinished; it is cleared in onCreate, so each
     * launch starts from an empty list.
     */
    private final List<RunningAppInfo> runningAppInfos=new ArrayList<>();
    private View mRootView;
    private TextView message;
    private RelativeLayout adContainer;
    private View translucentBgView;
    private ImageView rocketView;
    private StarCircleView starCircleView;
    private RelativeLayout boostViewContainer;
    private View boostMessageContainer;
    private BoostTimerHandler localHandler;
    private int windowHeight;
    private int windowWidth;
    private int savedMemSize;
    private boolean isFinished;

    /**
     * The result view appears only when both this flag and boostFinished are true. The timer
     * message sets this flag, and onBoostFinished sets the other.
     */
    private boolean minBoostDurationReached;
    private boolean boostFinished;
    private ObjectAnimator mAnimRocket;
    private ValueAnimator mAnimStar;
    /**
     * MIN_BOOST_DURATION is the 6000 ms delay for the timer message, while MSG_MIN_BOOST_DURATION
     * is only that message's what code, not a time.
     */
    private static final int MIN_BOOST_DURATION = 6 * 1000;
    private static final int MSG_MIN_BOOST_DURATION = 1000;
    private String entryPoint;

    private void onGetApp(RunningAppInfo runningAppInfo) {
        runningAppInfos.add(runningAppInfo);
    }
    private void onScanFinished() {
        // Resets the total, then sums it while holding the list's lock. For example, two checked
        // apps of 150 and 250 and one unchecked app give 400.
        savedMemSize=0;
        synchronized (runningAppInfos){
            for (RunningAppInfo runningAppInfo : runningAppInfos) {
                if(runningAppInfo.checked){
                    savedMemSize+=runningAppInfo.memorySize;
                }
            }
        }
        // The listener is registered before startBoost, so the scanner's finish callback reaches
        // onBoostFinished.
        RunningAppScanner.INSTANCE.setBoostListener(this);
        RunningAppScanner.INSTANCE.startBoost(runningAppInfos);
    }
    private void showBoostResultView() {
        // Once finish has run, no result animation is started.
        if(isFinished){
            return;
        }
        // Any exception thrown in this sequence is caught and ignored.
        try {
            // Stops the repeating star animation started in startRocketFlyingAnim.
            mAnimStar.cancel();

            Animator messageShowAnim;
            // On Lollipop and later, the panel is revealed as a growing circle. The circle is
            // centered horizontally and half a rocket-container height above the panel's bottom,
            // and it starts at that half height. For example, w = 1080, h = 1600 and a 400 px
            // container give a center of (540, 1400) and a radius growing from 200 to 1600. Older
            // versions fade the panel in instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int w = boostMessageContainer.getMeasuredWidth();
                int h = boostMessageContainer.getMeasuredHeight();
                int rocketSize = boostViewContainer.getMeasuredHeight();
                int cy = h - rocketSize / 2;
                int cx = w / 2;
                int endRadius = Math.max(w, h);
                messageShowAnim = ViewAnimationUtils.createCircularReveal(
                        boostMessageContainer,
                        cx, cy,
                        rocketSize / 2,
                        endRadius
                );
            } else {
                messageShowAnim = ObjectAnimator.ofFloat(boostMessageContainer, View.ALPHA, 0, 1);
            }
            messageShowAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel is made visible only when the animation actually starts, after the
                    // 60 ms delay, since it was left invisible in onCreate.
                    boostMessageContainer.setPivotX(0);
                    boostMessageContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            messageShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            messageShowAnim.setDuration(400);
            messageShowAnim.setStartDelay(60);
            messageShowAnim.start();
            //rocket flies out
            if (mAnimRocket.isRunning()) {
                mAnimRocket.cancel();
            }
            // Replaces the endlessly repeating bob with a move up by the full screen height
            // captured in onCreate, accelerating so the rocket leaves the top within 400 ms.
            mAnimRocket = ObjectAnimator.ofFloat(rocketView, View.TRANSLATION_Y, 0, -windowHeight);
            mAnimRocket.setInterpolator(new AccelerateInterpolator());
            mAnimRocket.setDuration(400);
            mAnimRocket.start();

            // Hides the rocket's container while the result panel takes over, then sets the
            // message text.
            boostViewContainer.setVisibility(View.INVISIBLE);
            updateBoostMessage(savedMemSize * 1024);
        }catch (Exception e){

        }
    }
    private void onScanStart() {

    }

    /**
     * Started when the scale-in ends. The rocket moves down 20 px and back each second, forever;
     * the star value cycles from 0 to 360 every 600 ms; and the app scan begins with this activity
     * as its listener.
     */
    private void startRocketFlyingAnim(){
        //rocket bobs up and down cyclically
        mAnimRocket = ObjectAnimator.ofFloat(rocketView, View.TRANSLATION_Y, 0, 20, 0);
        mAnimRocket.setDuration(1000);
        mAnimRocket.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimRocket.start();

        LinearInterpolator interpolator=new LinearInterpolator();
        starCircleView.setVisibility(View.VISIBLE);
        // Each animated value from 0 to 360 is passed as the second argument of the star view's
        // setTranslation, and the linear interpolator keeps the rate even across each repeat.
        mAnimStar = ValueAnimator.ofFloat(0,360);
        mAnimStar.addUpdateListener(valueAnimator -> {
            final float translationY = (float)(valueAnimator).getAnimatedValue();
            starCircleView.setTranslation(0, translationY);
        });
        mAnimStar.setInterpolator(interpolator);
        mAnimStar.setDuration(600);
        mAnimStar.setRepeatCount(ValueAnimator.INFINITE);
        mAnimStar.start();

        // Registering the scan listener before startScan lets the first callbacks reach this
        // activity.
        RunningAppScanner.INSTANCE.setScanListener(this);
        RunningAppScanner.INSTANCE.startScan();
    }
    /**
     * Runs once, from the first pre-draw. The rocket and its container scale from 0.6 to 1.15 and
     * settle at 1.0 over 400 ms, decelerating, and only when that ends do the flying stage and the
     * scan start.
     */
    private void startRocketScaleAnim(){
        //start a scale animation to make rocket and its background scale up and down slightly
        ValueAnimator rocketAnim = ValueAnimator.ofFloat(0.6f, 1.15f, 1.0f);
        rocketAnim.addUpdateListener(valueAnimator -> {
            final float value= (float) (valueAnimator).getAnimatedValue();
            DebugLog.debug(TAG,CleanerStringDecoder.decode("")+value);
            rocketView.setScaleX(value);
            rocketView.setScaleY(value);
            boostViewContainer.setScaleX(value);
            boostViewContainer.setScaleY(value);
        });

        rocketAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRocketFlyingAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rocketAnim.setInterpolator(new DecelerateInterpolator());
        rocketAnim.setDuration(400);
        rocketAnim.start();
    }

    /**
     * Sets the panel message from a fixed string resource.
     */
    private void updateBoostMessage(int savedMemSize) {
        message.setText(2131886272);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);//关闭动画
        isFinished=true;
        DebugLog.debug(TAG,CleanerStringDecoder.decode(""));
    }
    @Override
    public void onAppScanFinished() {
        try {
            // Exceptions thrown while summing or starting the boost are caught here and ignored.
            onScanFinished();
        }catch (Exception e){

        }
    }
    @Override
    public void onAppScanStart() {
        onScanStart();
    }
    @Override
    public void onAppScanning(RunningAppInfo runningAppInfo)
    {
        onGetApp(runningAppInfo);
    }
    @Override
    public void onBoostFinished() {
        boostFinished=true;
        if(minBoostDurationReached && boostFinished){
            translucentBgView.setOnClickListener(v -> {
                Tracker.onClick(v);
                DebugLog.debug(TAG,CleanerStringDecoder.decode(""));
                finish();
            });
            showBoostResultView();
        }
    }
    @Override
    public void onBoostInProgress(int current, int max) {

    }
    @Override
    public void onBoostProgress(int current, int max) {

    }
    @Override
    public void onBoostStart() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Always portrait mode
        try {
            // Portrait is requested on every API level except 26, and any exception the request
            // throws is ignored.
            if(android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){

        }
        overridePendingTransition(-1, -1);//关闭动画
        super.onCreate(savedInstanceState);
        setContentView(2131558447);
        // Screen size in pixels; windowHeight is the distance the rocket flies up in
        // showBoostResultView.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        windowWidth = displayMetrics.widthPixels;
        windowHeight = displayMetrics.heightPixels;

        mRootView = findViewById(android.R.id.content);
        // The scale-in waits for the first pre-draw so the views are measured, and the listener
        // removes itself so it runs only once.
        mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                startRocketScaleAnim();
                return true;
            }
        });
        message = findViewById(R.id.message);
        translucentBgView=findViewById(2131363087);
        rocketView=findViewById(2131362035);
        boostViewContainer=findViewById(2131362037);
        boostMessageContainer=findViewById(2131362033);
        // The result panel and the star view start hidden and are shown later by their animations.
        boostMessageContainer.setVisibility(View.INVISIBLE);
        starCircleView = findViewById(2131362036);
        starCircleView.setVisibility(View.INVISIBLE);
        adContainer=findViewById(com.applovin.mediation.adapters.facebook.R.id.ad_container);
        localHandler=new BoostTimerHandler(this);
        // Posts the minimum-duration message 6000 ms ahead; onDestroy removes it if the activity
        // is destroyed first.
        localHandler.sendMessageDelayed(localHandler.obtainMessage(MSG_MIN_BOOST_DURATION), MIN_BOOST_DURATION);
        boostFinished=false;
        isFinished=false;
        runningAppInfos.clear();

        // Records the boost time in preferences and runs the shared color cycle.
        AppPreferences.getInstance().markBoostTime();
        ColorCycleAnimator.getInstance().cycleColors();
        Intent intent = getIntent();
        // The entry point comes from an intent extra when one is present, and otherwise from a
        // fixed default value.
        if ((intent != null)&&intent.hasExtra(CleanerStringDecoder.decode(""))) {
            entryPoint = intent.getStringExtra(CleanerStringDecoder.decode(""));
        }else{
            entryPoint = CleanerStringDecoder.decode("");
        }

        // For one specific entry-point value the menu view is hidden. Otherwise, tapping it opens
        // a popup menu whose item with the given id calls showEditDialog, and the handler returns
        // false for every item.
        if(entryPoint.equals(CleanerStringDecoder.decode(""))){
            findViewById(2131362067).setVisibility(View.INVISIBLE);
        }else{
            findViewById(2131362067).setOnClickListener(v -> {
                Tracker.onClick(v);
                PopupMenu popup = new PopupMenu(OBActivity.this, v);
                popup.setOnMenuItemClickListener(item -> {
                    if(item.getItemId() == 2131361863){
                        showEditDialog();
                    }
                    return false;
                });
                popup.inflate(2131623944);
                popup.show();
            });
        }

        // The close view finishes the activity unless it is already finishing, which avoids a
        // second finish call.
        findViewById(2131362121).setOnClickListener(v -> {
            Tracker.onClick(v);
            if(isFinishing()){
                return;
            }
            finish(); //点击返回键时产生的finish不会产生转场动画
        });
        //显示广告
        AdDisplayHelper.showWithConfig(this,adContainer,CleanerStringDecoder.decode(""),0,null);
    }

    @Override
    public void onDestroy() {
        // Dropping all pending messages keeps the six-second timer from firing after destruction.
        // Both repeating animators are also cancelled so they stop running.
        localHandler.removeCallbacksAndMessages(null);
        if (mAnimRocket != null) {
            mAnimRocket.cancel();
        }
        if (mAnimStar != null) {
            mAnimStar.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity through a weak reference, so the delayed message does not keep a
     * destroyed activity reachable. It ignores messages once the activity is gone or finished.
     */
    private static final class BoostTimerHandler extends Handler{
        private WeakReference<OBActivity> activityRef;
        public BoostTimerHandler(OBActivity activity){
            this.activityRef=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OBActivity activity = activityRef.get();
            if(activity==null || activity.isFinished){
                return;
            }
            switch (msg.what) {
                case MSG_MIN_BOOST_DURATION: {
                    DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    // Marks the minimum duration as reached, then rechecks the result condition
                    // through onBoostFinished.
                    activity.minBoostDurationReached =true;
                    activity.onBoostFinished();
                }
                break;
            }
        }
    }

    private void showEditDialog() {
    }
}
