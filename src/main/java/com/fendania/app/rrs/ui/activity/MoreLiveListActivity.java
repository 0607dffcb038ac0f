/*
 * Shows a paged, pull-to-refresh list of live events and lets the user share them to Weibo. The
 * server returns videos grouped by date; loadData flattens the groups into one VideoBean list,
 * copying each group's date onto its videos. onRefresh resets the paging state before loading, and
 * onLoadMore continues from the current offset. Sharing runs through EventBus: a WeiboShareEvent
 * starts a Weibo share, a successful share posts a ShareEvent, and shareCall reports it to the
 * server and opens the post. Both handlers act only when the "share_from" preference equals this
 * class's simple name.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.code.space.reslib.view.xrecycler.XRecyclerView;
import com.fendania.app.R;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.MoreLiveBean;
import com.fendania.app.rrs.model.VideoBean;
import com.fendania.app.rrs.presenter.PreferenceUtils;
import com.fendania.app.rrs.presenter.ShareEvent;
import com.fendania.app.rrs.presenter.WeiboShareEvent;
import com.fendania.app.rrs.presenter.adapter.MoreLiveAdapter;
import com.fendania.app.rrs.utils.LogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreLiveListActivity extends BaseActivityV4 implements XRecyclerView.OnLoadingListener, XRecyclerView.OnRefreshListener, WbShareCallback {

    @BindView(R.id.recycler) XRecyclerView recycler;
    @BindView(R.id.tvTitle) TextView tvTitle;

    private MoreLiveAdapter adapter;
    /**
     * Paging offset sent to the server. onRefresh resets it to 0, and each page advances it by the
     * number of date groups received, not the number of videos.
     */
    private int index = 0;
    /**
     * Page size. A page with fewer groups than this ends paging.
     */
    private int size = 20;
    /**
     * Holds the server time from the first page and is cleared on refresh.
     */
    private String firstTime = "";
    private WbShareHandler mWeiboShare;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fendania.app.rrs.R.layout.act_more_live);
        // Registered here and unregistered in onDestroy, so EventBus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        tvTitle.setText("活动直播");
        adapter = new MoreLiveAdapter(this);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setLoadingListener(this);
        recycler.setRefreshListener(this);
        // Starts the first page load once the adapter and listeners are attached. The response
        // arrives asynchronously.
        onRefresh();
        mWeiboShare = new WbShareHandler(this);
        // The handler is registered before ShareToWeibo or onNewIntent use it.
        mWeiboShare.registerApp();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for every ShareEvent, including the one posted by onWbShareSuccess. It proceeds only if
     * this screen started the share and a nonzero "share_id" is stored. On success it marks that
     * item as shared in the adapter and opens PostDetailActivity as a LIVE post with the same id.
     * Errors are ignored.
     */
    @Subscribe
    public void shareCall(ShareEvent evt) {
        LogUtils.e(">>>>>>>>>>>>>>>>>>shareCall");
        String shareFrom = PreferenceUtils.getString(activity, "share_from");
        if (getClass().getSimpleName().equals(shareFrom)) {
            int id = PreferenceUtils.getInt(activity, "share_id", 0);
            if (id != 0) {
                // The result is observed on the main thread because the callback updates the
                // adapter and starts an activity.
                HttpFactory.PostV2.shareDirect(id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseCall() {
                            @Override public void onNext(HttpModel model) {
                                if (model.success()) {
                                    adapter.setShared(id);
                                    Intent intent = new Intent(activity, PostDetailActivity.class);
                                    intent.putExtra("intent_post_detail_from_type", PostType.LIVE);
                                    intent.putExtra("intent_post_detail_post_id", id);
                                    startActivity(intent);
                                }
                            }

                            @Override public void onError(Throwable e) {
                            }
                        });
            }
        }
    }

    /**
     * The Weibo SDK returns the share result as a new intent. doResultIntent routes it to the
     * onWbShare* callbacks below.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShare.doResultIntent(intent, this);
    }

    @Override public void onWbShareSuccess() {
        LogUtils.e(">>>>>>>>>>>>>>onWbhareSuccess");
        // Turns a Weibo success into the same ShareEvent that shareCall handles.
        EventBus.getDefault().post(new ShareEvent());
    }

    @Override public void onWbShareCancel() {
        LogUtils.e(">>>>>>>>>>>>>>onWbShareCancel");
    }

    @Override public void onWbShareFail() {
        LogUtils.e(">>>>>>>>>>>>>>onWbShareFail");
    }

    /**
     * Starts a Weibo share with the event's title and url, but only when this screen is recorded
     * as the share source.
     */
    @Subscribe
    public void weiboShare(WeiboShareEvent evt) {
        String shareFrom = PreferenceUtils.getString(activity, "share_from");
        if (getClass().getSimpleName().equals(shareFrom)) {
            ShareToWeibo(evt.title, evt.url);
        }
    }

    /**
     * Builds a Weibo message from a text object and an image object holding the app icon bitmap.
     * The text is the title immediately followed by the url, with no separator.
     */
    private void ShareToWeibo(String tilte, String url) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = tilte;
        ImageObject bitmapObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.fendania.app.rrs.R.drawable.icon_android);
        mediaObject.setThumbImage(bitmap);
        bitmapObject.setImageObject(bitmap);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "校园活动，尽在校园邦";
        mediaObject.description = "";

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = tilte + url;
        weiboMessage.textObject = textObject;//单独分享文字 传入此对象即可
        weiboMessage.imageObject = bitmapObject;//单独分享图片 传入此对象即可
        mWeiboShare.shareMessage(weiboMessage, false);
    }

    @OnClick(R.id.ivPostDetailBack) public void onViewClicked() {
        finish();
    }

    /**
     * Forwards activity results to the Tencent SDK without a listener.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    /**
     * Fetches one page at the current index. If index is 0 the adapter is cleared first, otherwise
     * the page is appended. The refresh or load indicator is reset on success and on error.
     */
    private void loadData() {
        HttpFactory.PostV2.directList(index, size, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCall() {

                    @Override public void onNext(HttpModel model) {
                        List<MoreLiveBean> list = model.dataToList(MoreLiveBean.class);
                        List<VideoBean> result = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (MoreLiveBean bean : list) {
                                // A group with a null or empty result adds no videos but still
                                // counts toward index.
                                if (bean.result != null && !bean.result.isEmpty()) {
                                    for (VideoBean vb : bean.result) {
                                        vb.date = bean.date;
                                        result.add(vb);
                                    }
                                }
                            }
                        }
                        // A first page replaces the list contents, while later pages append to it.
                        if (index == 0) adapter.clear();
                        adapter.addData(result);
                        recycler.reset();
                        if (index == 0) firstTime = model.currentTime;
                        // Example: a page of 3 date groups holding 7 videos in total moves index
                        // from 0 to 3. Because 3 is less than 20, the next line marks the list as
                        // having no more pages.
                        if (list != null && !list.isEmpty()) index += list.size();
                        if (list == null || list.isEmpty() || list.size() < size) recycler.setNoMore(true);
                    }

                    @Override public void onError(Throwable t) {
                        recycler.reset();
                    }
                });
    }

    @Override public void onLoadMore() {
        loadData();
    }

    /**
     * Resets paging so that loadData treats the next response as a first page.
     */
    @Override public void onRefresh() {
        index = 0;
        firstTime = "";
        loadData();
    }
}
