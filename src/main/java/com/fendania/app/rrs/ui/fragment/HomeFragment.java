/*
 * Builds the home screen as a four-page ViewPager and keeps the host HomeActivity's tab selection
 * in step with the visible page. onCreateView inflates and binds the layout only once, and
 * initViewPager runs in that same step. It creates the child fragments, attaches them with their
 * titles, starts on page 1 and fetches activity types to cache in preferences. After that, every
 * page change goes through onPageSelected. There, page 0 is allowed only for a logged-in user, and
 * any other page is passed to HomeActivity.selectTab.
 */
package com.fendania.app.rrs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.space.androidlib.context.fragment.BaseFragmentV4;
import com.google.gson.Gson;
import com.fendania.app.R;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.model.postv2.TypeBean;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.framework.util.PreferenceUtils;
import com.fendania.app.rrs.presenter.adapter.FragmentPagerAdapter;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.widgets.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragmentV4 implements ViewPager.OnPageChangeListener {
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Inflated once and then reused when the view is created again, so the pager and its child
     * fragments are not rebuilt and ButterKnife is not bound twice.
     */
    View rootView;
    /**
     * Kept so that selecting page 0 can ask this fragment to show its empty-follow dialog.
     */
    private AttentionListFragment attentionListFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(com.fendania.app.rrs.R.layout.frag_home, container, false);
            ButterKnife.bind(this, rootView);
            initViewPager();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is a HomeActivity. While this fragment is shown, the title bar
        // layout is made visible and the plain title text is hidden.
        HomeActivity activity= (HomeActivity) getActivity();
        activity.findViewById(com.fendania.app.rrs.R.id.rl_home_title).setVisibility(View.VISIBLE);
        activity.findViewById(com.fendania.app.rrs.R.id.tv_home_title).setVisibility(View.GONE);
    }

    private void initViewPager() {
        // Fragments and titles are added in matching order: 0 is the attention list, 1 is
        // activities (flagged with isHome), 2 is videos and 3 is the dynamic feed.
        List<Fragment> fragments = new ArrayList<>();
        attentionListFragment = new AttentionListFragment();
        fragments.add(attentionListFragment);

        ActFragment actFragment = new ActFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", true);
        actFragment.setArguments(bundle);
        fragments.add(actFragment);

        VideoListFragment videoList = new VideoListFragment();
        fragments.add(videoList);

        DynamicFragment dynamic = new DynamicFragment();
        fragments.add(dynamic);

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("首页");
        tabTitles.add("活动");
        tabTitles.add("视频");
        tabTitles.add("动态");

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager(), fragments, tabTitles);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Opening on page 1 rather than page 0 means the login check in onPageSelected does not
        // run on first display.
        pager.setCurrentItem(1);

        // Caches the activity types as JSON under "pre_type_tab". Nothing is stored if the
        // fragment has been detached, and a failed request leaves any earlier cached value
        // unchanged.
        HttpFactory.PostV2.getActivityType().observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCall() {
            @Override
            public void onNext(HttpModel model) {
                if (model.success() && getActivity() != null) {
                    List<TypeBean> list = model.dataToList(TypeBean.class);
                    PreferenceUtils.setString(getActivity(), "pre_type_tab", new Gson().toJson(list));
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Without a logged-in user, page 0 shows a login prompt and sends the pager back to page
        // 1. That setCurrentItem call fires onPageSelected(1), which selects tab 1, so this call
        // returns without ever calling selectTab(0).
        if (position == 0) {
            if (LoginUserManager.getInstance().getUser() == null) {
                new CommonDialog(getActivity(), 2)
                        .setContent("请先登录，体验更多功能")
                        .setOnConfirmListener(view -> {
                            Router.obtainLogin().startLogin();
                        }).show();
                pager.setCurrentItem(1);
                return;
            } else {
                attentionListFragment.showNoAttentionDialog();
            }
        }
        ((HomeActivity) getActivity()).selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The change goes through the same page-change listener, so requesting item 0 still runs the
     * login check.
     */
    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }
}
