/*
 * Lists the user's friends with a letter index beside the list. onCreate builds the presenter,
 * adapter and layout manager, and wires the letter view so that a tapped letter scrolls to that
 * letter's entries. Every onResume asks the presenter to reload. The result arrives in
 * onReqFriendsCompleted, which refills the list that the adapter reads, and a failed request shows
 * its message in a dialog. The "type" intent extra picks the title and is also passed to the
 * adapter.
 */
package com.fendania.app.rrs.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.codespace.addresslib.LetterView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.presenter.AddressPresenter
import com.fendania.app.rrs.presenter.adapter.AddressAdapter
import com.fendania.app.rrs.ui.iview.IAddressView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import kotlinx.android.synthetic.main.fragment_address.*

class AddressActivity : BaseActivityV4(), IAddressView {

    // The adapter is handed this same list, so it is refilled in place rather than reassigned.
    private val mAddressList = ArrayList<EntityRespFriend>()
    private lateinit var mAddressAdapter : AddressAdapter
    private lateinit var mAddressLayoutManager : LinearLayoutManager
    private lateinit var mPresenter : AddressPresenter

    // The value is read from the intent on each access. A missing extra gives 0, which falls to
    // the default title.
    override val type: Int get() = intent.getIntExtra("type", 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_address)

        // init presenter.
        mPresenter = AddressPresenter(this)

        // init some data.
        mAddressAdapter = AddressAdapter(this, mAddressList, type)
        mAddressLayoutManager = LinearLayoutManager(this , LinearLayoutManager.VERTICAL, false)
        rvMessageAddress.layoutManager = mAddressLayoutManager
        rvMessageAddress.adapter = mAddressAdapter
        lvMessageAddress.setCharacterListener(object : LetterView.CharacterClickListener {
            override fun clickCharacter(character: String?) {
                // Null or empty letters are dropped here, so the !! below never sees null.
                if (TextUtils.isEmpty(character)) return
                // An offset of 0 puts the first entry for the tapped letter at the top of the
                // screen.
                mAddressLayoutManager.scrollToPositionWithOffset(mAddressAdapter.getScrollPosition(character!!), 0)
            }

            override fun clickArrow() {
                mAddressLayoutManager.scrollToPosition(0)
            }
        })
        tvTitle.text = when(type) {
            1 -> "关注"
            2 -> "粉丝"
            else -> "通讯录"
        }

        ivBack.setOnClickListener {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current when the user comes back to this
        // screen.
        mPresenter.doGetFriends()
    }

    override fun onReqFriendsCompleted(entity: ArrayList<EntityRespFriend>) {
        mAddressList.clear()
        mAddressList.addAll(entity)
        // update is called after the list is refilled and before the redraw is requested.
        mAddressAdapter.update()
        mAddressAdapter.notifyDataSetChanged()
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(activity, 1)
                .setContent(errMsg)
                .show()
    }

    companion object {
        fun newInstance(): AddressActivity {
            return AddressActivity()
        }
    }

}
