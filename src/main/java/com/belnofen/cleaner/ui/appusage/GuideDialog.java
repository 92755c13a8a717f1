/*
 * Dialog with a close icon and a confirm button. Each button reports the user's choice to an
 * optional listener and then dismisses the dialog. It uses the feedback guide layout and returns
 * no animator sets for showing or dismissing.
 */
package com.belnofen.cleaner.ui.appusage;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.R;

public class GuideDialog extends AnimatedDialog {
    /**
     * May stay null, in which case both buttons only dismiss.
     */
    private ResultListener resultListener;
    public GuideDialog(Context context) {
        super(context);
    }

    @Override
    protected float getWidthRatio() {
        return 0;
    }

    @Override
    protected void initViews() {
        ImageView closeView=findViewById(com.smaato.sdk.nativead.R.id.close);
        TextView confirmView=findViewById(R.id.tv_confirm);
        // Close reports false and confirm reports true; in both cases the listener runs before
        // dismiss.
        closeView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (resultListener!=null){
                resultListener.onResult(false);
            }
            dismiss();
        });
        confirmView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (resultListener!=null){
                resultListener.onResult(true);
            }
            dismiss();
        });
    }



    /**
     * Must be set before the user taps a button in order to receive that tap's result.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.panel_feedback_guide;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createDismissAnimator() {
        return null;
    }



    public interface ResultListener{
        void onResult(boolean isOK);
    }



}
