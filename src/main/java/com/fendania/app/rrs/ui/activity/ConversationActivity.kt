package com.fendania.app.rrs.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.HttpThreadPool
import com.fendania.app.rrs.framework.util.RongFindUsrUtil
import com.fendania.app.rrs.framework.util.TextConvertUtil
import com.fendania.app.rrs.presenter.ConversationPresenter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.fragment.ChatConversationFragment
import com.fendania.app.rrs.ui.iview.ConversationView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.rong.imkit.RongIM
import io.rong.imkit.fragment.ConversationFragment
import io.rong.imkit.model.GroupUserInfo
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.LocationMessage

import kotlinx.android.synthetic.main.activity_conversation.*

import java.util.ArrayList
import java.util.Locale

class ConversationActivity : BaseActivityV4(), ConversationView, RongIM.LocationProvider, RongIM.ConversationBehaviorListener, RongIM.UserInfoProvider {

    /**
     * Read from the intent's targetId query parameter and parsed as Int or Long depending on the
     * caller, so it must hold a numeric id.
     */
    private lateinit var mTargetId: String

    private val mAddressList = ArrayList<UserInfo>()

    private var mConversationType: Conversation.ConversationType? = null

    private var mConversationFragment: ConversationFragment? = null

    private val mPresenter: ConversationPresenter = ConversationPresenter(this)

    /**
     * Captured in onSubscribe of the group info request so onDestroy can dispose it if it is still
     * pending.
     */
    private var mGroupInfoDisposable: Disposable? = null

    /**
     * Answers RongIM user lookups through RongFindUsrUtil while this activity is the registered
     * provider.
     */
    override fun getUserInfo(p0: String?): UserInfo? {
        return RongFindUsrUtil.obtainUsrInfo(p0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_conversation)

        ivConversationBack.setOnClickListener {
            finish()
        }

        // These calls register this activity as the global RongIM providers. onDestroy clears the
        // location provider and the behaviour listener, and gives the user info provider back to
        // RongFindUsrUtil.
        RongIM.setLocationProvider(this)
        RongIM.setConversationBehaviorListener(this)
        RongIM.setUserInfoProvider(this, true)

        // intent.data must be non-null. The last path segment is uppercased to match an enum name,
        // for example "group" becomes GROUP. Locale.US keeps this independent of the device
        // language, and a name with no matching constant makes valueOf throw.
        mTargetId = intent.data.getQueryParameter("targetId")
        val conversationTypeName = intent.data.lastPathSegment.toUpperCase(Locale.US)
        mConversationType = Conversation.ConversationType.valueOf(conversationTypeName)

        when (mConversationType) {
            Conversation.ConversationType.PRIVATE -> {
                // Title combines the stored user name and remark. A user missing from the local
                // table passes nulls to nameConvert.
                tvConversationTitle.setText(TextConvertUtil.nameConvert(UsrOperateImpl().queryById(mTargetId.toInt())?.usrName, UsrOperateImpl().queryById(mTargetId.toInt())?.userRemark))
                ivConversationNav.setImageResource(R.drawable.nav_usr)
                ivConversationNav.setOnClickListener {
                    startActivity(Intent(this, ChatUsrInfoActivity::class.java)
                            .putExtra("tag_intent_chat_usr_info", mTargetId))
                }

                initUserInfo()
            }
            Conversation.ConversationType.GROUP -> {
                tvConversationTitle.text = GroupOperateImpl().queryById(mTargetId.toLong())?.groupName
                ivConversationNav.setImageResource(R.drawable.nav_group)
                ivConversationNav.setOnClickListener {
                    // Request code 100 is checked in onActivityResult, which closes this chat when
                    // the group screen answers with result 100.
                    startActivityForResult(Intent(this, ChatGroupInfoActivity::class.java)
                            .putExtra("tag_intent_chat_group_info", mTargetId), 100)
                }

                // Friends are fetched before group info so member names can prefer friend tag
                // names. Until then the title is just the stored group name.
                mPresenter.doGetFriends()


            }
            else -> {

            }
        }
        // The fragment URI is built from mConversationType and mTargetId, so this must run after
        // both are set.
        initFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.flChatConversation, mConversationFragment!!)
        transaction.commit()
    }

    private fun initUserInfo() {


    }

    /**
     * Exposes the target id as an Int for ConversationView. It throws if the id is not numeric.
     */
    override val groupId: Int get() {
        return mTargetId.toInt()
    }

    override fun onReqInfoCompleted(entity: EntityRespGroupInfo) {
        if (null == entity.datas) return
        // For example, a stored group "Team" with 5 members shows "Team (5)". A null member list
        // leaves the title unchanged.
        tvConversationTitle.text = "${GroupOperateImpl().queryById(mTargetId.toLong())?.groupName} (${entity.datas.size})"

    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1).setContent(errMsg).show()
    }


    override fun onResume() {
        super.onResume()

        // The refresh runs off the main thread. Private chats refresh user info, groups refresh
        // group info, and other types do nothing.
        HttpThreadPool.getInstance().net().execute {

            when (mConversationType) {
                Conversation.ConversationType.PRIVATE -> RongIM.getInstance().refreshUserInfoCache(RongFindUsrUtil.obtainUsrInfo(mTargetId))
                Conversation.ConversationType.GROUP -> RongIM.getInstance().refreshGroupInfoCache(RongFindUsrUtil.obtainGroupInfo(mTargetId))
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RongIM.setLocationProvider(null)
        RongIM.setConversationBehaviorListener(null)
        // Hands lookups back to RongFindUsrUtil instead of clearing the provider, so names still
        // resolve after this screen closes.
        RongIM.setUserInfoProvider(RongFindUsrUtil::obtainUsrInfo, true)
        // Stops a group info response from reaching this activity's views after it is destroyed.
        mGroupInfoDisposable?.dispose()
    }

    override fun onStartLocation(p0: Context?, p1: RongIM.LocationProvider.LocationCallback?) {
    }

    override fun onUserPortraitClick(context: Context?, type: Conversation.ConversationType?, userInfo: UserInfo?): Boolean {
        // User id "1" reuses this activity's own intent, switched to the official team page with
        // name and portrait extras. Any other id goes to that user's homepage, and parseInt throws
        // on a non-numeric id. Returning true marks the click as handled.
        if (userInfo?.userId == "1") {
            intent.setClass(this, OfficialTeamHomePageActivity::class.java)
            intent.putExtra("intent_param_name", userInfo?.name)
            intent.putExtra("intent_param_header", userInfo?.portraitUri.toString())
            startActivity(intent)
        } else {
            Router.obtainTTMine().toOtherHomepage(context, Integer.parseInt(userInfo?.userId))
        }
        return true
    }

    override fun onReqFriendsCompleted(entity: ArrayList<EntityRespFriend>) {

        initGroupInfo(entity)

    }

    private fun initGroupInfo(friends: ArrayList<EntityRespFriend>?) {

        HttpFactory.Message.doGetGroupInfo(mTargetId.toInt())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<EntityRespGroupInfo>() {
            override fun onNext(t: EntityRespGroupInfo) {
                if (t.datas == null) return
                if (t.datas != null) {
                    tvConversationTitle.text = "${GroupOperateImpl().queryById(mTargetId.toLong())?.groupName} (${t.datas.size})"
                }

                // Collects every member so the group members provider installed below can return
                // them.
                val list = ArrayList<UserInfo>()

                for (info in t.datas) {

                    // A member without an image gets an empty Uri as portrait.
                    if (info.uImage == null) {
                        list.add(UserInfo(info.ubInfoId.toString(), info.gpmNickName, Uri.parse("")))
                    } else {
                        list.add(UserInfo(info.ubInfoId.toString(), info.gpmNickName, Uri.parse(info.uImage)))
                    }

                    // With no friend list, each member is cached under their group nickname.
                    if (null == friends || friends.size == 0) {
                        RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(info.gpmGpId.toString(), info.ubInfoId.toString(), info.gpmNickName))
                        continue
                    }
                    // A friend in the group is shown by tag name (or user name), everyone else by group nickname
                    var matched = false
                    for (friend in friends) {

                        if (friend.ubInfoId == info.ubInfoId) {
                            // A matched friend with a null or empty tag name falls back to their
                            // user name.
                            if (friend.followshipTagName == null || friend.followshipTagName.equals("")) {
                                RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(info.gpmGpId.toString(), info.ubInfoId.toString(), info.uName))
                            } else {
                                RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(info.gpmGpId.toString(), info.ubInfoId.toString(), friend.followshipTagName))
                            }
                            matched = true
                            break
                        }
                    }
                    if (!matched) {
                        RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(info.gpmGpId.toString(), info.ubInfoId.toString(), info.gpmNickName))
                    }
                }

                // The provider returns this list captured from the latest response, whatever
                // groupId RongIM asks for.
                RongIM.getInstance().setGroupMembersProvider(object : RongIM.IGroupMembersProvider {
                    override fun getGroupMembers(groupId: String, callback: RongIM.IGroupMemberCallback) {
                        callback.onGetGroupMembersResult(list)
                    }
                })

            }

            override fun onComplete() {

            }

            override fun onNetError(e: Throwable) {
                onReqFailed(e.message)
            }

            override fun onSubscribe(d: Disposable) {
                mGroupInfoDisposable = d
            }

        })
    }

    private fun initFragment() {
        mConversationFragment = ChatConversationFragment()
        val uri = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType?.name?.toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build()
        mConversationFragment?.setUri(uri)

    }

    override fun onUserPortraitLongClick(p0: Context?, p1: Conversation.ConversationType?, p2: UserInfo?): Boolean {
        return false
    }

    override fun onMessageClick(p0: Context?, p1: View?, p2: Message?): Boolean {

        val content = p2?.content

        // Location messages open the location screen and are consumed. Any other message returns
        // false, so RongIM handles it by default.
        return if (content is LocationMessage) {
            Router.obtainLocation().startLocation(this, content)
            true
        } else {
            false
        }
    }

    override fun onMessageLinkClick(p0: Context?, p1: String?): Boolean {
        return false
    }

    override fun onMessageLongClick(p0: Context?, p1: View?, p2: Message?): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both codes must be 100, meaning the group info screen asked to close this conversation,
        // for example after the user left the group.
        if (requestCode == 100 && resultCode == 100) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)

    }
}
