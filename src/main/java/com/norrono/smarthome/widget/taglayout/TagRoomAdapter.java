/*
 * Adapter that turns each RoomModel in a list into a tag. The tag shows the room's name, with its
 * icon drawn above when the icon id is not 0. Its selected state and text colour follow
 * isSelected.
 */
package com.norrono.smarthome.widget.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.nearby.model.RoomModel;

import java.util.List;

/**
 * Room tags for TagCloudLayout: the room icon above its name; the selected room is drawn with the
 * accent background and white text. The list is the caller's own.
 */
public class TagRoomAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RoomModel> mList;

    public TagRoomAdapter(Context context, List<RoomModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RoomModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only when it is a TextView. TagCloudLayout always passes null,
        // so there a new view is made for each item.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        RoomModel model = getItem(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so this is 14sp; the padding above is 10dp
        // converted to pixels.
        tv.setTextSize(14);
        tv.setText(model.getRoomName());
        if (model.getRoomIcon() != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, model.getRoomIcon(), 0, 0);
            tv.setCompoundDrawablePadding((int) (4 * density));
        }
        // The view's selected state is set so that tag_item_bg can depend on it. The text colour
        // switches between white and dark grey on the same flag.
        tv.setSelected(model.isSelected());
        tv.setBackgroundResource(R.drawable.tag_item_bg);
        tv.setTextColor(model.isSelected() ? Color.WHITE : Color.parseColor("#333333"));
        return tv;
    }
}
