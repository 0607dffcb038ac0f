/*
 * Lets the user pick friends, either to open a one-to-one chat or to create a group chat. The
 * friend list comes from CreateGroupPresenter through onReqListCompleted. The presenter also runs
 * searches, reading queryText, and creates the group, reading ids and groupName. Checkbox changes
 * from SelectFriendAdapter arrive in onChecked, which keeps the selection sets and the confirm
 * button state in step. When the group is created, the activity finishes with RESULT_OK and opens
 * the new group conversation.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.widget.AppTextView
import com.codespace.addresslib.LetterView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.FastClickUtil
import com.fendania.app.rrs.presenter.CreateGroupPresenter
import com.fendania.app.rrs.presenter.adapter.SelectFriendAdapter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.dialog.WaitDialog
import com.fendania.app.rrs.ui.iview.ICreateGroupView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import kotlinx.android.synthetic.main.activity_select_friend.*

import java.io.Serializable

class CreateGroupActivity : BaseActivityV4(), ICreateGroupView, SelectFriendAdapter.OnSelectFriendCheckedListener {

    /**
     * Shared with the adapter by reference, so onReqListCompleted refills this same list in place
     * instead of replacing it.
     */
    private val mList = ArrayList<UsrInfoDb>()
    private val mPresenter = CreateGroupPresenter(this)

    private lateinit var mAdapter: SelectFriendAdapter
    /**
     * Assigned only when a non-empty query is typed, and doSearchFriend is called only right after
     * that assignment; reading queryText earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mSearchText: String
    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Selected user ids. The presenter reads them through ids, and their count drives the confirm
     * button.
     */
    private val mFriendSet = HashSet<Int>()
    /**
     * Insertion-ordered, so groupName lists members in the order they were checked.
     */
    private val mFriendNameSet: MutableSet<String> = LinkedHashSet()
    /**
     * Zero means there is no selection limit.
     */
    private var mMaxNum = 0
    private lateinit var mWaitDialog: WaitDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_friend)
        if (intent != null) {
            // When the extra is absent, the default 0 leaves selection unlimited.
            mMaxNum = intent.getIntExtra("intent_select_friend_max", 0)
        }
        ivSelectFriendBack.setOnClickListener {
            finish()
        }
        // Passing this as the last argument routes checkbox changes to onChecked.
        mAdapter = SelectFriendAdapter(this, mList, ArrayList(), this)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        tvSelectFriendTitle.text = "选择群成员"
        rvSelectFriend.adapter = mAdapter
        rvSelectFriend.layoutManager = mLayoutManager
        lvSelectFriend.setCharacterListener(object : LetterView.CharacterClickListener {
            override fun clickArrow() {
                mLayoutManager.scrollToPosition(0)
            }

            override fun clickCharacter(character: String?) {
                if (TextUtils.isEmpty(character)) {
                    return
                }
                // The adapter maps the tapped letter to a list index; an offset of 0 pins that row
                // to the top of the list.
                mLayoutManager.scrollToPositionWithOffset(mAdapter.getScrollPosition(character!!), 0)
            }
        })
        // This starting look matches the empty-selection branch of onChecked, so the button starts
        // disabled until something is checked.
        tvSelectFriendConfirm.setTextColor(Color.parseColor("#F9D7D5"))
        tvSelectFriendConfirm.isEnabled = false
        tvSelectFriendConfirm.text = "完成"
        tvSelectFriendConfirm.setOnClickListener {
            val intent = Intent()
            intent.putExtra("2", mFriendSet as Serializable)
            setResult(RESULT_OK, intent)
        }
        tvSelectFriendConfirm.setOnClickListener {
            if (FastClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // With exactly one id, for example {42}, the loop leaves uId = 42 and a private
            // conversation "42" opens instead of creating a group.
            if (mFriendSet.size == 1) {
                var uId = -1
                for (num in mFriendSet) {
                    uId = num
                }
                Router.obtainMessage().startConversation(this, uId.toString())
            } else {
                mPresenter.doCreateGroup()
            }
        }

        initSearch()
        mWaitDialog = WaitDialog.newInstance()
        mWaitDialog.isCancelable = false
        mPresenter.doGetFriends()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initSearch() {
        // 加个搜索的图标左侧
        val searchIcon = ResourcesCompat.getDrawable(resources, R.drawable.icon_search, null)
        searchIcon?.setBounds(0, 0, Views.dip2px(14f), Views.dip2px(14f))

        tvSelectFriendSearchHint.setCompoundDrawables(searchIcon, null, null, null)
        tvSelectFriendSearchHint.compoundDrawablePadding = Views.dip2px(7f)
        tvSelectFriendSearchHint.gravity = Gravity.CENTER_VERTICAL

        // The background is cleared through reflection on SearchView's private mSearchPlate field;
        // getDeclaredField throws NoSuchFieldException if that field does not exist.
        val c = svSelectFriend::class.java
        val f = c.getDeclaredField("mSearchPlate")
        f.isAccessible = true
        val searchPlate = f.get(svSelectFriend) as View
        searchPlate.setBackgroundColor(Color.TRANSPARENT)

        svSelectFriend.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                mAdapter.setSearchText(newText)
                // 搜索条件改变了, 此时应该重新过滤数据, 更新至对应的view
                if (TextUtils.isEmpty(newText)) {
                    // An empty query reloads the full friend list instead of running a search.
                    mPresenter.doGetFriends()
                } else {
                    mSearchText = newText!!
                    mPresenter.doSearchFriend()
                }
                // Returning false leaves SearchView's default handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        svSelectFriend.setOnQueryTextFocusChangeListener { _, b ->
            if (b || svSelectFriend.findViewById<AppTextView>(R.id.text) != null && !TextUtils.isEmpty(svSelectFriend.findViewById<AppTextView>(R.id.text).text)) {
                tvSelectFriendSearchHint.visibility = View.GONE
            } else {
                tvSelectFriendSearchHint.visibility = View.VISIBLE
            }
        }

        rlSelectFriendSearch.setOnClickListener {
            // Toggling isIconified expands or collapses the search field when its row is tapped.
            svSelectFriend.isIconified = !svSelectFriend.isIconified
        }
    }

    override fun onChecked(usr: UsrInfoDb, isChecked: Boolean) {
        // Only new selections are limited by the maximum; unchecking is always allowed
        if (isChecked && mMaxNum != 0 && mFriendSet.size == mMaxNum) {
            return
        }
        if (isChecked) {
            mFriendSet.add(usr.getUsrId().toInt())
            mFriendNameSet.add(usr.getUsrName())
        } else {
            mFriendSet.remove(usr.getUsrId().toInt())
            mFriendNameSet.remove(usr.getUsrName())
        }

        // The button label shows the count; for example, three selections pass 3 into
        // str_completed_num.
        if (mFriendSet.size > 0) {
            tvSelectFriendConfirm.text = getString(R.string.str_completed_num, mFriendSet.size)
            tvSelectFriendConfirm.setTextColor(Color.WHITE)
            tvSelectFriendConfirm.isEnabled = true
        } else {
            tvSelectFriendConfirm.setTextColor(Color.parseColor("#F9D7D5"))
            tvSelectFriendConfirm.isEnabled = false
            tvSelectFriendConfirm.text = "完成"
        }
    }

    /**
     * The presenter reads this when creating the group.
     */
    override val ids: IntArray get() {
        return mFriendSet.toIntArray()
    }

    override val groupName: String get() {
        // For selections A and B by current user C, the loop builds "A、B、", the trim gives "A、B",
        // and the final append gives "A、B、C".
        val builder = StringBuilder()
        for (name in mFriendNameSet) {
            builder.append(name).append("、")
        }
        var name = builder.toString()
        if (name.endsWith("、")) {
            name = name.substring(0, name.length - 1)
        }
        name += ("、" + LoginUserManager.getInstance().user?.uName)
        return name
    }

    override val queryText: String? get() {
        return mSearchText
    }

    override fun onReqListCompleted(list: List<UsrInfoDb>) {
        mList.clear()
        mList.addAll(list)
        // update() runs on the adapter before notifyDataSetChanged redraws the rows.
        mAdapter.update()
        mAdapter.notifyDataSetChanged()
    }

    override fun onReqCreateCompleted(groupId: Int) {
        // The result is set before finish so the caller receives RESULT_OK; the group conversation
        // then opens from this context.
        setResult(RESULT_OK)
        finish()
        Router.obtainMessage().startConversationGroup(this, groupId.toString())
    }

    override fun showLoading() {
        // The dialog was made non-cancelable in onCreate, so it stays up until hiddenLoading
        // dismisses it.
        mWaitDialog.show(supportFragmentManager, "tag_dialog_wait")
    }

    override fun hiddenLoading() {
        mWaitDialog.dismiss()
    }

    override fun onReqFailed(errMsg: String?) {
        // The presenter's error message is shown in a CommonDialog built with mode argument 1.
        CommonDialog(this, 1).setContent(errMsg).show()
    }
}
