/*
 * Feeds a list view from the activity's announcementListInfos. The row count and each row's title
 * and time are read from that object on every call, so it must be set before the list asks for
 * rows.
 */
package com.solrotor.fc.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotor.sz.R;

class AnnouncementAdapter extends BaseAdapter {

    final AnnouncementActivity activity;

    AnnouncementAdapter(AnnouncementActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from getAnnounSimpleInfoCount, not from the list's size. It must not
        // exceed the size of getAnnounSimpleInfo, or getView indexes past the end.
        int count = 0;
        System.out.println("getAnnounSimpleInfoCount"+activity.announcementListInfos.getAnnounSimpleInfoCount());
        count = activity.announcementListInfos.getAnnounSimpleInfoCount();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * These hold only the row built by the latest getView call and are overwritten on each call.
     */
    private View itemView;
    private TextView nameView;
    private TextView timeView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row from the item layout.
        itemView = View.inflate(activity.getApplicationContext(),
                R.layout.activity_announcement_item, null);
        nameView = (TextView) itemView.findViewById(R.id.tv_announcement_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_announcement_time);
        nameView.setText(activity.announcementListInfos.getAnnounSimpleInfo().get(position).getStrTitle());
        timeView.setText(activity.announcementListInfos.getAnnounSimpleInfo().get(position).getStrTime());

        return itemView;
    }
}
