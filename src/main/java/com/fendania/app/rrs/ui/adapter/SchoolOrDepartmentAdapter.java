/*
 * Shows a grouped list in which each DepartmentOrSchoolModel is one group, with a header holding
 * its group name and one child row per entry of its getDepartmentDBList. The selected row is held
 * as one flat index counted across all groups, not as a group and child pair. Binding a child
 * computes that flat index to decide whether its image shows. Clicking a child computes it again
 * and passes it to the listener.
 */
package com.fendania.app.rrs.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.code.space.reslib.widget.AppTextView;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.model.DepartmentOrSchoolModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolOrDepartmentAdapter extends GroupedRecyclerViewAdapter {
    private Context context;
    private List<DepartmentOrSchoolModel> list = new ArrayList<>();
    /**
     * Flat index of the selected child across all groups. Flat indices start at 0, so -1 matches
     * no row and nothing is marked until setPosition is called.
     */
    private int position = -1;
    private OnItemClickListener onItemClickListener;

    public SchoolOrDepartmentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickListener (OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void setPosition(int position){
        this.position = position;
        notifyDataSetChanged();
    }
    public void setList(List<DepartmentOrSchoolModel> list) {
        // Keeps the caller's list object itself, so later edits to it show up only after another
        // notify call.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Must agree with the entries read in onBindChildViewHolder and with the group sizes
        // summed for flat indices.
        return list.get(groupPosition).getDepartmentDBList().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.adapter_cityadapter_header;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.adapter_cityadapter2_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        AppTextView textView= (AppTextView) holder.get(R.id.textview_header_cityadapter2);
        textView.setText(list.get(groupPosition).getGrooupName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        RelativeLayout relativeLayout=(RelativeLayout) holder.get(R.id.relativelayout_adapter_child);
        relativeLayout.setOnClickListener(view->{
            if(onItemClickListener!=null){
                // Sums the sizes of all earlier groups when the click happens. With groups of 3
                // and 2 rows, child 1 of group 1 gives 3 + 1 = 4.
                int i = 0;
                for(int j=0;j<groupPosition;j++){
                    i=i+list.get(j).getDepartmentDBList().size();
                }
                onItemClickListener.onItemClick(view,i+childPosition);
                Log.e("asdasd",""+(i+childPosition));
            }
        });
        AppTextView appTextView = (AppTextView) holder.get(R.id.textview_adaptercity);
        appTextView.setText(list.get(groupPosition).getDepartmentDBList().get(childPosition));
        ImageView imageView = (ImageView) holder.get(R.id.imageview_adaptercity);
        // Uses the same flat index as the click handler, so an index passed to onItemClick and
        // then given to setPosition marks that row.
        int i = 0;
        for(int j=0;j<groupPosition;j++){
            i=i+list.get(j).getDepartmentDBList().size();
        }
        // Only one row can match. Because setPosition redraws every row, the image on the row that
        // was marked before is hidden again.
        if((i+childPosition)==position){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }


    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
