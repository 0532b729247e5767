/*
 * Supplies rows for a RecyclerView of GrantUserUnlockResponse items. onCreateViewHolder inflates
 * one row layout into a ViewHolder, and onBindViewHolder passes the row index and the matching
 * entry of the inherited mDatas list to ViewHolder.bind.
 */
package com.obnetor.developtemplateapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnetor.common.adapter.BaseRecyclerAdapter;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.response.GrantUserUnlockResponse;

public class GrantUserUnlockRecycleviewAdapter extends BaseRecyclerAdapter<GrantUserUnlockResponse, GrantUserUnlockRecycleviewAdapter.ViewHolder> {

    public GrantUserUnlockRecycleviewAdapter(Context context) {
        super(context);

    }

    private int position;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params come from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = inflater.inflate(R.layout.item_grant_user_unlock_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is read at the same index RecyclerView binds, so mDatas must hold at least
        // position + 1 items at bind time.
        holder.bind(position, mDatas.get(position));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private TextView tv_grant_user_unlock_name, tv_grant_user_unlock_phone,
                tv_grant_user_unlock_tips;

        public ViewHolder(View itemView) {
            super(itemView);

            // The three text views are looked up once per holder and kept, so rebinding a recycled
            // row repeats no findViewById calls.
            tv_grant_user_unlock_name = itemView.findViewById(R.id.tv_grant_user_unlock_name);
            tv_grant_user_unlock_phone = itemView.findViewById(R.id.tv_grant_user_unlock_phone);
            tv_grant_user_unlock_tips = itemView.findViewById(R.id.tv_grant_user_unlock_tips);
        }


        public void bind(final int position, GrantUserUnlockResponse response) {
            this.position = position;
        }
    }


}
