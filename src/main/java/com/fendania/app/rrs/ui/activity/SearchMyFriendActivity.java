/*
 * Shows a friend-search screen with a search box over a list of EntityRespFriend entries drawn by
 * AddressAdapter. onCreate sets a light status bar, inflates the layout and binds the views. It
 * then makes the search plate transparent and attaches the adapter to mList, which starts empty.
 * The cancel text closes the screen.
 */
package com.fendania.app.rrs.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.code.space.androidlib.utils.StatusUtil;
import com.code.space.reslib.view.xrecycler.XRecyclerView;
import com.fendania.app.R;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.presenter.adapter.AddressAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchMyFriendActivity extends BaseActivityV4{
    @BindView(R.id.svSearchPost)
    SearchView svSearchPost;
    @BindView(R.id.rvSearchPostMain)
    XRecyclerView rvSearchPostMain;
    /**
     * Final, so the reference given to the adapter never changes. Any update has to change this
     * list in place.
     */
    private final ArrayList<EntityRespFriend> mList = new ArrayList<>();
    private AddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // 显示状态栏
        StatusUtil.showStatus(getWindow(), Color.parseColor("#F0F0F0"));
        StatusUtil.statusBarLightMode(this);

        // Must come before ButterKnife.bind, which finds the views in this layout.
        setContentView(com.fendania.app.rrs.R.layout.activity_search_post);
        ButterKnife.bind(this);

        initSearchView();

        initSearch();

        // Created after initSearch and given the same mList instance. The third argument is passed
        // through unchanged.
        mAdapter = new AddressAdapter(this, mList, 0);
        rvSearchPostMain.setAdapter(mAdapter);
        rvSearchPostMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearchPostMain.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initSearchView(){
        // Returns early if binding left the search view unset.
        if (svSearchPost == null) return;

        // 去掉搜索框的下划线背景
        Field field = null;
        try{
            // Any failure while reading the private search-plate field is ignored, and the search
            // box keeps its default underline.
            field = svSearchPost.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(svSearchPost);
            view.setBackgroundColor(Color.TRANSPARENT);
        }catch (NoSuchFieldException | IllegalAccessException e){
        }
    }

    /**
     * Only the cancel text is wired here. No query listener is registered in this class.
     */
    @OnClick(R.id.tvSearchPostCancel)
    public void onViewClicked(){
        finish();
    }

    private void initSearch(){
    }
}
