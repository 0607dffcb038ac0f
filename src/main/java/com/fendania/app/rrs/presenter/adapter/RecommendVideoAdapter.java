/*
 * Fills recommended-video rows with a title and a thumbnail loaded from the video address. Tapping
 * the thumbnail, not the whole row, opens the simple video player with that address and title.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.RecommendVideoBean;
import com.fendania.app.rrs.ui.activity.SimpleVideoActivity;

public class RecommendVideoAdapter extends BaseQuickAdapter<RecommendVideoBean, BaseViewHolder> {

    public RecommendVideoAdapter() {
        super(R.layout.item_recommend_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendVideoBean item) {
        helper.setText(com.fendania.app.R.id.tvTitle, item.title);
        ImageView imageView = helper.getView(R.id.image);
        Glide.with(mContext).load(item.url).into(imageView);
        // The item is captured at bind time, so a recycled view always plays the item it last
        // showed.
        imageView.setOnClickListener(v -> {
            SimpleVideoActivity.startActivity(mContext, item.url, item.title);
        });

    }
}
