package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: TabManagerChildRefreshEvent
 * @Description: 管理页通知子页面刷新，0 成员，1 临时授权
 */
public class TabManagerChildRefreshEvent {

    /**
     * 当前tab位置
     */
    private int mPage;

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }
}
