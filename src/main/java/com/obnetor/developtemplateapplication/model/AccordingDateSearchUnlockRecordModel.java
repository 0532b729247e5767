/*
 * Lets a user pick one day or a day range in a calendar dialog, then lists the unlock records the
 * server returns for that range, grouped under day headers. The dialog's confirm button posts a
 * SearchOpenLockDateEvent, and this same class receives it through EventBus. The handler fills the
 * date labels, clears the list and sends the POST request. The JSON reply is split into per-day
 * lists, sorted newest day first, and flattened into one list where a header item (type 1) comes
 * before each day's records. The adapter and view holder choose the row layout from each item's
 * type, so headers and records share one RecyclerView.
 */
package com.obnetor.developtemplateapplication.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.baoyz.treasure.Treasure;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.BaseRecyclerAdapter;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.tools.json.JsonSerializer;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.bean.OkHttpModel;
import com.obnetor.developtemplateapplication.databinding.ActivityAccordingDataSearchUnlockRecordBinding;
import com.obnetor.developtemplateapplication.event.SearchOpenLockDateEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.request.OpenLockRecordRequest;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.squareup.timessquare.CalendarPickerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides initData, initEvent and destroy from BaseViewModule; its click streams and the network
 * request are bound to the host activity's DESTROY event, so they stop delivering once the
 * activity is destroyed.
 */
@Route(path = "/main/AccordingDateSearchUnlockRecordModel")
public class AccordingDateSearchUnlockRecordModel<T extends ActivityAccordingDataSearchUnlockRecordBinding> extends BaseViewModule<T> {


    /**
     * Holds the flattened header-and-record list shown in rvUnlockRecordByDate; it is created once
     * in initData and cleared before each new search.
     */
    private MainAdapter mMainAdapter;
    /**
     * Counts the responses handled so far; it is only read by the log line in
     * handleOpenLockRecordResponse.
     */
    private int index;

    @Override
    protected void initData() {
        // The check keeps a repeated initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMainAdapter = new MainAdapter(mRxAppCompatActivity);
        mViewDataBinding.rvUnlockRecordByDate.setAdapter(mMainAdapter);
        mViewDataBinding.rvUnlockRecordByDate.setLayoutManager(new LinearLayoutManager(mRxAppCompatActivity));
        //线
        mViewDataBinding.rvUnlockRecordByDate.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mRxAppCompatActivity, R.color.transparent)));
    }

    @Override
    protected void initEvent() {
        //返回
        RxView.clicks(mViewDataBinding.ivUnlockRecordBackByDate).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finishActivity();
            }
        });
        // Tapping the date area opens the range picker; throttleFirst drops further taps within
        // one second, so a quick double tap opens one dialog.
        RxView.clicks(mViewDataBinding.llUnlockRecordByDate).throttleFirst(1, TimeUnit.SECONDS).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                CalendarPickerView dialogView = (CalendarPickerView) mRxAppCompatActivity.getLayoutInflater().inflate(R.layout.dialog_customized, null, false);
                final Calendar lastYear = Calendar.getInstance();
                final Calendar today = Calendar.getInstance();
                // The upper bound is tomorrow because the picker treats its max date as exclusive,
                // which keeps today selectable; the invalid-date toast likewise names today as the
                // last allowed day.
                today.add(Calendar.DAY_OF_YEAR, 1);//加一天
                lastYear.add(Calendar.YEAR, -1);//减一年
                showCalendarInDialog(dialogView);
                // RANGE mode lets one or two days be tapped; today is preselected, so confirming
                // without tapping searches today only.
                dialogView.init(lastYear.getTime(), today.getTime())
                        .inMode(CalendarPickerView.SelectionMode.RANGE)
                        .withSelectedDate(new Date());
                dialogView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
                    @Override
                    public void onInvalidDateSelected(Date date) {
                        ToastMaster.shortToast("选择的日期必须是在" + TimeUtil.format(lastYear.getTime(), "yyyy年MM月dd日") + "和" + TimeUtil.format(new Date(), "yyyy年MM月dd日") + "之间!", mRxAppCompatActivity);
                    }
                });
            }
        });
    }

    /**
     * Wraps the picker in a dialog whose confirm button turns the selection into a
     * SearchOpenLockDateEvent and posts it; this class's own subscriber then runs the search.
     */
    private void showCalendarInDialog(final CalendarPickerView dialogView) {

        final AlertDialog theDialog = new AlertDialog.Builder(mRxAppCompatActivity)
                .setTitle("点击单个或者两个日期查看对应时间段的记录")
                .setView(dialogView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Date> selectedDates = dialogView.getSelectedDates();
                        SearchOpenLockDateEvent searchOpenLockDateEvent = new SearchOpenLockDateEvent();
                        // The first selected date becomes the start and, when more than one is
                        // selected, the last becomes the end; a single day leaves the end unset,
                        // and both the end label and the request then reuse the start date.
                        searchOpenLockDateEvent.setStartDate(TimeUtil.format(selectedDates.get(0), "yyyy-MM-dd"));
                        if (selectedDates.size() > 1) {
                            searchOpenLockDateEvent.setEndDate(TimeUtil.format(selectedDates.get(selectedDates.size() - 1), "yyyy-MM-dd"));
                        }
                        EventBus.getDefault().post(searchOpenLockDateEvent);
                        dialog.dismiss();
                    }
                }).create();

        theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Called from the show listener, once the dialog window exists, so the picker can
                // size itself within it.
                dialogView.fixDialogDimens();
            }
        });
        theDialog.show();

    }

    /**
     * Receives the event posted by the dialog's confirm button. The old rows are cleared before
     * the request goes out, so a failed or empty search leaves the list empty instead of still
     * showing the previous range.
     */
    @Subscribe
    public void onSearchOpenLockDateEvent(SearchOpenLockDateEvent event) {
        mViewDataBinding.tvMainByDateSearchStart.setText(event.getStartDate());
        if (TextUtils.isEmpty(event.getEndDate())) {
            mViewDataBinding.tvMainByDateSearchEnd.setText(event.getStartDate());
        } else {
            mViewDataBinding.tvMainByDateSearchEnd.setText(event.getEndDate());
        }
        mMainAdapter.removeAllItems();
        mMainAdapter.notifyDataSetChanged();
        sendOpenLockRecordRequest(event.getStartDate(), event.getEndDate());
    }

    /**
     * Builds the request body and reads the saved administrator from Treasure for the server
     * address, the JWT and the device id. The end date falls back to the start date, so a single
     * day is sent with start equal to end.
     */
    private void sendOpenLockRecordRequest(String startDate, String endDate) {
        OpenLockRecordRequest openLockRecordRequest = new OpenLockRecordRequest();
        openLockRecordRequest.setRecordTimeStart(startDate);
        if (!TextUtils.isEmpty(endDate)) {
            openLockRecordRequest.setRecordTimeEnd(endDate);
        } else {
            openLockRecordRequest.setRecordTimeEnd(startDate);
        }
        AdministerUser administerUser = Treasure.get(mRxAppCompatActivity, AdministerUser.class);
        PostRequest<String> post = OkGo.post(administerUser.getContextAddress() + "/api/lockInfo/findOpenRecord.do?systemFlag=android_manage");
        // Without a JWT or a device id the method returns before sending anything, so the list
        // stays cleared and the empty-state view is not shown.
        if (administerUser == null || TextUtils.isEmpty(administerUser.getJwt())) return;
        post.headers("Authorization", administerUser.getJwt());
        if (TextUtils.isEmpty(administerUser.getDeviceId())) return;
        openLockRecordRequest.setDeviceId(administerUser.getDeviceId());
        // The request runs on the io scheduler and its result is handled on the main thread,
        // because the handler updates views.
        post.upJson(JsonSerializer.DEFAULT.serializeToJsonObject(openLockRecordRequest)).converter(new StringConvert())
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
                        handleOpenLockRecordResponse(stringResponse.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network failure shows a toast and the empty-state view; the list was
                        // already cleared by the event handler.
                        ToastMaster.shortToast("网络异常!", mRxAppCompatActivity);
                        mViewDataBinding.tvUnlockRecordDefaultByDate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Parses the reply as an object with code, msg and data, where code 0 means success and data
     * maps day keys to arrays of records. A missing code or msg, or malformed JSON, ends in the
     * catch block, which shows the empty-state view.
     */
    private void handleOpenLockRecordResponse(String body) {
        ++index;
        Logger.i("body11", " body " + body + " index " + index);
        final List<OkHttpModel> okHttpModels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 0) {
                // data is read only on success, so a failure without data still reaches the
                // branch below.
                JSONObject data = jsonObject.getJSONObject("data");
                // Keys are parsed as dates and compared by whole days since the epoch, returning
                // t1Days - sDays, so later days sort first. For example, with s on day 100 and t1
                // on day 98 the result is -2, so s comes first. Two keys that parse to the same
                // day compare as equal, so the later put replaces the earlier list.
                TreeMap<String, List<OkHttpModel>> stringListMap = new TreeMap<String, List<OkHttpModel>>(new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        Date sDate = TimeUtil.parse(s, "yyyy年MM月dd日");
                        Date t1Date = TimeUtil.parse(t1, "yyyy年MM月dd日");
                        int sDays = (int) ((sDate.getTime() / 1000) / 60 / 60 / 24);
                        int t1Days = (int) ((t1Date.getTime() / 1000) / 60 / 60 / 24);
                        return t1Days - sDays;
                    }
                });
                Iterator<String> sIterator = data.keys();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    JSONArray jsonArray = data.getJSONArray(key);
                    List<OkHttpModel> list = JsonSerializer.DEFAULT.deserialize(jsonArray.toString(), new TypeToken<List<OkHttpModel>>() {
                    }.getType());
                    stringListMap.put(key, list);
                }
                // Flattens the sorted map so that each day adds a type 1 header carrying its key,
                // followed by that day's records. A day with an empty array still adds its header,
                // so the list is empty only when data has no keys.
                for (String key : stringListMap.keySet()) {
                    OkHttpModel okHttpModel = new OkHttpModel();
                    okHttpModel.type = 1;
                    okHttpModel.setDate(key);
                    okHttpModels.add(okHttpModel);
                    okHttpModels.addAll(stringListMap.get(key));
                }
                if (okHttpModels.size() == 0) {
                    //空的
                    mViewDataBinding.tvUnlockRecordDefaultByDate.setVisibility(View.VISIBLE);
                } else {
                    mMainAdapter.updateItems(okHttpModels);
                    mViewDataBinding.tvUnlockRecordDefaultByDate.setVisibility(View.GONE);
                }
            } else {
                // For a non-zero code, the server's msg is shown if present. Code 111 also posts
                // ServerUnbindEvent, and codes 9999 and 9998 post LoginStateErroEvent carrying the
                // code. Every non-zero code shows the empty-state view.
                if (!TextUtils.isEmpty(msg)) {
                    ToastMaster.shortToast(msg, mRxAppCompatActivity);
                }
                if (code == 111) {
                    EventBus.getDefault().post(new ServerUnbindEvent());
                }
                mViewDataBinding.tvUnlockRecordDefaultByDate.setVisibility(View.VISIBLE);
                if (code == 9999 || code == 9998) {
                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                    loginStateErroEvent.setCode(code);
                    EventBus.getDefault().post(loginStateErroEvent);
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            mViewDataBinding.tvUnlockRecordDefaultByDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
        // Pairs with the registration in initData, so the bus stops delivering
        // SearchOpenLockDateEvent to this module after destroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter over the flattened list. The item type decides the layout: 0 gives a record row and
     * any other value gives a date header.
     */
    private class MainAdapter extends BaseRecyclerAdapter<OkHttpModel, ViewHolder> {

        public MainAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            // Any view type other than 0 builds a header holder, matching bind, which also treats
            // every non-zero type as a header.
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.item_unlock_day_layout, parent, false);
                holder = new ViewHolder(view, 0);
            } else {
                View view = inflater.inflate(R.layout.item_main_type, parent, false);
                holder = new ViewHolder(view, 1);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the item's own type field, so a record item gets a record row only if it
            // deserializes with type 0; headers are built with type 1.
            return mDatas.get(position).type;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position, mDatas.get(position));
        }
    }

    /**
     * Looks up only the views of its own layout. Record holders fill the three record fields and
     * header holders fill the month field, leaving the others null, so bind must receive an item
     * of the same type the holder was created for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        TextView tv_unlock_one_record_name;
        TextView tv_unlock_one_record_time;
        TextView tv_unlock_one_record_type;
        TextView tv_item_main_type_month;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                tv_unlock_one_record_name = itemView.findViewById(R.id.tv_unlock_one_record_name);
                tv_unlock_one_record_time = itemView.findViewById(R.id.tv_unlock_one_record_time);
                tv_unlock_one_record_type = itemView.findViewById(R.id.tv_unlock_one_record_type);
            } else {
                tv_item_main_type_month = itemView.findViewById(R.id.tv_item_main_type_month);
            }
        }

        public void bind(int position, OkHttpModel okHttpModel) {
            this.position = position;
            if (okHttpModel.type == 0) {
                // The record time arrives as a full date and time and is cut to the time of day,
                // since the header above it already shows the day.
                tv_unlock_one_record_time.setText(TimeUtil.format(okHttpModel.getOpTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                tv_unlock_one_record_name.setText(okHttpModel.getUserName());
                // Auth types outside 1 to 7 clear the type label left from the view's previous
                // use.
                switch (okHttpModel.getAuthType()) {
                    case 1://密码开锁
                        tv_unlock_one_record_type.setText("密码开锁");
                        break;
                    case 2://指纹开锁
                        tv_unlock_one_record_type.setText("指纹开锁");
                        break;
                    case 3://临时密码开锁
                        tv_unlock_one_record_type.setText("临时密码开锁");
                        break;
                    case 4://二维码开锁
                        tv_unlock_one_record_type.setText("二维码开锁");
                        break;
                    case 5://蓝牙开锁
                        tv_unlock_one_record_type.setText("蓝牙开锁");
                        break;
                    // Auth types 5 and 6 show the same label.
                    case 6://蓝牙开锁
                        tv_unlock_one_record_type.setText("蓝牙开锁");
                        break;
                    case 7://门卡开锁
                        tv_unlock_one_record_type.setText("门卡开锁");
                        break;
                    default:
                        tv_unlock_one_record_type.setText("");
                        break;
                }
            } else {
                tv_item_main_type_month.setText(okHttpModel.getDate());
            }
        }

    }


}
