/*
 * Shows QR password records in a RecyclerView with a swipe menu on each row. onBindViewHolder
 * passes the row index and OneQRResponse.ListBean to ViewHolder.bind, which writes nickname,
 * mobile and validity text, enables or disables swiping, and attaches handlers to the cancel and
 * stop buttons. Those handlers pass the row index to the remove and freeze listeners held on the
 * adapter. Taps are throttled by two adapter-level timestamps, one per button kind, shared by
 * every row.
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
import com.obnetor.developtemplateapplication.response.OneQRResponse;

import java.util.Date;

public class QRPasswordRecycleviewAdapter extends BaseRecyclerAdapter<OneQRResponse.ListBean, QRPasswordRecycleviewAdapter.ViewHolder> {

    public QRPasswordRecycleviewAdapter(Context context) {
        super(context);

    }

    private int position;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows inflate the QR password layout; viewType is ignored.
        View view = inflater.inflate(R.layout.item_send_qr_password_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder receives both the index and the item, since its click handlers report the
        // index rather than the item.
        holder.bind(position, mDatas.get(position));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private TextView mTv_one_shot_password_record_name, tv_one_shot_password_record_phone,
                tv_one_shot_password_record_tips;
        /**
         * The stop button is looked up under its own qrbt_one_shot_password_stop id, while the
         * other views reuse the one-shot ids.
         */
        private Button bt_one_shot_password_cancel, qrbt_one_shot_password_stop;
        private SwipeMenuLayout sml_password;

        public ViewHolder(View itemView) {
            super(itemView);

            this.mTv_one_shot_password_record_name = (TextView) itemView.findViewById(R.id.tv_one_shot_password_record_name);
            this.tv_one_shot_password_record_phone = (TextView) itemView.findViewById(R.id.tv_one_shot_password_record_phone);
            this.tv_one_shot_password_record_tips = (TextView) itemView.findViewById(R.id.tv_one_shot_password_record_tips);

            this.bt_one_shot_password_cancel = (Button) itemView.findViewById(R.id.bt_one_shot_password_cancel);
            this.qrbt_one_shot_password_stop = (Button) itemView.findViewById(R.id.qrbt_one_shot_password_stop);
            this.sml_password = (SwipeMenuLayout) itemView.findViewById(R.id.sml_password);

        }


        /**
         * Tips text, tips selection and swipe enabling are set on every path, so nothing from a
         * recycled row's earlier binding survives in them. The stop label is only set for valid
         * entries. The final position is what both click handlers later report.
         */
        public void bind(final int position, OneQRResponse.ListBean response) {
            this.position = position;

            //取出备注名
            if (TextUtils.isEmpty(response.getNickname())) {
                mTv_one_shot_password_record_name.setText("未知");
            } else {
                mTv_one_shot_password_record_name.setText(response.getNickname());
            }

            tv_one_shot_password_record_phone.setText(response.getMobile());


            // The record is invalid if status is -1 or now is after validEnd parsed as yyyy-MM-dd
            // HH:mm:ss. validEnd is parsed only when status is not -1, since || stops at the first
            // true operand.
            if (response.getStatus() == -1 ||
                    new Date().after(TimeUtil.parse(response.getValidEnd(), "yyyy-MM-dd HH:mm:ss"))) {
                tv_one_shot_password_record_tips.setSelected(false);
                tv_one_shot_password_record_tips.setText("已失效");
                // Swiping is switched off so an invalid row's menu buttons cannot be swiped into
                // view.
                sml_password.setSwipeEnable(false);

                // Logs the row index with the cancel button's current label for invalid rows.
                Logger.i("bind", " position " + position + " text " + bt_one_shot_password_cancel.getText().toString());
            } else {
                sml_password.setSwipeEnable(true);

                // Valid rows are selected before the isUse check, and both branches below select
                // them again.
                tv_one_shot_password_record_tips.setSelected(true);
                // The displayed range converts both bounds from yyyy-MM-dd to yyyy/MM/dd form,
                // keeps HH:mm:ss, and joins them with "-".
                tv_one_shot_password_record_tips.setText(TimeUtil.format(response.getValidStart(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss") + "-"
                        +
                        TimeUtil.format(response.getValidEnd(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"));

                // With isUse 0 the stop button reads 冻结 and the range stays. Otherwise it reads 恢复
                // and the range is replaced by 已冻结, which works only because this runs after the
                // range is written.
                if (response.getIsUse() == 0) {
                    qrbt_one_shot_password_stop.setText("冻结");

                    tv_one_shot_password_record_tips.setSelected(true);


                } else {
                    qrbt_one_shot_password_stop.setText("恢复");
                    tv_one_shot_password_record_tips.setSelected(true);
                    tv_one_shot_password_record_tips.setText("已冻结");
                }
            }


            // Rebinding replaces the previous listener, so a recycled button reports only its
            // current row's index.
            bt_one_shot_password_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("onSWipeRemove", " " + "1position " + position);
                    // Nothing happens, and lastTime is not touched, while no remove listener is
                    // registered.
                    if (null != mOnSwipeRemoveListener) {
                        // The first tap ever (lastTime -1) always fires. After that a tap fires
                        // only if 1500 ms or more passed since the previous recorded tap, and each
                        // blocked tap moves lastTime forward. With taps at 0, 1000, 2000 and 3600
                        // ms, the listener runs at 0 and 3600; the tap at 2000 is blocked because
                        // only 1000 ms passed since 1000.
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

            // Throttled like the cancel button, but through lastClickTime, so a recent cancel tap
            // does not block a stop tap.
            qrbt_one_shot_password_stop.setOnClickListener(new View.OnClickListener() {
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
     * Cancel taps reach this listener only once it has been set through setOnSwipeRemoveListener.
     */
    private onSwipeRemoveListener mOnSwipeRemoveListener;

    /**
     * Millisecond time of the latest cancel tap on any row; -1 means none yet.
     */
    private long lastTime = -1;

    /**
     * Called with the index the tapped row had when it was last bound.
     */
    public interface onSwipeRemoveListener {
        void onSWipeRemove(int position);
    }

    public onSwipeRemoveListener getOnSwipeRemoveListener() {
        return mOnSwipeRemoveListener;
    }

    /**
     * Setting a new listener does not reset lastTime, so a tap just before the swap still
     * throttles the next one.
     */
    public void setOnSwipeRemoveListener(onSwipeRemoveListener onSwipeRemoveListener) {
        mOnSwipeRemoveListener = onSwipeRemoveListener;
    }

    /**
     * Stop taps reach this listener only once it has been set through setSwipeFreezeListener.
     */
    private SwipeFreezeListener mSwipeFreezeListener;

    /**
     * Millisecond time of the latest stop tap on any row; -1 means none yet.
     */
    private long lastClickTime = -1;

    /**
     * One callback serves both the 冻結-style freeze and 恢复 restore labels; the receiver must check
     * the record's isUse to know which applies.
     */
    public interface SwipeFreezeListener {
        void onSwipeFreeze(int position);
    }

    public SwipeFreezeListener getSwipeFreezeListener() {
        return mSwipeFreezeListener;
    }

    /**
     * Replacing the listener keeps lastClickTime, so throttling continues across the change.
     */
    public void setSwipeFreezeListener(SwipeFreezeListener swipeFreezeListener) {
        mSwipeFreezeListener = swipeFreezeListener;
    }
}
