package com.obnetor.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a List. Subclasses implement only getView, reading mList and mContext.
 * setList keeps the given list itself, so getList returns the list the rows are drawn from.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mList = new ArrayList<>();

    public ListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 替换数据；null 视为空列表
     */
    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 追加数据（加载更多）
     */
    public void addAll(List<T> list) {
        if (list != null && list != mList) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row layout with no parent, for use when convertView is null.
     */
    protected View inflatView(int layoutResId) {
        return LayoutInflater.from(mContext).inflate(layoutResId, null);
    }

    /**
     * Caches child views of a row in a SparseArray kept as the row's tag.
     */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
