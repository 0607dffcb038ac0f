/*
 * Shows the members of a group chat in a RecyclerView, giving each entry in mList an avatar and a
 * name, followed by an add tile and, for owners, a subtract tile. The flags set through
 * setIsOwner, setIsAct and setIsName are read on every count and bind call, so they decide how
 * many trailing tiles appear and whether names show. Tapping a member avatar either asks a guest
 * to log in or opens that member's homepage through Router. Tapping the add or subtract tile is
 * passed on to the optional OnGroupMemberClickListener.
 */
package com.fendania.app.rrs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

/**
 * 加入群聊的群成员适配器
 */
class ChatGroupInfoLoginAdapter (private val mContext: Context,
                             private val mList: List<EntityRespGroupInfo.DatasBean>,
                             private val mListener: OnGroupMemberClickListener?)
    : RecyclerView.Adapter<ChatGroupInfoLoginAdapter.GroupInfoVH>() {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the same layout
     * whatever the type.
     */
    companion object {
        private const val TYPE_USR = 0x34
        private const val TYPE_ADD = 0x36
        private const val TYPE_SUB = 0x35
    }

    private var isOwner = false //是否是有踢人权限的用户

    private var isAct = false //是否是活动

    private var isname = false //是否显示名称

    /**
     * For example, with 5 members and isOwner true, outside activity mode, the count is 7: members
     * at 0 to 4, add at 5, subtract at 6. With isAct true and isname false it is 5, members only;
     * isname true restores the trailing tiles even in activity mode.
     */
    override fun getItemCount(): Int {
        return if (isname){
            if(isOwner) mList.size + 2 else mList.size + 1
        }else{
            if(isAct){
                mList.size
            }else{
                if(isOwner) mList.size + 2 else mList.size + 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupInfoVH {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_group_info_user111,
                        parent, false)
        return GroupInfoVH(view)
    }

    override fun onBindViewHolder(holder: GroupInfoVH, position: Int) {
        // Position mList.size + 1 only exists when getItemCount added two trailing tiles, which
        // happens only for an owner.
        if(position==mList.size+1){
            // Holders are recycled, so any Glide load left from a member row is cleared; otherwise
            // a late avatar could replace the icon.
            holder.ivContent?.let { Glide.with(mContext).clear(it) }
            holder.ivContent?.setImageResource(R.drawable.icon_group_subtract)  /*- icon*/
            holder.ivContent?.setOnClickListener {
                if (mListener != null){
                    mListener.onSubClicked() /*- 减号点击 踢人*/
                }
            }
            holder.tvName?.visibility = View.INVISIBLE
        }else if(position == mList.size) {
            holder.ivContent?.let { Glide.with(mContext).clear(it) }
            holder.ivContent?.setImageResource(R.drawable.icon_group_add)   /*+ icon*/
            holder.ivContent?.setOnClickListener {
                if (mListener != null){
                    mListener.onAddClicked() /*+ 点击 拉好友*/
                }
            }
            holder.tvName?.visibility = View.INVISIBLE
        }else {
            // A failed or empty avatar URL falls back to the default head drawable.
            Glide.with(mContext) /*群成员头像*/
                    .load(mList[position].uImage)
                    .apply(RequestOptions()
                            .error(R.drawable.icon_head_default))
                    .into(holder.ivContent!!)

            holder.tvName?.text = mList[position].uName

            // The listener captures the position from bind time, so the lambda uses the member
            // that was shown when the row was bound.
            holder.ivContent!!.setOnClickListener {
                val login = LoginUserManager.getInstance()
                // A user who is not logged in gets a confirm dialog whose confirm button starts
                // the login flow instead of the profile page.
                if (login.user == null) {
                    CommonDialog(mContext, 2)
                            .setContent("请先登录，体验更多功能")
                            .setOnConfirmListener {
                                Router.obtainLogin().startLogin()
                            }
                            .show()
                } else {
                    Router.obtainTTMine()
                            .toOtherHomepage(mContext, mList[position].ubInfoId) /*群成员个人信息*/
                }
            }
            // isname is checked after isAct, so when both are true the name ends up visible.
            if (isAct){
                holder.tvName?.visibility = View.GONE
            }

            if (isname){
                holder.tvName?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In activity mode every position is TYPE_USR. Otherwise position mList.size is TYPE_ADD, and
     * mList.size + 1 is TYPE_SUB only for an owner.
     */
    override fun getItemViewType(position: Int): Int {

        var type = TYPE_USR

        //活动只显示成员
        if (isAct){
            type = TYPE_USR
        }else {
            if (isOwner) {
                when {
                    position == mList.size + 1 -> type = TYPE_SUB   /*- 减号*/
                    position == mList.size -> type = TYPE_ADD   /*+ 加号*/
                }
            } else {
                if (position == mList.size) type = TYPE_ADD
            }
        }

        return type
    }

    /**
     * Both views may be null if the layout lacks them, but member binding dereferences ivContent
     * with !!, so the layout must contain it.
     */
    inner class GroupInfoVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent : AppImageView? = itemView.findViewById(R.id.rivItemGroupInfoUser)
        val tvName : TextView? = itemView.findViewById(R.id.tvItemGroupInfoUser)
    }

    /**
     * Setters only store the flag and do not notify the adapter, so the change shows on the next
     * count or bind.
     */
    fun setIsOwner(isOwner :Boolean){
        this.isOwner = isOwner
    }

    //设置活动详情中列表显示用的方法
    fun setIsAct(isAct: Boolean){
        this.isAct = isAct
    }

    //设置是否显示名称
    fun setIsName(isname: Boolean){
        this.isname = isname
    }

    //群用户点击回调
    interface OnGroupMemberClickListener{
        fun onSubClicked() //减号点击 踢人
        fun onAddClicked() //点击 拉好友
    }

}
