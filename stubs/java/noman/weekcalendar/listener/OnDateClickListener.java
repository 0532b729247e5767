/*
 * Stand-in for the unserved WeekCalendar library (noman.weekcalendar): a day of the week strip
 * was tapped.
 */
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {

    void onDateClick(DateTime dateTime);
}
