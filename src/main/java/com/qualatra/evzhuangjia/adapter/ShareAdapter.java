/*
 * Feeds a three-entry share panel to an adapter view. Each entry is a text label with its icon
 * drawn above it. NAMES and ICONS are parallel arrays read at the same position, and the item
 * count comes from NAMES alone.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;

/**
 * 分享面板：微信好友、朋友圈、复制链接
 */
public class ShareAdapter extends BaseAdapter {
    private static final String[] NAMES = {"微信好友", "朋友圈", "复制链接"};
    /**
     * Must match NAMES in length and order; a shorter array throws ArrayIndexOutOfBoundsException
     * in getView.
     */
    private static final int[] ICONS = {R.drawable.icon_share_wechat, R.drawable.icon_share_moments,
            R.drawable.icon_share_link};
    private final LayoutInflater inflater;

    public ShareAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed; the item_share root has to be a TextView or
        // the cast fails.
        TextView item = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_share, parent, false));
        item.setText(NAMES[position]);
        // The second argument is the top slot, so the icon sits above the label; 0 leaves the
        // other sides empty.
        item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
        return item;
    }
}
