/*
 * Shows rooms as collapsible sections of a RecyclerView, each room header followed by its devices,
 * with a checkbox on every row. The room and device check flags live in the shared static allData
 * list, which both the adapter and its view holders read and write. A user tap on a header
 * checkbox sets every device in that room to the same state, while a tap on a device checkbox
 * recomputes the room flag from its devices. After either change the whole list is redrawn shortly
 * afterwards so headers and rows show the new flags. Device rows also show the device code, a
 * status label and a picture loaded through Picasso.
 */
package com.norrono.smarthome.share;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoShareAddDeviceListAdapter extends SectionedRecyclerViewAdapter<NoShareAddDeviceListAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * Static, so every instance and every view holder reads the list most recently passed to any
     * constructor; the constructor's this.allData assignment writes this static field.
     */
    public static List<ShareAddRoomInfo> allData;

    public NoShareAddDeviceListAdapter(Context context, List<ShareAddRoomInfo> allData) {
        mContext = context;
        this.allData = allData;
    }

    @Override
    public int getSectionCount() {
        // One section per room, in list order.
        return allData.size();
    }

    @Override
    public int getItemCount(int section) {
        // The row count is the room's device list size, so a room whose devices list is null
        // throws here.
        return allData.get(section).devices.size();
    }

    @Override
    public void onBindHeaderViewHolder(MyViewHolder holder, int section, boolean expanded) {
        String roomName = allData.get(section).name;
        holder.title.setText(roomName);
        holder.caret.setImageResource(
                expanded ? R.drawable.ic_collapse : R.drawable.ic_expand);
        // The header checkbox mirrors the room flag; the listener ignores this programmatic change
        // because the button is not being pressed.
        holder.ck_all.setChecked(allData.get(section).isCheck);

    }

    @Override
    public void onBindFooterViewHolder(MyViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int section, int relativePosition, int absolutePosition) {


        final List<ShareAddDeviceInfo> sectionData = allData.get(section).devices;
        String textToShow = sectionData.get(relativePosition).name;
        holder.title.setText(textToShow);
        final ShareAddDeviceInfo device = sectionData.get(relativePosition);
        // setChecked here also fires onCheckedChanged, which returns at once because no press is
        // in progress, so binding never writes back into allData.
        holder.ck_all.setChecked(sectionData.get(relativePosition).isCheck);
        holder.code.setText(sectionData.get(relativePosition).code);

        // activeStatus 1 selects the first label; any other value, including 0, selects the
        // second.
        if (sectionData.get(relativePosition).activeStatus ==1) {
            holder.state.setText("在线");
        }else{
            holder.state.setText("离线");
        }
        // In device rows, caret holds the device picture scaled to 96 by 96 px, with the app icon
        // shown while it loads.
        Picasso.with(mContext).load(device.picUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.app_icon)).resize(96, 96).into(holder.caret);

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Item rows of section 1 report type 0 and the others use the library default;
        // onCreateViewHolder maps every type except VIEW_TYPE_HEADER to the device layout, so both
        // cases inflate the same layout.
        if (section == 1) return 0;
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;
        // Headers get the room layout; every other view type gets the device layout.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.no_item_list_share_room;
                break;
            default:
                layout = R.layout.no_item_list_share_device;
                break;
        }


        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MyViewHolder(view, this);
    }

    /**
     * A single holder class serves both header and device rows; it edits allData directly and
     * redraws through the adapter it was created with.
     */
    static class MyViewHolder extends SectionedViewHolder
            implements View.OnClickListener {
        final TextView title;
        final TextView code;
        final TextView state;
        final ImageView caret;

        final CheckBox ck_all;

        final NoShareAddDeviceListAdapter adapter;

        MyViewHolder(View itemView, final NoShareAddDeviceListAdapter adapter) {
            super(itemView);

            ck_all = itemView.findViewById(R.id.ck_all);
            title = itemView.findViewById(R.id.title);
            code = itemView.findViewById(R.id.tv_room_code);
            state = itemView.findViewById(R.id.tv_room_state);
            caret = itemView.findViewById(R.id.caret);

            this.adapter = adapter;

            itemView.setOnClickListener(this);

            ck_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed is true only while the user is touching the box, so changes made
                    // by setChecked during binding are filtered out here.
                    if (!buttonView.isPressed()) {
                        return;
                    } else {
                        // Header tap: the room flag and every device in the room take the new
                        // state; for example, checking a room of 3 devices sets all 3 to true.
                        if (isHeader()) {
                            final int section = getRelativePosition().section();
                            allData.get(section).isCheck = isChecked;
                            for (int i = 0; i < allData.get(section).devices.size(); i++) {
                                allData.get(section).devices.get(i).isCheck = isChecked;
                            }
                            // The redraw is posted on a Handler tied to the current thread's
                            // Looper and runs 100 ms later, rather than inside this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 100);

                        } else {
                            final int section = getRelativePosition().section();
                            final int position = getRelativePosition().relativePos();
                            allData.get(section).devices.get(position).isCheck = isChecked;
                            // The room flag is rebuilt as "any device checked": with devices
                            // [true, false, false], unchecking the first leaves none checked and
                            // clears the room, and checking any one device sets it again.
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
                }
            });
        }

        @Override
        public void onClick(View v) {
            final int section = getRelativePosition().section();
            final int position = getRelativePosition().relativePos();
            if (isFooter()) {

            } else {
                if (isHeader()) {
                    // Tapping anywhere on a header row collapses or expands that room; the
                    // expanded flag passed to onBindHeaderViewHolder then picks the caret icon.
                    adapter.toggleSectionExpanded(getRelativePosition().section());
                } else {
                    final ShareAddDeviceInfo device = allData.get(section).devices.get(position);

                }
            }

        }
    }
}
