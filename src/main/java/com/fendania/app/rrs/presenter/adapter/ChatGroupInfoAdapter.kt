/*
 * Shows a group chat's members as avatar-and-name cells, followed by an add cell and, for owners,
 * a remove cell. The three flags set through the setters decide how many extra cells exist and
 * which view type each position gets. `getItemCount`, `getItemViewType` and `onBindViewHolder` all
 * derive the add cell at index `mList.size` and the remove cell at `mList.size + 1`. Tapping a
 * member opens that user's homepage through `Router`, and tapping add or remove calls the optional
 * listener.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.router.Router

/**
 * @desc 群聊用户列表
 */
class ChatGroupInfoAdapter constructor(private val mContext: Context,
                                       private val mList: List<EntityRespGroupInfo.DatasBean>,
                                       private val mListener: OnGroupMemberClickListener?)
    : RecyclerView.Adapter<ChatGroupInfoAdapter.GroupInfoVH>() {

    /**
     * View type codes. All three inflate the same layout, so they only keep member, add and remove
     * cells in separate recycle pools.
     */
    companion object {
        private const val TYPE_USR = 52
        private const val TYPE_SUB = 53
        private const val TYPE_ADD = 54
    }

    /**
     * When true and `isName` is false, only member cells are counted, and member names are hidden
     * with GONE.
     */
    private var isAct = false

    /**
     * Owners get the extra remove cell after the add cell.
     */
    private var isOwner = false

    /**
     * When true, the add cell (and the remove cell for owners) are counted even if `isAct` is set,
     * and member names are forced visible.
     */
    private var isName = false

    /**
     * None of these setters notifies the adapter, so the caller must set them before the first
     * layout or refresh afterwards.
     */
    fun setIsOwner(isOwner: Boolean) {
        this.isOwner = isOwner
    }

    fun setIsAct(isAct: Boolean) {
        this.isAct = isAct
    }

    fun setIsName(isName: Boolean) {
        this.isName = isName
    }

    /**
     * Both views are nullable, but member binding force-unwraps the avatar, so the layout must
     * contain `rivItemGroupInfoUser`.
     */
    inner class GroupInfoVH constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent: AppImageView? = itemView.findViewById(R.id.rivItemGroupInfoUser)
        val tvName: TextView? = itemView.findViewById(R.id.tvItemGroupInfoUser)
    }

    /**
     * `isName` takes precedence over `isAct`. For example, with 3 members and an owner, the count
     * is 3 with only `isAct` set and 5 with `isName` also set.
     */
    override fun getItemCount(): Int {
        // Extra slots after the members hold the add and (for owners) remove buttons
        return if (isName) {
            if (isOwner)
                mList.size + 2
            else
                mList.size + 1
        } else
            if (isAct)
                mList.size
            else
                if (isOwner)
                    mList.size + 2
                else
                    mList.size + 1
    }

    /**
     * Every view type uses the same item layout; only the binding differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupInfoVH {
        return GroupInfoVH(LayoutInflater.from(mContext)
                .inflate(R.layout.item_group_info_user, parent, false))
    }

    override fun onBindViewHolder(holder: GroupInfoVH, position: Int) {
        when (position) {
            // The remove cell exists only when the count includes `mList.size + 1`, which happens
            // for owners outside the `isAct`-only case.
            mList.size + 1 -> {
                // Clearing cancels any avatar load still pending on this recycled view, so it
                // cannot later overwrite the icon.
                holder.ivContent?.let { Glide.with(mContext).clear(it) }
                holder.ivContent?.setImageResource(R.drawable.icon_group_subtract)
                holder.ivContent?.setOnClickListener {
                    mListener?.onSubClicked()
                }
                // INVISIBLE rather than GONE keeps the empty name space, so button cells keep the
                // member cells' height.
                holder.tvName?.visibility = View.INVISIBLE
            }
            mList.size -> {
                holder.ivContent?.let { Glide.with(mContext).clear(it) }
                holder.ivContent?.setImageResource(R.drawable.icon_group_add)
                holder.ivContent?.setOnClickListener {
                    mListener?.onAddClicked()
                }
                holder.tvName?.visibility = View.INVISIBLE
            }
            else -> {
                // A failed or empty avatar falls back to the default head icon.
                Glide.with(mContext).load(mList[position].uImage).apply(RequestOptions()
                        .error(R.drawable.icon_head_default)).into(holder.ivContent!!)
                holder.tvName?.text = mList[position].uName
                // The click lambda captures the position bound here, so the listed member is
                // resolved at tap time from `mList`.
                holder.ivContent.setOnClickListener {
                    Router.obtainTTMine().toOtherHomepage(mContext, mList[position].ubInfoId)
                }

                // `isName` is checked after `isAct`, so with both set the name ends up visible.
                if (isAct) {
                    holder.tvName?.visibility = View.GONE
                }
                if (isName) {
                    holder.tvName?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * With `isAct` set every position is a member type. Otherwise, for example with 3 members,
     * position 3 is TYPE_ADD, and position 4 is TYPE_SUB for owners.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isAct) {
            TYPE_USR
        } else {
            if (isOwner) {
                when (position) {
                    mList.size + 1 -> TYPE_SUB
                    mList.size -> TYPE_ADD
                    else -> TYPE_USR
                }
            } else {
                when (position) {
                    mList.size ->
                        TYPE_ADD
                    else ->
                        TYPE_USR
                }
            }

        }
    }

    /**
     * Called from the add and remove cells. A null listener makes those taps do nothing.
     */
    interface OnGroupMemberClickListener {
        fun onAddClicked()
        fun onSubClicked()
    }
}
