package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.MyPagerAdapter
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.framework.net.LoginUserManager
import kotlinx.android.synthetic.main.activity_my_post.*

class MyPostActivity : BaseActivityV4(), ViewPager.OnPageChangeListener {


    private var mUsrId = -1

    private var mUsrIdName: String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_post)

        // 事件监听
        ivMyPostBack.setOnClickListener { finish() }
        if (intent != null) {
            mUsrId = intent.getIntExtra("intent_user_post_tag", -1)
            mUsrIdName = intent.getStringExtra("intent_user_post_tag_name")
            tvMyPostTitle.text = if ((mUsrId == LoginUserManager.getInstance()?.user?.ubInfoId) || mUsrId == -1) {
                flMyPostMore.visibility = View.VISIBLE
                "我的活动与动态"
            } else {
                vTab1.text = "他发布的"
                vTab2.text = "他参加的"
                flMyPostMore.visibility = View.GONE
                "$mUsrIdName" + "的活动与动态"
            }
        }
        flMyPostMore.setOnClickListener {
            // 通告中心
            startActivity(Intent(this, NotificationActivity::class.java))
        }
        vTab1.setOnClickListener { pager.currentItem = 0 }
        vTab2.setOnClickListener { pager.currentItem = 1 }

        selectTab(0)
        pager.adapter = MyPagerAdapter(supportFragmentManager, getFragment(0), getFragment(1))
        pager.addOnPageChangeListener(this)
    }

    fun getFragment(type: Int): Fragment {
        val fragmet = MyPostFragment()
        val bundle = Bundle()
        bundle.putInt("intent_user_post_tag", mUsrId)
        bundle.putInt("type", type)
        fragmet.arguments = bundle
        return fragmet
    }

    override fun onPageSelected(position: Int) {
        selectTab(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    fun selectTab(position: Int) {
        vTab1.isSelected = (position == 0)
        vTab2.isSelected = (position == 1)
    }

    override fun onResume() {
        super.onResume()
        val unreadMessageCount = AppSettingManager.getInstance().postMessageCount
        if ((mUsrId == LoginUserManager.getInstance()?.user?.ubInfoId) || mUsrId == -1) {
            when {
            // 动态通知
                unreadMessageCount == 0 -> tvMyPostNotificationCount.visibility = View.GONE
            // 1-99显示具体数量
                1 <= unreadMessageCount && 99 >= unreadMessageCount -> {
                    tvMyPostNotificationCount.visibility = View.VISIBLE
                    tvMyPostNotificationCount.text = unreadMessageCount.toString()
                }
            // 100～...显示...
                else -> {
                    tvMyPostNotificationCount.visibility = View.VISIBLE
                    tvMyPostNotificationCount.text = "..."
                }
            }
        } else {
            tvMyPostNotificationCount.visibility = View.GONE
        }
    }
}
