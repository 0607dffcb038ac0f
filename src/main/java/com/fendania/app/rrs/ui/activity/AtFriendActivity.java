/*
 * Shows a friend list with a search box and a letter index, lets the user tick friends, and hands
 * the ticked ones back to the caller. onCreate reads the group id and inner flag from the intent,
 * wires the search box and letter bar, and asks the presenter for friends. The presenter reads
 * getGroupId, isInner and getQueryText, and answers through onQueryFriendListCompleted. The
 * adapter is built with the shown rows (mList), the ticked users (mUsrList) and this activity as
 * tick listener, and reports ticks through onChecked. Confirm returns mUsrList under
 * INTENT_RESULT_IDS with RESULT_OK.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.code.space.androidlib.utils.Views;
import com.code.space.reslib.widget.AppImageView;
import com.code.space.reslib.widget.AppTextView;
import com.codespace.addresslib.LetterView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.presenter.AtFriendPresenter;
import com.fendania.app.rrs.presenter.adapter.SelectFriendAdapter;
import com.fendania.app.rrs.ui.iview.IAtFriendView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class AtFriendActivity extends BaseActivityV4 implements SelectFriendAdapter.OnSelectFriendCheckedListener, IAtFriendView {

    /**
     * The first two keys are extras the caller sends in; the third carries the chosen users back
     * as a parcelable list.
     */
    public static final String PARAM_REQ_GROUP_ID = "intent_req_group_id";
    public static final String PARAM_REQ_IS_INNER = "intent_req_is_inner";
    public static final String INTENT_RESULT_IDS = "intent_result_ids";

    /**********************************       views    ******************************************/
    @BindView(com.fendania.app.R.id.tvSelectFriendTitle)
    AppTextView tvSelectFriendTitle;
    @BindView(com.fendania.app.R.id.svSelectFriend)
    SearchView svSelectFriend;

    @BindView(com.fendania.app.R.id.tvSelectFriendSearchHint)
    TextView tvSelectFriendSearchHint;
    @BindView(com.fendania.app.R.id.rlSelectFriendSearch)
    RelativeLayout rlSelectFriendSearch;
    @BindView(com.fendania.app.R.id.rvSelectFriend)
    RecyclerView rvSelectFriend;
    @BindView(com.fendania.app.R.id.lvSelectFriend)
    LetterView lvSelectFriend;

    @BindView(R.id.ivSelectFriendClear)
    AppImageView ivSelectFriendClear;


    /**********************************       private fields       ******************************************/

    private String mSearchText;
    /**
     * Built with this activity as its view, which it queries through the getters below.
     */
    private final AtFriendPresenter mPresenter = new AtFriendPresenter(this);
    /**
     * mList holds the rows on screen and is rewritten on every query result, while mUsrList holds
     * ticked users and is left alone by new results, so ticks survive a search.
     */
    private ArrayList<UsrInfoDb> mList = new ArrayList<>();
    private ArrayList<UsrInfoDb> mUsrList = new ArrayList<>();
    /**
     * Both lists are only changed in place (clear, addAll, add, remove), never reassigned, so the
     * list objects given to the adapter stay the ones this activity updates.
     */
    private SelectFriendAdapter mAdapter = new SelectFriendAdapter(this, mList, mUsrList, this);
    private LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

    /**
     * -1 and false are the values used when the caller sends no extras.
     */
    private int mGroupId = -1;
    private boolean mIsInner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);

        ButterKnife.bind(this);

        mGroupId = getIntent().getIntExtra(PARAM_REQ_GROUP_ID, -1);
        mIsInner = getIntent().getBooleanExtra(PARAM_REQ_IS_INNER, false);

        tvSelectFriendTitle.setText("选择好友");

        initSearchView();

        rvSelectFriend.setAdapter(mAdapter);
        rvSelectFriend.setLayoutManager(mManager);

        // Tapping a letter asks the adapter for that letter's row and scrolls it to the top edge
        // with offset 0.
        lvSelectFriend.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // Empty letters are ignored, so no scroll happens for them.
                if (!TextUtils.isEmpty(character))
                    mManager.scrollToPositionWithOffset(mAdapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                // The arrow jumps back to the first row.
                mManager.scrollToPosition(0);
            }
        });

        // The initial load asks for the whole list, with no query text.
        mPresenter.doGetFriends();
    }


    private void initSearchView() {
        Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_search);
        // setCompoundDrawables draws using the drawable's own bounds, so the icon is sized to a
        // 14dp square here first.
        searchDrawable.setBounds(0, 0, Views.dip2px(14.0F), Views.dip2px(14.0F));
        tvSelectFriendSearchHint.setCompoundDrawables(searchDrawable, null, null, null);
        tvSelectFriendSearchHint.setCompoundDrawablePadding(Views.dip2px(7.0F));
        tvSelectFriendSearchHint.setGravity(Gravity.CENTER_VERTICAL);

        // Clear the background of the SearchView's internal search plate
        try {
            // The field is private, so it is reached by reflection; if it is missing or
            // inaccessible the stack trace is printed and the search plate keeps its default
            // background.
            Field mViewField = svSelectFriend.getClass().getDeclaredField("mSearchPlate");
            mViewField.setAccessible(true);
            View searchView = (View) mViewField.get(svSelectFriend);
            searchView.setBackgroundColor(Color.TRANSPARENT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        svSelectFriend.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; the search
                // itself already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text shows the clear icon, stores the text for getQueryText and
                // searches; empty text hides the icon and reloads all friends. mSearchText keeps
                // its last non-empty value: typing "a" then deleting it searches with "a", then
                // reloads the full list, while mSearchText is still "a".
                mAdapter.setSearchText(newText);
                if (!TextUtils.isEmpty(newText)) {
                    ivSelectFriendClear.setVisibility(View.VISIBLE);
                    mSearchText = newText;
                    mPresenter.doSearchFriend();
                } else {
                    ivSelectFriendClear.setVisibility(View.GONE);
                    mPresenter.doGetFriends();
                }
                return false;
            }
        });
        svSelectFriend.setOnQueryTextFocusChangeListener((v, hasFcous) -> {
            // The hint hides while the box has focus or holds text, and shows only when it is both
            // unfocused and empty.
            if (hasFcous || (svSelectFriend.getQuery() != null && !TextUtils.isEmpty(svSelectFriend.getQuery().toString())))
                tvSelectFriendSearchHint.setVisibility(View.GONE);
            else
                tvSelectFriendSearchHint.setVisibility(View.VISIBLE);
        });
    }

    @OnClick({com.fendania.app.R.id.ivSelectFriendBack,
            com.fendania.app.R.id.rlSelectFriendSearch,
            com.fendania.app.R.id.svSelectFriend,
            com.fendania.app.R.id.tvSelectFriendConfirm,
            R.id.ivSelectFriendClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.fendania.app.R.id.ivSelectFriendBack:
                finish();
                break;
            case com.fendania.app.R.id.rlSelectFriendSearch:
                // Tapping the search row or the box itself flips SearchView between collapsed and
                // expanded.
                svSelectFriend.setIconified(!svSelectFriend.isIconified());
                break;
            case com.fendania.app.R.id.svSelectFriend:
                svSelectFriend.setIconified(!svSelectFriend.isIconified());
                break;
            case com.fendania.app.R.id.tvSelectFriendConfirm:
                // With nothing ticked, confirm does nothing, so the caller receives RESULT_OK only
                // with at least one user.
                if (mUsrList.size() == 0) break;
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(INTENT_RESULT_IDS, mUsrList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ivSelectFriendClear:
                // If the box held text, clearing it fires onQueryTextChange with "", which hides
                // the clear icon and reloads the full list; false means the query is not
                // submitted.
                svSelectFriend.setQuery("", false);
                break;
        }
    }

    @Override
    public void onChecked(@NonNull UsrInfoDb usrInfoDb, boolean isCheck) {
        Log.w("#Genlan#", "usr Id :" + usrInfoDb.getUsrId() + ",isCheck :" + isCheck);
        // The contains check stops a user being added twice when re-ticked; matching uses
        // UsrInfoDb's equals, and unticking a user not in the list leaves it unchanged.
        if (isCheck) {
            if (!mUsrList.contains(usrInfoDb))
                mUsrList.add(usrInfoDb);
        } else mUsrList.remove(usrInfoDb);
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public boolean isInner() {
        return mIsInner;
    }

    @Override
    public String getQueryText() {
        return mSearchText;
    }

    /**********************************   request callback    ******************************************/
    @Override
    public void onReqFailed(@Nullable String t) {

    }

    @Override
    public void onQueryFriendListCompleted(List<UsrInfoDb> list) {
        // The rows are replaced in place, then the adapter's update runs before the redraw, in
        // that order; ticked users in mUsrList are untouched.
        mList.clear();
        mList.addAll(list);
        mAdapter.update();
        mAdapter.notifyDataSetChanged();
    }


}
