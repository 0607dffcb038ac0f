package com.fendania.app.rrs.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.code.space.androidlib.utils.Views
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.base.LazyFragment
import com.fendania.app.rrs.framework.model.AppSettingManager
import com.fendania.app.rrs.presenter.adapter.HomePageAdapter
import com.fendania.app.rrs.ui.activity.HomeActivity
import com.fendania.app.rrs.ui.activity.SearchMessageActivity
import com.fendania.app.rrs.ui.dialog.MessageAddDialog
import com.fendania.app.rrs.ui.iview.IMessageView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_message.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class MessageFragment : LazyFragment(),IMessageView{

    private lateinit var mVPAdapter: HomePageAdapter
    private val mConversationListFragment = ConversationListFragment()

    companion object {
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The payload string is unused; a post with this tag only triggers a badge refresh from
     * friendMessageCount.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tianjiapengyou")
    fun aa(s: String) {
        if (AppSettingManager.getInstance().friendMessageCount == 0) {
            tv_tab_home_message_badge.visibility = View.GONE
        } else {
            // A non-zero count shows the badge with a blank text rather than the number.
            tv_tab_home_message_badge.text=" "
            tv_tab_home_message_badge.visibility = View.VISIBLE
        }
    }

    /**
     * 菜单中的搜索与添加按钮
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_message, menu)
        val menuItem = menu?.findItem(R.id.menu_message_search)
        val menuAdd = menu?.findItem(R.id.menu_message_add)
        // Both items share one layout, so the same view id is looked up within each item's own
        // action view.
        menuItem?.setActionView(R.layout.item_item_pic)
        menuAdd?.setActionView(R.layout.item_item_pic)
        val ivSearch= menuItem?.actionView?.findViewById<AppImageView>(R.id.iv_item_item_pic)
        val ivAdd= menuAdd?.actionView?.findViewById<AppImageView>(R.id.iv_item_item_pic)
        val ivSearchParams = RelativeLayout.LayoutParams(Views.dip2px(20F), Views.dip2px(20F))
        val ivAddParams = RelativeLayout.LayoutParams(Views.dip2px(20F), Views.dip2px(20F))
        // Both icons are 20dp square; only the add icon gets 30dp left and 16dp right margins.
        ivAddParams.setMargins(Views.dip2px(30F), 0, Views.dip2px(16F), 0)

        ivSearch?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.img_con, null))
        ivSearch?.layoutParams = ivSearchParams
        ivAdd?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.nav_add, null))
        ivAdd?.layoutParams = ivAddParams
        ivSearch?.setOnClickListener {
            startActivity(Intent(context, AddressActivity::class.java))

        }
        ivAdd?.setOnClickListener {
            MessageAddDialog.newInstance().show(
                    fragmentManager, MessageAddDialog.getTAG_DIALOG_MESSAGE_ADD()
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //隐藏Activity Toolbar 中的rl_home_title
        (activity as HomeActivity).findViewById<Toolbar>(com.fendania.app.R.id.tb_home_title)
                .findViewById<RelativeLayout>(R.id.rl_home_title).visibility = View.GONE
        //显示Activity Toolbar 中的tv_home_title
        (activity as HomeActivity).findViewById<Toolbar>(com.fendania.app.R.id.tb_home_title)
                .findViewById<AppTextView>(R.id.tv_home_title).visibility = View.VISIBLE
        // The adapter must be set before selectMessage below changes currentItem.
        initViewPager()
        tvMessageAddress.setOnClickListener {
            selectAddress()
        }
        tvMessageMessage.setOnClickListener {
            selectMessage()
        }
        // No tab is selected yet, so this always passes the guard and marks the message tab.
        selectMessage()
        //设置Activity 中的tv_home_title 文字
        (activity)?.run {
            findViewById<TextView>(R.id.tv_home_title)?.run {
                text = "消息"
            }
        }
        // This fragment registered in onCreate, so its own aa also receives this post and
        // refreshes the badge once the view exists; the empty payload is ignored.
        EventBus.getDefault().post("", "tianjiapengyou")
        vSearch.setOnClickListener { startActivity(Intent(context,SearchMessageActivity::class.java)) }
    }

    override fun onLoadData() {

    }

    override fun onResume() {
        super.onResume()
        // Repeats the badge check so the badge is current after returning from another screen.
        if (AppSettingManager.getInstance().friendMessageCount == 0) {
            tv_tab_home_message_badge.visibility = View.GONE
        } else {
            tv_tab_home_message_badge.text=" "
            tv_tab_home_message_badge.visibility = View.VISIBLE
        }
    }
    private fun initViewPager() {
        val fragmentList = ArrayList<Fragment>(2)
        // Throws if the fragment is not attached. The "false" values keep private and group
        // conversations listed one by one instead of aggregated.
        val uri = Uri.parse("rong://" + activity!!.applicationInfo.packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .build()
        mConversationListFragment.uri = uri
        fragmentList.add(mConversationListFragment)
        // childFragmentManager, because the conversation list is nested inside this fragment.
        mVPAdapter = HomePageAdapter(childFragmentManager, fragmentList)
        vpMessageContainer.adapter = mVPAdapter
        vpMessageContainer.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when(position){

                    0->selectMessage()
                    1-> selectAddress()
                }
            }

        })
    }

    private fun selectMessage() {
        // Setting isSelected before currentItem matters: the resulting onPageSelected calls back
        // here, and this guard returns early instead of repeating the work.
        if (tvMessageMessage.isSelected) {
            return
        }
        tvMessageMessage.isSelected = true
        tvMessageAddress.isSelected = false

        vpMessageContainer.currentItem = 0
    }

    private fun selectAddress() {
        // Same early return as selectMessage, so a page-change callback triggered by this method
        // does not re-enter it.
        if (tvMessageAddress.isSelected) {
            return
        }
        tvMessageAddress.isSelected = true
        tvMessageMessage.isSelected = false

        vpMessageContainer.currentItem=1
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(context, 1).setContent(errMsg).show()
    }
}
