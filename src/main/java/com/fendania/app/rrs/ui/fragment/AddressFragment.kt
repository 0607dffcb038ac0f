/*
 * Shows the friends list in a RecyclerView with a letter sidebar for jumping through it.
 * AddressPresenter is created in onCreate and asked for friends on every resume and whenever the
 * fragment is unhidden. It reports back through onReqFriendsCompleted or onReqFailed. Results
 * replace the contents of mAddressList, the single list the adapter was built on, before the
 * adapter is refreshed. The adapter and layout manager exist only once onViewCreated has run.
 */
package com.fendania.app.rrs.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.code.space.androidlib.context.fragment.BaseFragmentV4
import com.codespace.addresslib.LetterView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.presenter.AddressPresenter
import com.fendania.app.rrs.presenter.adapter.AddressAdapter
import com.fendania.app.rrs.ui.iview.IAddressView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import kotlinx.android.synthetic.main.fragment_address.*

class AddressFragment : BaseFragmentV4(), IAddressView {
    override fun onReqFriendsCompleted(entity: ArrayList<EntityRespFriend>) {
        // The list is cleared and refilled in place because the adapter was handed this exact
        // instance in onViewCreated.
        mAddressList.clear()
        mAddressList.addAll(entity)
        mAddressAdapter.update()
        mAddressAdapter.notifyDataSetChanged()
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(activity, 1).setContent(errMsg).show()
    }

    private lateinit var mAddressAdapter: AddressAdapter
    private lateinit var mAddressLayoutManager: LinearLayoutManager
    private val mAddressList: ArrayList< EntityRespFriend > = ArrayList()
    private lateinit var mPresenter: AddressPresenter
    // This screen lists friends only (type 0).
    override val type: Int get() = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = AddressPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAddressAdapter = AddressAdapter(context!!, mAddressList, type)
        mAddressLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvMessageAddress.layoutManager = mAddressLayoutManager
        rvMessageAddress.adapter = mAddressAdapter
        lvMessageAddress.setCharacterListener(object : LetterView.CharacterClickListener {
            override fun clickCharacter(character: String?) {
                // Null or empty letters are ignored, so the character!! below cannot fail.
                if (TextUtils.isEmpty(character)) {
                    return
                }
                // Offset 0 puts the first entry for the chosen letter at the top edge instead of
                // just scrolling it into view.
                mAddressLayoutManager.scrollToPositionWithOffset(mAddressAdapter.getScrollPosition(character!!), 0)
            }

            override fun clickArrow() {
                mAddressLayoutManager.scrollToPosition(0)
            }
        })
    }

    companion object {
        fun newInstance(): AddressFragment = AddressFragment()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.doGetFriends()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Friends are fetched again here because show/hide transactions toggle visibility without
        // calling onResume.
        if (!hidden) {
            mPresenter.doGetFriends()
        }
    }
}
