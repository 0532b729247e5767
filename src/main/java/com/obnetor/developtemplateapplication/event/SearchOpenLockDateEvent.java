/*
 * Carries a date range as two strings stored and returned exactly as given; nothing parses or
 * orders them, so format checks fall to sender and receiver.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: SearchOpenLockDateEvent
 * @Description: 按日期查询开锁记录时选中的日期范围（yyyy-MM-dd），只选一天时 endDate 为空
 */
public class SearchOpenLockDateEvent {

    /**
     * 开始日期
     */
    private String mStartDate;

    /**
     * 结束日期
     */
    private String mEndDate;

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setEndDate(String endDate) {
        // No check ties the end to the start; an end earlier than the start passes through
        // unchanged.
        mEndDate = endDate;
    }

    public String getEndDate() {
        return mEndDate;
    }
}
