package com.fendania.app.rrs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter with one text row per province name. Row i stands for name i, so the caller
 * can read the parallel id list at the clicked position.
 */
public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();

    public ProvinceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the names, so later changes to the caller's list show only after the next setList.
     */
    public void setList(List<String> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sousuo_xuexiao, parent, false);
            viewHold = new ViewHold(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.title.setText(list.get(position));
        return convertView;
    }

    class ViewHold {
        AppTextView title;

        public ViewHold(View view) {
            title = view.findViewById(R.id.textview_adaptercity);
        }
    }
}
