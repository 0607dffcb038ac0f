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
import com.fendania.app.rrs.framework.db.group.GroupInfoDb
import com.fendania.app.rrs.router.Router

/**
 * select a group
 *
 * @property isSelect Boolean
 * @property mList ArrayList<GroupInfoDb>
 * @property mListener OnSelectFriendCheckedListener?
 * @constructor
 */
class SelectGroupAdapter(private val mContext: Context, private val mList: ArrayList<GroupInfoDb>, private val mListener: OnSelectFriendCheckedListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isSelect = false
    private var mSearchText: String? = null
    private val mCheckedIds = HashSet<Int>()

    init {
        // A new result list starts unchecked, as the caller clears its selection with each search.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                mCheckedIds.clear()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_friend, parent, false)
        return PersonVH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PersonVH){
            // The placeholder is shown only if loading fails, and this throws if the layout has no
            // header image view.
            Glide.with(mContext).load(mList[position].groupImageUrl).apply(RequestOptions().error(R.drawable.ic_launcher)).into(holder.ivHeader!!)
            // The previous listener is detached before the group's check state is restored,
            // so restoring it reports nothing.
            holder.cbSelect?.setOnCheckedChangeListener(null)
            holder.cbSelect?.isChecked = mCheckedIds.contains(mList[position].groupId.toInt())
            // The callback reads adapterPosition when it fires, so it reports the group the
            // recycled row shows at that moment, not the one bound first.
            holder.cbSelect?.setOnCheckedChangeListener { buttonView, isChecked ->
                val groupId = mList[holder.adapterPosition].groupId.toInt()
                if (isChecked) mCheckedIds.add(groupId) else mCheckedIds.remove(groupId)
                mListener?.onChecked(groupId, isChecked)
            }
            val name = mList[position].groupName
            val searchText = mSearchText
            // The match is case-sensitive, and only the first occurrence is colored. For "abcab"
            // with "ab", only characters 0 to 2 turn red.
            if (searchText != null && searchText.isNotEmpty() && name.contains(searchText)){
                val ss = SpannableString(name)
                val start = name.indexOf(searchText)
                val span = ForegroundColorSpan(Color.parseColor("#E1362C"))
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match uncolored.
                ss.setSpan(span, start, searchText.length+start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.tvName?.text = ss
            } else {
                holder.tvName?.text = name
            }
            // isSelect is read at bind time, so changing it affects only rows bound afterwards.
            if (isSelect){
                holder.cbSelect?.visibility = View.GONE
                holder.rootView.setOnClickListener {
                    // This uses the position captured at bind, not adapterPosition.
                    Router.obtainMessage()
                            .startConversationGroup(mContext, mList[position].groupId.toString())
                }
            } else {
                holder.cbSelect?.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int =
            if (mList.isEmpty()) {
                0
            } else {
                mList.size
            }

    /**
     * Holder for one row of the layout 'item_select_friend'
     * @property cbSelect CheckBox?
     * @property tvName TextView?
     * @property ivHeader ImageView?
     * @constructor
     */
    private inner class PersonVH (itemView: View) : RecyclerView.ViewHolder(itemView){
        val cbSelect = itemView.findViewById<CheckBox>(R.id.cbItemSelectFriend)
        val tvName = itemView.findViewById<TextView>(R.id.tvItemSelectFriendName)
        val tvRemark = itemView.findViewById<TextView>(R.id.tvItemSelectFriendRemark)
        val ivHeader = itemView.findViewById<ImageView>(R.id.ivItemSelectFriendHeader)
        val rootView = itemView

        init {
            // Group rows have no remark, so the remark view is hidden once per holder.
            tvRemark?.visibility = View.GONE
        }
    }

    /**
     * 选中状态变化的回调
     */
    interface OnSelectFriendCheckedListener {
        /**
         * 选中或取消时触发
         * @param groupId 群ID
         * @param isChecked 是否选中
         */
        fun onChecked(groupId: Int, isChecked: Boolean)
    }

    /**
     * When true, the check boxes are hidden and a click opens the group conversation
     * @param isSelect Boolean
     */
    fun setSelect(isSelect :Boolean){
        // Nothing is refreshed here, so visible rows change only on their next bind.
        this.isSelect=isSelect
    }

    /**
     * Specify the search text to highlight in the names, null or empty for no highlight
     * @param text String
     */
    fun setSearchText(text :String?){
        // This is only stored. The highlight appears when rows are bound again.
        mSearchText =text
    }

}
