/*
 * Lists rooms as collapsible sections with their devices beneath, where each device row shows a
 * name, the device code in parentheses and a Picasso-loaded picture. The mCheckShow flag decides
 * whether the checkboxes appear at all, so the same list can be shown read-only or for selection.
 * Selection state is kept in the static allData list. A user tap on a room checkbox sets all of
 * that room's devices, a tap on a device recomputes the room flag from its devices, and the whole
 * list is redrawn shortly after either change.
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

public class ShareAddDeviceListAdapter extends SectionedRecyclerViewAdapter<ShareAddDeviceListAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * Static and shared by every instance and holder; each constructor call replaces it for all of
     * them.
     */
    public static List<ShareAddRoomInfo> allData;
    /**
     * Controls checkbox visibility in both header and device rows.
     */
    private  boolean mCheckShow;

    /**
     * Only stores the flag; rows already on screen keep their old visibility until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setCheckShow(boolean mCheckShow) {
        this.mCheckShow = mCheckShow;
    }

    public ShareAddDeviceListAdapter(Context context, List<ShareAddRoomInfo> allData,boolean mCheckShow) {
        mContext = context;
        this.allData = allData;
        this.mCheckShow = mCheckShow;
    }

    @Override
    public int getSectionCount() {
        return allData.size();
    }

    @Override
    public int getItemCount(int section) {
        // Row count per room is its device list size; a null devices list throws here.
        return allData.get(section).devices.size();
    }

    @Override
    public void onBindHeaderViewHolder(MyViewHolder holder, int section, boolean expanded) {
        String roomName = allData.get(section).name;
        holder.title.setText(roomName);
        holder.caret.setImageResource(
                expanded ? R.drawable.ic_collapse : R.drawable.ic_expand);
        // This sets the box from the room flag even when it is hidden, and the listener skips the
        // change because no press is in progress.
        holder.ck_all.setChecked(allData.get(section).isCheck);
        if (mCheckShow) {
            holder.ck_all.setVisibility(View.VISIBLE);
        } else {
            // Headers use INVISIBLE so the checkbox still takes up its space and the title keeps
            // its position.
            holder.ck_all.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBindFooterViewHolder(MyViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int section, int relativePosition, int absolutePosition) {


        final List<ShareAddDeviceInfo> sectionData = allData.get(section).devices;
        String textToShow = sectionData.get(relativePosition).name;
        holder.title.setText(textToShow);
        // Wraps the code in parentheses; a code of "A1" is shown as "(A1)", and a null code is
        // shown as "(null)" by string concatenation.
        holder.tv_device_code.setText("("+sectionData.get(relativePosition).code+")");
        final ShareAddDeviceInfo device = sectionData.get(relativePosition);
        holder.ck_all.setChecked(sectionData.get(relativePosition).isCheck);

        if(mCheckShow){
            holder.ck_all.setVisibility(View.VISIBLE);
        }else{
            // Device rows use GONE instead, so the hidden checkbox takes up no space.
            holder.ck_all.setVisibility(View.GONE);

        }

        // caret shows the device picture in item rows, resized to 96 by 96 px, with the app icon
        // as a placeholder while it loads.
        Picasso.with(mContext).load(device.picUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.app_icon)).resize(96, 96).into(holder.caret);

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Section 1 items report type 0; onCreateViewHolder sends everything except
        // VIEW_TYPE_HEADER to the device layout anyway.
        if (section == 1) return 0;
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;
        // The room layout is used for headers and the device layout for all other types.
        switch (viewType) {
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
        final TextView tv_device_code;
        final ImageView caret;

        final CheckBox ck_all;

        final ShareAddDeviceListAdapter adapter;

        MyViewHolder(View itemView, final ShareAddDeviceListAdapter adapter) {
            super(itemView);

            ck_all = itemView.findViewById(R.id.ck_all);
            title = itemView.findViewById(R.id.title);
            tv_device_code = itemView.findViewById(R.id.tv_device_code);

            caret = itemView.findViewById(R.id.caret);

            this.adapter = adapter;

            itemView.setOnClickListener(this);
            ck_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user presses pass, so setChecked calls made in the bind methods do not
                    // alter allData.
                    if (!buttonView.isPressed()) {
                        return;
                    } else {
                        // The header state is copied to every device of that room.
                        if (isHeader()) {
                            final int section = getRelativePosition().section();
                            allData.get(section).isCheck = isChecked;
                            for (int i = 0; i < allData.get(section).devices.size(); i++) {
                                allData.get(section).devices.get(i).isCheck = isChecked;
                            }
                            // The refresh is posted 100 ms later on a Handler for the current
                            // thread, not run inside the checked-change callback.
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
                            // The room flag is reset and then set again if any device remains
                            // checked; with two devices checked, unchecking one keeps the room
                            // checked, and unchecking both clears it.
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
                    // A header click toggles that section's expansion, and the caret image follows
                    // on the next header bind.
                    adapter.toggleSectionExpanded(getRelativePosition().section());
                } else {
                    final ShareAddDeviceInfo device = allData.get(section).devices.get(position);

                }
            }

        }
    }
}
