/*
 * Keeps the clear icon in the right drawable slot in step with focus and text: the text watcher,
 * onFocusChanged and setNoDelete all go through setClearIconVisible. That method puts
 * mClearDrawable in the slot or empties it, and onTouchEvent clears only while the slot holds a
 * drawable.
 */
package com.obnetor.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and text,
 * and a tap on it empties the field. setNoDelete(true) hides the icon and ignores such taps.
 * The icon is the layout's drawableRight/drawableEnd, or a framework clear icon if none is set.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    private boolean mHasFocus;
    private boolean noDelete;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of each array is the right or end drawable; the relative array is checked in
        // case only drawableEnd was set.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getCompoundDrawablesRelative()[2];
        }
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            if (mClearDrawable != null) {
                // The fallback icon is a square 1.2 times the text size, so 40px text gives 48px;
                // without bounds setCompoundDrawables would draw it at zero size.
                int size = (int) (getTextSize() * 1.2f);
                mClearDrawable.setBounds(0, 0, size, size);
            }
        } else if (mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while the field is unfocused leaves the icon hidden.
                if (mHasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts hidden, which also takes the layout's own right drawable out of view until focus
        // and text bring it back.
        setClearIconVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHasFocus = focused;
        setClearIconVisible(focused && length() > 0);
    }

    /**
     * A tap released over the icon area (the right padding strip holding the icon) clears the
     * text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null && !noDelete && isEnabled()) {
            // The strip covers the right compound area, icon plus drawable padding, and stops at
            // the inner edge of the right padding.
            int iconLeft = getWidth() - getTotalPaddingRight();
            int iconRight = getWidth() - getPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= iconRight) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * true：不显示清除图标，也不响应清除
     */
    public void setNoDelete(boolean noDelete) {
        this.noDelete = noDelete;
        setClearIconVisible(mHasFocus && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible && !noDelete ? mClearDrawable : null;
        // Skips setCompoundDrawables when nothing changed, since that call lays the view out
        // again.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
