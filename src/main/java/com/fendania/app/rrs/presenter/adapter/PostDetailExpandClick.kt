/*
 * Expand handler: removes the line limit on a BbsCommentVH's reply text, then hides the clicked
 * button.
 */
package com.fendania.app.rrs.presenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class PostDetailExpandClick(val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        (holder as PostDetailAdapter.BbsCommentVH).tvReplyContent.maxLines =
            Integer.MAX_VALUE
        v.visibility = View.GONE
    }
}
