/*
 * Keeps the loaded notices in memory and binds each one to an item_notice row. addData clears the
 * list on a refresh and appends otherwise, then redraws. getView recycles rows and keeps their
 * child views in a ViewHolder stored as the row's tag.
 */
package com.norrono.smarthome.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeNewAdapter extends BaseAdapter {
    private Context context;
    private List<Notice> mDatas;
    public NoticeNewAdapter(Context context) {
        this.context =context;
        mDatas = new ArrayList<>();
    }
    public void addData(List<Notice> list, boolean isRefresh) {

        // For example, with 10 rows held, a refresh bringing 10 leaves 10, and a load-more
        // bringing 10 makes 20. The list passed in must be non-null, since addAll is called on it.
        if (isRefresh ){
            mDatas.clear();
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Notice getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across refreshes.
        return position;
    }
    /**
     * Reused for whichever row getView is binding at the moment.
     */
    private ViewHolder mHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();

        }
        final Notice notice = mDatas.get(position);
        // Type "error" gets the error icon, and any other value gets the info icon. type must be
        // non-null, since equals is called on it.
        if(notice.type.equals("error")){
            mHolder.notice.setImageResource(R.mipmap.notice_err);
        }else {
            mHolder.notice.setImageResource(R.mipmap.notice_info);
        }
        mHolder.title.setText(notice.deviceName);
        // String.valueOf shows a null message as the text "null".
        mHolder.content.setText(String.valueOf(notice.message));
        mHolder.time.setText(notice.time);
        // The room label takes the first non-empty of remark, nickname and name, in that order, in
        // parentheses. For example, room "Kitchen" with an empty remark and nickname "Ann" gives
        // "Kitchen(Ann)". With none set, the room is shown alone.
        if(!TextUtils.isEmpty(notice.friendRemark)){
            mHolder.room.setText(notice.roomName+"("+notice.friendRemark+")");
        }else if(!TextUtils.isEmpty(notice.friendNickName)){
            mHolder.room.setText(notice.roomName+"("+notice.friendNickName+")");
        }else if(!TextUtils.isEmpty(notice.friendName)){
            mHolder.room.setText(notice.roomName+"("+notice.friendName+")");
        }else {
            mHolder.room.setText(notice.roomName);
        }
        return convertView;
    }
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
         TextView title, content, room, time;
        ImageView notice;


        LinearLayout mLlSeeDetail;
        public ViewHolder(View convertView) {
            notice=convertView.findViewById(R.id.notice);
            title=convertView.findViewById(R.id.title);
            content=convertView.findViewById(R.id.content);
            time=convertView.findViewById(R.id.time);
            room=convertView.findViewById(R.id.room);
        }

    }
}
