/*
 * Lists door cards in a ListView and opens card screens on click. initViewChild looks up the list
 * and the add button. initData fills an adapter with three empty MembersResponse entries and
 * attaches it. initEvent wires the add button and list rows to AddDoorCardActivity and
 * DoorCardDetailActivity with different request codes. initEvent relies on the views found in
 * initViewChild, and results come back through onActivityResult, which only passes them to the
 * superclass.
 */
package com.obnetor.developtemplateapplication.fragment;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetor.common.adapter.ListAdapter;
import com.obnetor.common.base.BaseFragment;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.AddDoorCardActivity;
import com.obnetor.developtemplateapplication.activity.DoorCardDetailActivity;
import com.obnetor.developtemplateapplication.response.MembersResponse;

import java.util.ArrayList;

public class DoorCardFragment extends BaseFragment {

    /**
     * 门卡列表
     */
    private ListView lv_manager_cards_list;

    /**
     * 适配器
     */
    private ListAdapter<MembersResponse> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_door_card;
    }

    @Override
    protected void initViewChild(View view) {
        lv_manager_cards_list = view.findViewById(R.id.lv_manager_cards_list);
        // Both views are looked up here because initEvent attaches listeners to them and would
        // find null fields if it ran first.
        mTv_door_card_add_card = view.findViewById(R.id.tv_door_card_add_card);
    }

    /**
     * Request code for the detail screen, kept different from TOADDDOORCARDACTIVITY (100) so a
     * result can be matched to the screen that produced it.
     */
    private static final int TODOORCARDETAILACTIVITY = 101;

    @Override
    protected void initData() {
        // Each row reuses the convertView when the list offers one. A new row gets an empty
        // SparseArray as its tag to hold its child views, and a recycled row gets that same array
        // back from its tag.
        mAdapter = new ListAdapter<MembersResponse>(mActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = convertView;
                SparseArray<View> tag;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                MembersResponse membersResponse;
                if (view == null) {
                    tag = new SparseArray<>();

                    view = inflater.inflate(R.layout.item_members_layout, parent, false);

                    view.setTag(tag);
                } else {
                    tag = (SparseArray<View>) view.getTag();
                }
                // The row's entry is read from the adapter's mList at the row's position.
                membersResponse = mList.get(position);
                return view;
            }
        };
        ArrayList<MembersResponse> membersResponses = new ArrayList<>();
        // Three empty MembersResponse objects give the list three rows.
        for (int i = 0; i < 3; i++) {
            MembersResponse membersResponse = new MembersResponse();
            membersResponses.add(membersResponse);
        }

        mAdapter.setList(membersResponses);
        // setList runs before setAdapter, so the rows are present from the list's first layout.
        lv_manager_cards_list.setAdapter(mAdapter);
    }

    private static final int TOADDDOORCARDACTIVITY = 100;

    private TextView mTv_door_card_add_card;

    @Override
    protected void initEvent() {
        mTv_door_card_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddDoorCardActivity.class);
                // Calling startActivityForResult on the fragment delivers the result to this
                // fragment's onActivityResult with request code 100.
                startActivityForResult(intent, TOADDDOORCARDACTIVITY);
            }
        });

        lv_manager_cards_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras, so every row opens DoorCardDetailActivity in the
                // same way.
                Intent intent = new Intent(mActivity, DoorCardDetailActivity.class);
                startActivityForResult(intent, TODOORCARDETAILACTIVITY);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is the only handler, so results from either screen leave this list
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
