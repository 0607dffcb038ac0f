/*
 * Shows list entries in a RecyclerView with one extra footer row after them; each entry row gets a
 * title, a shortened publish time, an icon and a tap that opens a web page. getItemViewType marks
 * the last position as the footer, onCreateViewHolder builds a LifeVH or a spacer-holding BottomVH
 * for that type, and onBindViewHolder fills whichever holder it gets. The search text stored by
 * setSearchContent is read on every bind to color the match in each title.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.code.space.okhttplib.URLUtil
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.router.Router

class LifeAdapter(private val mContext: Context, private val mList: List<EntityRespChildren>, private val mTitle: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null or empty means titles are shown without highlighting.
     */
    private var mSearchContent: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == CONTENT) {
            return LifeVH(LayoutInflater.from(mContext).inflate(R.layout.item_life, parent, false))
        } else {
            // Footer spacer as tall as the home tab bar
            val view = LinearLayout(mContext)
            // The wrapper uses RecyclerView.LayoutParams because the RecyclerView is its parent.
            view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            val space = Space(mContext)
            // getDimension returns pixels as a float, so the height is truncated to whole pixels.
            val height = mContext.resources.getDimension(R.dimen.tab_home_height).toInt()
            space.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, height)
            view.addView(space)

            return BottomVH(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LifeVH) {
            if (TextUtils.isEmpty(mSearchContent)) {
                holder.tvTitle?.text = mList[position].current.indexTitle
            } else {
                // Highlight the first occurrence of the search text in the title
                val content = mList[position].current.indexTitle
                val spannable = SpannableString(content)
                // The match is case-sensitive; for example, searching "ab" in "xabab" gives index
                // 1, so characters 1 to 2 are colored.
                val index = content.indexOf(mSearchContent!!)
                if (index >= 0) {
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor("#E1362C")),
                            index, index + mSearchContent!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.tvTitle?.text = spannable
            }
            holder.tvTime?.text = convertTime(mList[position].current.indexPublishTime)

            Glide.with(mContext)
                    .load(mList[position].current.indexIcon)
                    .apply(RequestOptions().centerInside())
                    .into(holder.ivContent)

            // The link is built at bind time from this row's pageVisitName and captured by the
            // click listener.
            val url = "${URLUtil.obtainBaseUrl()}/sv1/common/page/show?name=${mList[position].current.pageVisitName}"
            holder.rootView.setOnClickListener {
                Router.obtainWeb().startSimpleWeb(mContext, url, mTitle, true)
            }

        } else if (holder is BottomVH) {
            // The footer row is hidden when bound, so its spacer takes no room.
            holder.rootView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the footer; with 3 entries there are 4 rows, and position 3 is the
        // footer.
        return mList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == mList.size) BOTTOM else CONTENT
    }

    fun setSearchContent(stringSearch: String) {
        // This does not notify the adapter, so the caller must trigger a rebind before the
        // highlight appears.
        mSearchContent = stringSearch
    }

    // Keeps the "MM-dd HH:mm" part of the publish time
    private fun convertTime(time: String): String {
        // The time must be at least 16 characters long; characters 5 through 15 are kept, which is
        // 11 characters.
        return time.substring(5, 16)
    }

    inner class LifeVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: TextView? = rootView.findViewById(R.id.tvItemLifeTitle)
        val tvTime: TextView? = rootView.findViewById(R.id.tvItemLifeTime)
        val ivContent: ImageView = rootView.findViewById(R.id.ivItemLife)
    }

    private inner class BottomVH(val rootView: View) : RecyclerView.ViewHolder(rootView)

    companion object {
        private const val CONTENT = 3779
        private const val BOTTOM = 3780
    }
}
