/*
 * RecyclerView adapter for user search results. Each row inflates item_search_result, loads the
 * user's image with Glide and shows the name. A tap opens that user's homepage through the router.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.reslib.view.RoundImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo
import com.fendania.app.rrs.router.Router

class SearchFriendResultAdapter(private val mContext: Context,
                                private val mList: ArrayList<EntityRespUserInfo>): RecyclerView.Adapter<SearchFriendResultAdapter.SearchFriendVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFriendVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false)
        return SearchFriendVH(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SearchFriendVH, position: Int) {
        // Glide shows ic_launcher when the image fails. ivHeader is asserted non-null, so a layout
        // lacking rivItemSearchResultHeader throws here.
        Glide.with(mContext).load(mList[position].uImage).apply(
            RequestOptions().error(
                R.drawable.ic_launcher
            )
        ).into(holder.ivHeader!!)
        // A missing name view only skips setting the text.
        holder.tvName?.text = mList[position].uName

        // The lambda keeps the position passed to this bind and reads mList at that index when
        // tapped.
        holder.rootView.setOnClickListener {
            Router.obtainTTMine().toOtherHomepage(mContext, mList[position].ubInfoId.toInt(), false)
        }
    }


    inner class SearchFriendVH(val rootView: View): RecyclerView.ViewHolder(rootView) {
        /**
         * findViewById returns null for an absent id, which these nullable fields allow.
         */
        val ivHeader: RoundImageView? =
            rootView.findViewById<RoundImageView>(R.id.rivItemSearchResultHeader)

        val tvName: AppTextView? =
            rootView.findViewById<AppTextView>(R.id.tvItemSearchResultName)
    }
}
