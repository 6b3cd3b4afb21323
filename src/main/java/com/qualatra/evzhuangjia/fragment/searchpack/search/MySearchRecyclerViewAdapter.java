/*
 * Binds search result items into rows of the search_item layout and reports row button taps to the
 * SearchFragment listener. Each bind fills the row's text fields from the item and sets icon-font
 * glyphs. It switches two title images to English versions when LocaleController.isCN is false for
 * the item's activity, sets or clears the car type image, and picks a header glyph and colour from
 * the item's type code. The detail and navigation buttons call the listener with the holder's
 * current item and an action code: 2 for detail, 1 for navigation.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.search;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.controller.LocaleController;
import com.qualatra.evzhuangjia.fragment.searchpack.search.dummy.DummyContent;

import java.util.List;

public class MySearchRecyclerViewAdapter extends RecyclerView.Adapter<MySearchRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is kept as passed in, not copied. Whoever owns it must notify the adapter after
     * changing it.
     */
    private final List<DummyContent.DummyItem> mValues;
    private final SearchFragment.OnListFragmentInteractionListener mListener;

    public MySearchRecyclerViewAdapter(List<DummyContent.DummyItem> items, SearchFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the bound item so the click listeners set below read whichever item the
        // row shows when tapped.
        holder.mItem = mValues.get(position);
        holder.mStationName.setText(holder.mItem.name);
        holder.mStationAddress.setText(holder.mItem.address);
        holder.mDistance.setText(holder.mItem.distance);
        holder.mStationKMC.setText(holder.mItem.kmc);
        holder.mStationPay.setText(holder.mItem.pay);

        TextView headerFontIconTV = holder.headerFontIconTV;
        // These brace-wrapped names are Iconify icon keys that IconTextView draws as font glyphs.
        holder.navITV.setText("{ev-app-nav}");
        holder.detailITV.setText("{ev-go-detail}");
        holder.markerITV.setText("{ev-location}");

        // Only the non-Chinese case sets these two images; in the other case each view keeps the
        // image it already has.
        if(!LocaleController.isCN(holder.mItem.activity)){
            holder.payTitleIV.setImageResource(R.mipmap.text_paytype_en);
            holder.chargeAvailTitleIV.setImageResource(R.mipmap.charge_avail_en);
        }

        // A carTypeIcon of -1 means no icon, so the image is cleared rather than left showing
        // whatever was there before.
        if(holder.mItem.carTypeIcon != -1){
            holder.carTypeIconIV.setImageResource(holder.mItem.carTypeIcon);
        } else {
            holder.carTypeIconIV.setImageDrawable(null);
        }

        // 10000-10002 use the green icon color, 10003-10005 the blue one
        switch (holder.mItem.type) {
            // A type code outside 10000–10005 matches no case, and the header keeps its current
            // glyph and colour.
            case 10000:
                headerFontIconTV.setText("{ev-charge-pole}");
                headerFontIconTV.setTextColor(Color.parseColor("#4CD965"));
                break;
            case 10001:
                headerFontIconTV.setText("{ev-charge-station}");
                headerFontIconTV.setTextColor(Color.parseColor("#4CD965"));
                break;
            case 10002:
                headerFontIconTV.setText("{ev-ex-station}");
                headerFontIconTV.setTextColor(Color.parseColor("#4CD965"));
                break;
            case 10003:
                headerFontIconTV.setText("{ev-charge-pole}");
                headerFontIconTV.setTextColor(Color.parseColor("#40c0f5"));
                break;
            case 10004:
                headerFontIconTV.setText("{ev-charge-station}");
                headerFontIconTV.setTextColor(Color.parseColor("#40c0f5"));
                break;
            case 10005:
                headerFontIconTV.setText("{ev-ex-station}");
                headerFontIconTV.setTextColor(Color.parseColor("#40c0f5"));
                break;
        }


        // Both listeners are replaced on every bind. mListener is called without a null check, so
        // it must be set whenever a button can be tapped.
        holder.detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify the listener that the detail of this item was requested.
                mListener.onListFragmentInteraction(holder.mItem, 2);
            }
        });

        holder.gotoNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify the listener that navigation to this item was requested.
                mListener.onListFragmentInteraction(holder.mItem, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count always equals the current size of the shared list.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mStationName, mStationAddress, mDistance, mStationKMC, mStationPay;
        public final ImageView carTypeIconIV, payTitleIV, chargeAvailTitleIV;
        public final LinearLayout gotoNavBtn;
        public final LinearLayout detailBtn;
        public final TextView headerFontIconTV;
        public final IconTextView detailITV, navITV, markerITV;

        public DummyContent.DummyItem mItem;

        /**
         * Each view is looked up once per holder, so binds only set values. The casts assume
         * search_item declares these ids with matching view types.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mStationName = (TextView) view.findViewById(R.id.station_name);
            mStationAddress = (TextView) view.findViewById(R.id.station_address);
            gotoNavBtn = (LinearLayout) view.findViewById(R.id.nav_button);
            detailBtn = (LinearLayout) view.findViewById(R.id.btn_detail);
            mDistance = (TextView) view.findViewById(R.id.station_distance);
            mStationKMC = (TextView) view.findViewById(R.id.station_kmc);
            mStationPay = (TextView) view.findViewById(R.id.pay_type);
            headerFontIconTV = (TextView) view.findViewById(R.id.header_img);
            carTypeIconIV = (ImageView) view.findViewById(R.id.car_type_icon);
            payTitleIV = (ImageView) view.findViewById(R.id.pay_title);
            chargeAvailTitleIV = (ImageView) view.findViewById(R.id.avail_title);
            detailITV = (IconTextView) view.findViewById(R.id.detailITV);
            navITV = (IconTextView) view.findViewById(R.id.navITV);
            markerITV = (IconTextView) view.findViewById(R.id.markerITV);
        }

        @Override
        public String toString() {
            // Adds the station name text currently shown to the default holder description.
            return super.toString() + " '" + mStationName.getText() + "'";
        }
    }
}
