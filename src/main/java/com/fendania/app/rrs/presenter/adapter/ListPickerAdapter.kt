/*
 * Lists named options and marks the one whose id equals mCurrentId with a check image and a
 * selected title. Clicks are handled in each holder's init block and report the clicked item to
 * onClickListener. setIsCenter switches every row into a centered style by setting a flag and
 * rebinding all rows.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType

class ListPickerAdapter(val mContext: Context, val mCurrentId: String, val mList: List<EntityRespActType>, val onClickListener: (EntityRespActType) -> Unit) : RecyclerView.Adapter<ListPickerAdapter.PickerHolder>() {

    /**
     * Once set, this flag is never cleared, so centered mode lasts for the adapter's lifetime.
     */
    private var isCenter = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListPickerAdapter.PickerHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_picker, parent, false)
        return PickerHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ListPickerAdapter.PickerHolder, position: Int) {
        holder.bind(position)
    }

    fun setIsCenter() {
        isCenter = true
        // A full rebind is needed because rows already on screen were bound in the normal style.
        notifyDataSetChanged()
    }

    inner class PickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView = itemView.findViewById<AppTextView>(R.id.tvItemPicker)
        private val ivPicker = itemView.findViewById<AppImageView>(R.id.ivItemPicker)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the item reported matches the row's
                // current position.
                onClickListener(mList[adapterPosition])
            }
        }

        fun bind(position: Int) {
            textView.text = mList[position].name

            // The id is compared as a string, so it must match mCurrentId exactly.
            if ("${mList[position].id}" == mCurrentId) {
                ivPicker.visibility = View.VISIBLE
                textView.isSelected = true
            } else {
                ivPicker.visibility = View.GONE
                textView.isSelected = false
            }

            // Centered mode: full-width centered text, no check mark
            if (isCenter) {
                // The width is changed on the existing layout params object, and the change is
                // never reverted on later binds.
                textView.layoutParams.width = MATCH_PARENT
                textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textView.setTextColor(Color.parseColor("#E65850"))
                ivPicker.visibility = View.GONE
            }
        }
    }

}
