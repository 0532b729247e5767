/*
 * Shows the lock-opening records for one chosen day in a list, with a week calendar for picking
 * the day. initData builds the list adapter, fills it with five blank rows and requests today's
 * records. Tapping a calendar date requests that day instead. sendOpenLockRecordRequest clears the
 * list, posts the date range with the stored user's JWT and device id, and hands the response body
 * to handleOpenLockRecordResponse on the main thread. That handler either fills the list or shows
 * the empty-state view, and posts EventBus events for the unbind and login-error codes.
 */
package com.obnetor.developtemplateapplication.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.bean.OkHttpModel;
import com.obnetor.developtemplateapplication.databinding.ActivityUnlockRecordBinding;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.OpenLockRecordRequest;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import noman.weekcalendar.listener.OnDateClickListener;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/UnlockRecordModel")
public class UnlockRecordModel<T extends ActivityUnlockRecordBinding> extends BaseViewModule<T> {

    /**
     * Created in initData; sendOpenLockRecordRequest and handleOpenLockRecordResponse clear and
     * refill it, so initData must run before any request is sent.
     */
    private ListAdapter<OkHttpModel> mAdatpter;

    @Override
    protected void initData() {
        // Header shows the current month as a two-digit year and a two-digit month, each followed
        // by its Chinese unit character.
        mViewDataBinding.tvUnlockRecordCurrentDate.setText(TimeUtil.format(new Date(),"yy年MM月"));

        mAdatpter = new ListAdapter<OkHttpModel>(mRxAppCompatActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so a reused convertView keeps its old texts. Every text view,
                // including the type label in the default branch, must therefore be set on each
                // call.
                if (convertView == null) {
                    convertView = inflatView(R.layout.item_unlock_day_layout);
                }
                OkHttpModel bean = mList.get(position);
                ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_time)).setText(TimeUtil.format(bean.getOpTime(),"yyyy-MM-dd HH:mm:ss","HH:mm:ss"));
                ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_name)).setText(bean.getUserName() + "");
                // Only authType 1 to 7 set a label; any other type clears it. Types 5 and 6 share
                // the same text.
                switch (bean.getAuthType()) {
                    case 1:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("密码开锁");
                        break;
                    case 2:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("指纹开锁");
                        break;
                    case 3:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("临时密码开锁");
                        break;
                    case 4:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("远程开锁");
                        break;
                    case 5:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("蓝牙开锁");
                        break;
                    case 6:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("蓝牙开锁");
                        break;
                    case 7:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("门卡开锁");
                        break;
                    default:
                        ((TextView) ListAdapter.ViewHolder.get(convertView, R.id.tv_unlock_one_record_type)).setText("");
                        break;
                }

                return convertView;
            }
        };

        // The five empty rows are shown until the first request starts, which clears the adapter
        // before posting.
        ArrayList<OkHttpModel> okHttpModels = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            okHttpModels.add(new OkHttpModel());
        }
        mAdatpter.setList(okHttpModels);
        mViewDataBinding.lvUnlockRecord.setAdapter(mAdatpter);

        // endDate is null, so the request covers today only. The yyyy-MM-dd form is what
        // handleOpenLockRecordResponse converts back into the data key.
        sendOpenLockRecordRequest(TimeUtil.format(new Date(),"yyyy-MM-dd"),null);
    }

    //布局完成事件
    @Override
    protected void initEvent() {
        mViewDataBinding.weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                // Month and day are zero-padded to two digits, so the string matches yyyy-MM-dd.
                // For example, month 3 and day 7 give "03" and "07".
                int monthOfYear = dateTime.getMonthOfYear();
                String month = monthOfYear + "";
                if (monthOfYear < 10) {
                    month = "0" + monthOfYear;
                }

                int dayOfMonth = dateTime.getDayOfMonth();
                String day = dayOfMonth + "";
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }

                sendOpenLockRecordRequest(dateTime.getYear() + "-" + month + "-" + day,null);
            }
        });

        // Back button is throttled to one click per second, and the subscription ends when the
        // activity is destroyed.
        RxView.clicks(mViewDataBinding.ivUnlockRecordBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mRxAppCompatActivity.finish();
                        // overridePendingTransition must follow finish directly to replace the
                        // default exit animation with the slide-down one.
                        mRxAppCompatActivity.overridePendingTransition(0,R.anim.from_top_to_bottom);
                    }
                });

        RxView.clicks(mViewDataBinding.rlUnlockRecord)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The week calendar is reset before the date-search screen opens.
                        mViewDataBinding.weekCalendar.reset();
                        ARouter.getInstance().build("/main/AccordingDateSearchUnlockRecordActivity")
                                .navigation();
                    }
                });
    }

    /**
     * startDate is yyyy-MM-dd. A null or empty endDate makes the range a single day, start to
     * start.
     */
    private void sendOpenLockRecordRequest(final String startDate, String endDate) {
        // Clearing first leaves the list empty while waiting; it stays empty on a network error or
        // a failure code.
        mAdatpter.clear();
        final OpenLockRecordRequest openLockRecordRequest = new OpenLockRecordRequest();
        openLockRecordRequest.setRecordTimeStart(startDate);
        if (!TextUtils.isEmpty(endDate)) {
            openLockRecordRequest.setRecordTimeEnd(endDate);
        } else {
            openLockRecordRequest.setRecordTimeEnd(startDate);
        }

        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity,AdministerUser.class);
        PostRequest<String> postRequest = OkGo.<String>post(administerUser.getContextAddress()+"/api/lockInfo/findOpenRecord.do?systemFlag=android_manage");
        // Without a JWT or a device id, no request is sent. The list then stays cleared and the
        // empty-state view is not shown.
        if (administerUser != null && !TextUtils.isEmpty(administerUser.getJwt())) {
            postRequest.headers("Authorization",administerUser.getJwt());
            if (!TextUtils.isEmpty(administerUser.getDeviceId())) {
                openLockRecordRequest.setDeviceId(administerUser.getDeviceId());

                // The request runs on the io scheduler and results are observed on the main
                // thread, because the callbacks update views. bindUntilEvent(DESTROY) drops the
                // subscription once the activity is destroyed.
                postRequest.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(openLockRecordRequest))
                        .converter(new StringConvert())
                        .adapt(new ObservableResponse<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mRxAppCompatActivity.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Response<String>>() {

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull Response<String> stringResponse) {
                                String body = stringResponse.body();
                                // startDate is passed along because the response is keyed by the
                                // requested day.
                                handleOpenLockRecordResponse(body,startDate);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Any transport or conversion failure shows a toast plus the
                                // empty-state view.
                                ToastMaster.shortToast("网络异常!",mRxAppCompatActivity);
                                mViewDataBinding.tvUnlockRecordDefault.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    /**
     * The response carries code, msg and data; code 0 means success. data is keyed by day as
     * "yyyy年MM月dd日", the padded form the other record screens parse.
     */
    private void handleOpenLockRecordResponse(String body, String startDate) {
        // Converts the request date from yyyy-MM-dd into the "yyyy年MM月dd日" form used as the key
        // inside data.
        String startDay = TimeUtil.format(startDate, "yyyy-MM-dd", "yyyy年MM月dd日");
        try {
            JSONObject jsonObject = new JSONObject(body);
            // getInt, getString and getJSONObject throw when a key is missing. data is read only
            // on success, so a failure without data still shows its msg toast and events.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 0) { // 查看成功
                JSONObject data = jsonObject.getJSONObject("data");

                // getJSONArray throws if the requested day is absent from data. The catch below
                // then shows the empty-state view instead of a list.
                JSONArray jsonArray = data.getJSONArray(startDay);
                List<OkHttpModel> list = JsonSerializer.DEFAULT.deserialize(jsonArray.toString(), new TypeToken<List<OkHttpModel>>() {}.getType());

                // An empty array for the day leaves the list cleared and shows the empty-state
                // view.
                if (list.size() == 0) {
                    mViewDataBinding.tvUnlockRecordDefault.setVisibility(View.VISIBLE);
                } else {
                    mAdatpter.setList(list);
                    mViewDataBinding.tvUnlockRecordDefault.setVisibility(View.GONE);
                }
            } else { // 查看失败
                if (!TextUtils.isEmpty(msg)) {
                    ToastMaster.shortToast(msg,mRxAppCompatActivity);
                }
                // Code 111 posts ServerUnbindEvent. Any other non-zero code except 9998 and 9999
                // only shows its msg toast and the empty-state view.
                if (code == 111) { // 服务器被解绑
                    EventBus.getDefault().post(new ServerUnbindEvent());
                }
                mViewDataBinding.tvUnlockRecordDefault.setVisibility(View.VISIBLE);
                // 9999 and 9998 post a LoginStateErroEvent that carries the code, so subscribers
                // can tell the two cases apart.
                if (code == 9999 || code == 9998) {
                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                    loginStateErroEvent.setCode(code);
                    EventBus.getDefault().post(loginStateErroEvent);
                }
            }
        } catch (JSONException e) {
            // Reached for a body that is not JSON, or a missing code, msg, data or day key; the
            // empty-state view is shown.
            e.printStackTrace();
            mViewDataBinding.tvUnlockRecordDefault.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
        // The calendar is reset before the base class tears the screen down.
        mViewDataBinding.weekCalendar.reset();
        super.destroy();
    }
}
