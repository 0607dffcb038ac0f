/*
 * Shows a list of friend requests as RecyclerView rows, one row per element of mList.
 * onCreateViewHolder inflates a row and FriendVH finds its child views once. onBindViewHolder
 * fills them from the request at that index and sends row and accept-button taps to the shared
 * OnFriendListener. The context, list and listener are given once at construction and are used by
 * every bind.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest

/**
 * Presenter模块之“新的朋友集合”的列表适配器
 * 定义 RecycleView 的 item 点击 监听接口
 */
class NewFriendAdapter(private val mContext: Context, private val mList: List<EntityRespFriendRequest>,
                       private val mListener: OnFriendListener) : RecyclerView.Adapter<NewFriendAdapter.FriendVH>() {

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself, while parent
     * still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendVH {
        return FriendVH(LayoutInflater.from(mContext).inflate(R.layout.item_new_friend_main, parent, false))
    }

    /**
     * Rows are recycled, so each bind sets both click listeners again and styles the accept button
     * in both branches; otherwise a row would keep the previous item's state.
     */
    override fun onBindViewHolder(holder: FriendVH, position: Int) {

        //整Item的点击-点击查询用户信息
        holder.rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rows here are requests, so isFriend is always passed as false.
                mListener.onUsrClicked(mList[position].ubInfoId, false)
            }
        })

        //好友头像
        Glide.with(mContext)
                .load(mList[position].uImage)
                .apply(RequestOptions()
                        .circleCrop()
                        .error(R.drawable.ic_launcher))
                .into(holder.ivUsrHeader!!)
        //性别 女=2
        holder.ivUsrGender?.isSelected = mList[position].uGender == 2

        //好友昵称
        holder.tvUsrName?.text = mList[position].uName

        //个性签名
        holder.tvUsrSignature?.text = mList[position].gpApplyMsg

        //接受按钮的点击
        holder.tvAccept?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button itself is handed over so the listener can change its look after
                // acting on the request.
                mListener.onAcceptClicked(mList[position].ubInfoId, holder.tvAccept)
            }
        })

        //接受按钮的状态
        if (mList[position].gpApplyStatus == 0) {
            // A gpApplyStatus of 0 gets the filled background, white text and str_accept; for
            // example, 1 or any other value falls to the transparent, cB5, str_accepted branch.
            // The click listener is attached in both cases.
            holder.tvAccept?.background = ResourcesCompat.getDrawable(mContext.resources, R.drawable.draw_bg_accept, null)
            holder.tvAccept?.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.colorWhite, null))
            holder.tvAccept?.setText(R.string.str_accept)
        } else {
            holder.tvAccept?.setBackgroundResource(android.R.color.transparent)
            holder.tvAccept?.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.cB5, null))
            holder.tvAccept?.setText(R.string.str_accepted)
        }
    }

    override fun getItemCount(): Int {
        // An empty list yields zero rows.
        return mList.size
    }

    /**
     * Item组件
     * 根 item布局[item_new_friend_main]
     * 1.好友头像Avatar [ivItemNewFriendHeader]
     * 2.好友性别icon [ivItemNewFriendGender]
     * 3.好友昵称 [tvItemNewFriendName]
     * 4.好友签名 [tvItemNewFriendSignature]
     * 5.接受按钮 [tvItemNewFriendAccept]
     */
    class FriendVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView
        /**
         * findViewById gives null when the id is missing from the layout, hence the nullable
         * fields; binding force-unwraps only ivUsrHeader, so that view must exist.
         */
        val ivUsrHeader: AppImageView? = itemView.findViewById(R.id.ivItemNewFriendHeader)
        val ivUsrGender: AppImageView? = itemView.findViewById(R.id.ivItemNewFriendGender)
        val tvUsrName: AppTextView? = itemView.findViewById(R.id.tvItemNewFriendName)
        val tvUsrSignature: AppTextView? = itemView.findViewById(R.id.tvItemNewFriendSignature)
        val tvAccept: AppTextView? = itemView.findViewById(R.id.tvItemNewFriendAccept)
    }

    /**
     * 自定义列表Item点击监听
     * point1. 点击查询用户信息
     * point2. 接受好友申请
     */
    interface OnFriendListener {
        /**
         * 点击查询用户信息
         */
        fun onUsrClicked(id: Int, isFriend: Boolean)

        /**
         * 接受好友申请
         */
        fun onAcceptClicked(id: Int, view: AppTextView?)
    }
}
