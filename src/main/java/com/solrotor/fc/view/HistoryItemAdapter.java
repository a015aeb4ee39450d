/*
 * Shows one history record as six fixed rows. Each row pairs an icon and a label, taken by
 * position from the activity's arrays, with one text line of historyInfo. getResultIcons and
 * fieldLabels must each hold at least six entries, and historyInfo must be set before the list
 * draws.
 */
package com.solrotor.fc.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotor.sz.R;

class HistoryItemAdapter extends BaseAdapter {
    final HistoryItemActivity activity;

    HistoryItemAdapter(HistoryItemActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed at six, one row for each case in getView's switch.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = View.inflate(activity.getApplicationContext(),
                R.layout.activity_history_message_item, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_history_message_item);
        TextView leftView = (TextView) itemView.findViewById(R.id.tv_history_message_item);
        TextView rightView = (TextView) itemView.findViewById(R.id.tv_history_message_result);
        imageView.setBackgroundResource(activity.getResultIcons()[position]);
        leftView.setText(activity.fieldLabels[position]);
        switch (position) {
            case 0:
                rightView.setText(activity.historyInfo.getStrLine5());
                break;
            case 1:
                rightView.setText(activity.historyInfo.getStrLine1());
                break;
            case 2:
                rightView.setText(activity.historyInfo.getStrLine6());
                break;
            case 3:
                rightView.setText(activity.historyInfo.getStrLine2());
                break;
            case 4:
                rightView.setText(activity.historyInfo.getStrLine4());
                break;
            case 5:
                rightView.setText(activity.historyInfo.getStrLine3());
                break;
        }
        return itemView;
    }
}
