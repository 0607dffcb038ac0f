/*
 * ListView adapter that shows group members as rows with an avatar and a name. The activity passes
 * in search results through setList, which copies them into the adapter's own list and refreshes
 * the view. getView reuses rows through a ViewHold kept in the view's tag, and loads avatars with
 * Glide, which falls back to a default head icon when loading fails.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.code.space.reslib.view.RoundImageView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupUserSearAdapter extends BaseAdapter{
  List<EntityRespGroupInfo.DatasBean> mList = new ArrayList<>();
  Context context;

  public GroupUserSearAdapter(Context context) {
    this.context = context;
  }

  public void setList(List<EntityRespGroupInfo.DatasBean> list){
    // The items are copied, so later changes to the caller's list do not appear until setList is
    // called again.
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }
  @Override public int getCount() {
    return mList.size();
  }

  @Override public Object getItem(int position) {
    return mList.get(position);
  }

  @Override public long getItemId(int position) {
    // The row position doubles as the item id, so ids are not stable across calls to setList.
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHold hold=null;
    if(convertView==null){
      convertView= LayoutInflater.from(context).inflate(R.layout.item_group_info_user1,null);
      hold=new ViewHold(convertView);
      convertView.setTag(hold);
    }else{
      // A recycled row already carries its holder in the tag, which avoids repeating the
      // findViewById lookups.
      hold=(ViewHold)convertView.getTag();
    }
    // Loading into a reused image view replaces that view's earlier Glide request, so a fast
    // scroll does not show the wrong avatar.
    Glide.with(context)
        .load(mList.get(position).getUImage())
        .apply(new RequestOptions()
            .error( R.drawable.icon_head_default)
        )
        .into(hold.roundImageView);
    hold.name.setText(mList.get(position).getUName());
    return convertView;
  }

  class ViewHold{
    RoundImageView roundImageView;
    TextView name;
    public ViewHold(View convertView){
      roundImageView=(RoundImageView) convertView.findViewById(R.id.rivItemGroupInfoUser);
      name=(TextView) convertView.findViewById(R.id.tvItemGroupInfoUser);
    }
  }
}
