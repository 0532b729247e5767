/*
 * Shows the details of one door card, with back, save and delete buttons. Back and save both just
 * close the screen. Delete opens a SelectPopupWindow at the bottom of the window, with this
 * activity as its listener. When the popup reports a deletion, the entered password is echoed in a
 * short toast.
 */
package com.obnetor.developtemplateapplication.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.widget.SelectPopupWindow;
import com.obnetor.developtemplateapplication.R;

public class DoorCardDetailActivity extends BaseActivity implements View.OnClickListener,SelectPopupWindow.OnPopWindowClickListener{
    private ImageView mIv_door_card_detail_back;
    private TextView mTv_door_card_detail_reserve;
    private TextView mTv_door_card_delete_card;
    /**
     * Holds the most recently opened popup; each delete tap replaces it with a new instance, and
     * nothing else here reads it.
     */
    private SelectPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_car_detail);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_door_card_detail_back = (ImageView) findViewById(R.id.iv_door_card_detail_back);
        mTv_door_card_detail_reserve = (TextView) findViewById(R.id.tv_door_card_detail_reserve);
        mTv_door_card_delete_card = (TextView) findViewById(R.id.tv_door_card_delete_card);
    }

    private void initData() {
        
    }

    private void initEvent() {
        mIv_door_card_detail_back.setOnClickListener(this);
        mTv_door_card_detail_reserve.setOnClickListener(this);
        mTv_door_card_delete_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_door_card_detail_back:
                finish();
                break;
            // Save behaves exactly like back: it closes the screen without sending anything.
            case R.id.tv_door_card_detail_reserve:
                finish();
                break;
            case R.id.tv_door_card_delete_card:
                showPasswordBox();
                break;
            default:
                break;
        }
    }

    private void showPasswordBox() {
        //实例化SelectPopupWindow
        menuWindow = new SelectPopupWindow(this, this);
        //获取整个屏幕的宽和高
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        //显示菜单栏（menuView）再Activity中的位置
        int winHeight = getWindow().getDecorView().getHeight();
        // The y offset is the decor height minus the visible frame's bottom, which keeps the popup
        // above any area outside the visible frame; when there is no such area the offset is 0.
        menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, winHeight - visibleFrame.bottom);
    }

    @Override
    public void onPopWindowClickListener(String psw, boolean isDelete) {
        // Only a report with isDelete true shows the toast; a report with false is ignored.
        if (isDelete) {
            Toast.makeText(this , "您输入的密码是"+psw, Toast.LENGTH_SHORT).show();
        }
    }
}
