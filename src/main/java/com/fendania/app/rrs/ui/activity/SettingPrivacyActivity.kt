/*
 * Shows four privacy options with a tick on the chosen one and sends each change through
 * PrivacyPresenter. Tapping a row calls one of four select functions. Each one redraws the ticks
 * and then, only if the choice differs from mSelected, saves the old choice in mPrevious, stores
 * the new one and calls doChangePrivacy. The presenter gets this activity as its IPrivacyView, and
 * the view's privacy property returns mSelected. If the request fails, onReqFailed restores
 * mPrevious and redraws the ticks.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.view.View
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PrivacyType
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.PrivacyPresenter
import com.fendania.app.rrs.ui.iview.IPrivacyView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import kotlinx.android.synthetic.main.activity_privacy.*

/**
 * 设置隐私
 */
class SettingPrivacyActivity : BaseActivityV4(), IPrivacyView {

    // The presenter holds this activity as its view until onDestroy detaches it.
    private val mPresenter = PrivacyPresenter(this)

    // 默认设置为全部可见
    private var mSelected = PrivacyType.ALL

    // 发起修改请求前的选项，请求失败时恢复
    private var mPrevious = PrivacyType.ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        initListener()
        initSelect()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy means later presenter results are not delivered to a
        // finished activity.
        mPresenter.detachView()
    }

    private fun initListener() {
        ivPrivacyBack.setOnClickListener {
            finish()
        }

        llPrivacyAll.setOnClickListener {
            selectAll()
        }

        llPrivacyWhoAuthorized.setOnClickListener {
            selectWhoAuthorized()
        }

        llPrivacyMyFriend.setOnClickListener {
            selectMyFriend()
        }

        llPrivacyMe.setOnClickListener {
            selectMe()
        }
    }

    private fun initSelect() {
        // Stored codes are the PrivacyType values doChangePrivacy stores: "0"→ALL, "1"→WHO_AUTHORIZED,
        // "2"→WHO_FRIEND, "3"→ME. Any other value, or no logged-in user, shows ALL.
        val privacy = LoginUserManager.getInstance().user?.privacy
        when(privacy) {
            "0" -> {
                selectAll()
            }
            "1" -> {
                selectWhoAuthorized()
            }
            "2" -> {
                selectMyFriend()
            }
            "3" -> {
                selectMe()
            }
            else -> {
                selectAll()
            }
        }
        // This lines the rollback value up with the option now shown, so a failed first change
        // returns to it.
        mPrevious = mSelected
    }

    private fun selectAll() {
        ivPrivacyAll.visibility = View.VISIBLE
        ivPrivacyWhoAuthorized.visibility = View.INVISIBLE
        ivPrivacyMyFriend.visibility = View.INVISIBLE
        ivPrivacyMe.visibility = View.INVISIBLE

        // The ticks are redrawn before this check so that showSelected can call this function only
        // to repaint, with no new request.
        if (mSelected == PrivacyType.ALL) {
            return
        }
        // mPrevious must be saved before mSelected changes, because onReqFailed rolls back to it.
        mPrevious = mSelected
        mSelected = PrivacyType.ALL
        // The new choice reaches the view's privacy property through mSelected, so mSelected is
        // set before this call.
        mPresenter.doChangePrivacy()
    }

    private fun selectWhoAuthorized() {
        ivPrivacyAll.visibility = View.INVISIBLE
        ivPrivacyWhoAuthorized.visibility = View.VISIBLE
        ivPrivacyMyFriend.visibility = View.INVISIBLE
        ivPrivacyMe.visibility = View.INVISIBLE

        if (mSelected == PrivacyType.WHO_AUTHORIZED) {
            return
        }
        mPrevious = mSelected
        mSelected = PrivacyType.WHO_AUTHORIZED
        mPresenter.doChangePrivacy()
    }

    private fun selectMyFriend() {
        ivPrivacyAll.visibility = View.INVISIBLE
        ivPrivacyWhoAuthorized.visibility = View.INVISIBLE
        ivPrivacyMyFriend.visibility = View.VISIBLE
        ivPrivacyMe.visibility = View.INVISIBLE

        if (mSelected == PrivacyType.WHO_FRIEND) {
            return
        }
        mPrevious = mSelected
        mSelected = PrivacyType.WHO_FRIEND
        mPresenter.doChangePrivacy()
    }

    private fun selectMe() {
        ivPrivacyAll.visibility = View.INVISIBLE
        ivPrivacyWhoAuthorized.visibility = View.INVISIBLE
        ivPrivacyMyFriend.visibility = View.INVISIBLE
        ivPrivacyMe.visibility = View.VISIBLE

        if (mSelected == PrivacyType.ME) {
            return
        }
        mPrevious = mSelected
        mSelected = PrivacyType.ME
        mPresenter.doChangePrivacy()
    }

    // On success nothing changes here, and the new choice stays in mSelected.
    override fun onReqInfoCompleted() {

    }

    override fun onReqFailed(errMsg: String?) {
        // For example, if the user moves from ALL to ME and the request fails, mSelected goes back
        // to ALL.
        mSelected = mPrevious
        showSelected()
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    private fun showSelected() {
        // In every branch mSelected already equals that branch's type, so the select function only
        // moves the tick and hits its early return. In the ALL example, selectAll ticks ALL and
        // sends nothing.
        when (mSelected) {
            PrivacyType.ALL -> selectAll()
            PrivacyType.WHO_AUTHORIZED -> selectWhoAuthorized()
            PrivacyType.WHO_FRIEND -> selectMyFriend()
            PrivacyType.ME -> selectMe()
            else -> {}
        }
    }

    // Exposes the current choice to the presenter through IPrivacyView.
    override val privacy: PrivacyType get() {
        return mSelected
    }
}
