/*
 * A list adapter that shows each name as a centred TextView; getItem is the name and getItemId its
 * position. getView reads mClickPosition each time a row is bound, so a changed value shows once
 * the rows are bound again.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.emord.utils.NetUtils;

import java.util.List;

/**
 * Tag labels for TagCategoryActivity's list. The label at mClickPosition is highlighted.
 */
public class PullUpMenuAdapter extends BaseAdapter {

    private static final int COLOR_NORMAL = 0xFF815F44;
    private static final int COLOR_SELECTED = 0xFFF05922;

    private Context mContext;
    private List<String> mNames;
    /**
     * The highlighted position; -1 highlights nothing.
     */
    public int mClickPosition = -1;

    public PullUpMenuAdapter(Context context, List<String> names) {
        mContext = context;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // A recycled row is reused as it is; its text and colour are set on every call, so no
        // stale value stays.
        if (convertView == null) {
            text = new TextView(mContext);
            // Vertical padding is 8 dp in pixels and horizontal padding is twice that; for
            // example, 16 px gives 32 px on each side.
            int padding = NetUtils.dip2px(mContext, 8);
            text.setPadding(padding * 2, padding, padding * 2, padding);
            text.setGravity(Gravity.CENTER);
        } else {
            text = (TextView) convertView;
        }
        text.setText(mNames.get(position));
        // Only the row at mClickPosition gets the selected colour, and -1 matches no row.
        text.setTextColor(position == mClickPosition ? COLOR_SELECTED : COLOR_NORMAL);
        return text;
    }
}
