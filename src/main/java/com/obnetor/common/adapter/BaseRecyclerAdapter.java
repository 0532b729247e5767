package com.obnetor.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a List. Subclasses create and bind holders from inflater and mDatas;
 * the item count and the list operations live here.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater inflater;

    protected List<T> mDatas = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 替换全部数据
     */
    public void updateItems(List<T> items) {
        if (items != mDatas) {
            mDatas.clear();
            if (items != null) {
                mDatas.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据（加载更多）
     */
    public void addItems(List<T> items) {
        if (items != null && items != mDatas) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes one row. The rows after it are rebound, since holders keep their position.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public List<T> getDatas() {
        return mDatas;
    }
}
