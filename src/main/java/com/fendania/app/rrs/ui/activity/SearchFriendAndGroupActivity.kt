/*
 * Lets the user search friends and groups and check some of them. onCreate wires the search box,
 * two lists and the confirm label. A submitted query is stored in mSearchText, pushed into both
 * adapters and passed to the presenter, whose results come back through onQueryLocalUsrCompleted
 * and onQueryLocalGroupCompleted to refill the lists. Checkbox callbacks from either adapter add
 * or remove ids in mUsrSet and mGroupSet, and the confirm label is rewritten with their combined
 * size. Tapping confirm hands the checked ids back to the caller as int arrays.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.group.GroupInfoDb
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.presenter.SearchFriendAndGroupPresenter
import com.fendania.app.rrs.presenter.adapter.SelectGroupAdapter
import com.fendania.app.rrs.presenter.adapter.SelectUsrAdapter
import com.fendania.app.rrs.ui.iview.ISearchFriendAndGroupView
import com.fendania.app.rrs.ui.widgets.CommonDialog

class SearchFriendAndGroupActivity : BaseActivityV4(), ISearchFriendAndGroupView {


    companion object {
        /**
         * Boolean extra read in onCreate and passed to both adapters' setSelect; when true it also
         * hides the confirm label. When the extra is absent it counts as false.
         */
        const val INTENT_ARG_IS_SELECT = "intent_arg_is_select"
    }

    /**
     * Built when the activity is constructed, with this activity as its view, so it exists before
     * onCreate calls doInit.
     */
    private val mPresenter = SearchFriendAndGroupPresenter(this)
    private lateinit var mUsrAdapter: SelectUsrAdapter
    private lateinit var mGroupAdapter: SelectGroupAdapter

    /**
     * Given to the adapters by reference, then cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private val mUsrList = ArrayList<UsrInfoDb>()
    private val mGroupList = ArrayList<GroupInfoDb>()

    /**
     * Checked ids per list. Because these are sets, checking the same id twice still counts once
     * toward the confirm label.
     */
    private val mUsrSet = HashSet<Int>()
    private val mGroupSet = HashSet<Int>()

    /**
     * Last non-empty submitted query, read back through queryText. It starts empty.
     */
    private var mSearchText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_friends)

        val ivBack = findViewById(R.id.ivSearchFriendsBack) as AppImageView
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        initSearchView()

        val isFromSelect = intent.getBooleanExtra(INTENT_ARG_IS_SELECT, false)

        // Example: checking users 5 and 8 and then group 3 leaves the sets holding two and one
        // ids, so the label is formatted with 3 and 9.
        mUsrAdapter = SelectUsrAdapter(this@SearchFriendAndGroupActivity, mUsrList, object : SelectUsrAdapter.OnSelectFriendCheckedListener {
            override fun onChecked(usrId: Int, isChecked: Boolean) {
                if (isChecked) {
                    mUsrSet.add(usrId)
                } else {
                    mUsrSet.remove(usrId)
                }
                val tvSearchFriendsConfirm = findViewById(R.id.tvSearchFriendsConfirm) as TextView

                tvSearchFriendsConfirm.text = getString(R.string.ip_select_complete, mUsrSet.size + mGroupSet.size, 9)
            }
        })

        mUsrAdapter.setSelect(isFromSelect)

        mGroupAdapter = SelectGroupAdapter(this@SearchFriendAndGroupActivity, mGroupList, object : SelectGroupAdapter.OnSelectFriendCheckedListener {
            override fun onChecked(groupId: Int, isChecked: Boolean) {
                if (isChecked) {
                    mGroupSet.add(groupId)
                } else {
                    mGroupSet.remove(groupId)
                }
                val tvSearchFriendsConfirm = findViewById(R.id.tvSearchFriendsConfirm) as TextView

                tvSearchFriendsConfirm.text = getString(R.string.ip_select_complete, mUsrSet.size + mGroupSet.size, 9)
            }
        })

        mGroupAdapter.setSelect(isFromSelect)

        if (isFromSelect) {
            val tvSearchFriendsConfirm = findViewById(R.id.tvSearchFriendsConfirm) as TextView
            tvSearchFriendsConfirm.visibility = View.GONE
        }

        val searchView = findViewById(R.id.svSearchFriends) as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Selections are dropped on every submit, because both lists are about to be
                // replaced.
                mUsrSet.clear()
                mGroupSet.clear()
                // TextUtils.isEmpty treats null like an empty query, so the !! below cannot throw.
                // An empty submit reloads the initial data instead of searching.
                if (!TextUtils.isEmpty(query)) {
                    mSearchText = query!!
                    mUsrAdapter.setSearchText(query)
                    mGroupAdapter.setSearchText(query)
                    mPresenter.doQueryGroup()
                    mPresenter.doQueryUsr()
                } else {
                    mPresenter.doInit()
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false leaves typing to the SearchView, so no query runs until the user
                // submits.
                return false
            }
        })

        searchView.isFocusable = true
        searchView.requestFocusFromTouch()
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The hint shows only when focus is lost and the R.id.text view is missing or
                // empty. Every other case, including gaining focus, hides it.
                if (!hasFocus) {
                    if (searchView.findViewById(R.id.text) as AppTextView? == null || TextUtils.isEmpty((searchView.findViewById(R.id.text) as AppTextView).text)) {
                        val tvSearchFriendsSearchHint = findViewById(R.id.tvSearchFriendsSearchHint) as TextView
                        tvSearchFriendsSearchHint.visibility = View.VISIBLE
                        return
                    }
                }

                val tvSearchFriendsSearchHint = findViewById(R.id.tvSearchFriendsSearchHint) as TextView
                tvSearchFriendsSearchHint.visibility = View.GONE
            }
        })


        val rvSearchFriendsGroup = findViewById(R.id.rvSearchFriendsGroup) as RecyclerView
        rvSearchFriendsGroup.layoutManager = LinearLayoutManager(this@SearchFriendAndGroupActivity, LinearLayoutManager.VERTICAL, false)
        rvSearchFriendsGroup.adapter = mGroupAdapter

        val rvSearchFriendsUsr = findViewById(R.id.rvSearchFriendsUsr) as RecyclerView
        rvSearchFriendsUsr.layoutManager = LinearLayoutManager(this@SearchFriendAndGroupActivity, LinearLayoutManager.VERTICAL, false)
        rvSearchFriendsUsr.adapter = mUsrAdapter

        val rllSearchFriends = findViewById(R.id.rlSearchFriends) as RelativeLayout
        // Tapping the surrounding layout expands the search view, so the whole row acts as the
        // search entry.
        rllSearchFriends.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val searchView = findViewById(R.id.svSearchFriends) as SearchView
                searchView.setIconified(false)
            }
        })

        val tvSearchFriendsConfirm = findViewById(R.id.tvSearchFriendsConfirm) as TextView
        tvSearchFriendsConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With nothing checked, no result is set and the caller gets the default canceled
                // result. Each extra is added only when its set is non-empty. Example: users 4 and
                // 7 with no groups gives only arg_result_usr, holding those two ids.
                if (mUsrSet.size + mGroupSet.size != 0) {
                    val intent = Intent()
                    if (mUsrSet.size != 0) {
                        intent.putExtra("arg_result_usr", mUsrSet.toIntArray())
                    }
                    if (mGroupSet.size != 0) {
                        intent.putExtra("arg_result_group", mGroupSet.toIntArray())
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        })
        // Runs last, after the adapters are attached, so the first results land in lists that are
        // already on screen.
        mPresenter.doInit()
    }

    // Clears the background of the search plate via reflection
    private fun initSearchView() {
        // Returns quietly when the view is missing. A missing or inaccessible mSearchPlate field
        // is also ignored and leaves the default background.
        val searchView = findViewById(R.id.svSearchFriends) as SearchView? ?: return
        try {
            val field = searchView.javaClass.getDeclaredField("mSearchPlate")

            field.isAccessible = true

            val view = field.get(searchView) as View

            view.setBackgroundColor(Color.TRANSPARENT)

        } catch (e: NoSuchFieldException) {

        } catch (e: IllegalAccessException) {

        }
    }


    override fun onReqFailed(errMsg: String?) {
        // Shows the failure message as the content of a CommonDialog.
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    override val queryText: String get() {
        return mSearchText
    }

    /**
     * Replaces the user rows in place, then re-formats the label with the current counts. These
     * are 0 right after a submit, since the submit cleared both sets.
     */
    override fun onQueryLocalUsrCompleted(list: List<UsrInfoDb>) {
        mUsrList.clear()

        mUsrList.addAll(list)

        mUsrAdapter.notifyDataSetChanged()

        val tvSearchFriendsConfirm = findViewById(R.id.tvSearchFriendsConfirm) as TextView

        tvSearchFriendsConfirm.text = getString(R.string.ip_select_complete, mUsrSet.size + mGroupSet.size, 9)

    }

    /**
     * Same refresh as for users, applied to the group list and its adapter.
     */
    override fun onQueryLocalGroupCompleted(list: List<GroupInfoDb>) {
        mGroupList.clear()
        mGroupList.addAll(list)
        mGroupAdapter.notifyDataSetChanged()
        val tvSearchFriendsConfirm = findViewById(R.id.tvSearchFriendsConfirm) as TextView

        tvSearchFriendsConfirm.text = getString(R.string.ip_select_complete, mUsrSet.size + mGroupSet.size, 9)

    }

}
