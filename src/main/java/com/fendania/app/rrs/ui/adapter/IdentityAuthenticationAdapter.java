/*
 * setList copies the caller's resource ids into the adapter's own list, and getView turns entry i
 * into an ImageView cell. Cells are plain ImageViews built in code, with no layout file or view
 * holder. A recycled cell is reused as it is, and only its image is replaced.
 */
package com.fendania.app.rrs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendania.app.rrs.utils.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView adapter with one card image per cell; the list holds drawable resource ids, and cell i
 * stands for card type i.
 */
public class IdentityAuthenticationAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> list = new ArrayList<>();

    public IdentityAuthenticationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the ids, so later changes to the caller's list show only after the next setList.
     */
    public void setList(List<Integer> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // A new cell gets its size and scaling once here; a recycled cell already has them.
            imageView = new ImageView(context);
            // Cells are 100dp high; the card keeps its proportions inside.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(context, 100)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
        } else {
            // Every view this adapter hands out is an ImageView, so the cast holds for recycled
            // cells.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(list.get(position));
        return imageView;
    }
}
