package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: TapFragmentRefreshEvent
 * @Description: 主界面底部tab切换时发送，0 门锁，1 管理，2 审批，3 设置
 */
public class TapFragmentRefreshEvent {

    /**
     * 选中的底部tab位置
     */
    private int mPage;

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }
}
