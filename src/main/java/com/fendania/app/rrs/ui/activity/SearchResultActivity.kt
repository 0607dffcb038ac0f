/*
 * Shows the users found by a friend search in a vertical list. It reads the list from the
 * launching Intent into mList, which the adapter was built around, and then asks the adapter to
 * redraw. The back button closes the screen.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.presenter.adapter.SearchFriendResultAdapter
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity: BaseActivityV4() {
    private val mList = ArrayList<EntityRespUserInfo>()
    // The adapter holds this same mList instance, so items added to it in onCreate show after
    // notifyDataSetChanged.
    private val mAdapter = SearchFriendResultAdapter(this, mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        // A missing Intent or missing extra leaves the list empty, so an empty screen is shown.
        if(intent != null && intent.getParcelableArrayListExtra<EntityRespUserInfo>("intent_search_result_friend")!=null)
            mList.addAll(intent.getParcelableArrayListExtra("intent_search_result_friend"))
        ivSearchResultBack.setOnClickListener {
            finish()
        }
        rvSearchResultContainer.adapter = mAdapter
        rvSearchResultContainer.layoutManager = LinearLayoutManager(this)
        mAdapter.notifyDataSetChanged()
    }
}
