/*
 * Stand-in for the unserved WeekCalendar library (noman.weekcalendar), written from the project's
 * calls: a row of the seven days (Monday to Sunday, joda-time) of the current week, each showing
 * its weekday and day of month. A tap selects the day and reports it to the OnDateClickListener;
 * reset() goes back to this week with today selected, without a callback.
 */
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import noman.weekcalendar.listener.OnDateClickListener;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class WeekCalendar extends LinearLayout {

    private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int SELECTED_COLOR = Color.parseColor("#2196F3");

    private final TextView[] dayViews = new TextView[7];
    private DateTime weekStart;
    private DateTime selected;
    private OnDateClickListener listener;

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            final int index = i;
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            day.setPadding(0, padding, 0, padding);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(weekStart.plusDays(index));
                    if (listener != null) listener.onDateClick(selected);
                }
            });
            dayViews[i] = day;
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        reset();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void reset() {
        select(DateTime.now().withTimeAtStartOfDay());
    }

    private void select(DateTime day) {
        selected = day;
        weekStart = day.withDayOfWeek(DateTimeConstants.MONDAY);
        for (int i = 0; i < 7; i++) {
            DateTime date = weekStart.plusDays(i);
            boolean isSelected = date.equals(selected);
            TextView view = dayViews[i];
            view.setText(WEEKDAYS[i] + "\n" + date.getDayOfMonth());
            view.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
            view.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            view.setBackgroundColor(isSelected ? SELECTED_COLOR : Color.TRANSPARENT);
            view.setSelected(isSelected);
        }
    }
}
