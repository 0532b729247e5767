/*
 * Stand-in for the unserved versionchecklib: the settings of one version check, passed to the
 * check service as an Intent extra. The download is handed to the system (see
 * VersionDialogActivity), so the silent-download, re-download and notification settings have
 * nothing to act on.
 */
package com.allenliu.versionchecklib.core;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;

import java.io.Serializable;

public class VersionParams implements Serializable {

    private String requestUrl;
    private HttpParams requestParams = new HttpParams();
    private Class<? extends AVersionService> service;
    private Class<?> customDownloadActivityClass = VersionDialogActivity.class;

    public String getRequestUrl() {
        return requestUrl;
    }

    public HttpParams getRequestParams() {
        return requestParams;
    }

    public Class<? extends AVersionService> getService() {
        return service;
    }

    public Class<?> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    public static class Builder {

        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        /** POST is the only method there is. */
        public Builder setRequestMethod(HttpRequestMethod requestMethod) {
            return this;
        }

        public Builder setRequestParams(HttpParams requestParams) {
            params.requestParams = requestParams;
            return this;
        }

        public Builder setService(Class<? extends AVersionService> service) {
            params.service = service;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<?> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
