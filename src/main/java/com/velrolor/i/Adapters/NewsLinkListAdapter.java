package com.velrolor.i.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrolor.i.Models.NewsLink;
import com.velrolor.i.R;

import java.util.ArrayList;

/**
 * One row a news link, shown as a link that a tap opens; the row's background is a transition
 * drawable that NewsLinkFragment starts on a tap.
 */
public class NewsLinkListAdapter extends ArrayAdapter<NewsLink> {

    public NewsLinkListAdapter(Context context, ArrayList<NewsLink> dm) {
        super(context, R.layout.newslink_item, dm);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of newslink_item must itself be a TextView, because the inflated or recycled
        // row is cast to it directly and given the link text, with no child lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.newslink_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getNewsLink());
        return convertView;
    }
}
