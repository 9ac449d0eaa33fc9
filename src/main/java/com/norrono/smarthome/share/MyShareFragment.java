/*
 * Lists the people the user has shared devices with, and lets each share be opened or deleted.
 * Every onResume asks MySharePresenter for the list. onGetMyShare rebuilds mData, shows either the
 * empty placeholder or a fresh MyFriendsAdapter, and wires the item and delete callbacks. A delete
 * goes through the presenter, and onDeleteMyShare then removes the row at the position passed
 * along with the request.
 */
package com.norrono.smarthome.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norrono.smarthome.R;
import com.norrono.smarthome.home.BaseRxFragment;
import com.norrono.smarthome.myhome.adapter.MyFriendsAdapter;
import com.norrono.smarthome.myhome.model.FriendsModel;
import com.norrono.smarthome.share.model.OhterSharePeopleInfo;
import com.norrono.smarthome.share.presenter.MyShareContract;
import com.norrono.smarthome.share.presenter.MySharePresenter;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.SlideRecyclerView;
import com.norrono.smarthome.widget.dialog.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyShareFragment extends BaseRxFragment<MySharePresenter> implements MyShareContract.View {

    private SlideRecyclerView recycler_share_friends;
    private View liner_share;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void hideLoadDialog() {

    }

    @Override
    public int inflateId() {
        return R.layout.fragment_my_share_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the detail screen or from adding a share
        // shows the current list.
        getPresenter().getMyShare(getContext());
    }

    @Override
    public void onVisible() {
        Log.wtf("frament", "on " + " myshare onVisible");
    }

    /**
     * Backing list for the adapter; onGetMyShare clears and refills this same instance, so the
     * adapter and the click handlers always read one list.
     */
    private List<FriendsModel> mData = new ArrayList<>();
    DeleteDialog dialog = null;

    /**
     * Shows the returned message, removes the row at the carried position and closes the open
     * slide menu. The position refers to mData as it was when delete was tapped.
     */
    @Override
    public void onDeleteMyShare(String data, final int position) {
        ToastTools.show(getContext(), data);
        mData.remove(position);
        mMyFriendsAdapter.notifyDataSetChanged();
        recycler_share_friends.closeMenu();
    }

    MyFriendsAdapter mMyFriendsAdapter;

    @Override
    public void onGetMyShare(List<OhterSharePeopleInfo> data) {
        mData.clear();
        // For null or empty data the list stays cleared, any existing adapter is notified, and the
        // placeholder view takes the list's place.
        if (data == null || data.size() == 0) {
            if (mMyFriendsAdapter != null) mMyFriendsAdapter.notifyDataSetChanged();
            liner_share.setVisibility(View.VISIBLE);
            recycler_share_friends.setVisibility(View.GONE);
            return;
        }
        liner_share.setVisibility(View.GONE);
        recycler_share_friends.setVisibility(View.VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            mData.add(new FriendsModel(data.get(i).userAvatar, data.get(i).friendName, data.get(i).nickName, data.get(i).remark, data.get(i).deviceCount, data.get(i).status));
        }
        // Every non-empty result creates a new layout manager and adapter and replaces the
        // previous ones.
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(manager.VERTICAL);
        mMyFriendsAdapter = new MyFriendsAdapter(getContext(), mData);
        recycler_share_friends.setAdapter(mMyFriendsAdapter);
        recycler_share_friends.setLayoutManager(manager);
        mMyFriendsAdapter.setOnItemClickListener(new MyFriendsAdapter.OnItemClickListener() {
            @Override
            public void click(View view, int position) {
                if (mData == null || mData.size() == 0) {
                    return;
                }
                // Opens the detail screen with the friend's name, id, remark and icon under the
                // extras name, id, mark and icon.
                Intent intent = new Intent(getContext(), ShowShareMyDeviceActivity.class);
                intent.putExtra("name", mData.get(position).getFriendsName());
                intent.putExtra("id", mData.get(position).getFriendsId());
                intent.putExtra("mark", mData.get(position).getMark());
                intent.putExtra("icon", mData.get(position).getFriendsIcon());
                startActivity(intent);
            }
        });
        mMyFriendsAdapter.setOnDeleteClickListener(new MyFriendsAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(@NotNull View view, int position) {
                // The friend is identified by friendName, and the position is carried through to
                // onDeleteMyShare.
                getPresenter().deleteMyShare(getContext(), mData.get(position).getFriendsName(), position);
            }
        });
    }


    @Override
    protected void initView() {
        // The views are looked up through the host activity rather than the fragment's own view.
        recycler_share_friends = getActivity().findViewById(R.id.recycler_share_friends);
        liner_share = getActivity().findViewById(R.id.liner_share);
        initData();
    }

    private void initData() {

    }

    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
