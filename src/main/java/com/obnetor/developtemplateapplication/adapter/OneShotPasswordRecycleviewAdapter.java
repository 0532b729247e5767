/*
 * Lists temporary password records in a RecyclerView whose rows open a swipe menu.
 * onBindViewHolder hands each row's index and ListBean to ViewHolder.bind, which fills the note,
 * mobile and validity text, decides whether the row may be swiped, and wires the cancel and stop
 * buttons. Those buttons forward the row index to the remove and freeze listeners kept on the
 * adapter. Each button kind throttles taps through one adapter-wide timestamp, so the limit
 * applies to the whole list rather than per row.
 */
package com.obnetor.developtemplateapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.obnetor.common.adapter.BaseRecyclerAdapter;
import com.obnetor.common.utils.Logger;
import com.obnetor.common.utils.TimeUtil;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.response.OneShotPasswordResponse;

import java.util.Date;

/**
 * 发送临时密码
 */
public class OneShotPasswordRecycleviewAdapter extends BaseRecyclerAdapter<OneShotPasswordResponse.ListBean, OneShotPasswordRecycleviewAdapter.ViewHolder> {

    public OneShotPasswordRecycleviewAdapter(Context context) {
        super(context);
    }

    private int position;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row gets the one-shot password layout; viewType is not used, so all rows share it.
        View view = inflater.inflate(R.layout.item_send_one_shot_password_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, mDatas.get(position));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private Button bt_one_shot_password_cancel, bt_one_shot_password_stop;
        private SwipeMenuLayout sml_password;
        private TextView mTv_one_shot_password_record_name, tv_one_shot_password_record_phone,
                tv_one_shot_password_record_tips;


        public ViewHolder(View itemView) {
            super(itemView);


            this.mTv_one_shot_password_record_name = (TextView) itemView.findViewById(R.id.tv_one_shot_password_record_name);
            this.tv_one_shot_password_record_phone = (TextView) itemView.findViewById(R.id.tv_one_shot_password_record_phone);
            this.tv_one_shot_password_record_tips = (TextView) itemView.findViewById(R.id.tv_one_shot_password_record_tips);
            this.sml_password = (SwipeMenuLayout) itemView.findViewById(R.id.sml_password);

            bt_one_shot_password_cancel = (Button) itemView.findViewById(R.id.bt_one_shot_password_cancel);
            bt_one_shot_password_stop = (Button) itemView.findViewById(R.id.bt_one_shot_password_stop);
        }


        /**
         * Every path sets the tips text, its selected state and whether swiping is enabled, so a
         * recycled holder keeps none of these from its previous row. The stop button label is
         * written only for valid entries. position is final so the click listeners report the
         * index passed to this bind.
         */
        public void bind(final int position, OneShotPasswordResponse.ListBean response) {
            //取出备注名
            if (TextUtils.isEmpty(response.getNote())) {
                mTv_one_shot_password_record_name.setText("未知");
            } else {
                mTv_one_shot_password_record_name.setText(response.getNote());
            }

            tv_one_shot_password_record_phone.setText(response.getMobile());

            // An entry is invalid when status is -1 or the current time is after validTimeEnd
            // parsed with the yyyy-MM-dd HH:mm:ss pattern. Because || short-circuits, the end time
            // is parsed only when status is not -1.
            if (response.getStatus() == -1 ||
                    new Date().after(TimeUtil.parse(response.getValidTimeEnd(), "yyyy-MM-dd HH:mm:ss"))) {
                tv_one_shot_password_record_tips.setSelected(false);
                tv_one_shot_password_record_tips.setText("已失效");
                // An invalid row cannot be swiped open, so its menu buttons cannot be reached by
                // swiping.
                sml_password.setSwipeEnable(false);

            } else {
                sml_password.setSwipeEnable(true);

                // Both bounds are rewritten from dash to slash date separators and joined with "-"
                // to form the displayed range.
                tv_one_shot_password_record_tips.setText(TimeUtil.format(response.getValidTimeStart(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss")
                        + "-" +
                        TimeUtil.format(response.getValidTimeEnd(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"));

                // An isUse of 0 labels the stop button 冻结 and keeps the time range. Any other
                // value labels it 恢复 and overwrites the range just written with 已冻结, so this step
                // must follow the range text.
                if (response.getIsUse() == 0) {
                    bt_one_shot_password_stop.setText("冻结");

                    tv_one_shot_password_record_tips.setSelected(true);
                } else {
                    bt_one_shot_password_stop.setText("恢复");

                    tv_one_shot_password_record_tips.setSelected(true);
                    tv_one_shot_password_record_tips.setText("已冻结");
                }
            }
            // Setting the listener on every bind replaces the one left from the holder's previous
            // row.
            bt_one_shot_password_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("onSWipeRemove", " " + "1position " + position);
                    // With no listener registered the tap is dropped and lastTime stays unchanged.
                    if (null != mOnSwipeRemoveListener) {
                        // A lastTime of -1 means no tap yet, so the first one always goes through.
                        // Later taps fire only when at least 1500 ms have passed since the last
                        // recorded tap, and blocked taps also reset lastTime. Taps at 0, 1000,
                        // 2000 and 3600 ms fire only at 0 and 3600, because 2000 is within 1500 of
                        // 1000.
                        if (lastTime == -1) {
                            lastTime = System.currentTimeMillis();
                            mOnSwipeRemoveListener.onSWipeRemove(position);
                            Logger.i("onSWipeRemove", " " + "2position " + position);
                        } else if ((System.currentTimeMillis() - lastTime) < 1500) {//小于1500 拦截点击
                            lastTime = System.currentTimeMillis();
                        } else {
                            lastTime = System.currentTimeMillis();
                            mOnSwipeRemoveListener.onSWipeRemove(position);
                            Logger.i("onSWipeRemove", " " + "2position " + position);
                        }
                    }
                }
            });

            // Uses the same throttling as the cancel button but tracks it in lastClickTime, so
            // cancel and stop taps do not block each other.
            bt_one_shot_password_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("onSwipeFreeze", " " + "1position " + position);
                    if (null != mSwipeFreezeListener) {
                        if (lastClickTime == -1) {
                            lastClickTime = System.currentTimeMillis();
                            mSwipeFreezeListener.onSwipeFreeze(position);
                            Logger.i("onSwipeFreeze", " " + "2position " + position);
                        } else if ((System.currentTimeMillis() - lastClickTime) < 1500) {//小于1500 拦截点击
                            lastClickTime = System.currentTimeMillis();
                        } else {
                            lastClickTime = System.currentTimeMillis();
                            mSwipeFreezeListener.onSwipeFreeze(position);
                            Logger.i("onSwipeFreeze", " " + "2position " + position);
                        }
                    }
                }
            });
        }
    }


    /**
     * Null until setOnSwipeRemoveListener is called; cancel taps are ignored while it is null.
     */
    private onSwipeRemoveListener mOnSwipeRemoveListener;
    /**
     * Time in milliseconds of the last cancel tap recorded on any row, or -1 before the first.
     */
    private long lastTime = -1;

    /**
     * Receives the bind-time index of the row whose cancel button was tapped.
     */
    public interface onSwipeRemoveListener  {
        void onSWipeRemove(int position);
    }

    public onSwipeRemoveListener getOnSwipeRemoveListener() {
        return mOnSwipeRemoveListener;
    }

    /**
     * Swapping the listener leaves lastTime as it is, so throttling carries over to the new
     * listener.
     */
    public void setOnSwipeRemoveListener(onSwipeRemoveListener onSwipeRemoveListener) {
        mOnSwipeRemoveListener = onSwipeRemoveListener;
    }

    /**
     * Null until setSwipeFreezeListener is called; stop taps are ignored while it is null.
     */
    private SwipeFreezeListener mSwipeFreezeListener;

        /**
         * Time in milliseconds of the last stop tap recorded on any row, or -1 before the first.
         */
        private long lastClickTime = -1;

    /**
     * Called for a stop tap whether the button shows 冻结 or 恢复; the callee gets only the index and
     * must read the row's isUse to tell them apart.
     */
    public interface SwipeFreezeListener {
        void onSwipeFreeze(int position);
    }

    public SwipeFreezeListener getSwipeFreezeListener() {
        return mSwipeFreezeListener;
    }

    public void setSwipeFreezeListener(SwipeFreezeListener swipeFreezeListener) {
        mSwipeFreezeListener = swipeFreezeListener;
    }

}
