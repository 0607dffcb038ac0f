package com.fendania.app.rrs.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.context.fragment.BaseFragmentV4
import com.code.space.okhttplib.NetClient
import com.fendania.app.rrs.R
import com.fendania.app.rrs.base.ExternalApiStores
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.user.EntityRespLogin
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.OSSImageUtil
import com.fendania.app.rrs.model.UserInforModel
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentByidListener
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.CollectionActivity
import com.fendania.app.rrs.ui.activity.HomeActivity
import com.fendania.app.rrs.ui.activity.NotificationActivity
import com.fendania.app.rrs.ui.activity.SettingsActivity
import com.fendania.app.rrs.ui.activity.SuggestActivity
import com.fendania.app.rrs.ui.widgets.CommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的: the signed-in user's card and the entries to the user's own screens. Everything but the
 * settings needs a login; a guest gets the login prompt instead.
 */
class MineFragment : BaseFragmentV4() {

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The home toolbar shows the plain title "我的" instead of the feed tabs.
        val toolbar = (activity as HomeActivity).findViewById<Toolbar>(com.fendania.app.R.id.tb_home_title)
        toolbar.findViewById<RelativeLayout>(R.id.rl_home_title).visibility = View.GONE
        toolbar.findViewById<TextView>(R.id.tv_home_title).run {
            visibility = View.VISIBLE
            text = "我的"
        }

        rlMineHeader.setOnClickListener {
            if (LoginUserManager.getInstance().user == null) {
                Router.obtainLogin().startLogin()
            } else {
                Router.obtainTTMine().toMyHomePage(context)
            }
        }
        llMineHomePage.setOnClickListener { withLogin { Router.obtainTTMine().toMyHomePage(context) } }
        llMineEditData.setOnClickListener { withLogin { Router.obtainTTMine().toTTMine(context) } }
        llMinePosts.setOnClickListener {
            withLogin { Router.obtainUsrPost().startUsrPosts(context, it.ubInfoId, it.uName) }
        }
        llMineNotification.setOnClickListener { withLogin { startActivity(Intent(context, NotificationActivity::class.java)) } }
        llMineCollection.setOnClickListener { withLogin { startActivity(Intent(context, CollectionActivity::class.java)) } }
        llMineCertified.setOnClickListener { withLogin { Router.obtainTTMine().toCertified(context) } }
        llMineSuggest.setOnClickListener { withLogin { startActivity(Intent(context, SuggestActivity::class.java)) } }
        llMineTeam.setOnClickListener { Router.obtainTTMine().toRRUteamHomePage(context) }
        llMineSettings.setOnClickListener { startActivity(Intent(context, SettingsActivity::class.java)) }
    }

    /**
     * The user may have signed in or out, or edited the profile, on another screen, so the card and
     * the notification count are refreshed each time the tab shows.
     */
    override fun onResume() {
        super.onResume()
        val user = LoginUserManager.getInstance().user
        bindUser(user)
        if (user != null) loadProfile()
        val count = AppSettingManager.getInstance().postMessageCount
        when {
            count == 0 -> tvMineNotificationCount.visibility = View.GONE
            count in 1..99 -> {
                tvMineNotificationCount.visibility = View.VISIBLE
                tvMineNotificationCount.text = count.toString()
            }
            else -> {
                tvMineNotificationCount.visibility = View.VISIBLE
                tvMineNotificationCount.text = "..."
            }
        }
    }

    private fun bindUser(user: EntityRespLogin?) {
        if (user == null) {
            tvMineName.text = "登录/注册"
            tvMineAuth.visibility = View.GONE
            tvMineSchool.text = "登录后体验更多功能"
            Glide.with(this).load(R.drawable.icon_head_default).into(rivMineHeader)
            return
        }
        tvMineName.text = user.uName
        Glide.with(this).load(OSSImageUtil.resize(user.uImage, 60, 60))
            .apply(RequestOptions().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default))
            .into(rivMineHeader)
        // 认证等级 0 未认证 1 审核中 2 认证通过 3 认证失败, in the colours of the profile editor.
        tvMineAuth.visibility = View.VISIBLE
        when (user.auth) {
            1 -> setAuth("审核中", "#fffd883a")
            2 -> setAuth("已认证", "#ff0cb656")
            3 -> setAuth("认证失败", "#ffd9332c")
            else -> setAuth("未认证", "#ffd9332c")
        }
        tvMineSchool.text = ""
        if (user.departmentId != 0L) {
            // School and department names come from the local department table; the router fetches
            // and stores the table when the department is missing from it.
            Router.obtainTTMine().getDepartmentByid(user.departmentId, object : OnRouterGetDepartmentByidListener {
                override fun onStart() {
                }

                override fun onSuccess(department: DepartmentDB) {
                    tvMineSchool?.text = department.departmentName + " " + department.departmentSubName
                }

                // Without the table the line simply stays empty.
                override fun onFail(errMsg: String?) {
                }
            }).subscribe({ }, { })
        }
    }

    /**
     * Screens such as 填写部门资料 and 身份认证 change the profile but not the cached user, so the
     * card loads the profile as 编辑资料 does, keeps it in the cached user and shows it.
     */
    private fun loadProfile() {
        NetClient.getNetClient().retrofit.create(ExternalApiStores::class.java).userInfo
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body ->
                val profile = JSON.parseObject(body.string(), UserInforModel::class.java)
                val user = LoginUserManager.getInstance().user
                if (profile.status == 1 && user != null) {
                    val data = profile.data
                    user.uName = data.uName
                    user.auth = data.auth
                    user.dpdpInfo = data.dpdpInfo
                    // A department account shows its department's image and school, as 编辑资料 does.
                    user.uImage = if (user.isDepartmentType) data.dpdpInfo.dpdpDepartmentImg else data.uImage
                    user.departmentId = if (user.isDepartmentType) data.dpdpInfo.dpdpDepartmentId.toLong() else data.departmentId
                    LoginUserManager.getInstance().user = user
                    if (view != null) bindUser(user)
                }
            }, { })
    }

    private fun setAuth(text: String, color: String) {
        tvMineAuth.text = text
        tvMineAuth.setTextColor(Color.parseColor(color))
    }

    /**
     * Runs the action for the signed-in user, or asks a guest to log in first.
     */
    private fun withLogin(action: (EntityRespLogin) -> Unit) {
        val user = LoginUserManager.getInstance().user
        if (user == null) {
            CommonDialog(activity, 2).setContent("请先登录，体验更多功能")
                .setOnConfirmListener(object : CommonDialog.OnFinishListener {
                    override fun onFinishListener(view: View?) {
                        Router.obtainLogin().startLogin()
                    }
                }).show()
        } else {
            action(user)
        }
    }
}
