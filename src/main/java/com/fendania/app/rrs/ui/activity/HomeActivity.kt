package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.code.space.androidlib.context.activity.ActivityStack
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.google.gson.Gson
import com.fendania.app.rrs.IBaseDialog
import com.fendania.app.rrs.Keeper
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.BaseObserver
import com.fendania.app.rrs.framework.db.group.GroupOperateImpl
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.model.push.MomentMessage
import com.fendania.app.rrs.framework.model.user.EntityRespFriend
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.HttpThreadPool
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.RongFindUsrUtil
import com.fendania.app.rrs.presenter.PreferenceUtils
import com.fendania.app.rrs.presenter.ShareEvent
import com.fendania.app.rrs.presenter.WeiboShareEvent
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.server.MessageNotification
import com.fendania.app.rrs.ui.dialog.PublishSelectDialog
import com.fendania.app.rrs.ui.fragment.HomeFragment
import com.fendania.app.rrs.ui.fragment.MessageFragment
import com.fendania.app.rrs.ui.fragment.MineFragment
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.utils.LogUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.sina.weibo.sdk.utils.Utility
import com.tencent.tauth.Tencent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import io.rong.imkit.model.GroupUserInfo
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ContactNotificationMessage
import io.rong.message.TextMessage

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.Subscribe
import org.simple.eventbus.EventBus

class HomeActivity : BaseActivityV4(), WbShareCallback {
    private lateinit var mCircleFragment: HomeFragment
    private lateinit var mMessageFragment: MessageFragment
    private lateinit var mMineFragment: MineFragment
    lateinit var context: Context
    private var mSharedPreferences: SharedPreferences? = null
    private var basicDialog: IBaseDialog? = null
    private var mPressedTime: Long = 0
    private var Timea = "2018-11-11 12:12:12"
    private val DEFAULT_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private var mWeiboShare: WbShareHandler? = null

    fun string2Millis(time: String, format: DateFormat): Long {
        try {
            val date = format.parse(time)
            return date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.activity_home)
        Keeper.instance().context = context
        EventBus.getDefault().register(this)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        ActivityStack.finish(object : ActivityStack.Filter {
            override fun conform(activity: Activity?): Boolean {
                return activity != this@HomeActivity
            }
        })
        initTitle()
        initFragment()
        initClick()

        if (LoginUserManager.getInstance().user != null) {
            RongIM.getInstance()
                .setCurrentUserInfo(RongFindUsrUtil.obtainUsrInfo(LoginUserManager.getInstance().user?.ubInfoId.toString()))
        }

        selectCircle()

        registerRong()

        mSharedPreferences = this.getSharedPreferences("dialog_first", Context.MODE_PRIVATE)

        mWeiboShare = WbShareHandler(this)
        mWeiboShare!!.registerApp()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
    }

    override fun onResume() {
        super.onResume()
        refreshCount()
        GSYVideoManager.onResume()

    }

    private fun initTitle() {
        tb_home_title.setTitle("")
        setSupportActionBar(tb_home_title)
        iv_home_title_write.setOnClickListener {
            if (LoginUserManager.getInstance().user == null) {
                CommonDialog(context, 2).setContent("请先登录，体验更多功能")
                    .setOnConfirmListener(object : CommonDialog.OnFinishListener {
                        override fun onFinishListener(view: View?) {
                            Router.obtainLogin().startLogin()
                        }
                    }).show()
            } else {
                PublishSelectDialog.newInstance()
                    .show(supportFragmentManager, PublishSelectDialog.TAG_DIALOG_PUBLISH_SELECT)
            }
        }
    }

    private fun initFragment() {
        mCircleFragment = HomeFragment()
        mMessageFragment = MessageFragment.newInstance()
        mMineFragment = MineFragment.newInstance()
    }

    private fun initClick() {
        ll_tab_home_bottom_circle.setOnClickListener {
            selectCircle()
        }
        ll_tab_home_bottom_life.visibility = View.GONE
        ll_tab_home_bottom_message.setOnClickListener {
            selectMessage()
        }
        ll_tab_home_bottom_mine.setOnClickListener {
            selectMine()
        }
        vTab1.setOnClickListener {
            if (LoginUserManager.getInstance().user == null) {
                CommonDialog(context, 2).setContent("请先登录，体验更多功能")
                    .setOnConfirmListener(object : CommonDialog.OnFinishListener {
                        override fun onFinishListener(view: View?) {
                            Router.obtainLogin().startLogin()
                        }
                    }).show()
            } else {
                mCircleFragment.setCurrentItem(0)
            }
        }
        vTab2.setOnClickListener {
            mCircleFragment.setCurrentItem(1)
        }
        vTab3.setOnClickListener {
            mCircleFragment.setCurrentItem(2)
        }
        vTab4.setOnClickListener {
            mCircleFragment.setCurrentItem(3)
        }
    }

    fun selectTab(position: Int) {
        vTab1.isSelected = position == 0
        vTab2.isSelected = position == 1
        vTab3.isSelected = position == 2
        vTab4.isSelected = position == 3
    }

    private fun setFrameMarginBottom(isMargin: Boolean) {
        val params = fl_home_container.layoutParams as RelativeLayout.LayoutParams
        if (isMargin) {
            params.bottomMargin = resources.getDimension(R.dimen.tab_home_height).toInt()
        } else {
            params.bottomMargin = 0
        }
        fl_home_container.layoutParams = params
    }

    private fun registerRong() {
        RongIM.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageListener {
            override fun onReceived(message: Message, i: Int): Boolean {
                val content = message.content
                if (content is ContactNotificationMessage) {
                    AppSettingManager.getInstance().addFriendMessageCount()
                    AppSettingManager.getInstance().addFriendMessageCountsb()
                    EventBus.getDefault().post("", "tianjiapengyou")
                } else if (content is MomentMessage) {
                    AppSettingManager.getInstance().addPostMessageCount()
                } else if (content is TextMessage) {

                    RongIM.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(), object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {

                            Log.d("qunxiaoxi", "55555555555555" + conversationNotificationStatus.value)
                            val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            //非静音模式且会话未设置免打扰时震动
                            if (am.ringerMode != AudioManager.RINGER_MODE_SILENT
                                && conversationNotificationStatus != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                vibrator()
                            }
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {

                            Log.d("qunxiaoxi", "6666666666666666")
                        }
                    })


                    var conversationTypes:Array<Conversation.ConversationType>
                    conversationTypes = arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP)
                    RongIM.getInstance().getUnreadCount(conversationTypes, object : RongIMClient.ResultCallback<Int>() {
                        override fun onSuccess(unReadNumber: Int?) {
                        }

                        override fun onError(e: RongIMClient.ErrorCode?) {
                        }
                    })

                    if (ActivityStack.size() == 0) {
                        showNotification(this@HomeActivity, message)
                    }
                }
                runOnUiThread { refreshCount() }
                if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    val gpid = message.getTargetId().toInt()
                    HttpFactory.Message.doGetGroupInfo(gpid)
                        .observeOn(Schedulers.from(HttpThreadPool.getInstance().net()))
                        .subscribe(object : BaseObserver<EntityRespGroupInfo>() {

                            private var d: Disposable? = null

                            override fun onSubscribe(d: Disposable) {
                                this.d = d
                            }

                            override fun onNext(entityRespGroupInfo: EntityRespGroupInfo) {
                                Log.d("消息111111111111", Gson().toJson(entityRespGroupInfo))
                                GroupOperateImpl().insert(entityRespGroupInfo.group)
                                doGetFriends(entityRespGroupInfo.group.ugpId)

                            }

                            override fun onNetError(e: Throwable) {
                                d!!.dispose()
                            }

                            override fun onComplete() {
                                d!!.dispose()
                            }
                        })

                }

                return true
            }
        })
    }

    fun doGetFriends(ugpId: Int) {
        HttpFactory.Usr.doGetFriends()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<DataWrappers<EntityRespFriend>>() {
                override fun onNext(t: DataWrappers<EntityRespFriend>) {
                    initGroupInfo(t.datas, ugpId)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                }

                override fun onNetError(e: Throwable) {

                }
            })
    }

    private fun initGroupInfo(entity: ArrayList<EntityRespFriend>, ugpId: Int) {
        HttpFactory.Message.doGetGroupInfo(ugpId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<EntityRespGroupInfo>() {
                override fun onNext(t: EntityRespGroupInfo) {
                    t.datas ?: return
                    for (bean in t.datas) {
                        if (entity == null || entity.size == 0) {
                            RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(bean.gpmGpId.toString(), bean.ubInfoId.toString(), bean.gpmNickName))
                            continue
                        }
                        //好友有备注时优先使用备注，否则使用用户名；非好友使用群昵称
                        val friend = entity.firstOrNull { it.ubInfoId == bean.ubInfoId }
                        if (friend != null) {
                            if (friend.followshipTagName != null && friend.followshipTagName != "") {
                                RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(bean.gpmGpId.toString(), bean.ubInfoId.toString(), friend.followshipTagName))

                            } else {
                                RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(bean.gpmGpId.toString(), bean.ubInfoId.toString(), bean.uName))
                            }
                        } else
                            RongIM.getInstance().refreshGroupUserInfoCache(GroupUserInfo(bean.gpmGpId.toString(), bean.ubInfoId.toString(), bean.gpmNickName))
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                }

                override fun onNetError(e: Throwable) {

                }
            })
    }

    private fun selectCircle() {
        setFrameMarginBottom(true)
        refreshCount()
        if (iv_tab_home_bottom_circle.isSelected) {
            return
        }
        unSelectAll()
        iv_tab_home_bottom_circle.isSelected = true
        tv_tab_home_bottom_circlr.isSelected = true
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(com.fendania.app.R.id.fl_home_container, mCircleFragment, TAG_FRAGMENT_CIRCLE)
        beginTransaction.commit()
    }

    private fun selectMessage() {
        if (LoginUserManager.getInstance().user == null) {
            CommonDialog(context, 2).setContent("请先登录，体验更多功能")
                .setOnConfirmListener(object : CommonDialog.OnFinishListener {
                    override fun onFinishListener(view: View?) {
                        Router.obtainLogin().startLogin()
                    }
                }).show()
            return
        }
        setFrameMarginBottom(false)
        refreshCount()
        if (iv_tab_home_bottom_message.isSelected) {
            return
        }
        unSelectAll()
        iv_tab_home_bottom_message.isSelected = true
        tv_tab_home_bottom_message.isSelected = true
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(com.fendania.app.R.id.fl_home_container, mMessageFragment, TAG_FRAGMENT_MESSAGE)
        beginTransaction.commit()
    }

    private fun selectMine() {
        setFrameMarginBottom(true)
        refreshCount()
        if (iv_tab_home_bottom_mine.isSelected) {
            return
        }
        unSelectAll()
        iv_tab_home_bottom_mine.isSelected = true
        tv_tab_home_bottom_mine.isSelected = true
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(com.fendania.app.R.id.fl_home_container, mMineFragment, TAG_FRAGMENT_MINE)
        beginTransaction.commit()
    }

    internal fun refreshCount() {
        var conversationTypes:Array<Conversation.ConversationType>
        conversationTypes = arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP)
        RongIM.getInstance().getUnreadCount(conversationTypes, object : RongIMClient.ResultCallback<Int>() {
            override fun onSuccess(unReadNumber: Int) {
                val count = unReadNumber + AppSettingManager.getInstance().friendMessageCount
                if (count == 0) {
                    tv_tab_home_message_badge.visibility = View.GONE
                } else if (count !in 0..99) {
                    tv_tab_home_message_badge.visibility = View.VISIBLE
                    tv_tab_home_message_badge.text = "..."
                } else {
                    tv_tab_home_message_badge.visibility = View.VISIBLE
                    tv_tab_home_message_badge.text = count.toString()
                }
            }

            override fun onError(e: RongIMClient.ErrorCode) {
            }
        })

        val postMessageCount = AppSettingManager.getInstance().postMessageCount
        if (postMessageCount == 0) {
            tv_tab_home_mine_badge.visibility = View.GONE
        } else if (postMessageCount !in 0..99) {
            tv_tab_home_mine_badge?.visibility = View.VISIBLE
            tv_tab_home_mine_badge?.text = "..."
        } else {
            tv_tab_home_mine_badge?.visibility = View.VISIBLE
            tv_tab_home_mine_badge?.text = postMessageCount.toString()
        }
    }


    //    震动
    internal fun vibrator() {
        val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        //等待300ms，震动300ms，再等待300ms，震动300ms
        val ls = longArrayOf(300, 300, 300, 300)
        //-1表示不重复
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(ls, -1))
        } else {
            vibrator.vibrate(ls, -1)
        }
    }

    private fun unSelectAll() {
        iv_tab_home_bottom_school.isSelected = false
        iv_tab_home_bottom_circle.isSelected = false
        iv_tab_home_bottom_life.isSelected = false
        iv_tab_home_bottom_message.isSelected = false
        iv_tab_home_bottom_mine.isSelected = false
        tv_tab_home_bottom_school.isSelected = false
        tv_tab_home_bottom_circlr.isSelected = false
        tv_tab_home_bottom_life.isSelected = false
        tv_tab_home_bottom_message.isSelected = false
        tv_tab_home_bottom_mine.isSelected = false
    }

    internal fun showNotification(context: Context, message: Message) {
        val mNotification = MessageNotification(context)
        when (message.conversationType) {
            Conversation.ConversationType.PRIVATE -> {
                val usrInfo = UsrOperateImpl().queryById(message.targetId.toInt())
                var title = StringBuilder()
                title.append(usrInfo?.usrName).append(":").append(message.content.searchableWord)
                val string = SpannableString(title.toString())
                mNotification.show(string)
            }
            Conversation.ConversationType.GROUP -> {
                val mGroupInfo = GroupOperateImpl().queryById(message.targetId.toLong())
                var title = StringBuilder()
                title.append(mGroupInfo?.groupName).append(":").append(message.content.searchableWord)
                val string = SpannableString(title.toString())
                mNotification.show(string)
            }
            else -> {
                val string = SpannableString("")
                mNotification.show(string)
            }
        }
    }

    override fun onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        val mNowTime = System.currentTimeMillis()//获取本次按键时间
        if (mNowTime - mPressedTime > 2000) {//比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mPressedTime = mNowTime
        } else {//退出程序
            ActivityStack.finish(ActivityStack.allFinishFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (mWeiboShare != null) {
            mWeiboShare!!.doResultIntent(intent, this)
        }
    }

    override fun onWbShareFail() {
        LogUtils.e(">>>>>>>>>>>>>>onWbShareFail")
    }

    override fun onWbShareCancel() {
        LogUtils.e(">>>>>>>>>>>>>>onWbShareCancel")
    }

    override fun onWbShareSuccess() {
        LogUtils.e(">>>>>>>>>>>>>>onWbhareSuccess")
        org.greenrobot.eventbus.EventBus.getDefault().post(ShareEvent())
    }

    @Subscribe
    fun weiboShare(weiboShareEvent: WeiboShareEvent) {
        val value = PreferenceUtils.getString(activity, "share_from")
        if (javaClass.simpleName == value) {
            val title = weiboShareEvent.title
            val url = weiboShareEvent.url
            ShareToWeibo(title, url)
        }
    }

    private fun ShareToWeibo(title: String, url: String) {
        val webObject = WebpageObject()
        webObject.identify = Utility.generateGUID()
        // 分享title
        webObject.title = title
        val imgObj = ImageObject()
        val bm: Bitmap = BitmapFactory.decodeResource(this.resources,
            R.drawable.icon_android)
        // 设置 Bitmap 类型的图片到网页对象里
        webObject.setThumbImage(bm)
        imgObj.setImageObject(bm)
        webObject.actionUrl = url
        webObject.defaultText = "校园活动，尽在校园邦"
        webObject.description=""
        val multiMessage = WeiboMultiMessage()
        val textObject = TextObject()
        textObject.text = title + url
        multiMessage.textObject = textObject
        multiMessage.imageObject = imgObj
        mWeiboShare?.shareMessage(multiMessage, false)
    }

    companion object {
        private val TAG_FRAGMENT_SCHOOL = "tag_fragment_school"
        private val TAG_FRAGMENT_CIRCLE = "tag_fragment_circle"
        private val TAG_FRAGMENT_MESSAGE = "tag_fragment_message"
        private val TAG_FRAGMENT_MINE = "tag_fragment_mine"
    }
}
