/*
 * Searches a group's member list, which arrives in the intent extra "bean", by matching member
 * names against the submitted query and showing the hits through GroupUserSearAdapter. Each submit
 * rebuilds mlist, leaving out the logged-in user, and item clicks index into that same mlist, so
 * positions match the rows on screen. On start the presenter is asked for the friend list, which
 * arrives in onReqFriendsCompleted and later decides whether a tapped member is treated as a
 * friend. initSearchView uses reflection on SearchView's private fields to restyle its plate and
 * search button.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.code.space.androidlib.utils.StatusUtil;
import com.code.space.reslib.widget.AppImageView;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.R;
import com.fendania.app.rrs.base.BaseActivity;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.presenter.GroupUserSearPresenter;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.iview.GroupUserSearView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class GroupUserSearActivity extends BaseActivity implements GroupUserSearView{

  @BindView(R.id.tbSearchPostMain)
  Toolbar tbSearchPostMain;
  @BindView(R.id.llSearchPostContainer)
  LinearLayout llSearchPostContainer;
  @BindView(R.id.svSearchPost)
  SearchView svSearchPost;
  @BindView(R.id.tvSearchPostCancel)
  AppTextView tvSearchPostCancel;
  @BindView(R.id.rvSearchPostMain)
  ListView rvSearchPostMain;
  @BindView(R.id.ivSearchPostDelete)
  AppImageView ivSearchPostDelete;

  /**
   * mlist is null until the first submit, and it holds the same items, in the same order, that the
   * adapter copies for display.
   */
  List<EntityRespGroupInfo.DatasBean> mlist;
  private List<EntityRespGroupInfo.DatasBean> list = new ArrayList<>();
  private GroupUserSearAdapter adapter;
  GroupUserSearPresenter groupUserSearPresenter;
  /**
   * entity stays null until the presenter delivers friends.
   */
  ArrayList<EntityRespFriend> entity;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusUtil.hideStatus(getWindow());
    StatusUtil.statusBarLightMode(this);
    setContentView(com.fendania.app.rrs.R.layout.activity_sousuo);
    ButterKnife.bind(this);
    // The search view is restyled right after binding, because this needs svSearchPost to be set.
    initSearchView();
    // The empty list set at the field is replaced here by the member list from the intent.
    list=getIntent().getParcelableArrayListExtra("bean");
    groupUserSearPresenter=new GroupUserSearPresenter(this);
    adapter=new GroupUserSearAdapter(this);
    llSearchPostContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping the container collapses the search view back to its icon.
        svSearchPost.setIconified(true);
      }
    });
    tvSearchPostCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    svSearchPost.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String s) {
        if (s == null) return false;
        mlist=new ArrayList<>();
        for(int i=0;i<list.size();i++){
          // Members whose ubInfoId equals the logged-in user's id are skipped.
          if(LoginUserManager.getInstance().getUser().getUbInfoId()!=list.get(i).getUbInfoId()){
            // Matching is a case-sensitive substring test, so the query "an" matches "Zhang" but
            // does not match "AN".
            if(list.get(i).getUName().contains(s)){
              mlist.add(list.get(i));
            }
          }
        }
        adapter.setList(mlist);
        // Returning true tells the SearchView the submit has been handled, after the keyboard is
        // hidden.
        KeyboardUtil.hideKeyboard(svSearchPost);
        return true;
      }

      @Override public boolean onQueryTextChange(String s) {
        // The delete icon shows only while the query text is non-empty, and returning false leaves
        // the change to the SearchView's default handling.
        if (s != null && !s.isEmpty()) {
          ivSearchPostDelete.setVisibility(View.VISIBLE);
        } else {
          ivSearchPostDelete.setVisibility(View.GONE);
        }
        return false;
      }
    });
    rvSearchPostMain.setAdapter(adapter);
    rvSearchPostMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A member whose ubInfoId is 1 opens OfficialTeamHomePageActivity with that member's name
        // and image as extras, instead of the regular homepage.
        if(mlist.get(position).getUbInfoId()==1){
          Intent status=new Intent();
          status.setClass(GroupUserSearActivity.this,OfficialTeamHomePageActivity.class);
          status.putExtra("intent_param_name", mlist.get(position).getUName());
          status.putExtra("intent_param_header", mlist.get(position).getUImage());
          GroupUserSearActivity.this.startActivity(status);
        }else{
          // flag becomes true when any loaded friend has the tapped member's ubInfoId, and it is
          // passed to the router as the third argument.
          boolean flag = false;
          // the friend list may not have loaded yet
          for(int i=0;entity!=null&&i<entity.size();i++){
            if(entity.get(i).getUbInfoId()==mlist.get(position).getUbInfoId()){
              flag=true;
            }
          }
          Router.obtainTTMine().toOtherHomepage(GroupUserSearActivity.this,mlist.get(position).getUbInfoId(), flag);
        }
      }
    });
    // The friend request is sent last, and until it completes every tapped member gets flag false.
    groupUserSearPresenter.doGetFriends();
  }

  @Override
  public void onReqFailed(@Nullable String s) {

  }

  @Override
  public void onReqFriendsCompleted(ArrayList<EntityRespFriend> entity) {
    // Each delivery replaces the previous friend list.
    this.entity=entity;
  }

  private void initSearchView() {
    if (svSearchPost == null) return;
    try {

      // getDeclaredField only sees fields declared on the runtime class itself, not on its
      // superclasses.
      final Class<?> argClass = svSearchPost.getClass();
      // mSearchPlate
      Field ownField1 = null;
      try {
        ownField1 = argClass.getDeclaredField("mSearchPlate");
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      }
      // If the lookup failed, ownField1 is null here and the exception is caught by the outer
      // catch, which skips all the remaining styling.
      ownField1.setAccessible(true);
      View mView = null;
      try {
        mView = (View) ownField1.get(svSearchPost);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      // A transparent background removes the underline plate behind the query text.
      mView.setBackgroundColor(Color.TRANSPARENT);
      // mSearchButton
      Field ownField2 = null;
      try {
        ownField2 = argClass.getDeclaredField("mSearchButton");
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      }
      ownField2.setAccessible(true);
      ImageView mImageView = null;
      try {
        mImageView = (ImageView) ownField2.get(svSearchPost);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      // setPadding and setMargins take raw pixels, so these values do not scale with screen
      // density.
      mImageView.setPadding(3, 0, 3, 0);
      // The cast requires the search button's parent to be a LinearLayout; any other parent
      // throws, and the outer catch handles it.
      LinearLayout.LayoutParams params =
          (LinearLayout.LayoutParams) mImageView.getLayoutParams();
      params.setMargins(3, 0, 3, 0);
      mImageView.setLayoutParams(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
