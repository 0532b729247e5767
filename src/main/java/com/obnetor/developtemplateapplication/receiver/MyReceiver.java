/*
 * Handles JPush broadcasts, which are told apart by their "cn.jpush.android" action strings, and
 * logs each one together with its extras. Only two actions lead to further work. A received
 * notification is forwarded as a RequestUnlockEvent on EventBus. An opened notification brings the
 * app forward when it is not in the foreground. Registration, custom message, rich-push,
 * connection and unknown actions are only logged.
 */
package com.obnetor.developtemplateapplication.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnetor.common.base.BaseApplication;
import com.obnetor.common.event.RequestUnlockEvent;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.activity.MainSplashActivity;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, including one from a missing extras bundle, is logged and stays inside
		// this method, so onReceive never throws.
		try{
			Bundle bundle = intent.getExtras();
			Logger.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

	        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

	            // The registration id is only logged here; nothing stores it.
	            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
	            Logger.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
	                        
	        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
	            Logger.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
	        
	        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
	            Logger.i(TAG, "[MyReceiver] 接收到推送下来的通知");
	            receivingNotification(context, bundle);
	            
	        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
	            Logger.i(TAG, "[MyReceiver] 用户点击打开了通知");

	            openNotification(context, bundle);
	        
	        } else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())){
	            Logger.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
	        	
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.i(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Logger.e(TAG, "[MyReceiver] onReceive failed: " + e);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id and the connection flag are read with their own typed getters; every
		// other key except EXTRA is read as a string. EXTRA JSON is expanded into one line per
		// field. For example, {"a":"1","b":"2"} adds two lines, each labelled with the EXTRA key.
		// An empty or absent EXTRA adds nothing, and invalid JSON only logs an error.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals("cn.jpush.android.EXTRA")){
				// Skips a missing or empty EXTRA before parsing, so the JSON constructor is only
				// reached with text.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								 myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.i(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.i(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.i(TAG, "extras : " + extras);
        // Bundle.getInt returns 0 when the id key is absent, so the event then carries id 0.
        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
		Logger.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		// The alert text, the raw EXTRA string and the notification id are forwarded unparsed;
		// EventBus subscribers decide what they mean.
		RequestUnlockEvent requestUnlockEvent = new RequestUnlockEvent();
		requestUnlockEvent.setMessage(message);
		requestUnlockEvent.setExtras(extras);
		requestUnlockEvent.setNotifactionId(notifactionId);
		EventBus.getDefault().post(requestUnlockEvent);
	}
	
	private void openNotification(Context context, Bundle bundle){
		int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
		Logger.i(TAG, "[MyReceiver] 点击到推送下来的通知的ID: " + notifactionId);

		// When the app is already in the foreground, nothing is started, and tapping the
		// notification leaves the current screen as it is.
		boolean appRunningFront = BaseApplication.isAppRunningFront();
		if (!appRunningFront){
			Logger.i("openNotification", "!BaseApplication.isAppRunningFront()");
			// With no activity alive, the app starts fresh from MainSplashActivity. Otherwise the
			// current activity's class is relaunched.
			if (!BaseApplication.getInstance().isExistActivity()){
				Intent intent = new Intent(context, MainSplashActivity.class);
				// a receiver context can only start activities in a new task
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				Logger.i("openNotification", "!BaseApplication.getInstance().isExistActivity()");
			}else{
				Activity activity = BaseApplication.getInstance().currentActivity();
				Intent intent = new Intent(context, activity.getClass());
				// SINGLE_TOP reuses the instance already on top instead of stacking a duplicate of
				// it.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
