/*
 * Stand-in for the unserved MaterialRefreshLayout library (com.cjj): the pull-to-refresh and
 * load-more callbacks.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
