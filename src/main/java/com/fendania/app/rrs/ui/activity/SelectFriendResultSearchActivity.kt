/*
 * Lets the user search a group's members by name, check some of them and return the checked ids to
 * the caller. onCreate reads the limit and group id from the intent, binds the adapter to mList11
 * and asks the presenter for group info. onReqInfoCompleted then fills mList with the members,
 * leaving out the logged-in user. Each submitted query copies the matching entries of mList into
 * mList11, which is the list the adapter shows. The adapter's check callback updates mFriendSet,
 * and the done button returns that set as an int array.
 */
package com.fendania.app.rrs.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.widget.AppTextView
import com.orhanobut.logger.Logger
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.SelectFriendResultPresenter
import com.fendania.app.rrs.presenter.adapter.SelectUsrAdapter
import com.fendania.app.rrs.ui.iview.ISelectFriendResultView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import kotlinx.android.synthetic.main.activity_select_friend_search1.*

class SelectFriendResultSearchActivity : BaseActivityV4() , ISelectFriendResultView,
        SelectUsrAdapter.OnSelectFriendCheckedListener {
    private val mPresenter = SelectFriendResultPresenter(this)
    // A set, so checking the same id twice still counts as one selection toward mMaxNum.
    private val mFriendSet = HashSet<Int>()
    // The full member list from the group info; searches read from it but never show it directly.
    private var mList = ArrayList<UsrInfoDb>()
    // The adapter holds this exact list, so it is cleared and refilled in place and never
    // reassigned.
    private var mList11 = ArrayList<UsrInfoDb>()
    private var mGroupId = 0
    // Zero, which is also the default when the extra is missing, means there is no selection limit
    // in onChecked.
    private var mMaxNum : Int = 0

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_friend_search1)
        mMaxNum = intent.getIntExtra("mMaxNum",0);
        mGroupId = intent.getIntExtra("mGroupId",0);
        // Both lateinit fields are set here, before any callback that uses mAdapter can run.
        mAdapter = SelectUsrAdapter(this, mList11, this)
        // Orientation 1 is LinearLayoutManager.VERTICAL; the plain literal is why the lint
        // suppression is needed.
        mLayoutManager = LinearLayoutManager(this, 1,false)
        rvSelectFriend.adapter = mAdapter
        rvSelectFriend.layoutManager = mLayoutManager
        initSearch()
        mPresenter.doGetGroupInfo()
        tvSearchPostCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                // The ids are copied out of the HashSet, so their order in the array is not
                // defined.
                intent.putExtra("ffffaaaa", mFriendSet.toIntArray())
                this@SelectFriendResultSearchActivity.setResult(RESULT_OK, intent)
                finish()
            }
        })
        svSearchPost.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                svSearchPost.setIconified(!svSearchPost.isIconified)
            }
        })
    }

    private fun initSearch() {
        val drawable = ResourcesCompat.getDrawable(this.resources, R.drawable.icon_search, null)
        drawable?.setBounds(0, 0, Views.dip2px(14f), Views.dip2px(14f))
        // Clear the background of the SearchView's internal search plate
        val field = svSearchPost.javaClass.getDeclaredField("mSearchPlate")
        field.isAccessible = true
        (field.get(svSearchPost) as View).setBackgroundColor(0x00000000)
        svSearchPost.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query == null) return false
                // An empty query leaves the last results on screen, but the keyboard is still
                // hidden.
                if (!TextUtils.isEmpty(query)) {
                    mList11.clear()
                    for (i in mList) {
                        val usrName = i.usrName
                        // The match is a case-sensitive substring test: "an" matches "Jan" but not
                        // "Anna".
                        if (usrName.contains(query)) {
                            mList11.add(i)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
                KeyboardUtil.hideKeyboard(svSearchPost)
                // Returning true tells SearchView that the submit has been handled.
                return true
            }
        })
        svSearchPost.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (svSearchPost.findViewById<AppTextView>(R.id.text) != null) {
                        TextUtils.isEmpty(svSearchPost.findViewById<AppTextView>(R.id.text).toString())
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private lateinit var mAdapter: SelectUsrAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun onChecked(usrId: Int, isChecked: Boolean) {
        // Once a nonzero limit is reached, further checks are ignored while unchecks still apply.
        // With mMaxNum 3 and three ids chosen, only an uncheck alters the set.
        if (isChecked && mMaxNum != 0 && mFriendSet.size == mMaxNum) {
            return
        }
        if (isChecked) {
            mFriendSet.add(usrId)
        } else {
            mFriendSet.remove(usrId)
        }
        // Both branches keep the button enabled, so it can return an empty set; only the label and
        // colour change.
        if (mFriendSet.size > 0) {
            tvSearchPostCancel.text = getString(R.string.str_completed_num, mFriendSet.size)
            tvSearchPostCancel.setTextColor(Color.parseColor("#000000"))
            tvSearchPostCancel.setEnabled(true)
        } else {
            tvSearchPostCancel.setTextColor(Color.parseColor("#F9D7D5"))
            tvSearchPostCancel.setEnabled(true)
            tvSearchPostCancel.text = "完成"
        }
    }

    // This replaces mList without refreshing the adapter, so the new entries only appear after the
    // next submitted query.
    override fun onQueryMembersCompleted(list:  List<UsrInfoDb>) {
        Logger.i("list size :" + list.size);
        if (list.isNotEmpty()) {
            Logger.i(" user name :" + list[0].usrName);
        }
        mList.clear()
        mList.addAll(list)
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this@SelectFriendResultSearchActivity, 1).setContent(errMsg).show()
    }

    override fun onReqInfoCompleted(entity: EntityRespGroupInfo?) {
        // A null entity is ignored, and the previous mList is kept.
        if(entity != null){
            mList.clear()
            for(it in entity.datas){
                // The null check makes the !! safe; this leaves the logged-in user out of the
                // selectable members.
                if(LoginUserManager.getInstance().user != null && LoginUserManager.getInstance().user!!.ubInfoId == it.ubInfoId){
                   continue
                }
                // Each group member is copied into a UsrInfoDb, and uName becomes the usrName that
                // searches match against.
                val userDb = UsrInfoDb();
                userDb.usrId = it.ubInfoId.toLong()
                userDb.userRemark = it.gpmNickName
                userDb.usrName = it.uName
                userDb.usrHeaderImageUrl = it.uImage
                mList.add(userDb)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getGroupId(): Int {
        // The group id comes from the "mGroupId" intent extra and is 0 when that extra is missing.
        return mGroupId;
    }


}
