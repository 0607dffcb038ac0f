/*
 * Lists location search results by name and reports a tapped row, together with its check image,
 * to the listener. On the first bind, the first row is marked and clicked automatically.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mapapi.search.core.PoiInfo
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R

class LocInfoAdapter(private val mContext: Context, private val mList: List<PoiInfo>, private val mListener: OnLocateSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Only the first bind preselects the first location
    private var isFirst = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentVH) {
            holder.tvLocInfo.text = mList[position].name

            holder.rootView.setOnClickListener {
                // The position is captured when the row is bound, not read when it is clicked.
                mListener.onSelected(mList[position], holder.ivLocSelect)
            }

            // The first row bound uses up the flag whatever its position, so the automatic
            // selection happens only if that row is position 0.
            if (isFirst) {
                if (position == 0) {
                    holder.ivLocSelect.visibility = View.VISIBLE
                    // performClick runs the listener set above, so the listener receives item 0 as
                    // if it had been tapped.
                    holder.rootView.performClick()
                } else {
                    holder.ivLocSelect.visibility = View.GONE
                }
                isFirst = false
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentVH {
        return ContentVH(LayoutInflater.from(mContext).inflate(R.layout.item_loc_info, parent, false))
    }

    class ContentVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvLocInfo: AppTextView = rootView.findViewById(R.id.tvItemLocInfo)
        val ivLocSelect: AppImageView = rootView.findViewById(R.id.ivItemLocSelect)
    }

    interface OnLocateSelectedListener {
        fun onSelected(info: PoiInfo, view: AppImageView)
    }

}
