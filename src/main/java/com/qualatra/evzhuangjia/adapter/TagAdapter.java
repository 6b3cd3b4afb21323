/*
 * Supplies text tags to a flow layout. setData replaces the items and setSelected replaces the
 * selected positions, and each call triggers a redraw. The layout can ask isSelectedPosition about
 * each tag. getView builds every tag from scratch and shows the item's string form.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签：每项一个文字标签，setSelected 给出选中的位置
 */
public class TagAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data = new ArrayList<>();
    /**
     * Holds positions, not items, so after a new setData the old selections point at whatever now
     * sits at those positions.
     */
    private final List<Integer> selected = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(List<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        notifyDataSetChanged();
    }

    public boolean isSelectedPosition(int position) {
        // position is autoboxed to Integer, so contains matches by value.
        return selected.contains(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = new TextView(context);
        // Vertical padding is 8dp and horizontal padding is 16dp, both converted to pixels for the
        // screen density.
        int padding = DensityUtil.dipToPx(context, 8);
        tag.setPadding(padding * 2, padding, padding * 2, padding);
        tag.setGravity(Gravity.CENTER);
        tag.setBackgroundResource(R.drawable.tag_bg);
        // tag_text is a color state list, so the text color follows the view's state flags.
        tag.setTextColor(context.getResources().getColorStateList(R.color.tag_text));
        // String.valueOf shows any T through toString, and shows a null item as "null".
        tag.setText(String.valueOf(getItem(position)));
        return tag;
    }
}
