/*
 * Lists recommended videos in a RecyclerView. Each row shows a thumbnail loaded from the video's
 * own address and its title, and a tap opens a simple video player for that video. The items live
 * in a private list that setData replaces and addData extends, and each call is followed by a full
 * redraw.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.RecommendVideoBean;
import com.fendania.app.rrs.ui.activity.SimpleVideoActivity;
import com.fendania.app.rrs.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by copying, so the adapter never holds the caller's list.
     */
    private List<RecommendVideoBean> list = new ArrayList<>();
    private Context context;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Writes the view type to the error log; getItemViewType is not overridden here, so it is
        // the default type every time.
        LogUtils.e("viewType=" + viewType);
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).update(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<RecommendVideoBean> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void addData(List<RecommendVideoBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(com.fendania.app.R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.vRoot)
        View vRoot;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void update(int position) {
            // Glide loads the video address itself as the thumbnail source.
            Glide.with(context).load(list.get(position).url).into(image);
            tvTitle.setText(list.get(position).title);
            // The listener reads the list at tap time, using the position captured at bind, and
            // passes the video address and title to the player screen.
            vRoot.setOnClickListener(view -> SimpleVideoActivity.startActivity(context, list.get(position).url, list.get(position).title));
        }
    }
}
