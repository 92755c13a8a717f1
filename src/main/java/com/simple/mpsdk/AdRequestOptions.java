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

        public Builder setLoadTimeout(int loadTimeout) {
            getRequest().setCallToActionViewId(loadTimeout);
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            getRequest().setLayoutStyle(retryCount);
            return this;
        }

        public Builder setRefreshInterval(int refreshInterval) {
            getRequest().setOptionsViewId(refreshInterval);
            return this;
        }

        public Builder setMaxAdAge(int maxAdAge) {
            getRequest().setImageViewId(maxAdAge);
            return this;
        }

        public Builder setMinWidth(int minWidth) {
            getRequest().setBodyViewId(minWidth);
            return this;
        }

        public Builder setMinHeight(int minHeight) {
            getRequest().setIconViewId(minHeight);
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            getRequest().setMediaViewId(maxWidth);
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            getRequest().setLayoutId(maxHeight);
            return this;
        }

        public Builder setFlags(int flags) {
            getRequest().setTitleViewId(flags);
            return this;
        }
    }
}
