/*
 * Fills one row of a search-results list for each found user, in the row layout given to the
 * superclass, with a round avatar, a name and a match-count label.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.code.space.reslib.view.RoundImageView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.RRSApplication;
import com.fendania.app.rrs.framework.model.postv2.FindUserBean;

public class FindUserResultAdapter extends BaseQuickAdapter<FindUserBean, BaseViewHolder> {

    public FindUserResultAdapter() {
        super(R.layout.item_find_user_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindUserBean item) {
        RoundImageView iv = helper.getView(R.id.ivIcon);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvDim = helper.getView(R.id.tvDim);
        // Loads through the application context, so the request is not tied to any one screen's
        // lifecycle; a failed load shows the default head drawable.
        Glide.with(RRSApplication.getInstance().getApplicationContext())
                .load(item.uImage)
                .apply(new RequestOptions()
                        .error(R.drawable.icon_head_default)
                        .centerCrop())
                .into(iv);
        tvName.setText(item.uName);
        // A count of 3 shows 3 followed by the suffix. Zero or less writes a space, so a recycled
        // row never keeps the previous user's label.
        if (item.dim_size > 0){
            tvDim.setText(item.dim_size + "维匹配");
        }else {
            tvDim.setText(" ");
        }
    }
}
