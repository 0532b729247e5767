package com.obnetor.developtemplateapplication.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.obnetor.developtemplateapplication.R;

/**
 * The "new version" prompt of the update check (MainActivity1.checkAPPVersion passes this class to
 * VersionParams.Builder.setCustomDownloadActivityClass; AppUpdateService.showVersionDialog brings
 * it up with the download url, title and update message). Download, progress and install stay
 * with VersionDialogActivity; "update" hands over to it through startDownload().
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {

    /**
     * Set by MainActivity1 before the check starts. When true the prompt can only be answered with
     * "update": no cancel button, and back does nothing.
     */
    public static boolean isForceUpdate;

    /**
     * Which prompt to show, set by MainActivity1 before the check starts: 2 is this app's own
     * layout (dialog_custom_version); any other value keeps the library's default prompt.
     */
    public static int customVersionDialogIndex;

    private AlertDialog versionDialog;

    @Override
    public void showVersionDialog() {
        if (customVersionDialogIndex != 2) {
            super.showVersionDialog();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_version, null);
        TextView tv_custom_version_title = view.findViewById(R.id.tv_custom_version_title);
        TextView tv_custom_version_msg = view.findViewById(R.id.tv_custom_version_msg);
        TextView tv_custom_version_cancel = view.findViewById(R.id.tv_custom_version_cancel);
        TextView tv_custom_version_update = view.findViewById(R.id.tv_custom_version_update);

        // Title and message are the ones AppUpdateService passed to showVersionDialog.
        tv_custom_version_title.setText(getVersionTitle());
        tv_custom_version_msg.setText(getVersionUpdateMsg());

        versionDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(!isForceUpdate)
                .create();
        versionDialog.setCanceledOnTouchOutside(false);
        // Cancelling (the cancel button or back) closes this otherwise empty activity as well.
        versionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        tv_custom_version_cancel.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        tv_custom_version_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.cancel();
            }
        });
        tv_custom_version_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, not cancel, so the activity stays for the download.
                versionDialog.dismiss();
                startDownload();
            }
        });
        versionDialog.show();
    }

    @Override
    protected void onDestroy() {
        // A prompt still showing would leak its window once the activity is gone.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        versionDialog = null;
        super.onDestroy();
    }
}
