/*
 * Shows groups as rows with a round avatar and a name, and passes row clicks to an optional
 * listener. Each bind loads the image through Glide, falling back to the launcher icon if loading
 * fails.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.reslib.view.OnItemClickListener
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList

class MyGroupAdapter(private val mContext: Context, private val mList: List<EntityRespGroupList>, private val mListener: OnItemClickListener?) : RecyclerView.Adapter<MyGroupAdapter.GroupVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_group_main, parent, false)
        return GroupVH(view)
    }

    override fun onBindViewHolder(holder: GroupVH, position: Int) {
        holder.rootView.setOnClickListener { }

        // circleCrop makes the avatar round; error() shows the launcher drawable when the load
        // fails.
        Glide.with(mContext)
                .load(mList[position].ugpImage)
                .apply(RequestOptions()
                        .circleCrop()
                        .error(R.drawable.ic_launcher)
                )
                .into(holder.ivUsrHeader)

        holder.tvName.text = mList[position].ugpName

        holder.rootView.setOnClickListener {
            // With a null listener, clicks do nothing; adapterPosition is read at click time, so
            // it gives the row's current position.
            mListener?.onClick(holder.rootView, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class GroupVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvName: AppTextView = rootView.findViewById(R.id.tvItemMyGroupName)
        val ivUsrHeader: AppImageView = rootView.findViewById(R.id.ivItemMyGroupHeader)
    }

}
