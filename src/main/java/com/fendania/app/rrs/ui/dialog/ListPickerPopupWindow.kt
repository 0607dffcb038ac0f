/*
 * PopupWindow whose initializer inflates the dialog_top_list layout with rootView as parent,
 * without attaching the view to it.
 */
package com.fendania.app.rrs.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.fendania.app.rrs.R

class ListPickerPopupWindow(private val context: Context,private val rootView: ViewGroup) : PopupWindow(context){
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_top_list,rootView,false)

    }

}
