package com.norrono.smarthome.widget.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.smarthome.R;

import java.util.List;

/**
 * Text tags for TagCloudLayout: one TextView per TagModel showing its name; a selected tag is
 * drawn with the accent background and white text. The list is the caller's own, so changes show
 * after notifyDataSetChanged.
 */
public class TagBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<TagModel> mList;

    public TagBaseAdapter(Context context, List<TagModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TagModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        TagModel model = getItem(position);
        int padH = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        int padV = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(padH, padV, padH, padV);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setText(model.getName());
        tv.setSelected(model.isSelected());
        tv.setBackgroundResource(R.drawable.tag_item_bg);
        tv.setTextColor(model.isSelected() ? Color.WHITE : Color.parseColor("#333333"));
        return tv;
    }
}
