/*
 * Shows a video page made of three two-column grids with a search bar and a button that fetches
 * the next batch. On first view creation, one request loads twelve items and sends each one to a
 * grid according to its type. It also records the server time, which every later next-batch
 * request sends along with the index offset. A second request fills the search hint with hot
 * words. An EventBus subscriber finishes a share that was started from this screen's activity.
 * When the share succeeds, it marks the item in the first grid and opens the post's detail page.
 */
package com.fendania.app.rrs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.fragment.BaseFragmentV4;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.HotWordBean;
import com.fendania.app.rrs.model.VideoBean;
import com.fendania.app.rrs.presenter.PreferenceUtils;
import com.fendania.app.rrs.presenter.ShareEvent;
import com.fendania.app.rrs.presenter.adapter.VideoAdapter;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.activity.MoreLiveListActivity;
import com.fendania.app.rrs.ui.activity.MoreVideoListActivity;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;
import com.fendania.app.rrs.ui.widget.ExNextView;
import com.fendania.app.rrs.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoListFragment extends BaseFragmentV4 {
    @BindView(R.id.recycler1)
    RecyclerView recycler1;
    @BindView(R.id.recycler2)
    RecyclerView recycler2;
    @BindView(R.id.recycler3)
    RecyclerView recycler3;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.vExNext)
    ExNextView vExNext;
    @BindView(R.id.tvSearch)
    TextView tvSearch;

    /**
     * Cached root view, so the adapters, requests and EventBus registration are set up only on the
     * first call.
     */
    View rootView;
    private VideoAdapter adapter1;
    private VideoAdapter adapter2;
    private VideoAdapter adapter3;
    /**
     * Offset for the next-batch request; it starts past the first batch, which the first load
     * shows, and grows by the number of items each batch returns.
     */
    private int index = 4;
    /**
     * Number of items asked for in each next-batch request. The next button is hidden when a batch
     * returns fewer than 4 items.
     */
    private int size = 4;
    /**
     * Server time from the first successful load, sent with each next-batch request. It stays
     * empty if that load fails.
     */
    private String firstTime = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.frag_video_list, container, false);
            ButterKnife.bind(this, rootView);
            // Registration happens only with the first inflation, which pairs with the single
            // unregister in onDestroy.
            EventBus.getDefault().register(this);
            adapter1 = new VideoAdapter(getActivity(), true, false);
            recycler1.setAdapter(adapter1);
            recycler1.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // With nested scrolling off, the grids do not scroll by themselves, and the content
            // scrolls as a whole inside scrollView.
            recycler1.setNestedScrollingEnabled(false);
            recycler1.setHasFixedSize(true);
            adapter2 = new VideoAdapter(getActivity(), false, false);
            recycler2.setAdapter(adapter2);
            // Each grid gets its own layout manager instance because a RecyclerView LayoutManager
            // can be attached to only one list at a time.
            recycler2.setLayoutManager(getLayoutManager());
            recycler2.setNestedScrollingEnabled(false);
            recycler2.setHasFixedSize(true);
            adapter3 = new VideoAdapter(getActivity(), false, false);
            recycler3.setAdapter(adapter3);
            recycler3.setLayoutManager(getLayoutManager());
            recycler3.setNestedScrollingEnabled(false);
            recycler3.setHasFixedSize(true);
            recycler1.setNestedScrollingEnabled(false);
            scrollView.setNestedScrollingEnabled(false);

            getHotWords();

            loadData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getHotWords() {
        HttpFactory.PostV2.getHotWord(2).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCall() {
            @Override
            public void onNext(HttpModel model) {
                if (model.success()) {
                    List<HotWordBean> list = model.dataToList(HotWordBean.class);
                    if (list != null && !list.isEmpty()) {
                        // Joins the non-empty values with " | " and then drops the trailing
                        // separator. For example, "a" and "b" give "a | b | " (8 characters), and
                        // removing the last 3 leaves "a | b". If every value is empty, the hint
                        // stays unchanged.
                        StringBuffer buffer = new StringBuffer();
                        for (HotWordBean w : list) {
                            if (!TextUtils.isEmpty(w.value)) {
                                buffer.append(w.value + " | ");
                            }
                        }
                        if (buffer.length() > 0) {
                            buffer.delete(buffer.length() - 3, buffer.length());
                            tvSearch.setHint(buffer.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Subscribe
    public void shareCall(ShareEvent event) {
        LogUtils.e(">>>>>>>>>>>>>>>>>>shareCall");
        //获取是哪一个页面发起来的分享
        String from = PreferenceUtils.getString(getActivity(), "share_from");
        if (getActivity().getClass().getSimpleName().equals(from)) {
            int id = PreferenceUtils.getInt(getActivity(), "share_id", 0);
            if (id == 0)
                return;
            else {
                HttpFactory.PostV2.shareDirect(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCall() {
                    @Override
                    public void onNext(HttpModel model) {
                        if (model.success()) {
                            // Only the first grid is told the item was shared. The detail page
                            // then opens with the LIVE post type.
                            adapter1.setShared(id);
                            Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                            intent.putExtra("intent_post_detail_from_type", PostType.LIVE);
                            intent.putExtra("intent_post_detail_post_id", id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        }
    }

    @OnClick(com.fendania.app.R.id.vSearch)
    public void searchClick() {
        Router.obtainSearchPost().startSearchPost(getActivity(), PostType.VIDEO_PLAYER);
    }

    @OnClick(R.id.vExNext)
    public void vExNext() {
        // A click is ignored while the animation runs, so only one next-batch request is in flight
        // at a time. The animation is paused on both success and error.
        if (vExNext.isAnimating()) return;
        vExNext.start();
        HttpFactory.PostV2.getMoreVideoList(index, size, 5, "", firstTime, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCall() {

            @Override
            public void onNext(HttpModel model) {
                vExNext.pause();
                if (model.success()) {
                    List<VideoBean> videoList = model.dataToList(VideoBean.class);
                    // A short batch means there are no more items. For example, 3 items against a
                    // size of 4 hides the button. The new items replace the second grid's contents
                    // instead of being appended.
                    if (videoList == null || videoList.size() < 4) {
                        vExNext.setVisibility(View.GONE);
                    }
                    adapter2.clear();
                    adapter2.addData(videoList);
                    if (null != videoList && !videoList.isEmpty()) {
                        // With size 4, index goes 4 → 8 → 12 as full batches arrive.
                        index += videoList.size();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                vExNext.pause();
            }
        });
    }

    /**
     * Smooth scrollbar and auto-measure are enabled so the grid reports the full height of its
     * content inside the scroll view.
     */
    private GridLayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        return layoutManager;
    }

    private void loadData() {
        // Requests 12 items from offset 0. Type 0 goes to the first grid, type 1 to the second and
        // type 2 to the third, and items of any other type are dropped. Items are appended without
        // clearing the grids first.
        HttpFactory.PostV2.getLiveHotVideoList(0, 12).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCall() {
            @Override
            public void onNext(HttpModel model) {
                if (model.success()) {
                    List<VideoBean> videoList = model.dataToList(VideoBean.class);
                    if (null != videoList && !videoList.isEmpty()) {
                        for (VideoBean b : videoList) {
                            if (b.type == 0) {
                                adapter1.addData(b);
                            } else if (b.type == 1) {
                                adapter2.addData(b);
                            } else if (b.type == 2) {
                                adapter3.addData(b);
                            }
                        }
                    }
                    // Recorded whenever the response succeeds, even if it returned no items.
                    firstTime = model.currentTime;
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private List<String> getTestList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add("");
        }
        return list;
    }

    @OnClick({R.id.vMore1, R.id.vMore2, R.id.vMore3})
    public void click(View view) {
        // vMore1 opens the live list. vMore2 opens MoreVideoListActivity with isHot set to true,
        // and vMore3 opens the same activity without that flag.
        switch (view.getId()) {
            case R.id.vMore1:
                startActivity(new Intent(getActivity(), MoreLiveListActivity.class));
                break;
            case R.id.vMore2:
                Intent intent1 = new Intent(getActivity(), MoreVideoListActivity.class);
                intent1.putExtra("isHot", true);
                startActivity(intent1);
                break;
            case R.id.vMore3:
                startActivity(new Intent(getActivity(), MoreVideoListActivity.class));
                break;
        }
    }
}
