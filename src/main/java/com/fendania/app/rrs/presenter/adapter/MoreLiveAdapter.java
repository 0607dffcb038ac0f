/*
 * Shows live-event posts in a RecyclerView, grouped under date headers, and decides what a tap on
 * a row does. The adapter keeps its own copy of the items: setData replaces it, addData appends,
 * and both redraw the whole list, while clear empties it without a redraw. Each holder reads its
 * item and the one above from that list when bound. A tap asks a guest to log in, offers a share
 * when the item's share flag is 2, and otherwise opens the post detail screen.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.model.VideoBean;
import com.fendania.app.rrs.presenter.PreferenceUtils;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;
import com.fendania.app.rrs.ui.dialog.ShareDialog;
import com.fendania.app.rrs.ui.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class MoreLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setData and addData copy into this list rather than keep the caller's list, so later changes
     * to the caller's list do not reach the rows.
     */
    private List<VideoBean> list = new ArrayList<>();
    /**
     * Used to inflate rows and to start screens; the share path casts it to AppCompatActivity, so
     * it must be one whenever a share can be offered.
     */
    Context context;

    public MoreLiveAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_live, parent, false));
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

    public void setData(List<VideoBean> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void addData(List<VideoBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
    }

    /**
     * Marks the first item whose post id matches as shared (flag 1) and redraws. Later items with
     * the same id keep their flag, and an unknown id changes nothing.
     */
    public void setShared(int id) {
        for (VideoBean bean : list) {
            if (bean.uPostId == id) {
                bean.isShare = 1;
                notifyDataSetChanged();
                break;
            }
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(com.fendania.app.R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.vRoot)
        View vRoot;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void update(int position) {
            VideoBean bean = list.get(position);
            tvTitle.setText(bean.uPostTitle);
            // Falls back to the resource address when the post image is null or empty.
            Glide.with(context).load(TextUtils.isEmpty(bean.uPostImage) ? bean.uPostResource : bean.uPostImage).into(image);
            tvTime.setText("活动直播 | " + bean.uDirectTime);
            // Example: dates A, A, B give headers on rows 0 and 2 only; row 0 always gets one
            // because it has no row above.
            if (position == 0 || !bean.date.equals(list.get(position - 1).date)) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(bean.date);
            } else {
                tvDate.setVisibility(View.GONE);
            }
            // A status of 2 shows the review label and leaves the view unselected; any other value
            // shows the preview label and selects the view, which can change how it is drawn.
            tvStatus.setText(bean.isPreOrLBank == 2 ? "精彩回顾" : "直播预告");
            tvStatus.setSelected(bean.isPreOrLBank == 2 ? false : true);
            vRoot.setOnClickListener(view -> {
                // With no logged-in user nothing else runs; confirming the dialog starts the login
                // flow.
                if (LoginUserManager.getInstance().getUser() == null) {
                    new CommonDialog(context, 2).setContent("请先登录，体验更多功能").setOnConfirmListener(new CommonDialog.OnFinishListener() {
                        @Override
                        public void onFinishListener(View view) {
                            Router.obtainLogin().startLogin();
                        }
                    }).show();
                    return;
                }

                if (bean.isShare == 2) {
                    new CommonDialog(context, 2).setContent("分享本次活动直播，即可马上观看！分享知识，收获快乐！").setOnConfirmListener(new CommonDialog.OnFinishListener() {
                        @Override
                        public void onFinishListener(View view) {
                            PreferenceUtils.setInt(context, "share_id", bean.uPostId);
                            ShareDialog.newInstance(bean.uPostId, bean.uPostTitle, bean.uPostResource, true).show(((AppCompatActivity) context).getSupportFragmentManager(), "tag_dialog_share");
                        }
                    }).setConfirmButtonText("分享").show();
                } else {
                    // Any share flag other than 2 opens the detail screen as a live post, passing
                    // the post id.
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    intent.putExtra("intent_post_detail_from_type", PostType.LIVE);
                    intent.putExtra("intent_post_detail_post_id", bean.uPostId);
                    context.startActivity(intent);
                }
            });
        }

    }
}
