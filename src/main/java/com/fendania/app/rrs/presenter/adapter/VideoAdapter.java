/*
 * Lists video posts in a RecyclerView in one of two modes fixed at construction. Live mode shows
 * the live badge, the play title and the time line; the other mode shows the title and the view
 * count. Each row binds through MyViewHolder.update, which reads the adapter's own list. A click
 * first requires a logged-in user. A live post whose isShare is 2 then gets a dialog whose confirm
 * button opens ShareDialog, and every other post opens PostDetailActivity with its id. setShared
 * sets isShare to 1, so the next click on that post skips the dialog.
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

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list. setData and addData copy elements into it, so later changes to a
     * caller's list do not show here.
     */
    private List<VideoBean> list = new ArrayList<>();
    private Context context;
    private boolean isLive;
    /**
     * When true, getItemCount reports one slot beyond the list.
     */
    private boolean haveExtraCount;

    public VideoAdapter(Context context,boolean isLive, boolean haveViewCount) {
        this.context = context;
        this.isLive = isLive;
        this.haveExtraCount = haveViewCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder){
            ((MyViewHolder) holder).update(position);
        }
    }

    @Override
    public int getItemCount() {
        // With the extra slot, 3 videos give 4 items. Position 3 binds no video, because update
        // clears the row and returns when position >= list.size().
        if (haveExtraCount){
            return list.size()+1;
        }
        return list.size();
    }

    public void setData(List<VideoBean> data) {
        // data must be non-null here, whereas the list-taking addData skips null.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<VideoBean> data){
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the list without notifying the RecyclerView, so shown rows stay until the next
        // notify.
        list.clear();
    }

    public void addData(VideoBean videoBean){
        list.add(videoBean);
        notifyDataSetChanged();
    }

    /**
     * Only the first video whose uPostId matches is marked and triggers a refresh. When nothing
     * matches, nothing changes and no refresh happens.
     */
    public void setShared(int postId){
        for (VideoBean videoBean : list) {
            if (videoBean.uPostId==postId){
                videoBean.isShare=1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Non-static, so update can read the adapter's list, context and isLive.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vRoot)
        View vRoot;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.vLive)
        View vLive;
        @BindView(R.id.vPlayerTitle)
        View vPlayerTitle;
        @BindView(com.fendania.app.R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvPlayTitle)
        TextView tvPlayTitle;
        @BindView(R.id.tvPlayerTime)
        TextView tvPlayerTime;
        @BindView(R.id.tvNum)
        TextView tvNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void update(int position){
            // Positions past the list, such as the extra slot, clear the image, the texts and the
            // click listener, so a recycled holder shows no earlier video and does nothing when
            // tapped.
            if (list == null || list.isEmpty() || position>=list.size()) {
                image.setImageDrawable(null);
                vRoot.setOnClickListener(null);
                tvTitle.setText(null);
                tvNum.setText(null);
                tvPlayTitle.setText(null);
                tvPlayerTime.setText(null);
                return;
            }
            final VideoBean videoBean = list.get(position);
            vLive.setVisibility(isLive ? View.VISIBLE: View.GONE);
            vPlayerTitle.setVisibility(isLive ? View.VISIBLE: View.GONE);
            // Uses uPostImage as the cover and falls back to uPostResource when it is empty.
            Glide.with(context).load(TextUtils.isEmpty(videoBean.uPostImage)?videoBean.uPostResource:videoBean.uPostImage).into(image);
            vRoot.setOnClickListener(view -> {
                // Login is checked when the row is clicked, not when it binds, so a login made
                // after binding takes effect. Confirming the dialog starts the login screen.
                if (LoginUserManager.getInstance().getUser() == null) {
                    new CommonDialog(context, 2).setContent("请先登录，体验更多功能").setOnConfirmListener(new CommonDialog.OnFinishListener() {
                        @Override
                        public void onFinishListener(View view) {
                            Router.obtainLogin().startLogin();
                        }
                    }).show();
                } else {
                    if (isLive && videoBean.isShare == 2){
                        new CommonDialog(context, 2).setContent("分享本次活动直播，即可马上观看！分享知识，收获快乐！").setOnConfirmListener(view1 -> {
                            // The post id is stored under "share_id" before the share dialog
                            // opens. The cast on the next line requires context to be an
                            // AppCompatActivity.
                            PreferenceUtils.setInt(context,"share_id",videoBean.uPostId);
                            ShareDialog shareDialog = ShareDialog.newInstance((videoBean.uPostId), videoBean.uPostTitle, null, true);
                            shareDialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "tag_dialog_share");
                        }).setConfirmButtonText("分享").show();

                    }else {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        // The source type tells PostDetailActivity which mode opened it, and the
                        // post id selects the post.
                        if (isLive) {
                            intent.putExtra("intent_post_detail_from_type", PostType.LIVE);
                        } else {
                            intent.putExtra("intent_post_detail_from_type", PostType.VIDEO_PLAYER);
                        }
                        intent.putExtra("intent_post_detail_post_id", videoBean.uPostId);
                        context.startActivity(intent);
                    }
                }
            });
            // Only the current mode's texts are set. In non-live mode, tvTitle and tvNum are also
            // made visible.
            if (!isLive) {
                tvTitle.setVisibility(View.VISIBLE);
                tvNum.setVisibility(View.VISIBLE);
                tvTitle.setText(videoBean.uPostTitle);
                // %d writes postViewCount as a plain integer in front of the fixed suffix.
                tvNum.setText(String.format("%d人观看",videoBean.postViewCount));
            } else {
                tvPlayTitle.setText(videoBean.uPostTitle);
                // The live time text is the fixed prefix followed by uDirectTime as stored.
                tvPlayerTime.setText("活动直播:" + videoBean.uDirectTime);
            }
        }
    }
}
