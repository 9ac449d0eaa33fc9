/*
 * Shows rooms as collapsible sections of devices, with a checkbox on every header and row, on top
 * of the sectioned RecyclerView adapter library. All state lives in the static allData list that
 * the constructor assigns, so the view holders read and write it directly. Checking a header sets
 * every device in that room. Checking a device recomputes the room flag as true when any of its
 * devices is checked. Tapping a header toggles its expansion, and tapping a device opens
 * AddDeviceActivity in edit mode through loadProductDetail.
 */
package com.norrono.smarthome.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.AddDeviceActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EditDeviceListAdapter extends SectionedRecyclerViewAdapter<EditDeviceListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Static so the nested view holder can reach it; each construction replaces it, so all holders
     * see the most recently assigned list.
     */
    public static List<ShareAddRoomInfo> allData;

    public EditDeviceListAdapter(Context context, List<ShareAddRoomInfo> data) {
        this.mContext = context;
        allData = data;
    }

    @Override
    public int getSectionCount() {
        return allData.size(); // number of sections in your data set
    }


    @Override
    public int getItemCount(int section) {
        return allData.get(section).devices.size(); // number of items in the given section
    }

    @Override
    public void onBindHeaderViewHolder(MyViewHolder holder, int section, boolean expanded) {
        // The header shows the room name, the caret reflects the expanded state, and the checkbox
        // mirrors the room's isCheck flag.
        String sectionName = allData.get(section).name;
        holder.title.setText(sectionName);
        holder.caret.setImageResource(expanded ? R.drawable.ic_collapse : R.drawable.ic_expand);
        holder.ck_all.setChecked(allData.get(section).isCheck);
    }

    @Override
    public void onBindFooterViewHolder(MyViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // A device row reuses the same three views: the title shows the device name, the caret
        // view loads the device picture with Picasso using the app icon as placeholder, and the
        // checkbox mirrors the device's flag.
        List<ShareAddDeviceInfo> devices = allData.get(section).devices;
        String itemName = devices.get(relativePosition).name;
        holder.title.setText(itemName);
        ShareAddDeviceInfo device = devices.get(relativePosition);
        holder.ck_all.setChecked(devices.get(relativePosition).isCheck);
        Picasso.with(mContext).load(device.picUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.app_icon)).into(holder.caret);
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        if (section == 1) {
            return 0; // VIEW_TYPE_HEADER is -2, VIEW_TYPE_ITEM is -1, you can return
        } else // other values
            return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    /**
     * Opens AddDeviceActivity in edit mode, passing the device's type, name, code, id and room as
     * extras.
     */
    public void loadProductDetail(ShareAddRoomInfo room, ShareAddDeviceInfo data) {
        Intent intent = new Intent(mContext, AddDeviceActivity.class);
        intent.putExtra("type", data.type);
        intent.putExtra("name", data.name);
        intent.putExtra("code", data.code);
        intent.putExtra("id", data.id);
        intent.putExtra("roomId", (int) room.id);
        intent.putExtra("roomName", room.name);
        intent.putExtra("edit", true);
        mContext.startActivity(intent);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The device row layout is the default, including for type 0 returned above; only
        // VIEW_TYPE_HEADER switches to the room layout.
        int layout = R.layout.item_list_share_device_edit;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.item_list_share_room_edit;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MyViewHolder(view, this);
    }

    /**
     * Serves headers and device rows alike: both layouts are searched for the same three view ids.
     * The adapter reference is kept for refreshes and expansion toggles.
     */
    static class MyViewHolder extends SectionedViewHolder implements View.OnClickListener {

        final TextView title;
        final ImageView caret;
        final CheckBox ck_all;
        final EditDeviceListAdapter adapter;

        MyViewHolder(View itemView, final EditDeviceListAdapter adapter) {
            super(itemView);
            ck_all = itemView.findViewById(R.id.ck_all);
            title = itemView.findViewById(R.id.room_name);
            caret = itemView.findViewById(R.id.caret);
            this.adapter = adapter;
            // we want item clicks in header and footer too
            itemView.setOnClickListener(this);
            ck_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked during binding also fires this listener. Only press-driven
                    // changes are applied, so rebinding a recycled view cannot overwrite allData.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    if (isHeader()) {
                        int section = getRelativePosition().section();
                        allData.get(section).isCheck = isChecked;
                        for (int i = 0; i < allData.get(section).devices.size(); i++) {
                            allData.get(section).devices.get(i).isCheck = isChecked;
                        }
                        // The refresh is posted 100 ms later instead of running inside the
                        // checkbox callback, so the header and its rows redraw with the new flags
                        // after this callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        }, 100);
                    } else {
                        int section = getRelativePosition().section();
                        int position = getRelativePosition().relativePos();
                        allData.get(section).devices.get(position).isCheck = isChecked;
                        // The room flag is recomputed from scratch. For example, with device X
                        // checked and device Y unchecked, unchecking X leaves none checked, so the
                        // header clears; checking Y afterwards sets it again.
                        allData.get(section).isCheck = false;
                        for (int i = 0; i < allData.get(section).devices.size(); i++) {
                            if (allData.get(section).devices.get(i).isCheck) {
                                allData.get(section).isCheck = true;
                            }
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        }, 100);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Positions are read first; footer clicks then return without acting.
            final int section = getRelativePosition().section();
            final int position = getRelativePosition().relativePos();
            if (isFooter()) {
                return;
            }
            if (isHeader()) {
                adapter.toggleSectionExpanded(getRelativePosition().section());
            } else {
                ShareAddDeviceInfo device = allData.get(section).devices.get(position);
                adapter.loadProductDetail(allData.get(section), device);
            }
        }
    }
}
