package com.obnetor.developtemplateapplication.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.event.AliasDeleteSuccessEvent;
import com.obnetor.developtemplateapplication.event.AliasSetSuccessEvent;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光推送别名设置/删除。
 * Callers bump {@link #sequence} and call handleAction with it. The bean is kept under that
 * sequence until JPush answers with the "cn.jpush.android.intent.ALIAS_RESULT" broadcast
 * (extras sequence, alias, errorCode; 0 = success), which a receiver registered on the
 * application context at first use hands back to onAliasOperatorResult. A timeout or busy answer
 * is retried after a delay, up to MAX_RETRY times.
 * <p>
 * Events on success, as their subscribers expect them:
 * <ul>
 * <li>delete with isNormalExit (user logout in SettingFragment / account deletion in AboutActivity)
 * → AliasSetSuccessEvent, on which those screens finish logging out;</li>
 * <li>delete without isNormalExit (forced logout from MainActivity1) → AliasDeleteSuccessEvent,
 * on which MainActivity1 wipes the session and posts ErrorExitEvent;</li>
 * <li>set (after login) → no event: AliasSetSuccessEvent would log the new session out again.</li>
 * </ul>
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    /** 极光别名操作结果的广播 */
    private static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";

    /** 设置别名 */
    public static final int ACTION_SET = 2;
    /** 删除别名 */
    public static final int ACTION_DELETE = 3;

    /** 超时 / 服务器繁忙，可以重试的错误码 */
    private static final int ERROR_TIMEOUT = 6002;
    private static final int ERROR_BUSY = 6014;
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY_MILLIS = 60 * 1000;

    /** 每次请求前由调用方加 1 */
    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance;

    private final SparseArray<TagAliasBean> mActionCache = new SparseArray<>();
    private final SparseIntArray mRetryCount = new SparseIntArray();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * 执行别名操作；结果异步到达
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        init(context);
        mActionCache.put(sequence, bean);
        sendAction(sequence, bean);
    }

    private synchronized void init(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onAliasOperatorResult(intent.getIntExtra("sequence", -1),
                        intent.getStringExtra("alias"),
                        intent.getIntExtra("errorCode", -1));
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_ALIAS_RESULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    private void sendAction(int sequence, TagAliasBean bean) {
        if (bean.action == ACTION_SET) {
            JPushInterface.setAlias(mContext, sequence, bean.alias);
        } else {
            JPushInterface.deleteAlias(mContext, sequence);
        }
    }

    /**
     * 别名操作结果（来自 ALIAS_RESULT 广播）
     */
    private void onAliasOperatorResult(final int sequence, String alias, int errorCode) {
        final TagAliasBean bean = mActionCache.get(sequence);
        Logger.i(TAG, "onAliasOperatorResult sequence " + sequence + " alias " + alias + " errorCode " + errorCode);
        if (bean == null) {
            return;
        }
        if (errorCode == 0) {
            mActionCache.remove(sequence);
            mRetryCount.delete(sequence);
            if (bean.action == ACTION_DELETE) {
                if (bean.isNormalExit) {
                    EventBus.getDefault().post(new AliasSetSuccessEvent());
                } else {
                    EventBus.getDefault().post(new AliasDeleteSuccessEvent());
                }
            }
            return;
        }
        int retried = mRetryCount.get(sequence);
        if ((errorCode == ERROR_TIMEOUT || errorCode == ERROR_BUSY) && retried < MAX_RETRY) {
            mRetryCount.put(sequence, retried + 1);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendAction(sequence, bean);
                }
            }, RETRY_DELAY_MILLIS);
        } else {
            Logger.i(TAG, "alias action " + bean.action + " failed, errorCode " + errorCode);
            mActionCache.remove(sequence);
            mRetryCount.delete(sequence);
        }
    }

    /**
     * 一次别名操作的参数
     */
    public static class TagAliasBean {
        /** 2 设置别名, 3 删除别名 */
        public int action;
        public String alias;
        /** 是否别名操作（调用方都设为 true） */
        public boolean isAliasAction;
        /** 用户主动退出（注销账号 / 退出登录）时为 true */
        public boolean isNormalExit;
    }
}
