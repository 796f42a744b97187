/*
 * Fills legends_item rows from Legend items, showing each legend's drawable and title.
 */
package com.velrolor.i.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolor.i.Models.Legend;
import com.velrolor.i.R;

import java.util.ArrayList;

/**
 * Help rows: the legend's icon and its title.
 */
public class LegendsListAdapter extends ArrayAdapter<Legend> {

    public LegendsListAdapter(Context context, ArrayList<Legend> dm) {
        super(context, R.layout.legends_item, dm);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Legend legend = getItem(position);
        // Only a missing row is inflated and a recycled one is reused; both children are looked up
        // on every call because no holder is kept, so the row always shows the legend now at this
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.legends_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.ivLegendIcon)).setImageResource(legend.getDrawableResourceID());
        ((TextView) convertView.findViewById(R.id.tvLegendTitle)).setText(legend.getLegendTitle());
        return convertView;
    }
}
