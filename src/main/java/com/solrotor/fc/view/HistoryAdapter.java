/*
 * Backs the history list with the activity's historyInfos. It reads the row count from getCount
 * and each row's three text lines from getRec, so historyInfos must be set first. getCount must
 * not exceed the size of getRec.
 */
package com.solrotor.fc.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotor.sz.R;

class HistoryAdapter extends BaseAdapter {

    final HistoryActivity activity;

    HistoryAdapter(HistoryActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.historyInfos.getCount();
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
     * These hold only the latest row's views and are overwritten on every getView call.
     */
    private View itemView;
    private TextView numberView;
    private TextView timeView;
    private TextView resultView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row.
        itemView = View.inflate(activity.getApplicationContext(),
                R.layout.activity_history_item, null);
        numberView = (TextView) itemView.findViewById(R.id.tv_history_number);
        timeView = (TextView) itemView.findViewById(R.id.tv_history_time);
        resultView = (TextView) itemView.findViewById(R.id.tv_history_result);

        numberView.setText(activity.historyInfos.getRec().get(position).getStrLine1());
        timeView.setText(activity.historyInfos.getRec().get(position).getStrLine2());
        resultView.setText(activity.historyInfos.getRec().get(position).getStrLine3());
        return itemView;
    }
}
