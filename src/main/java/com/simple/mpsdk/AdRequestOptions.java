/*
 * Wraps one AdResult holding layout and view ids, built with Builder and passed to AdManager's
 * banner load and show methods. Builder creates its AdResult in the constructor, and each setter
 * writes into it. build wraps that same object without copying, so two builds from one Builder
 * share one AdResult, and setters called after build still change options already built.
 */
package com.simple.mpsdk;

import com.simple.mpsdk.framework.AdResult;

/**
 * AdManager 加载及展示广告时传入的选项
 */
public class AdRequestOptions {

    private AdResult request;

    public AdResult getRequest() {
        return request;
    }

    private AdRequestOptions(AdResult request) {
        this.request = request;
    }

    public static class Builder {
        private AdResult request = null;

        public Builder() {
            request = new AdResult();
        }

        private AdResult getRequest() {
            return request;
        }

        public AdRequestOptions build() {
            return new AdRequestOptions(request);
        }

        /**
         * Each setter stores the int unchanged, with no check here, and returns the Builder so
         * calls can be chained.
         */
        public Builder setCallToActionViewId(int callToActionViewId) {
            getRequest().setCallToActionViewId(callToActionViewId);
            return this;
        }

        public Builder setLayoutStyle(int layoutStyle) {
            getRequest().setLayoutStyle(layoutStyle);
            return this;
        }

        public Builder setOptionsViewId(int optionsViewId) {
            getRequest().setOptionsViewId(optionsViewId);
            return this;
        }

        public Builder setImageViewId(int imageViewId) {
            getRequest().setImageViewId(imageViewId);
            return this;
        }

        public Builder setBodyViewId(int bodyViewId) {
            getRequest().setBodyViewId(bodyViewId);
            return this;
        }

        public Builder setIconViewId(int iconViewId) {
            getRequest().setIconViewId(iconViewId);
            return this;
        }

        public Builder setMediaViewId(int mediaViewId) {
            getRequest().setMediaViewId(mediaViewId);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            getRequest().setLayoutId(layoutId);
            return this;
        }

        public Builder setTitleViewId(int titleViewId) {
            getRequest().setTitleViewId(titleViewId);
            return this;
        }
    }
}
