/*
 * Lets the user pick members of a group, up to an optional cap, and hands their ids back to the
 * calling screen. onCreate reads the cap and group id from the intent, binds a RecyclerView to
 * mList and asks the presenter for group data, which arrives through onReqInfoCompleted or
 * onQueryMembersCompleted and refills mList in place. Every check toggle goes through onChecked
 * into mFriendSet, which also drives the confirm button. A search screen started with request code
 * 123 can return ids that are re-checked the same way and passed to the adapter as Longs.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.codespace.addresslib.LetterView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.SelectFriendResultPresenter
import com.fendania.app.rrs.presenter.adapter.SelectUsrAdapter
import com.fendania.app.rrs.ui.iview.ISelectFriendResultView
import com.fendania.app.rrs.ui.widgets.CommonDialog

class SelectFriendResultActivity : BaseActivityV4(), ISelectFriendResultView,
  SelectUsrAdapter.OnSelectFriendCheckedListener {
  private val mPresenter = SelectFriendResultPresenter(this)
  /**
   * Ids currently selected; a set, so checking the same id twice counts once, and the order
   * returned on confirm is unspecified.
   */
  private val mFriendSet = HashSet<Int>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_select_friend)
    findViewById<AppImageView>(R.id.ivSelectFriendBack).setOnClickListener { this@SelectFriendResultActivity.finish() }
    // A missing extra gives 0, which onChecked treats as no cap.
    mMaxNum = intent.getIntExtra("intent_select_friend_max", 0)
    mGroupId = intent.getIntExtra("intent_select_group_id", 0)
    // The adapter keeps this same mList, so later refreshes must clear and refill it rather than
    // assign a new list.
    mAdapter = SelectUsrAdapter(this@SelectFriendResultActivity, mList, this)
    mLayoutManager = LinearLayoutManager(this@SelectFriendResultActivity, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.rvSelectFriend).adapter = mAdapter
    findViewById<RecyclerView>(R.id.rvSelectFriend).layoutManager = mLayoutManager
    initSearch()
    // Runs after mGroupId is set, so getGroupId already returns the intent value by the time the
    // presenter is asked.
    mPresenter.doGetGroupInfo()
    findViewById<TextView>(R.id.tvSelectFriendConfirm).setOnClickListener {
      val intent = Intent()
      // Returns the selection as an int array under this key; an empty set gives an empty array.
      intent.putExtra("result_select_friend_by_group", mFriendSet.toIntArray())
      setResult(Activity.RESULT_OK, intent)
      this@SelectFriendResultActivity.finish()
    }
    findViewById<LetterView>(R.id.lvSelectFriend).visibility = View.GONE
    findViewById<RelativeLayout>(R.id.rlSelectFriendSearch).setOnClickListener {
      val intent = Intent(this@SelectFriendResultActivity, SelectFriendResultSearchActivity::class.java)
      intent.putExtra("mGroupId", mGroupId)
      intent.putExtra("mMaxNum", mMaxNum)
      // Request code 123 is the one onActivityResult checks for.
      startActivityForResult(intent, 123)
    }
    findViewById<SearchView>(R.id.svSelectFriend).setOnClickListener {
      val intent = Intent(this@SelectFriendResultActivity, SelectFriendResultSearchActivity::class.java)
      intent.putExtra("mGroupId", mGroupId)
      intent.putExtra("mMaxNum", mMaxNum)
      startActivityForResult(intent, 123)
    }
  }

  private fun initSearch() {
    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_search, null)
    drawable?.setBounds(0, 0, Views.dip2px(14f), Views.dip2px(14f))
    findViewById<TextView>(R.id.tvSelectFriendSearchHint).setCompoundDrawables(drawable, null, null, null)
    findViewById<TextView>(R.id.tvSelectFriendSearchHint).compoundDrawablePadding = (Views.dip2px(7f))
    findViewById<TextView>(R.id.tvSelectFriendSearchHint).gravity = Gravity.CENTER_VERTICAL
    // Clear the search plate background through its private field
    val searchPlateField = findViewById<SearchView>(R.id.svSelectFriend).javaClass.getDeclaredField("mSearchPlate")
    // Needed because the field is private; without it the get on the next line would throw.
    searchPlateField.isAccessible = true
    (searchPlateField.get(findViewById<SearchView>(R.id.svSelectFriend)) as View).setBackgroundColor(Color.TRANSPARENT)
    findViewById<SearchView>(R.id.svSelectFriend).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(newText: String?): Boolean {
        // Returning false leaves query changes to the SearchView's default handling; no filtering
        // happens here.
        return false
      }

      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }
    })
    findViewById<SearchView>(R.id.svSelectFriend).setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The hint shows only when focus is lost and the inner text view is missing or empty; any
        // other case, including gaining focus, hides it.
        if (!hasFocus) {
          if (findViewById<SearchView>(R.id.svSelectFriend)
                .findViewById<AppTextView>(R.id.text) == null) {
            findViewById<TextView>(R.id.tvSelectFriendSearchHint).visibility = View.VISIBLE
            return
          }
          if (TextUtils.isEmpty(findViewById<SearchView>(R.id.svSelectFriend)
                                  .findViewById<AppTextView>(R.id.text)
                                  .text)) {
            findViewById<TextView>(R.id.tvSelectFriendSearchHint).visibility = View.VISIBLE
            return
          }
        }
        findViewById<TextView>(R.id.tvSelectFriendSearchHint).visibility = View.GONE
      }
    })
  }

  override fun onDestroy() {
    super.onDestroy()
    // Detaches the view from the presenter so later presenter callbacks are not sent to this
    // closed screen.
    mPresenter.detachView()
  }

  override fun onChecked(usrId: Int, isChecked: Boolean) {
    // A new check is ignored once the cap is reached, for example with mMaxNum 3 and three ids
    // held; unchecking is always applied.
    if (isChecked && mMaxNum != 0 && mFriendSet.size == mMaxNum) {
      return
    }
    if (isChecked) {
      mFriendSet.add(usrId)
    }
    else {
      mFriendSet.remove(usrId)
    }
    // The confirm button is enabled with a count label while at least one id is selected, and is
    // disabled with its fixed label and color once the set is empty.
    if (mFriendSet.size > 0) {
      findViewById<TextView>(R.id.tvSelectFriendConfirm).text = getString(R.string.str_completed_num, mFriendSet.size)
      findViewById<TextView>(R.id.tvSelectFriendConfirm).setTextColor(Color.WHITE)
      findViewById<TextView>(R.id.tvSelectFriendConfirm).isEnabled = true
    }
    else {
      findViewById<TextView>(R.id.tvSelectFriendConfirm).setTextColor(Color.parseColor("#F9D7D5"))
      findViewById<TextView>(R.id.tvSelectFriendConfirm).isEnabled = false
      findViewById<TextView>(R.id.tvSelectFriendConfirm).text = "完成"
    }
  }

  override fun onReqFailed(errMsg: String?) {
    CommonDialog(this, 1).setContent(errMsg).show()
  }

  override fun getGroupId(): Int {
    // Returns the id read from the intent in onCreate, or 0 if none was passed.
    return this.mGroupId
  }

  /**
   * A null entity leaves the current list and adapter unchanged.
   */
  override fun onReqInfoCompleted(entity: EntityRespGroupInfo?) {
    if (entity != null) {
      mList.clear()
      for (bean in entity.datas) {
        val user = LoginUserManager.getInstance().user
        // Skips the logged-in user, so they never appear as a choice.
        if (user != null && user.ubInfoId == bean.ubInfoId) {
          continue
        }
        val usrInfoDB = UsrInfoDb()
        // The group record's int id is stored as the Long usrId that UsrInfoDb uses.
        usrInfoDB.usrId = bean.ubInfoId.toLong()
        usrInfoDB.userRemark = bean.gpmNickName
        usrInfoDB.usrName = bean.uName
        usrInfoDB.usrHeaderImageUrl = bean.uImage
        mList.add(usrInfoDB)
      }
      mAdapter.notifyDataSetChanged()
    }
  }

  override fun onQueryMembersCompleted(list: List<UsrInfoDb>) {
    Logger.i("list size :" + list.size)
    if (list.isNotEmpty()) {
      Logger.i(" user name :" + list[0].usrName)
    }
    // Replaces the whole list with the presenter's result; an empty list clears the screen.
    mList.clear()
    mList.addAll(list)
    mAdapter.notifyDataSetChanged()
  }

  private var mList: ArrayList<UsrInfoDb> = ArrayList()
  private var mMaxNum: Int = 0
  private var mGroupId: Int = 0
  private lateinit var mAdapter: SelectUsrAdapter
  private lateinit var mLayoutManager: LinearLayoutManager
  /**
   * Ids from the search screen, as Longs, given to the adapter via setList.
   */
  private var listSelet = ArrayList<Long>()
  protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent ?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results with other request codes, or without data, are ignored; a missing array also returns
    // early.
    if (requestCode == 123 && data != null) {
      val ilist = data.getIntArrayExtra("ffffaaaa") ?: return //返回的查找再次选中的用户列表
      if (ilist.size != 0) {
        for (i in ilist) {
          // Goes through onChecked so the cap and the confirm button stay consistent; an id
          // refused by the cap is not added to mFriendSet.
          onChecked(i, true)
          // listSelet holds only ids that are in mFriendSet and is handed to the adapter as Long ids.
          if (mFriendSet.contains(i) && !listSelet.contains(i.toLong())) {
            listSelet.add(i.toLong())
          }
        }
        // Drops ids that are no longer in mFriendSet, such as ones unchecked since the last search
        // result, so the adapter only sees current selections.
        listSelet.retainAll { mFriendSet.contains(it.toInt()) }
        mAdapter.setList(listSelet)
        mAdapter.notifyDataSetChanged()
      }
    }
  }

}
