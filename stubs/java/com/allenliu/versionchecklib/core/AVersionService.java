/*
 * Stand-in for the unserved versionchecklib: the version check service. Each start sends the
 * request of its VersionParams (a POST form) with the served okhttp3 on a background thread and hands the body
 * to onResponses(this, body) on the main thread (a failed request is logged and dropped).
 * showVersionDialog opens the custom download activity with the new version's url, title and text.
 * The service stops itself once the started requests are done.
 */
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AVersionService extends Service {

    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    private static final String TAG = "AVersionService";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private VersionParams versionParams;

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        VersionParams params = intent == null ? null : (VersionParams) intent.getSerializableExtra(VERSION_PARAMS_KEY);
        if (params == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        versionParams = params;
        final VersionParams checkParams = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body;
                try (Response response = client.newCall(buildRequest(checkParams)).execute()) {
                    if (!response.isSuccessful() || response.body() == null)
                        throw new IOException("HTTP " + response.code());
                    body = response.body().string();
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "version check failed: " + checkParams.getRequestUrl(), e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponses(AVersionService.this, body);
                        stopSelf(startId);
                    }
                });
            }
        }, "AVersionService").start();
        return START_NOT_STICKY;
    }

    /** Opens the download activity of the last started check for the given update. */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Intent intent = new Intent(this, versionParams.getCustomDownloadActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VersionDialogActivity.EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(VersionDialogActivity.EXTRA_TITLE, title);
        intent.putExtra(VersionDialogActivity.EXTRA_UPDATE_MSG, updateMsg);
        startActivity(intent);
    }

    private static Request buildRequest(VersionParams params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getRequestParams().asMap().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(params.getRequestUrl()).post(form.build()).build();
    }
}
