/*
 * Binds CategoryViewModel items to categories_item rows for a ListView. getView reuses a recycled
 * row's child views through a ViewHolder kept in the row's tag, picks an icon from the item's
 * behaviour ID and sets the name. It shows a sub category count line only when the item's current
 * item count is above zero.
 */
package com.velrolor.i.Adapters;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolor.i.CategoryViewModel;
import com.velrolor.i.R;

import java.util.ArrayList;

/**
 * List adapter for categories and sub categories; each row shows the Help legend's icon for the
 * category's behaviour, its name and, where it has sub categories, their count.
 */
public class CategoriesListAdapter extends ArrayAdapter<CategoryViewModel> {
    private Fragment FragmentRef;

    public CategoriesListAdapter(Context context, ArrayList<CategoryViewModel> dm, Fragment f) {
        super(context, R.layout.categories_item, dm);
        this.FragmentRef = f;
    }

    // View lookup cache
    private static class ViewHolder {
        ImageView CategoryIcon;
        TextView CategoryName;
        TextView SubCategoryCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewModel category = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its three
        // children are found once; storing them in the tag lets later reuses skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.categories_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.CategoryIcon = (ImageView) convertView.findViewById(R.id.ivCategoryImage);
            viewHolder.CategoryName = (TextView) convertView.findViewById(R.id.tvCategoryName);
            viewHolder.SubCategoryCount = (TextView) convertView.findViewById(R.id.tvSubCategoryCount);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the ViewHolder that was set when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Behaviours: 1 data, 2 sub categories, 3 exam, 4 download, 5 mock exam
        int icon;
        // The long behaviour ID is cast to int for the switch; 3, 5 and any other value fall to
        // the default, so exam and mock exam share the exam drawable.
        switch ((int) category.getBehaviorID()) {
            case 1:
                icon = R.drawable.data;
                break;
            case 2:
                icon = R.drawable.subcategories;
                break;
            case 4:
                icon = R.drawable.download;
                break;
            default:
                icon = R.drawable.exam;
                break;
        }
        viewHolder.CategoryIcon.setImageResource(icon);
        viewHolder.CategoryName.setText(category.getCategoryName());
        // The line is set to GONE rather than left alone because a recycled row may still show the
        // previous item's count; a count of 2 shows "2 Sub Categories".
        if (category.getCurrentItemCount() > 0) {
            viewHolder.SubCategoryCount.setVisibility(View.VISIBLE);
            viewHolder.SubCategoryCount.setText(category.getCurrentItemCount() + " Sub Categories");
        } else {
            viewHolder.SubCategoryCount.setVisibility(View.GONE);
        }
        return convertView;
    }
}
