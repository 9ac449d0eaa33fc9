/*
 * Shows rooms as collapsible sections of devices, where every row carries a checkbox that is
 * always made visible, for choosing what to share. Device rows show only a name and a
 * Picasso-loaded picture. Check state lives in the static allData list, which the view holders
 * edit on user taps. A room tap sets all of that room's devices, a device tap sets the room flag
 * to whether any of its devices is checked, and each change ends with a delayed full redraw.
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

public class ShareAddDeviceListAdapterForOhter extends SectionedRecyclerViewAdapter<ShareAddDeviceListAdapterForOhter.MyViewHolder> {


    private Context mContext;
    /**
     * Static, so it is shared with the other instances of this class; the newest constructor call
     * decides which rooms every holder edits.
     */
    public static List<ShareAddRoomInfo> allData;
    public ShareAddDeviceListAdapterForOhter(Context context, List<ShareAddRoomInfo> allData) {
        mContext = context;
        this.allData = allData;
    }

    @Override
    public int getSectionCount() {
        return allData.size();
    }

    @Override
    public int getItemCount(int section) {
        return allData.get(section).devices.size();
    }

    @Override
    public void onBindHeaderViewHolder(MyViewHolder holder, int section, boolean expanded) {
        String roomName = allData.get(section).name;
        holder.title.setText(roomName);
        holder.caret.setImageResource(
                expanded ? R.drawable.ic_collapse : R.drawable.ic_expand);
        // The room's stored flag drives the header box; the listener ignores this call because the
        // box is not pressed.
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
        // The device's stored flag drives its box, filtered in the same way by the isPressed
        // check.
        holder.ck_all.setChecked(sectionData.get(relativePosition).isCheck);

        // In device rows caret is the device picture, resized to 96 by 96 px, with the app icon as
        // a placeholder.
        Picasso.with(mContext).load(device.picUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.app_icon)).resize(96, 96).into(holder.caret);

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Items in section 1 return type 0 and all others return the library's type; only
        // VIEW_TYPE_HEADER picks a different layout below.
        if (section == 1) return 0;
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;
        switch (viewType) {
            // The room layout is used for headers and the device layout for everything else.
            case VIEW_TYPE_HEADER:
                layout = R.layout.item_list_share_room;
                break;
            default:
                layout = R.layout.item_list_share_device;
                break;
        }


        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MyViewHolder(view, this);
    }

    static class MyViewHolder extends SectionedViewHolder
            implements View.OnClickListener {
        final TextView title;
        final ImageView caret;

        final CheckBox ck_all;

        final ShareAddDeviceListAdapterForOhter adapter;

        MyViewHolder(View itemView, final ShareAddDeviceListAdapterForOhter adapter) {
            super(itemView);

            ck_all = itemView.findViewById(R.id.ck_all);
            title = itemView.findViewById(R.id.title);

            caret = itemView.findViewById(R.id.caret);

            this.adapter = adapter;

            itemView.setOnClickListener(this);
            // Forced visible when the holder is created, whatever the layout declares.
            ck_all.setVisibility(View.VISIBLE);
            ck_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only touches by the user change the model; a programmatic setChecked during
                    // binding reaches here unpressed and returns.
                    if (!buttonView.isPressed()) {
                        return;
                    } else {
                        // Header: the room and all of its devices take the new checked value.
                        if (isHeader()) {
                            final int section = getRelativePosition().section();
                            allData.get(section).isCheck = isChecked;
                            for (int i = 0; i < allData.get(section).devices.size(); i++) {
                                allData.get(section).devices.get(i).isCheck = isChecked;
                            }
                            // Redraws every row 100 ms later through a Handler on the current
                            // thread's Looper, so other headers and rows pick up the new flags.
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
                            // The room flag becomes true only if at least one device is checked;
                            // for example, [false, true] gives true and [false, false] gives
                            // false.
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
                    // Clicking a header row expands or collapses that room's devices.
                    adapter.toggleSectionExpanded(getRelativePosition().section());
                } else {
                    final ShareAddDeviceInfo device = allData.get(section).devices.get(position);

                }
            }

        }
    }
}
