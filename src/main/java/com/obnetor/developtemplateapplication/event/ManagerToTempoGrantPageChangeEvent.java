/*
 * Carries one int page index through a setter and getter; if the setter is never called, the page
 * reads as zero.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ManagerToTempoGrantPageChangeEvent
 * @Description: 进入LockManagerActivity想默认展示TemporaryQRAddActivity时，发送此Event
 */
public class ManagerToTempoGrantPageChangeEvent {

    private int mPage;

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }
}
