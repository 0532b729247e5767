package com.obnetor.developtemplateapplication.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.event.AddDoorLockSuccessEvent;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Chooses how to add a lock: scan the lock's QR code (CaptureActivity with unlock = false, which
 * goes on to AddDoorLockActivity with the scanned number) or type the device number on
 * AddDoorLockActivity. hasLocks is false when the account has no lock yet; then a hint says so.
 * The page closes once a lock has been added.
 */
@Route(path = "/main/ChooseAddDoorLockActivity")
public class ChooseAddDoorLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ARouter.inject from the intent extra of the same name; public because the
     * injector assigns it directly. A missing extra leaves it false.
     */
    @Autowired
    public boolean hasLocks;

    private ImageView iv_choose_add_door_lock_back;
    private RelativeLayout rl_choose_add_door_lock_scan;
    private RelativeLayout rl_choose_add_door_lock_input;
    private TextView tv_choose_add_door_lock_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_choose_add_door_lock);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        iv_choose_add_door_lock_back = findViewById(R.id.iv_choose_add_door_lock_back);
        rl_choose_add_door_lock_scan = findViewById(R.id.rl_choose_add_door_lock_scan);
        rl_choose_add_door_lock_input = findViewById(R.id.rl_choose_add_door_lock_input);
        tv_choose_add_door_lock_tips = findViewById(R.id.tv_choose_add_door_lock_tips);
    }

    private void initData() {
        tv_choose_add_door_lock_tips.setVisibility(hasLocks ? View.GONE : View.VISIBLE);
    }

    private void initEvent() {
        iv_choose_add_door_lock_back.setOnClickListener(this);
        rl_choose_add_door_lock_input.setOnClickListener(this);

        // The scanner needs the camera, so the permission is asked for on each tap before it opens.
        RxPermissions rxPermissions = new RxPermissions(this);
        RxView.clicks(rl_choose_add_door_lock_scan)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.CAMERA))
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ARouter.getInstance().build("/main/CaptureActivity")
                                    .withBoolean("unlock", false)
                                    .navigation();
                        } else {
                            ToastMaster.shortToast("智能锁缺少相机权限.请点击设置-权限打开所需权限.", ChooseAddDoorLockActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_choose_add_door_lock_back) {
            finish();
        } else if (id == R.id.rl_choose_add_door_lock_input) {
            ARouter.getInstance().build("/main/AddDoorLockActivity").navigation();
        }
    }

    /**
     * A lock was bound (AddDoorLockViewModel or DoorLockUpdateNameViewModel posts this), so the
     * choice is done. BaseActivity registers this activity with EventBus.
     */
    @Subscribe
    public void onAddDoorLockSuccessEvent(AddDoorLockSuccessEvent event) {
        finish();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
