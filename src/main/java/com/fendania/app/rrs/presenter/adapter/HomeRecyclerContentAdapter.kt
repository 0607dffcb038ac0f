/*
 * Displays post images in one of two modes, chosen by which secondary constructor ran. The URL
 * constructor leaves `mList` null, giving one TYPE_ONE_PIC cell sized from the image's width and
 * height. The list constructor gives one square TYPE_MORE_PIC thumbnail per URL. Tapping any image
 * opens the photo viewer through `Router`.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.androidlib.utils.Uis
import com.code.space.androidlib.utils.Views
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.router.Router

class HomeRecyclerContentAdapter constructor(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Single-image mode: the width and height are the image's own size and are read by `OnePicVH`
     * to keep its aspect ratio.
     */
    constructor(context: Context, url: String, width: Int, height: Int) : this(context) {
        this.mUrl = url
        this.mWidth = width
        this.mHeight = height
    }

    /**
     * Grid mode: a non-null list switches both the count and the view type to the multi-image
     * path.
     */
    constructor(context: Context, list: List<String>) : this(context) {
        this.mList = list
    }

    companion object {
        private const val TYPE_ONE_PIC = 194
        private const val TYPE_MORE_PIC = 195
    }

    /**
     * Set only by the secondary constructors. With the primary constructor alone, every field is
     * null and the adapter shows one cell with a null URL.
     */
    private var mUrl: String? = null
    private var mWidth: Int? = null
    private var mHeight: Int? = null
    private var mList: List<String>? = null

    /**
     * Inner rather than nested because sizing reads the adapter's `mWidth` and `mHeight`.
     */
    private inner class OnePicVH internal constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val ivPic: AppImageView?

        init {
            this.ivPic = itemView?.findViewById(R.id.iv_item_item_pic)
            val width = mWidth
            val height = mHeight
            // The 240-pixel square is used when either dimension is 0.
            var imageWidth = 240.0
            var imageHeight = 240.0
            // Landscape images fill the screen width, others get a fixed height; aspect ratio is kept
            when {
                (width == null || width != 0) && (height == null || height != 0) -> when {
                    // Landscape example, assuming a 1080 px screen at density 3: for a 1200x800
                    // image the width is 1080 − 90 = 990 and the height is 800 × 990 / 1200 = 660.
                    // Square images take the other branch.
                    width!! > height!! -> {
                        imageWidth = Uis.getScreenWidth().toDouble() - Views.dip2px(30).toDouble()
                        imageHeight = height * imageWidth / width
                    }
                    else -> {
                        // Portrait example at density 3: for a 600x900 image the height is 693 and
                        // the width is 600 × 693 / 900 = 462.
                        imageHeight = Views.dip2px(231).toDouble()
                        imageWidth = width * imageHeight / height
                    }
                }
            }
            this.ivPic?.layoutParams = RelativeLayout.LayoutParams(imageWidth.toInt(), imageHeight.toInt())
        }
    }

    /**
     * Each thumbnail is a square one third of the screen width after removing 46dp. For example,
     * (1080 − 138) / 3 = 314 px at density 3.
     */
    private class PicVH internal constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val ivPic: AppImageView?

        init {
            this.ivPic = itemView?.findViewById(R.id.iv_item_item_pic)
            val rw: Int = (Uis.getScreenWidth() - Views.dip2px(46f)) / 3
            val rh = rw
            this.ivPic?.layoutParams = RelativeLayout.LayoutParams(rw, rh)
        }
    }

    /**
     * Both holders inflate the same layout; only the sizing in their constructors differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ONE_PIC -> OnePicVH(LayoutInflater.from(mContext).inflate(R.layout.item_item_pic, parent, false))
            else -> PicVH(LayoutInflater.from(mContext).inflate(R.layout.item_item_pic, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OnePicVH) {
            // `centerInside` keeps the whole image within the ratio-based box, whereas grid
            // thumbnails use `centerCrop` to fill their squares.
            Glide.with(mContext).load(mUrl).apply(RequestOptions().centerInside()
                    .error(R.drawable.icon_android))
                    .into(holder.ivPic!!)
            holder.ivPic.setOnClickListener {
                Router.obtainMedia().startPhoto(mContext,1, holder.ivPic,mUrl)
            }
        } else if (holder is PicVH) {
            Glide.with(mContext).load(mList!![position]).apply(RequestOptions()
                    .centerCrop().error(R.drawable.icon_android))
                    .into(holder.ivPic!!)
            // The list is copied into a new `ArrayList` on every bind. The tap passes this copy
            // together with the bound position as the starting index.
            val list = ArrayList<String>()
            list.addAll(mList!!)
            holder.ivPic.setOnClickListener {
                Router.obtainMedia().startPhoto(mContext,position, holder.ivPic,list)
            }
        }
    }

    /**
     * One cell in single-image mode, otherwise one per URL. An empty list gives zero cells.
     */
    override fun getItemCount(): Int {
        return when (mList) {
            null -> 1
            else -> mList!!.size
        }
    }

    /**
     * The type depends only on the mode, not on the position.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mList) {
            null -> TYPE_ONE_PIC
            else -> TYPE_MORE_PIC
        }
    }

}
