/*
 * Offers a back button and a delete-all action. Tapping the action opens a SelectPopupWindow
 * anchored to the bottom of the window, and this activity receives the result through
 * onPopWindowClickListener. A new popup is created on each tap and is held only in a local
 * variable. When the popup reports a deletion, the entered text is shown in a short toast.
 */
package com.obnetor.developtemplateapplication.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.widget.SelectPopupWindow;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;

public class DeleteAllPasswordAndDoorCardActivity extends BaseActivity implements View.OnClickListener,SelectPopupWindow.OnPopWindowClickListener{
    private ImageView mIv_delete_all_password_card_back;
    private TextView mTv_delete_all_password_door_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_all_password_and_door_card);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_delete_all_password_card_back = (ImageView) findViewById(R.id.iv_delete_all_password_card_back);
        mTv_delete_all_password_door_card = (TextView) findViewById(R.id.tv_delete_all_password_door_card);
    }

    private void initData() {

    }

    private void initEvent() {
        mIv_delete_all_password_card_back.setOnClickListener(this);
        mTv_delete_all_password_door_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_all_password_card_back:
                finish();
                break;
            case R.id.tv_delete_all_password_door_card:
                showPasswordBox();
                break;
            default:
                break;

        }
    }

    private void showPasswordBox() {
        SelectPopupWindow menuWindow = new SelectPopupWindow(this, this);
        //获取整个屏幕的宽和高
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        //显示菜单栏（menuView）再Activity中的位置
        int winHeight = getWindow().getDecorView().getHeight();
        // With Gravity.BOTTOM the y offset is measured up from the bottom, and it is set to the
        // decor view height minus the visible frame's bottom. This raises the popup above any part
        // of the window that lies below the visible frame. For example, a 1920-pixel decor with
        // the visible frame ending at 1200 gives an offset of 720, and with nothing excluded the
        // offset is 0.
        menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, winHeight - visibleFrame.bottom);
    }

    /**
     * Only a report with isDelete true produces a toast; any other report is ignored.
     */
    @Override
    public void onPopWindowClickListener(String psw, boolean isDelete) {
        if (isDelete) {
            ToastMaster.shortToast(psw, this);
        }
    }
}
