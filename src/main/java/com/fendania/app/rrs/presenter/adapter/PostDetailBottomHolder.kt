/*
 * View holder that keeps a LinearLayout reference alongside the item view it wraps.
 */
package com.fendania.app.rrs.presenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

class PostDetailBottomHolder(val bottomView: LinearLayout, view: View): RecyclerView.ViewHolder(view)
