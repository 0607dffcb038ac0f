/*
 * Shows a two-column grid of videos with paging and pull-to-refresh. The list holds all videos or
 * only hot ones, depending on the boolean "isHot" intent extra. A search header sits at the top;
 * tapping it opens post search for videos, and its hint is filled with hot words fetched at
 * startup. onRefresh resets paging and loads a first page, and onLoadMore continues from index.
 */
package com.fendania.app.rrs.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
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
import com.fendania.app.rrs.model.HotWordBean;
import com.fendania.app.rrs.model.VideoBean;
import com.fendania.app.rrs.presenter.adapter.VideoAdapter;
import com.fendania.app.rrs.router.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MoreVideoListActivity extends BaseActivityV4 implements XRecyclerView.OnLoadingListener, XRecyclerView.OnRefreshListener {

    @BindView(R.id.recycler) XRecyclerView recycler;
    @BindView(R.id.tvTitle) TextView tvTitle;
    /**
     * Not bound by ButterKnife; it is looked up inside the inflated header view.
     */
    private TextView tvSearch;

    private VideoAdapter adapter;
    private boolean isHot;
    private int index = 0;
    private int size = 20;
    /**
     * Server time from the first page, passed to every later page request. It is empty for a first
     * page.
     */
    private String firstTime = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fendania.app.rrs.R.layout.act_more_video);
        ButterKnife.bind(this);
        isHot = getIntent().getBooleanExtra("isHot", false);
        tvTitle.setText(isHot ? "热门视频" : "视频");
        adapter = new VideoAdapter(this, false, true);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setLoadingListener(this);
        recycler.setRefreshListener(this);
        View view = View.inflate(activity, com.fendania.app.rrs.R.layout.view_search2, null);
        tvSearch = view.findViewById(com.fendania.app.rrs.R.id.tvSearch);
        view.setOnClickListener((v) -> Router.obtainSearchPost().startSearchPost(activity, PostType.VIDEO_PLAYER));
        // Added as a header of the recycler, so it scrolls with the items.
        recycler.addHeaderView(view);
        getHotWords();
        onRefresh();
    }

    /**
     * Joins the non-empty hot words with " | " and uses the result as the search hint. Failures
     * and unsuccessful responses leave the hint unchanged.
     */
    private void getHotWords() {
        HttpFactory.PostV2.getHotWord(2).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCall() {
            @Override public void onNext(HttpModel model) {
                if (model.success()) {
                    List<HotWordBean> list = model.dataToList(HotWordBean.class);
                    if (list != null && !list.isEmpty()) {
                        StringBuffer sb = new StringBuffer();
                        for (HotWordBean bean : list) {
                            if (!TextUtils.isEmpty(bean.value))
                                sb.append(bean.value).append(" | ");
                        }
                        // drop the trailing separator
                        if (sb.length() > 0)
                            sb.delete(sb.length() - 3, sb.length());
                        // Example: values "a", "", "b" build "a | b | ", and removing the last
                        // three characters gives "a | b". If every value is empty, the hint
                        // becomes an empty string.
                        tvSearch.setHint(sb.toString());
                    }
                }
            }

            @Override public void onError(Throwable t) {
            }
        });
    }

    @OnClick(R.id.ivPostDetailBack) public void onViewClicked() {
        finish();
    }

    private void loadData() {
        // On a first page firstTime is still empty. The response's currentTime then becomes the
        // firstTime for later pages.
        HttpFactory.PostV2.getMoreVideoList(index, size, 5, "", firstTime, isHot)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCall() {

                    @Override public void onNext(HttpModel model) {
                        List<VideoBean> list = model.dataToList(VideoBean.class);
                        // A first page replaces the grid contents, and later pages append.
                        if (index == 0) adapter.clear();
                        adapter.addData(list);
                        recycler.reset();
                        if (index == 0) firstTime = model.currentTime;
                        // Example: a page of 12 videos is shorter than the 20 requested, so
                        // load-more is switched off.
                        if (list == null || list.isEmpty() || list.size() < size)
                            recycler.setNoMore(true);
                        // index counts the videos received so far. After two full pages it is 40.
                        if (list != null && !list.isEmpty()) index += list.size();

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
     * Clears index and firstTime so that loadData requests and treats the response as a first
     * page.
     */
    @Override public void onRefresh() {
        index = 0;
        firstTime = "";
        loadData();
    }
}
