/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview, 3.x Builder API),
 * written from the project's calls: a bottom dialog with one NumberPicker per field enabled by
 * setType (year, month, day, hour, minute, second), each followed by its label, kept inside the
 * range given by setRangDate. "确定" reports the picked time to OnTimeSelectListener and closes;
 * "取消" closes. The labels sit beside the wheels, and the dialog is always shown in its own
 * window (the decor view argument is not used).
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows as a platform Dialog with one stock NumberPicker per field. The library's TimePickerView
 * instead lays its own wheel views over the activity's content.
 */
public class TimePickerView extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContent(builder.context));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.backgroundId != null) window.setDimAmount(Color.alpha(builder.backgroundId) / 255f);
        }
        setDate(builder.date);
    }

    /** Selects the given time (kept inside the range); null selects now. */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        selected.set(Calendar.MILLISECOND, 0);
        clampToRange();
        refreshPickers();
    }

    private View createContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton(context, "取消", Gravity.START | Gravity.CENTER_VERTICAL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView confirm = barButton(context, "确定", Gravity.END | Gravity.CENTER_VERTICAL);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) builder.listener.onTimeSelect(selected.getTime(), v);
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // NumberPicker.setTextSize exists only from API 29, so on older devices the wheel
            // digits keep the platform size and contentSize sizes only the labels and the bar
            // buttons. The library's wheels take contentSize on every version.
            if (Build.VERSION.SDK_INT >= 29) picker.setTextSize(sp(builder.contentSize));
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readPickers();
                }
            });
            pickers[i] = picker;
            boolean shown = builder.type[i];
            picker.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (shown && builder.labels[i] != null) {
                TextView label = new TextView(context);
                label.setText(builder.labels[i]);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
                label.setTextColor(Color.DKGRAY);
                wheels.addView(label);
            }
        }
        root.addView(wheels);
        return root;
    }

    private TextView barButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
        button.setTextColor(Color.parseColor("#057DFF"));
        button.setGravity(gravity);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    /** Takes the wheels' values; a day past the month's end becomes the month's last day. */
    private void readPickers() {
        int year = pickers[0].getValue();
        int month = pickers[1].getValue() - 1;
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(year, month, 1);
        int day = Math.min(pickers[2].getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.set(year, month, day, pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        selected.set(Calendar.MILLISECOND, 0);
        clampToRange();
        refreshPickers();
    }

    private void clampToRange() {
        if (builder.startDate != null && selected.before(builder.startDate)) {
            selected.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else if (builder.endDate != null && selected.after(builder.endDate)) {
            selected.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        selected.set(Calendar.MILLISECOND, 0);
    }

    private void refreshPickers() {
        int minYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        setRange(pickers[0], minYear, maxYear, selected.get(Calendar.YEAR));
        setRange(pickers[1], 1, 12, selected.get(Calendar.MONTH) + 1);
        setRange(pickers[2], 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        setRange(pickers[3], 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setRange(pickers[4], 0, 59, selected.get(Calendar.MINUTE));
        setRange(pickers[5], 0, 59, selected.get(Calendar.SECOND));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Narrowing in this order keeps the picker's value inside [min, max] at every step.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(value);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getContext().getResources().getDisplayMetrics());
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private Integer backgroundId;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The labels always sit beside the wheels here, so both choices look the same. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Colour of the mask behind the dialog; its alpha sets how much the screen is dimmed. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /** The picker always shows in its own dialog window, so the decor view is not used. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
