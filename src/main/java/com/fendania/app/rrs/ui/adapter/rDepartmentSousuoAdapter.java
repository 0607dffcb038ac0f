/*
 * Fills a list with DepartmentDB entries, showing either the department name or its sub name in
 * each row, depending on the type string passed with the data. setList copies the entries into the
 * adapter's own list and refreshes. getView reuses recycled rows through a ViewHold stored as the
 * row's tag.
 */
package com.fendania.app.rrs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;

import java.util.ArrayList;
import java.util.List;

public class rDepartmentSousuoAdapter extends BaseAdapter {
    Context context;
    List<DepartmentDB> list = new ArrayList<>();
    /**
     * "1" selects getDepartmentName. Any other value, including this empty default, selects
     * getDepartmentSubName. It must not be null, since getView calls equals on it.
     */
    private String type = "";
    public rDepartmentSousuoAdapter(Context context) {
        this.context = context;
    }
    public void setList(String type,List<DepartmentDB> list){
        this.type = type;
        // Clears and then copies, so the caller may change or reuse its list afterwards without
        // affecting the rows shown here.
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
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sousuo_xuexiao,null);
            viewHold = new ViewHold(convertView);
            // The tag holds the looked-up text view, so recycled rows skip findViewById.
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        if(type.equals("1")){
            viewHold.tile.setText(list.get(position).getDepartmentName());
        }else{
            viewHold.tile.setText(list.get(position).getDepartmentSubName());
        }

        return convertView;
    }
    class ViewHold{
        AppTextView tile;
        public ViewHold(View view){
            tile = (AppTextView) view.findViewById(R.id.textview_adaptercity);
        }
    }
}
