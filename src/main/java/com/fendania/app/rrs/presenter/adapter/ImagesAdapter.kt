/*
 * Shows the images picked for a new post, each with a close button. Both the image tap and the
 * close tap only report the bound position to the optional listener. The adapter never changes
 * `mList` itself, so deleting an image is the caller's job, including notifying the adapter.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.code.space.imageloader.GlideApp
import com.code.space.reslib.widget.AppImageView
import com.lzy.imagepicker.bean.ImageItem
import com.fendania.app.rrs.R

class ImagesAdapter constructor(
        private val mContext: Context,
        private val mList: List<ImageItem>,
        private val mListener: OnImagesClickListener?) : RecyclerView.Adapter<ImagesAdapter.ContentVH>() {

    /**
     * The content view is force-unwrapped when bound, so the layout must contain it; the close
     * view may be missing.
     */
    inner class ContentVH constructor(view: View) : RecyclerView.ViewHolder(view) {
        val imageContent: AppImageView? = view.findViewById(R.id.ivItemNewPostImagesContent)
        val imageClose: AppImageView? = view.findViewById(R.id.ivItemNewPostImagesClose)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentVH {
        return ContentVH(LayoutInflater.from(mContext).inflate(R.layout.item_new_post_images,parent,false))
    }

    /**
     * The positions are captured at bind time. After the caller removes an item, the remaining
     * cells must be rebound, or their taps report stale indexes.
     */
    override fun onBindViewHolder(holder: ContentVH, position: Int) {
        // The image loads from the picker item's local path and is cropped to fill the cell.
        GlideApp.with(mContext).load(mList[position].path).centerCrop().into(holder.imageContent!!)
        holder.imageContent.setOnClickListener {
            mListener?.onContentClicked(position)
        }
        holder.imageClose?.setOnClickListener {
            mListener?.onDeleteClicked(position)
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Receives taps by adapter position. The listener decides whether to preview or to remove the
     * image.
     */
    interface OnImagesClickListener {
        fun onDeleteClicked(position: Int)

        fun onContentClicked(position: Int)
    }

}
