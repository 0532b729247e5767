/*
 * Hosts the main lock-admin screen: a slide-out drawer listing the user's locks, and a four-page
 * pager switched by a bottom tab group. The lock list is loaded in one of two ways. It can come
 * from data buffered by a sticky SplashBufferEvent, or from a fresh server fetch.
 * handleAllDeviceData then picks the selected lock, saves it into the Treasure-backed
 * AdministerUser, and posts a sticky ChangeLockEvent for the fragments. EventBus subscribers
 * reload the list when locks change, switch tabs, and handle push aliases and session expiry. A
 * delayed version check, gated by the install-permission flow, runs after startup.
 */
package com.obnetor.developtemplateapplication.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.baoyz.treasure.Treasure;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.base.BaseApplication;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.event.ErrorExitEvent;
import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.SystemUtil;
import com.obnetor.common.widget.NoScrollViewPager;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.AddDoorLockSuccessEvent;
import com.obnetor.developtemplateapplication.event.AliasDeleteSuccessEvent;
import com.obnetor.developtemplateapplication.event.ChangeLockEvent;
import com.obnetor.developtemplateapplication.event.ClickApplyItemEvent;
import com.obnetor.developtemplateapplication.event.ItemClickTabEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccSetAliasEvent;
import com.obnetor.developtemplateapplication.event.LoginSuccessEvent;
import com.obnetor.developtemplateapplication.event.MenuClickEvent;
import com.obnetor.developtemplateapplication.event.NewApplyEvent;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;
import com.obnetor.developtemplateapplication.event.SplashBufferEvent;
import com.obnetor.developtemplateapplication.event.TapFragmentRefreshEvent;
import com.obnetor.developtemplateapplication.event.UnbindAdministerEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockAddressEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockListEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockNameEvent;
import com.obnetor.developtemplateapplication.event.UpdateLockRoomSuccessEvent;
import com.obnetor.developtemplateapplication.fragment.ApproveFragment;
import com.obnetor.developtemplateapplication.fragment.DoorLockFragment;
import com.obnetor.developtemplateapplication.fragment.ManagerFragment1;
import com.obnetor.developtemplateapplication.fragment.SettingFragment;
import com.obnetor.developtemplateapplication.helper.JpushUtil;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;
import com.obnetor.developtemplateapplication.model.BleContoller;
import com.obnetor.developtemplateapplication.response.AllDeviceResponse;
import com.obnetor.developtemplateapplication.service.AppUpdateService;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import debug.MainApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered under this ARouter path, so other screens open it through ARouter and can pass the
 * direct flag as an extra.
 */
@Route(path = "/main/MainActivity1")
public class MainActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Drawer list of locks, backed by mAdapter; its rows' selected flags are the single record of
     * which lock is current.
     */
    private ListView mLv_main_my_locks;
    private RadioGroup mRg_main_tab;
    private NoScrollViewPager vp_main_content;
    private TextView mTv_main_add_door_lock;
    private TextView mTv_main_my_locks_num;
    private SlidingRootNav slidingRootNav;
    private ListAdapter<AllDeviceResponse> mAdapter;
    /**
     * Time of the last back press that reached the exit check; -1 means no press yet, which
     * onBackPressed treats as outside the double-press window.
     */
    private long lastClickTime = -1;
    /**
     * Lock list handed over by a sticky SplashBufferEvent; initMyLocksData uses it instead of
     * fetching, and handleAllDeviceData sets it to null after one use.
     */
    private List<AllDeviceResponse> mLockDatas;
    /**
     * Open-lock record from the same splash event; attached to the next ChangeLockEvent only, then
     * cleared.
     */
    private String mOpenLockRecord;
    private ImageView mIv_main_scan_code_unlock;
    private TextView mTv_fake_tab_approve;
    private ImageView mIv_approve_message_red_dot;
    private TextView mTv_main_check_more_locks;
    /**
     * Filled by ARouter.inject in onCreate, which must run before initData reads it to decide
     * whether to resume push.
     */
    @Autowired
    public boolean direct;
    /**
     * Guard that lets only the first ServerUnbindEvent in a one-second window trigger a reload;
     * delaySet clears it from a timer thread, hence the atomic.
     */
    private AtomicBoolean onSerUnbind = new AtomicBoolean(false);
    /**
     * Set once by the first LoginStateErroEvent; nothing in this class resets it, so alias
     * deletion starts at most once per activity instance.
     */
    private AtomicBoolean isFirstLoginStateErro = new AtomicBoolean(false);
    /**
     * Created and started in onCreate, stopped in onStop and destroyed in onDestroy.
     */
    private BleContoller mBleContoller;

    /**
     * The drawer must be injected before initView, because the list and its count label live in
     * the drawer's menu layout. ARouter injection must also come before initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        ARouter.getInstance().inject(this);
        mBleContoller = new BleContoller(this);
        mBleContoller.start();
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .withDragDistance(180)
                .withRootViewScale(0.7f)
                .withRootViewElevation(10)
                .withRootViewYTranslation(4)
                .addDragStateListener(new DragStateListener() {
                    @Override
                    public void onDragStart() {

                    }

                    // Each time a drag ends, open or closed, the list is refetched with the stored
                    // deviceId, so the current lock stays selected after the refresh.
                    @Override
                    public void onDragEnd(boolean isMenuOpened) {
                        Logger.i("onDragEnd", " isMenuOpened " + isMenuOpened);
                        AdministerUser user = Treasure.get(MainActivity1.this, AdministerUser.class);
                        sendGetAllDeviceRequest(user.getDeviceId());
                    }
                })
                .inject();

        // The order matters: views are looked up first, then data and fragments are attached, and
        // listeners are wired last.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mLv_main_my_locks = (ListView) findViewById(R.id.lv_main_my_locks);
        mRg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        // The lock tab is checked before initEvent installs the change listener, so startup posts
        // no TapFragmentRefreshEvent.
        mRg_main_tab.check(R.id.rb_main_tab_lock);
        vp_main_content = (NoScrollViewPager) findViewById(R.id.vp_main_content);
        mTv_main_add_door_lock = (TextView) findViewById(R.id.tv_main_add_door_lock);
        mTv_main_my_locks_num = (TextView) findViewById(R.id.tv_main_my_locks_num);
        mIv_main_scan_code_unlock = (ImageView) findViewById(R.id.iv_main_scan_code_unlock);
        mTv_fake_tab_approve = (TextView) findViewById(R.id.tv_fake_tab_approve);
        mIv_approve_message_red_dot = (ImageView) findViewById(R.id.iv_approve_message_red_dot);
        mTv_main_check_more_locks = (TextView) findViewById(R.id.tv_main_check_more_locks);
    }

    /**
     * Counters used only in onServerUnbindEvent's log lines: index counts every event, dex counts
     * the ones that actually triggered a reload.
     */
    private int dex;
    private int index;

    private void initData() {

        // When opened with direct set, push delivery is resumed right away rather than waiting for
        // a login alias event.
        if (direct) {
            JPushInterface.resumePush(MainApplication.getInstance());
        }

        // Registering delivers pending sticky events at once, including SplashBufferEvent. That is
        // why registration must come before initMyLocksData: otherwise mLockDatas would still be
        // null and the buffered list would be ignored in favour of a fetch.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initMyLocksData();
        initAddFragment();


        // One-shot three-second delay. The timer emits once and completes, and onComplete starts
        // the install-permission check that leads to the version check. It is bound to DESTROY and
        // observed on the main thread, because it may show a dialog.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.i("checkAPPVersion", "delaySet onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("checkAPPVersion", "delaySet onNext " + aLong);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("checkAPPVersion", "delaySet onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("checkAPPVersion", "delaySet onComplete ");
                        checkIsAndroidO();
                    }
                });
    }

    /**
     * Only the add-lock label is routed here. It opens the add-lock chooser with hasLocks true,
     * unlike the empty-list path in handleAllDeviceData, which passes false.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_main_add_door_lock) {
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", true).navigation();
        }

    }

    /**
     * An empty list is attached before any data, so the ListView has an adapter even while the
     * fetch is pending. The list is then filled either from the splash buffer or from a request
     * using the stored deviceId.
     */
    private void initMyLocksData() {
        mAdapter = new ListAdapter<AllDeviceResponse>(this) {
            // Rows reuse a SparseArray kept in the view tag, keyed by child view id, so
            // findViewById runs only when a row is first inflated.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = convertView;
                LayoutInflater inflater = LayoutInflater.from(MainActivity1.this);
                SparseArray<View> holder = null;
                if (view == null) {
                    holder = new SparseArray<View>();
                    view = inflater.inflate(R.layout.item_my_locks_layout, parent, false);
                    holder.put(R.id.tv_item_my_locks_tittle, (TextView) view.findViewById(R.id.tv_item_my_locks_tittle));
                    holder.put(R.id.iv_item_my_locks_seclected, (ImageView) view.findViewById(R.id.iv_item_my_locks_seclected));
                    view.setTag(holder);
                } else {
                    holder = (SparseArray<View>) view.getTag();
                }
                AllDeviceResponse bean = mList.get(position);
                // INVISIBLE rather than GONE keeps the check mark's space, so titles line up
                // whether or not a row is selected.
                if (bean.isSelected()) {
                    ((ImageView) holder.get(R.id.iv_item_my_locks_seclected)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) holder.get(R.id.iv_item_my_locks_seclected)).setVisibility(View.INVISIBLE);
                }

                // Title rule: room number plus house name in brackets, room number alone, or the
                // device name when there is no room number. For room "301" in house "East", the
                // row reads 301(East).
                if (!TextUtils.isEmpty(bean.getRoomNum())) {
                    if (!TextUtils.isEmpty(bean.getHouseName())) {
                        ((TextView) holder.get(R.id.tv_item_my_locks_tittle)).setText(bean.getRoomNum() + "(" + bean.getHouseName() + ")");
                    } else {
                        ((TextView) holder.get(R.id.tv_item_my_locks_tittle)).setText(bean.getRoomNum());
                    }
                } else {
                    ((TextView) holder.get(R.id.tv_item_my_locks_tittle)).setText(bean.getDeviceName());
                }

                return view;
            }
        };
        List<AllDeviceResponse> myLocksResponses = new ArrayList<>();
        mAdapter.setList(myLocksResponses);
        mLv_main_my_locks.setAdapter(mAdapter);


        AdministerUser user = Treasure.get(this, AdministerUser.class);

        if (mLockDatas != null) {
            handleAllDeviceData(mLockDatas, user.getDeviceId());
        } else {
            sendGetAllDeviceRequest(user.getDeviceId());
        }

        Logger.i("onSplashBufferEvent", " SplashBufferEvent1 ");
    }


    /**
     * Builds a GET for all of the user's devices against the stored server address, with the
     * stored JWT as the Authorization header. Passing deviceId tells handleAllDeviceData which
     * lock to reselect; null or empty selects the first.
     */
    private void sendGetAllDeviceRequest(final String deviceId) {
        AdministerUser user = Treasure.get(this, AdministerUser.class);
        GetRequest<String> stringGetRequest = OkGo.<String>get(user.getContextAddress() + "/api/user/getAllDeviceOfUser.do")
                .headers("Authorization", user.getJwt());
        // The deviceId query parameter is sent only when there is one; otherwise the request asks
        // for the plain list.
        if (!TextUtils.isEmpty(deviceId)) {
            stringGetRequest.params("deviceId", deviceId);
        }

        // Runs on the IO scheduler and delivers on the main thread, since the result touches
        // views. It is bound to DESTROY, so no result arrives after the activity is gone.
        stringGetRequest.converter(new StringConvert()).
                adapt(new ObservableResponse<String>()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(MainActivity1.this.<Response<String>>bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> response) {
                        // The response body is wrapped in a callback. Its success override feeds
                        // the lock list to handleAllDeviceData, and its failure override reports
                        // the server message.
                        handleResponse(new CustomJsonCallback<LzyResponse<List<AllDeviceResponse>>, LzyResponse<Void>>(response.body()) {

                            @Override
                            protected void displaySucessResult(LzyResponse<List<AllDeviceResponse>> voidLzyResponse) {
                                handleAllDeviceData(voidLzyResponse.data, deviceId);
                            }

                            @Override
                            protected void displayFailResult(LzyResponse<Void> voidLzyResponse) {
                                if (!TextUtils.isEmpty(voidLzyResponse.msg)) {
                                    ToastMaster.shortToast(voidLzyResponse.msg, MainActivity1.this);
                                }

                                // These three codes post LoginStateErroEvent.
                                // onLoginStateErroEvent then starts alias deletion, which ends in
                                // onAliasDeleteSuccessEvent clearing the session.
                                if (voidLzyResponse.code == 9999 || voidLzyResponse.code == 9998 || voidLzyResponse.code == -1) {
                                    LoginStateErroEvent loginStateErroEvent = new LoginStateErroEvent();
                                    loginStateErroEvent.setCode(voidLzyResponse.code);
                                    EventBus.getDefault().post(loginStateErroEvent);
                                }


                            }
                        });
                    }

                    // Transport failures only show a toast; the list and stored selection are left
                    // as they were.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastMaster.shortToast("网络异常!", MainActivity1.this);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty list shows the no-lock text and opens the add-lock chooser with hasLocks false.
     * Otherwise one lock is selected and saved, and a sticky ChangeLockEvent is posted. Example:
     * ids 11, 12 and 13 with deviceId "12" flag index 1, set selectPostion to 1, save deviceId
     * "12", and show a count of 3.
     */
    private void handleAllDeviceData(List<AllDeviceResponse> data, String deviceId) {

        Logger.i("sendGetAllDeviceRequest", " data " + data.size());
        if (data.size() == 0) {
            mTv_main_my_locks_num.setText("没有绑定门锁");
            ToastMaster.shortToast("请先绑定门锁!", MainActivity1.this);
            ARouter.getInstance().build("/main/ChooseAddDoorLockActivity").withBoolean("hasLocks", false).navigation();
            Logger.i("sendGetAllDeviceRequest", " data1 " + data.size());

        } else {
            // Defaults to 0. If a deviceId is given but no id matches, index 0 is what gets saved
            // and published.
            int selectPostion = 0;
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(deviceId)) {
                    // deviceId must parse as an integer, or Integer.valueOf throws. If several
                    // entries share the id, all are flagged and the last one's index wins.
                    if (data.get(i).getId() == Integer.valueOf(deviceId).intValue()) {
                        data.get(i).setSelected(true);
                        selectPostion = i;
                    }
                } else {
                    if (i == 0) {
                        data.get(i).setSelected(true);
                        selectPostion = i;
                    }
                }
            }

            // The new list replaces the adapter's contents, so selection flags from the previous
            // list do not carry over.
            mAdapter.setList(data);
            mTv_main_my_locks_num.setText("我的门锁(" + data.size() + ")");

            AdministerUser user = Treasure.get(this, AdministerUser.class);
            // Id and number are saved as strings so later reloads and the scan-unlock button refer
            // to the same lock.
            user.setDeviceId(mAdapter.getList().get(selectPostion).getId() + "");
            user.setDeviceNum(mAdapter.getList().get(selectPostion).getDeviceNum() + "");

            ChangeLockEvent changeLockEvent = new ChangeLockEvent();
            changeLockEvent.setAllDeviceResponse(mAdapter.getList().get(selectPostion));
            if (!TextUtils.isEmpty(mOpenLockRecord)) {
                changeLockEvent.setOpenLockRecord(mOpenLockRecord);
            }
            // Posted sticky so a fragment that registers later still receives the current lock.
            EventBus.getDefault().postSticky(changeLockEvent);

            // The splash-buffer values are consumed here, so a later reload does not resend the
            // old record or reuse the buffered list.
            mOpenLockRecord = null;
            mLockDatas = null;

            // Scrolls the drawer list so the chosen lock is in view.
            mLv_main_my_locks.setSelection(selectPostion);
        }
    }


    private void handleResponse(CustomJsonCallback<LzyResponse<List<AllDeviceResponse>>, LzyResponse<Void>> lzyResponseLzyResponseCustomCallback) {


    }


    /**
     * Pager pages are keyed 0 to 3 in the same order the tab listener uses: lock, manager,
     * approve, setting.
     */
    private void initAddFragment() {

        SoftReference<SparseArray<Fragment>> mPagerDatas = new SoftReference<SparseArray<Fragment>>(new SparseArray<Fragment>());

        DoorLockFragment doorLockFragment = new DoorLockFragment();

        ManagerFragment1 managerFragment = new ManagerFragment1();

        ApproveFragment approveFragment = new ApproveFragment();

        SettingFragment settingFragment = new SettingFragment();


        mPagerDatas.get().put(0, doorLockFragment);
        mPagerDatas.get().put(1, managerFragment);
        mPagerDatas.get().put(2, approveFragment);
        mPagerDatas.get().put(3, settingFragment);


        SoftReference<ContentAdapter> contentAdapter = new SoftReference<ContentAdapter>(new ContentAdapter(getSupportFragmentManager(), mPagerDatas.get()));
        vp_main_content.setAdapter(contentAdapter.get());

    }

    /**
     * Wires the drawer list, tab group, add-lock label, scan-unlock icon and more-locks label.
     */
    private void initEvent() {
        mLv_main_my_locks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a row makes it the only selected lock, closes the drawer, and saves its id
            // and number. It then posts sticky ChangeLockEvent and ItemClickTabEvent, so fragments
            // update even if they register later.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    if (i == position) {
                        mAdapter.getList().get(i).setSelected(true);
                    } else {
                        mAdapter.getList().get(i).setSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (slidingRootNav != null) {
                    slidingRootNav.closeMenu(true);
                }

                AdministerUser user = Treasure.get(MainActivity1.this, AdministerUser.class);
                user.setDeviceId(mAdapter.getList().get(position).getId() + "");
                user.setDeviceNum(mAdapter.getList().get(position).getDeviceNum() + "");

                ChangeLockEvent changeLockEvent = new ChangeLockEvent();
                changeLockEvent.setAllDeviceResponse(mAdapter.getList().get(position));
                EventBus.getDefault().postSticky(changeLockEvent);


                ItemClickTabEvent itemClickTabEvent = new ItemClickTabEvent();
                EventBus.getDefault().postSticky(itemClickTabEvent);
            }
        });

        // Each tab maps to a pager page and a TapFragmentRefreshEvent carrying the same page
        // index. Any id other than the lock, manager and approve tabs falls through to page 3.
        mRg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                TapFragmentRefreshEvent tapFragmentRefreshEvent = new TapFragmentRefreshEvent();
                if (checkedId == R.id.rb_main_tab_lock) {
                    // The drawer can be dragged open only on the lock tab; every other tab locks
                    // it.
                    slidingRootNav.setMenuLocked(false);
                    vp_main_content.setCurrentItem(0);
                    tapFragmentRefreshEvent.setPage(0);
                    mTv_fake_tab_approve.setSelected(false);
                } else {
                    mTv_fake_tab_approve.setSelected(false);
                    slidingRootNav.setMenuLocked(true);
                    if (checkedId == R.id.rb_main_tab_manager) {
                        vp_main_content.setCurrentItem(1);
                        tapFragmentRefreshEvent.setPage(1);
                    } else if (checkedId == R.id.rb_main_tab_approve) {
                        vp_main_content.setCurrentItem(2);
                        tapFragmentRefreshEvent.setPage(2);
                        // The approve label drawn over the tab bar mirrors the real radio button,
                        // so it is selected only while page 2 is shown and cleared on every other
                        // tab.
                        mTv_fake_tab_approve.setSelected(true);
                        // Opening the approve tab hides the red dot and sets the stored
                        // notification count to zero, so onNewApplyEvent will not show the dot
                        // again until the count rises.
                        if (mIv_approve_message_red_dot.getVisibility() == View.VISIBLE) {
                            mIv_approve_message_red_dot.setVisibility(View.GONE);
                            AdministerUser administerUser = Treasure.get(MainActivity1.this, AdministerUser.class);
                            administerUser.setNotification(0);
                        }
                    } else {
                        vp_main_content.setCurrentItem(3);
                        tapFragmentRefreshEvent.setPage(3);

                    }
                }
                // Posted after the page switch, so subscribers see the new page already in place.
                EventBus.getDefault().post(tapFragmentRefreshEvent);
            }
        });


        mTv_main_add_door_lock.setOnClickListener(this);

        // throttleFirst lets only the first tap in any one-second span through. The first selected
        // lock with a non-empty device number opens the scan-unlock screen; if that number is
        // empty, the loop still stops and nothing opens.
        RxView.clicks(mIv_main_scan_code_unlock).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mAdapter.notifyDataSetChanged();
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    AllDeviceResponse allDeviceResponse = mAdapter.getList().get(i);
                    if (!allDeviceResponse.isSelected()) {
                        continue;
                    } else {
                        if (!TextUtils.isEmpty(allDeviceResponse.getDeviceNum())) {
                            Intent intent = new Intent(MainActivity1.this, ScanUnlockResultActivity1.class);
                            intent.putExtra("deviceNum", allDeviceResponse.getDeviceNum());
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });

        // Opens the room-source screen, passing the selected lock only when it has a non-empty
        // house name; otherwise the screen opens without that extra.
        mTv_main_check_more_locks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedPosition = -1;
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    AllDeviceResponse allDeviceResponse = mAdapter.getList().get(i);
                    if (allDeviceResponse.isSelected()) {
                        selectedPosition = i;
                        break;
                    }
                }

                Intent intent = new Intent(MainActivity1.this, RoomSourceActivity.class);
                if (selectedPosition != -1) {
                    String houseName = mAdapter.getList().get(selectedPosition).getHouseName();
                    if (!TextUtils.isEmpty(houseName)) {
                        intent.putExtra("currentRoomSouce", mAdapter.getList().get(selectedPosition));
                    }
                }
                startActivity(intent);

            }
        });


    }

    /**
     * After login the list is refetched with no deviceId, so the first lock is selected, and the
     * lock tab is shown.
     */
    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {

        sendGetAllDeviceRequest(null);

        mRg_main_tab.check(R.id.rb_main_tab_lock);
    }

    /**
     * Reloads with the new lock's id so the freshly added lock becomes the selected one.
     */
    @Subscribe
    public void onAddDoorLockSuccessEvent(AddDoorLockSuccessEvent addDoorLockSuccessEvent) {
        sendGetAllDeviceRequest(addDoorLockSuccessEvent.getDeviceId() + "");

    }


    /**
     * After an unbind, the list reloads with the first lock selected, the lock tab is shown, and
     * the drawer opens so the user sees the remaining locks.
     */
    @Subscribe
    public void onUnbindAdministerEvent(UnbindAdministerEvent unbindAdministerEvent) {
        sendGetAllDeviceRequest(null);
        mRg_main_tab.check(R.id.rb_main_tab_lock);
        if (slidingRootNav.isMenuClosed()) {
            slidingRootNav.openMenu(true);
        }
    }


    /**
     * Events without a deviceId are ignored; otherwise the list reloads keeping that lock
     * selected. The address, list and room handlers below follow the same rule.
     */
    @Subscribe
    public void onUpdateLockNameEvent(UpdateLockNameEvent updateLockNameEvent) {
        if (!TextUtils.isEmpty(updateLockNameEvent.getDeviceId())) {
            sendGetAllDeviceRequest(updateLockNameEvent.getDeviceId());
        }

    }


    @Subscribe
    public void onUpdateLockAddressEvent(UpdateLockAddressEvent updateLockAddressEvent) {
        if (!TextUtils.isEmpty(updateLockAddressEvent.getDeviceId())) {
            sendGetAllDeviceRequest(updateLockAddressEvent.getDeviceId());
        }
    }

    /**
     * Debounces bursts: the first event reloads and arms a one-second timer, and later ones only
     * bump index until the timer clears the flag. Three events within 200 ms give one request,
     * index 3 and dex 1.
     */
    @Subscribe
    public void onServerUnbindEvent(ServerUnbindEvent serverUnbindEvent) {
        Logger.i("onServerUnbindEvent", " index " + index);
        index++;

        if (onSerUnbind.compareAndSet(false, true)) {
            sendGetAllDeviceRequest(null);
            Logger.i("onServerUnbindEvent", " dex " + dex);
            dex++;
            delaySet();
        }
    }


    /**
     * One-second timer that reopens the onServerUnbindEvent gate. It has no observeOn, so
     * onComplete runs on the timer's scheduler thread, which the AtomicBoolean tolerates.
     */
    public void delaySet() {
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.i("onServerUnbindEvent", "delaySet onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("onServerUnbindEvent", "delaySet onNext " + aLong);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("onServerUnbindEvent", "delaySet onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("onServerUnbindEvent", "delaySet onComplete ");
                        onSerUnbind.set(false);
                    }
                });
    }


    /**
     * Toggles the drawer; if the menu is mid-drag, neither check matches and nothing happens.
     */
    @Subscribe
    public void onMenuClickEvent(MenuClickEvent menuClickEvent) {
        if (slidingRootNav.isMenuClosed()) {
            slidingRootNav.openMenu(true);
        } else if (slidingRootNav.isMenuOpened()) {
            slidingRootNav.closeMenu(true);
        }
    }

    /**
     * The red dot appears only when the stored notification count is positive and the approve page
     * (index 2) is not showing.
     */
    @Subscribe
    public void onNewApplyEvent(NewApplyEvent newApplyEvent) {
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        Integer notification = administerUser.getNotification();
        if (notification > 0 && vp_main_content.getCurrentItem() != 2) {
            mIv_approve_message_red_dot.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Checking the approve tab goes through the tab listener, which switches the page, clears the
     * red dot and posts the refresh event.
     */
    @Subscribe
    public void onClickApplyItemEvent(ClickApplyItemEvent clickApplyItemEvent) {
        mRg_main_tab.check(R.id.rb_main_tab_approve);
    }

    /**
     * Sticky, so the buffer reaches this activity during register in initData, before
     * initMyLocksData decides whether to fetch.
     */
    @Subscribe(sticky = true)
    public void onSplashBufferEvent(SplashBufferEvent splashBufferEvent) {
        Logger.i("onSplashBufferEvent", " SplashBufferEvent ");
        mLockDatas = splashBufferEvent.getLockDatas();
        mOpenLockRecord = splashBufferEvent.getOpenLockRecord();
    }


    /**
     * Only the first login error starts alias deletion for the stored mobile number; later ones
     * are just logged.
     */
    @Subscribe
    public void onLoginStateErroEvent(LoginStateErroEvent erroEvent) {
        Logger.i("onLoginStateErroEvent", " LoginStateErroEvent " + isFirstLoginStateErro);
        if (isFirstLoginStateErro.compareAndSet(false, true)) {
            Logger.i("onLoginStateErroEvent", " LoginStateErroEvent1 " + isFirstLoginStateErro);
            AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
            deleteJpushAlias(administerUser.getMobile());


        }
    }

    /**
     * Sticky, so a login that finished before this activity registered still resumes push and sets
     * the alias to the stored mobile number.
     */
    @Subscribe(sticky = true)
    public void onLoginSuccSetAliasEvent(LoginSuccSetAliasEvent event) {
        Logger.i("onLoginSuccSetAliasEvent", " erroEvent ");
        AdministerUser preferences = Treasure.get(this, AdministerUser.class);
        JPushInterface.resumePush(MainApplication.getInstance());
        setJpushAlias(preferences.getMobile());
    }


    /**
     * Rejects an empty or invalid alias with a toast. Otherwise it builds a set-alias request for
     * TagAliasOperatorHelper.
     */
    private void setJpushAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            ToastMaster.shortToast(R.string.error_alias_empty, this);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, this);
            return;
        }

        int action = TagAliasOperatorHelper.ACTION_SET;
        boolean isAliasAction = true;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static sequence is bumped before use, so each request is handed a new number.
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            tagAliasBean.alias = alias;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Mirror of setJpushAlias with the delete action. Completion is expected back as an
     * AliasDeleteSuccessEvent.
     */
    private void deleteJpushAlias(final String alias) {
        if (TextUtils.isEmpty(alias)) {
            ToastMaster.shortToast(R.string.error_alias_empty, this);
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            ToastMaster.shortToast(R.string.error_tag_gs_empty, this);
            return;
        }
        int action = TagAliasOperatorHelper.ACTION_DELETE;
        boolean isAliasAction = true;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            tagAliasBean.alias = alias;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    @Subscribe
    public void onUpdateLockListEvent(UpdateLockListEvent updateLockListEvent) {
        Logger.i("onUpdateLockListEvent", " UpdateLockListEvent ");
        if (!TextUtils.isEmpty(updateLockListEvent.getDeviceId())) {
            sendGetAllDeviceRequest(updateLockListEvent.getDeviceId());
        }


    }

    /**
     * Final step of the session-expiry chain: it stops push and clears the JWT, mobile and
     * selected lock. It marks messages read, zeroes the notification count, and posts
     * ErrorExitEvent.
     */
    @Subscribe
    public void onAliasDeleteSuccessEvent(AliasDeleteSuccessEvent aliasDeleteSuccessEvent) {
        Logger.i("onAliasDeleteSuccessEvent", " AliasDeleteSuccessEvent ");
        JPushInterface.stopPush(MainApplication.getInstance());
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        administerUser.removeJwt();
        administerUser.removeMobile();
        administerUser.setMessageRead(true);
        administerUser.setNotification(0);
        administerUser.removeDeviceId();
        administerUser.removeDeviceNum();
        EventBus.getDefault().post(new ErrorExitEvent());
    }

    @Subscribe
    public void onUpdateLockRoomSuccessEvent(UpdateLockRoomSuccessEvent updateLockRoomSuccessEvent) {
        Logger.i("onUpdateLockRoomSuccessEvent", " UpdateLockRoomSuccessEvent ");
        if (!TextUtils.isEmpty(updateLockRoomSuccessEvent.getDeviceId())) {
            sendGetAllDeviceRequest(updateLockRoomSuccessEvent.getDeviceId());
        }
    }

    /**
     * An open drawer is closed first. Otherwise two presses within 500 ms exit the app: a press at
     * t=0 toasts, one at t=300 exits, and one at t=700 toasts again.
     */
    @Override
    public void onBackPressed() {


        if (slidingRootNav.isMenuOpened()) {

            slidingRootNav.closeMenu(true);

        } else {
            long d = System.currentTimeMillis() - lastClickTime;
            if (lastClickTime == -1 || d > 500) {
                ToastMaster.shortToast(getResources().getString(R.string.u_sure_exit_app), this);
                lastClickTime = System.currentTimeMillis();
            } else {
                lastClickTime = System.currentTimeMillis();
                BaseApplication.getInstance().finishAllActivity();
            }
        }
    }

    /**
     * Serves the fixed page array. getCount follows the array size, so the four pages set up in
     * initAddFragment give a count of 4.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        private SparseArray<Fragment> mPagerDatas;

        public ContentAdapter(FragmentManager fm, SparseArray<Fragment> mPagerDatas) {
            super(fm);
            this.mPagerDatas = mPagerDatas;
        }

        @Override
        public Fragment getItem(int position) {
            return mPagerDatas.get(position);
        }

        @Override
        public int getCount() {
            return mPagerDatas.size();
        }


        // Pages are kept alive; nothing is destroyed here.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * A NullPointerException thrown by the support adapter's finishUpdate is logged and
         * swallowed rather than crashing the activity.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.i("finishUpdate", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");

            }
        }
    }

    /**
     * Runs only when the stored server address equals the hard-coded one and the APK is not a
     * debug build.
     */
    private void checkAPPVersion() {
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        String contextAddress = administerUser.getContextAddress();
        Logger.i("checkAPPVersion", "YEAYEAH1");
        if ("https://pro.server.example/smartLock".equals(contextAddress) && !SystemUtil.isApkInDebug(this)) {
            Logger.i("checkAPPVersion", "YEAYEAH");
            HttpParams httpParams = new HttpParams();
            httpParams.put("appname", "door_lock_admin.apk");
            // The stored update address, where one is set, stands in for the built-in one.
            String updateAddress = administerUser.getUpdateAddress();
            // POSTs the app name to the update endpoint and runs the download through
            // AppUpdateService.
            VersionParams.Builder builder = new VersionParams.Builder()
                    .setRequestMethod(HttpRequestMethod.POST)
                    .setRequestParams(httpParams)
                    .setRequestUrl(TextUtils.isEmpty(updateAddress) ? "https://203.0.113.10:11166/Client/clientInfoAppList.action" : updateAddress)
                    .setService(AppUpdateService.class);

            // Silent download, non-forced update, dialog style index 2, a forced fresh download
            // and a notification are set before the check starts.
            builder.setSilentDownload(true);
            CustomVersionDialogActivity.isForceUpdate = false;
            CustomVersionDialogActivity.customVersionDialogIndex = 2;
            builder.setForceRedownload(true);
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
            builder.setShowNotification(true);
            AllenChecker.startVersionCheck(getApplication(), builder.build());
        }
    }

    /**
     * On Android O and later, installing the downloaded update needs permission to install
     * packages. If it is granted, the check runs; if not, it is requested with code 10010. Older
     * versions check directly.
     */
    public void checkIsAndroidO() {
        Logger.i("checkIsAndroidO", " 1 ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canRequestInstalls = getPackageManager().canRequestPackageInstalls();
            Logger.i("checkIsAndroidO", " 2 ");
            if (canRequestInstalls) {
                Logger.i("checkIsAndroidO", " 3 ");
                checkAPPVersion();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10010);
                Logger.i("checkIsAndroidO", " 4 ");
            }
        } else {
            checkAPPVersion();
            Logger.i("checkIsAndroidO", " 5 ");
        }

    }


    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * A grant for 10010 runs the check. A denial shows a dialog leading to the unknown-sources
     * settings page for this package, with code 10012.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10010:


                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAPPVersion();
                    Logger.i("checkIsAndroidO", " 6 ");
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    startActivityForResult(intent, 10012);
                                }
                            }).create();
                    alertDialog.show();
                    Logger.i("checkIsAndroidO", " 7 ");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returning from settings (10012) runs checkIsAndroidO again. If the permission is still off,
     * the request-and-dialog cycle repeats.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10012:
                checkIsAndroidO();
                Logger.i("checkIsAndroidO", " 8 ");
                break;
        }
    }

    /**
     * The BLE controller is stopped whenever the activity leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mBleContoller.stop();
    }

    /**
     * Unregisters from EventBus and stops the update service the version check may have started,
     * then releases the BLE controller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, AppUpdateService.class));
        mBleContoller.destroy();
    }
}
