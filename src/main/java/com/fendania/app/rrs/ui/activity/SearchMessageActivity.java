/*
 * Runs the chat-message search screen on top of the RongIM client. Every non-empty query change
 * calls searchConversations for group and private conversations, limited to the "RC:TxtMsg" object
 * name. The results replace the contents of mList, the list handed to SearchConversationAdapter,
 * and the adapter is then told to redraw. An empty query skips the search and clears the list. The
 * delete icon is visible only while there is text, and pressing it empties the query, which runs
 * the same empty-text path. Views must be bound by ButterKnife.bind before initSearchView reads
 * them.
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

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.code.space.androidlib.utils.StatusUtil;
import com.code.space.reslib.view.xrecycler.XRecyclerView;
import com.code.space.reslib.widget.AppImageView;
import com.fendania.app.R;
import com.fendania.app.rrs.presenter.adapter.SearchConversationAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天界面
 */
public class SearchMessageActivity extends BaseActivityV4{
    @BindView(R.id.svSearchPost)
    SearchView svSearchPost;
    @BindView(R.id.ivSearchPostDelete)
    AppImageView ivSearchPostDelete;
    @BindView(R.id.rvSearchPostMain)
    XRecyclerView rvSearchPostMain;

    /**
     * The adapter receives this list at construction. Each update clears and refills it, then
     * calls notifyDataSetChanged so the rows are redrawn.
     */
    private List<SearchConversationResult> mList = new ArrayList<>();
    private SearchConversationAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        StatusUtil.hideStatus(getWindow());
        StatusUtil.statusBarLightMode(this);

        // The layout has to be set before ButterKnife.bind, because the binding looks up the views
        // by id in the window's views.
        setContentView(com.fendania.app.rrs.R.layout.activity_search_post_67);
        ButterKnife.bind(this);

        // Needs the bound fields, so it must run after ButterKnife.bind.
        initSearchView();

        // Gives the search box focus once setup is done, so the screen opens ready for typing.
        svSearchPost.setFocusable(true);
        svSearchPost.requestFocusFromTouch();
    }

    private void initSearchView(){
        if (svSearchPost == null) return;

        // 去掉搜索框的下划线背景
        Field field = null;
        try{
            // If the field is missing or cannot be read, the exception is swallowed and the
            // default underline background stays.
            field = svSearchPost.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(svSearchPost);
            view.setBackgroundColor(Color.TRANSPARENT);
        }catch (NoSuchFieldException | IllegalAccessException e){
        }

        mAdapter = new SearchConversationAdapter(this, mList);

        // Results arrive as one complete list per query, so pull-to-refresh and load-more paging
        // are turned off.
        rvSearchPostMain.setPullRefreshEnabled(false);
        rvSearchPostMain.setLoadingMoreEnabled(false);
        rvSearchPostMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearchPostMain.setAdapter(mAdapter);
        rvSearchPostMain.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>(){
            @Override
            public void onSuccess(List<Conversation> conversations){
            }

            @Override
            public void onError(RongIMClient.ErrorCode e){

            }
        }, Conversation.ConversationType.PRIVATE);


        // The query starts empty, so the delete icon starts hidden.
        ivSearchPostDelete.setVisibility(View.GONE);
        svSearchPost.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String s){
                KeyboardUtil.hideKeyboard(svSearchPost);
                // Submitting only hides the keyboard. Returning false leaves the rest to the
                // SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText){
                // Every non-empty change starts a new search. Only a callback whose query still
                // matches the current text decides what is shown.
                if (newText.length() >= 1){
                    ivSearchPostDelete.setVisibility(View.VISIBLE);

                    RongIMClient.getInstance().searchConversations(newText, new Conversation.ConversationType[]{
                            Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE
                    }, new String[]{"RC:TxtMsg"}, new RongIMClient.ResultCallback<List<SearchConversationResult>>(){
                        @Override
                        public void onSuccess(List<SearchConversationResult> searchConversationResults){
                            // Example: typing "a" and then "ab" starts two searches. If the "a"
                            // results arrive after the box already shows "ab", they are dropped
                            // here and cannot overwrite the "ab" list.
                            if (!newText.equals(svSearchPost.getQuery().toString())) return;
                            mList.clear();
                            mList.addAll(searchConversationResults);
                            // The query is passed to the adapter together with its results.
                            mAdapter.setSearchText(newText);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e){
                            // A failed search for the current query empties the list, so no
                            // results from an older query are left on screen.
                            if (!newText.equals(svSearchPost.getQuery().toString())) return;
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else{
                    // Any search still pending has a non-empty query, so it can never match "" and
                    // will not refill the list after this clear.
                    ivSearchPostDelete.setVisibility(View.GONE);
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    @OnClick({R.id.ivSearchPostDelete, R.id.tvSearchPostCancel})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.ivSearchPostDelete:
                // Setting an empty query without submitting runs onQueryTextChange with "", which
                // hides this icon and clears the results.
                svSearchPost.setQuery("", false);
                break;
            case R.id.tvSearchPostCancel:
                finish();
                break;
        }
    }
}
