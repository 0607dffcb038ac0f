/*
 * Lists map search suggestions, one row per entry of mList, whose city and district fill one text
 * view and whose key fills the other, with the first occurrence of the current search text
 * coloured red. The highlight comes from mSearchText, which setSearchText replaces; rows bound
 * before that call keep their old colouring. A tap on a row passes the row view and its current
 * adapter position to mListener.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mapapi.search.sug.SuggestionResult
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R

class SearchPositionAdapter(
    private val mList: List<SuggestionResult.SuggestionInfo>,
    private val mContext: Context,
    private val mListener:(View,Int)->Unit
) : RecyclerView.Adapter<SearchPositionAdapter.ContentVH>() {

    /**
     * An empty value turns highlighting off, because the check in bind requires a non-empty search
     * text.
     */
    private var mSearchText = ""

    fun setSearchText(text:String){
        mSearchText = text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_search, parent, false)
        return ContentVH(view)
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: ContentVH, position: Int) {
        holder.bind(position)
    }

    inner class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvKeyword = itemView.findViewById<AppTextView>(R.id.tv_item_dialog_search_pos_name)
        private val tvCity = itemView.findViewById<AppTextView>(R.id.tv_item_dialog_search_pos_city)

        fun bind(position: Int) {
            // adapterPosition is read when the tap happens, not when the row is bound, so the
            // listener gets the row's current position.
            itemView.setOnClickListener {
                mListener(it, adapterPosition)
            }

            val city = SpannableString("${mList[position].city} ${mList[position].district}")
            tvCity.text = city

            val key = SpannableString(mList[position].key)
            // indexOf finds only the first match, e.g. key "Central Park" with search "Park" gives
            // 8, so the span covers 8 to 12; an empty search text would match at 0, which is why
            // it is also checked.
            val result = key.indexOf(mSearchText)
            if (result>=0&&mSearchText.isNotEmpty()) key.setSpan(ForegroundColorSpan(Color.parseColor("#E1362C")),result,result+mSearchText.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvKeyword.text = key
        }
    }
}
