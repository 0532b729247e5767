package com.obnetor.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obnetor.common.R;

/**
 * Bottom pop-up asking for the password before a delete. Confirm reports the typed password with
 * isDelete true, cancel reports it with isDelete false; both close the pop-up.
 */
public class SelectPopupWindow extends PopupWindow implements View.OnClickListener {

    private final EditText mEtPassword;
    private final OnPopWindowClickListener mListener;

    public SelectPopupWindow(Activity context, OnPopWindowClickListener listener) {
        super(context);
        mListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_password, null);
        mEtPassword = contentView.findViewById(R.id.et_pop_password);
        contentView.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_pop_confirm).setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the password field gets the keyboard; a tap outside closes the pop-up.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        boolean isDelete = v.getId() == R.id.tv_pop_confirm;
        dismiss();
        if (mListener != null) {
            mListener.onPopWindowClickListener(mEtPassword.getText().toString(), isDelete);
        }
    }

    public interface OnPopWindowClickListener {
        /**
         * @param psw      输入的密码
         * @param isDelete true：确认删除，false：取消
         */
        void onPopWindowClickListener(String psw, boolean isDelete);
    }
}
