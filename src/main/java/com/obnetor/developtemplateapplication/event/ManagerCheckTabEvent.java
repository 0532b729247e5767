package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ManagerCheckTabEvent
 * @Description: 管理页切换tab时发送，0 成员，1 临时授权
 */
public class ManagerCheckTabEvent {

    /**
     * 当前选中的tab位置
     */
    private int mPage;

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }
}
