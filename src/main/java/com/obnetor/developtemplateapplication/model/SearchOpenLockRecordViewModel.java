/*
 * Lets the user pick a date or a date range and passes it back as a SearchOpenLockDateEvent.
 * initData configures the calendar to cover one year back through today, in range mode with today
 * preselected, and shows a toast when the user taps a date outside that span. initEvent handles
 * two clicks, each throttled to the first per second and disposed on activity destroy. Close just
 * finishes the screen. Done formats the first and last selected dates as yyyy-MM-dd, posts them on
 * the default EventBus and finishes, so any subscriber there receives the chosen range.
 */
package com.obnetor.developtemplateapplication.model;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.databinding.ActivitySearchOpenLockRecordAcitivityBinding;
import com.obnetor.developtemplateapplication.event.SearchOpenLockDateEvent;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索开门记录页面的ViewModel
 */
@Route(path = "/main/SearchOpenLockRecordViewModel")
public class SearchOpenLockRecordViewModel<T extends ActivitySearchOpenLockRecordAcitivityBinding> extends BaseViewModule<T> {

    @Override
    protected void initData() {
        // The Done button starts in the selected state, and nothing in this class changes it
        // later.
        mViewDataBinding.acbSearchOpenLockRecordDoneButton.setSelected(true);
        initDate();
    }

    private void initDate() {
        // Both calendars start from the current moment; each is then shifted by its own field.
        final Calendar lastYear = Calendar.getInstance();
        final Calendar today = Calendar.getInstance();
        // CalendarPickerView treats the end date as exclusive, so adding one day makes today the
        // last selectable day; for example, tomorrow as the end date lets today be picked but not
        // tomorrow.
        today.add(Calendar.DAY_OF_YEAR, 1);
        lastYear.add(Calendar.YEAR, - 1);
        // Uses the default day cells with an empty decorator list, so no cell gets custom drawing.
        mViewDataBinding.cpvSearchOpenLockRecordCalendarView.setCustomDayView(new DefaultDayViewAdapter());
        mViewDataBinding.cpvSearchOpenLockRecordCalendarView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // RANGE mode lets the user select a start and an end, and today is selected from the
        // start.
        mViewDataBinding.cpvSearchOpenLockRecordCalendarView.init(lastYear.getTime(), today.getTime()) //
                .inMode(CalendarPickerView.SelectionMode.RANGE) //
                .withSelectedDate(new Date());
        mViewDataBinding.cpvSearchOpenLockRecordCalendarView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
                // The toast uses the current date as the upper bound, not the shifted end date, so
                // it names the last day that can really be picked.
                ToastMaster.shortToast("选择的日期必须是在" + TimeUtil.format(lastYear.getTime(), "yyyy年MM月dd日") + "和" + TimeUtil.format(new Date(), "yyyy年MM月dd日") + "之间!",
                        mRxAppCompatActivity);
            }
        });
    }

    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.tvSearchOpenLockRecordClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finishActivity();
                    }
                });

        RxView.clicks(mViewDataBinding.acbSearchOpenLockRecordDoneButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // In range mode the list holds every day from start to end in order; for
                        // example, three consecutive days give three entries, with index 0 the
                        // start and index 2 the end.
                        List<Date> selectedDates = mViewDataBinding.cpvSearchOpenLockRecordCalendarView.getSelectedDates();
                        SearchOpenLockDateEvent searchOpenLockDateEvent = new SearchOpenLockDateEvent();
                        // Reads index 0 with no size check; the preselected today means the list
                        // has an entry at first.
                        searchOpenLockDateEvent.setStartDate(TimeUtil.format(selectedDates.get(0), "yyyy-MM-dd"));
                        // With a single day selected only the start is set, and the end keeps the
                        // event's default value.
                        if (selectedDates.size() > 1) searchOpenLockDateEvent.setEndDate(TimeUtil.format(selectedDates.get(selectedDates.size() -1), "yyyy-MM-dd"));
                        // The event is posted before finishing, so subscribers receive the dates
                        // while this screen is still being closed.
                        EventBus.getDefault().post(searchOpenLockDateEvent);
                        finishActivity();
                    }
                });
    }
}
