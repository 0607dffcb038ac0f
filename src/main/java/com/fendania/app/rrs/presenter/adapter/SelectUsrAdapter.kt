/*
 * Shows users from mList as checkable rows with an avatar, a name and a remark. Each bind restores
 * the check box from the ids given to setList and reports later toggles through mListener. The
 * search text set by setSearchText is coloured inside names and remarks. When setSelect(true) is
 * in force, the check box is hidden and a row click opens a conversation with that user. The
 * setters only store values, so they show on screen only after the caller asks for a rebind.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.db.user.UsrInfoDb
import com.fendania.app.rrs.router.Router

/**
 * select a usr
 *
 * @property isSelect Boolean
 * @property mList ArrayList<UsrInfoDb>
 * @property mListener OnSelectFriendCheckedListener?
 * @constructor
 */
class SelectUsrAdapter(private val mContext: Context, private val mList: ArrayList<UsrInfoDb>, private val mListener: OnSelectFriendCheckedListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isSelect = false
    private var mSearchText: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_friend, parent, false)
        return PersonVH(view)
    }

    /**
     * Holds the reference passed to setList and is never changed here; checking a box does not add
     * its id, so the caller keeps this list current.
     */
    private var listSelet: List<Long> = ArrayList()
    fun setList(list: List<Long>) {
        this.listSelet = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PersonVH){
            Glide.with(mContext).load(mList[position].usrHeaderImageUrl).apply(RequestOptions().error(R.drawable.icon_head_default)).into(holder.ivHeader!!)
            // Detaching first keeps the isChecked assignments below from calling onChecked on a
            // recycled row.
            holder.cbSelect?.setOnCheckedChangeListener(null)
            if (listSelet.isEmpty()) {
                holder.cbSelect?.isChecked = false
            } else {
                // A miss clears the box and a match sets it and stops. The box ends checked only
                // if some id equals usrId: for ids [5, 7] and usrId 7, the 5 clears it and the 7
                // sets it.
                for (listId in listSelet) {
                    if (mList[position].usrId == listId) {
                        holder.cbSelect!!.isChecked = true
                        break
                    } else {
                        holder.cbSelect?.isChecked = false
                    }
                }
            }
            // The position is read when the box changes, not when the row was bound, and usrId is
            // narrowed to Int for the listener.
            holder.cbSelect?.setOnCheckedChangeListener { buttonView, isChecked ->
                mListener?.onChecked(mList[holder.adapterPosition].usrId.toInt(), isChecked)
            }
            val name = mList[position].usrName
            val searchText = mSearchText
            if (searchText!=null && searchText.isNotEmpty() && name.contains(searchText)){
                val ss = SpannableString(name)
                // Only the first case-sensitive match is coloured: name "Annabel" with search "nn"
                // colours characters 1 to 3.
                val start = name.indexOf(searchText)
                val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                ss.setSpan(span, start, searchText.length+start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.tvName?.text = ss
            } else {
                holder.tvName?.text = name
            }
            val usrRemark = mList[position].userRemark
            // A remark is shown only for follow state 0 and a non-empty remark.
            if (mList[position].usrFollowShipState == 0 && !usrRemark.isNullOrEmpty()) {
                // Both a highlighted and a non-matching remark go through str_remark.
                if (searchText!=null && searchText.isNotEmpty() && usrRemark.contains(searchText)){
                    val remarkText = mContext.getString(R.string.str_remark, usrRemark)
                    val ss = SpannableString(remarkText)
                    // The match offset inside the formatted string is where the remark starts plus
                    // where the search text starts in the remark: a remark at 8 with a match at 1
                    // in it gives 9.
                    val start = remarkText.indexOf(usrRemark) + usrRemark.indexOf(searchText)
                    val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                    ss.setSpan(span, start, searchText.length+start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.tvRemark?.text = ss
                } else {
                    holder.tvRemark?.text = mContext.getString(R.string.str_remark, usrRemark)
                }
            } else {
                // Filling str_remark with a space overwrites a remark left from an earlier bind of
                // this holder.
                holder.tvRemark?.text = mContext.getString(R.string.str_remark, " ")
            }
            if (isSelect){
                holder.cbSelect?.visibility = View.GONE
                // This listener uses the position from bind time, not the holder's current
                // position.
                holder.rootView.setOnClickListener {  Router.obtainMessage().startConversation(mContext, mList[position].usrId.toString()) }
            } else {
                holder.cbSelect?.visibility = View.VISIBLE
                // Clearing the listener stops a recycled row from opening a conversation after
                // select mode is turned off.
                holder.rootView.setOnClickListener(null)
            }
        }
    }

    /**
     * Both branches return mList.size, which is 0 for an empty list.
     */
    override fun getItemCount(): Int =
            if (mList.isEmpty()){
                0
            } else {
                mList.size
            }

    /**
     * Holder for one row of the layout 'item_select_friend'
     * @property cbSelect CheckBox?
     * @property tvName TextView?
     * @property tvRemark TextView?
     * @property ivHeader ImageView?
     * @constructor
     */
    private inner class PersonVH (itemView: View) : RecyclerView.ViewHolder(itemView){
        val cbSelect = itemView.findViewById<CheckBox>(R.id.cbItemSelectFriend)
        val tvName = itemView.findViewById<TextView>(R.id.tvItemSelectFriendName)
        val tvRemark = itemView.findViewById<TextView>(R.id.tvItemSelectFriendRemark)
        val ivHeader = itemView.findViewById<ImageView>(R.id.ivItemSelectFriendHeader)
        val rootView = itemView
    }

    interface OnSelectFriendCheckedListener {
        /**
         * 选中或取消时触发
         * @param usrId 好友ID
         * @param isChecked 是否选中
         */
        fun onChecked(usrId: Int, isChecked: Boolean)
    }

    /**
     * When true, the check boxes are hidden and a click opens the conversation
     * @param isSelect Boolean
     */
    fun setSelect(isSelect :Boolean){
        this.isSelect=isSelect
    }

    /**
     * Specify the search text to highlight in names and remarks, null or empty for no highlight
     * @param text String
     */
    fun setSearchText(text :String?){
        // Used only in the next onBindViewHolder, so rows already on screen keep the old highlight
        // until rebound.
        mSearchText =text
    }
}
