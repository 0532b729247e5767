/*
 * Holds the int id of a clicked item; an id that was never set reads back as zero.
 */
package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ClickApplyItemEvent
 * @Description: 申请列表ApplyFragment
 */
public class ClickApplyItemEvent {

    /**
     * 当前点击的item的id
     */
    private int mId;

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
