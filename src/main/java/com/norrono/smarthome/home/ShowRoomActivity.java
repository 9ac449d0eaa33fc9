/*
 * Lists the devices in one room and lets the user delete them. initValue creates the presenter,
 * attaches this screen as its view and asks for the room's devices. The presenter answers through
 * onGetMyDevices, which fills mDeviceList and installs an adapter that reads that list by
 * position. A row's delete button sends the device id to the presenter, and the answer arrives in
 * onDeleteDevice, which drops the matching entry and refreshes the rows. The views found in
 * initView are used by setClick and by both callbacks.
 */
package com.norrono.smarthome.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.presenter.ShowRoomContract;
import com.norrono.smarthome.home.presenter.ShowRoomPresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShowRoomActivity extends BaseHomeActivity implements ShowRoomContract.View, View.OnClickListener {

    private Button btn_cancel;
    private Button btn_save;
    private TextView tv_back_behind;
    private TextView tv_title;
    private FrameLayout icon_back;
    private LinearLayout llayout_back;
    private SlideRecyclerView recycler_add_room;
    public long roomId;
    /**
     * This screen's own list. onGetMyDevices appends to it, onDestroy clears it, and the adapter
     * reads it directly by position.
     */
    public List<MyDeviceInfo> mDeviceList = new ArrayList<>();
    String code;
    String name;
    int type;
    private ShowRoomPresenter mPresenter;
    private View noDevice;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int addContentView() {
        return R.layout.activity_show_room;
    }

    @Override
    public void initView() {
        icon_back = findViewById(R.id.icon_back);
        tv_back_behind = findViewById(R.id.txt_back_behind);
        tv_title = findViewById(R.id.tv_title);
        btn_save = findViewById(R.id.btn_save);
        btn_cancel = findViewById(R.id.btn_cancel);
        recycler_add_room = findViewById(R.id.recycler_add_room);
        noDevice = findViewById(R.id.no_device);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // The title comes from the "roomName" intent extra; if that extra is absent, setText
        // receives null.
        tv_title.setText(getIntent().getStringExtra("roomName"));
        // Rows are stacked vertically in a single list, top to bottom.
        recycler_add_room.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initValue() {
        mPresenter = new ShowRoomPresenter();
        mPresenter.attachView(getModel(), this);
        // A missing "roomId" extra falls back to 0, and that value is sent to the presenter
        // unchanged.
        mPresenter.getMyDeviceByRoom(getContext(), getIntent().getLongExtra("roomId", 0));
        setClick();
    }

    /**
     * Routes the back icon and both buttons to this activity's onClick.
     */
    public void setClick(){
        icon_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * The handled ids close the screen (a delete is saved when the server answers). Any other id
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.btn_save:
            case R.id.btn_cancel:
                finish();
                ;
                break;
        }
    }

    @Override
    public void onAddSuccess(String roomId) {
    }

    @Override
    public void onDeleteDevice(BaseResult baseResult, int deviceId) {
        // Only the code "200" counts as success. Any other code shows the server's message as a
        // toast and leaves the list and rows as they were.
        if (baseResult.getCode().equals("200")){
            // The deleted device's row is found by id: an earlier answer may have moved it.
            for (int i = 0; i < mDeviceList.size(); i++) {
                if (mDeviceList.get(i).id == deviceId) {
                    mDeviceList.remove(i);
                    break;
                }
            }
            // The adapter exists here because a delete can only start from a row it bound.
            // Rebinding every row also refreshes the positions captured by each row's delete
            // listener.
            recycler_add_room.getAdapter().notifyDataSetChanged();
        }else {
            ToastTools.show(getContext(), baseResult.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDeviceList.clear();
    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList result) {
        // Results are appended rather than replacing the list; this screen loads once.
        mDeviceList.addAll(result.list);
        // An empty result shows the no-device view and hides the list. One or more devices does
        // the reverse.
        if (mDeviceList.size() >0){
            noDevice.setVisibility(View.GONE);
            recycler_add_room.setVisibility(View.VISIBLE);
        }else {
            noDevice.setVisibility(View.VISIBLE);
            recycler_add_room.setVisibility(View.GONE);
        }
        // Each answer installs a new adapter over the same shared list rather than reusing the
        // previous one.
        recycler_add_room.setAdapter(new RecyclerView.Adapter() {
            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new InfoViewHolder(LayoutInflater.from(ShowRoomActivity.this).
                        inflate(R.layout.add_device_show_item_view, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                InfoViewHolder vh = (InfoViewHolder) holder;
                vh.txtDevice.setText(mDeviceList.get(position).name);
                // An activeStatus of 1 gets the orange online style. Any other value, including 0
                // or unknown codes, gets the offline style.
                if (mDeviceList.get(position).activeStatus == 1){
                    vh.txtStatus.setBackgroundResource(R.drawable.button_orange);
                    vh.txtStatus.setText(R.string.text_online);
                }else {
                    vh.txtStatus.setBackgroundResource(R.drawable.button_offline);
                    vh.txtStatus.setText(R.string.text_offline);
                }

                // Types 1 to 5 each map to their own icon. Any other type sets no image, so the
                // view keeps whatever it held before.
                if (mDeviceList.get(position).type ==1) {
                    vh.imgType.setImageResource(R.mipmap.device_type1);
                }else if (mDeviceList.get(position).type ==2) {
                    vh.imgType.setImageResource(R.mipmap.device_type2);
                }else if (mDeviceList.get(position).type ==3) {
                    vh.imgType.setImageResource(R.mipmap.device_type3);
                }else if (mDeviceList.get(position).type ==4) {
                    vh.imgType.setImageResource(R.mipmap.device_type4);
                }else if (mDeviceList.get(position).type ==5) {
                    vh.imgType.setImageResource(R.mipmap.device_type5);
                }

                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The listener captures the row position at bind time. The lookup stays correct
                // because onDeleteDevice rebinds all rows after removing an entry.
                vh.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The device id goes to the presenter twice: to delete, and to come back in
                        // onDeleteDevice, which removes that device's row.
                        mPresenter.deleteDevice(getContext(), mDeviceList.get(position).id, mDeviceList.get(position).id);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count tracks the list directly, so removing an entry and notifying the
                // adapter is enough to drop a row.
                return mDeviceList.size();
            }

            // Looks up the row's views once, when the holder is created, so each bind only sets
            // values.
            class InfoViewHolder extends RecyclerView.ViewHolder {
                public TextView txtDevice;
                public TextView txtStatus;
                public TextView tv_delete;
                public ImageView imgType;
                public View itemView;
                public View AllView;

                public InfoViewHolder(View itemView) {
                    super(itemView);
                    this.itemView = itemView;
                    txtDevice = itemView.findViewById(R.id.device_name);
                    txtStatus = itemView.findViewById(R.id.device_status);
                    tv_delete = itemView.findViewById(R.id.tv_delete);
                    imgType = itemView.findViewById(R.id.device_icon);
                    AllView = itemView.findViewById(R.id.add_item);
                }
            }
        });
    }

}
