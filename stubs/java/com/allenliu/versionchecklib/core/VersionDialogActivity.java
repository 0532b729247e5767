/*
 * Stand-in for the unserved versionchecklib: the default "new version" activity, started by
 * AVersionService.showVersionDialog (a project subclass can be set with
 * VersionParams.Builder.setCustomDownloadActivityClass). It asks with a dialog; "update" hands
 * the download url to the system (ACTION_VIEW), and either choice closes the activity.
 * Subclasses may override showVersionDialog() and use the getters.
 */
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class VersionDialogActivity extends Activity {

    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_UPDATE_MSG = "text";

    private String downloadUrl;
    private String versionTitle;
    private String versionUpdateMsg;
    private AlertDialog versionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        versionTitle = intent.getStringExtra(EXTRA_TITLE);
        versionUpdateMsg = intent.getStringExtra(EXTRA_UPDATE_MSG);
        showVersionDialog();
    }

    protected void showVersionDialog() {
        versionDialog = new AlertDialog.Builder(this)
                .setTitle(versionTitle)
                .setMessage(versionUpdateMsg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                        finish();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        versionDialog.show();
    }

    /** Hands the download url to the system (browser / download manager). */
    protected void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) return;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
            // No app can open the url: nothing to download with.
        }
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public String getVersionUpdateMsg() {
        return versionUpdateMsg;
    }

    @Override
    protected void onDestroy() {
        if (versionDialog != null && versionDialog.isShowing()) versionDialog.dismiss();
        super.onDestroy();
    }
}
