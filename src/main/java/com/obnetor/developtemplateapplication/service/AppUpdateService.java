/*
 * Handles the raw update-check response that the version-check service delivers. It wraps the
 * response string in an AppUpdateJsonCallback. When the success handler runs, it takes the first
 * version entry and compares its server version with a fixed local version number. If the server's
 * version is higher, it shows an update dialog. The failure handler shows nothing. After the
 * callback is built and passed on, the raw response is logged.
 */
package com.obnetor.developtemplateapplication.service;

import android.content.Intent;
import android.os.IBinder;

import com.allenliu.versionchecklib.core.AVersionService;
import com.obnetor.common.callback.AppUpdateJsonCallback;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.response.APPVersionInfoResponse;

import java.util.List;

public class AppUpdateService extends AVersionService {



    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    @Override
    public void onResponses(AVersionService service, String response) {

        // The callback is built directly from the raw response string. AppUpdateJsonCallback
        // decides which display method runs. The success type carries a list of version entries
        // and the failure type carries no data.
        AppUpdateJsonCallback<LzyResponse<List<APPVersionInfoResponse>>,LzyResponse<Void>> appUpdateJsonCallback = new AppUpdateJsonCallback<LzyResponse<List<APPVersionInfoResponse>>, LzyResponse<Void>>(response) {

            @Override
            protected void displaySucessResult(LzyResponse<List<APPVersionInfoResponse>> responseData) {


                //判断 app 是否找到最新的版本
                if (responseData != null
                        && responseData.data != null
                        && responseData.data.size() > 0){

                    // Only the first list entry is used. The null and size checks above keep a
                    // missing body, missing data or empty list from reaching this line.
                    APPVersionInfoResponse appVersionInfoResponse = responseData.data.get(0);

                    // The local version is a constant here and is not read from the installed
                    // package. The comparison below uses it as it is.
                    final int VERSION_CODE = 31;

                    Logger.i("AppUpdateService"," VERSION_CODE "+ VERSION_CODE+" ServerVersion "+appVersionInfoResponse.getServerVersion());

                    //服务器版本更高时提示更新
                    if (VERSION_CODE < Float.valueOf(appVersionInfoResponse.getServerVersion())){

                        // Reached only when the server version, parsed with Float.valueOf, is
                        // above 31. For example, "32" or "31.5" shows the dialog and "31" does
                        // not. A non-numeric version string throws NumberFormatException before
                        // this point. The dialog text is the upgrade notes followed by the version
                        // number.
                        showVersionDialog(appVersionInfoResponse.getUpdateurl(),
                                "检测到新版本",
                                appVersionInfoResponse.getUpgradeinfo()+"\n版本号："+appVersionInfoResponse.getServerVersion());

                    }
                }
            }

            // Failure responses are dropped with no dialog and no log.
            @Override
            protected void displayFailResult(LzyResponse<Void> responseData) {

            }
        };

        handleAppUpdateResponse(appUpdateJsonCallback);

        // Logged after the callback has been created, so the raw text is logged whichever result
        // it holds.
        Logger.i("AppUpdateService",response);

    }


    private void handleAppUpdateResponse(AppUpdateJsonCallback<LzyResponse<List<APPVersionInfoResponse>>,LzyResponse<Void>> appUpdateJsonCallback){


    }


}
