/*
 * Fills rows of recommended users with an avatar, a name and a follow button, and handles two
 * taps. The button sends a follow or unfollow request for that user, and the row opens that user's
 * home page. The follow state is kept on the item itself, so the label is worked out from it again
 * each time a row is bound.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.AttUserBean;
import com.fendania.app.rrs.ui.OTherHomePageActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RecommendUserAdapter extends BaseQuickAdapter<AttUserBean, BaseViewHolder> {

    public RecommendUserAdapter() {
        super(R.layout.item_recommend_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttUserBean item) {
        ImageView iv = helper.getView(R.id.ivIcon);
        TextView attentView = helper.getView(R.id.vAttent);
        Glide.with(mContext)
                .load(item.uImage)
                .apply(new RequestOptions().error(R.drawable.icon_head_default)).into(iv);
        helper.setText(R.id.tvName, item.uName);
        attentView.setText(item.isAttented ? "已关注" : "✚ 关注");
        attentView.setOnClickListener(v -> {
            // Requests the opposite of the current state, with the callback on the main thread.
            // Only a successful response flips the flag and relabels the button, so a failed
            // request or an error leaves the button as it was.
            HttpFactory.PostV2.follow(item.ubInfoId, !item.isAttented)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseCall() {
                        @Override
                        public void onNext(HttpModel model) {
                            if (model.success()) {
                                item.isAttented = !item.isAttented;
                                attentView.setText(item.isAttented ? "已关注" : "✚ 关注");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        });

        helper.getView(R.id.vRoot).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OTherHomePageActivity.class);
            // The user id goes under the uId key for the home-page screen.
            intent.putExtra("uId", item.ubInfoId);
            mContext.startActivity(intent);
        });
    }
}
