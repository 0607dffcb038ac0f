package com.fendania.app.rrs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter with one row per city name; the chosen row shows the check mark. Same row
 * layout as the children of SchoolOrDepartmentAdapter.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();
    /**
     * Row that carries the mark; -1 marks no row.
     */
    private int position = -1;

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and clears the mark, since the old position belongs to the old list.
     */
    public void setList(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        this.position = -1;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the old mark is hidden and the new one is shown.
     */
    public void setPosition(int position) {
        this.position = position;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cityadapter2_child, parent, false);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.title.setText(list.get(position));
        // Every row sets the mark both ways, so recycled rows do not keep an old one.
        viewHold.check.setVisibility(position == this.position ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHold {
        AppTextView title;
        ImageView check;

        public ViewHold(View view) {
            title = view.findViewById(R.id.textview_adaptercity);
            check = view.findViewById(R.id.imageview_adaptercity);
        }
    }
}
