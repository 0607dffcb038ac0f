/*
 * Opens the comment dialog from the post header and first fills it with any draft text held in the
 * shared reference.
 */
package com.fendania.app.rrs.presenter.adapter

import android.text.TextUtils
import android.view.View
import com.fendania.app.rrs.ui.dialog.CommentDialog
import kotlin.jvm.internal.Ref

class CommentEditClickListener(private val holder: PostDetailAdapter.HeaderVH, private val commentContent: Ref.ObjectRef<String?>, private val commentDialog: CommentDialog): View.OnClickListener {

    override fun onClick(p0: View?) {
        // An ObjectRef lets the caller change the draft after this listener is built; a null or
        // empty draft leaves the dialog content as it is.
        if (!TextUtils.isEmpty(commentContent.element)) {
            commentDialog.setContent(commentContent.element!!)
        }
        commentDialog.show(holder.adapter.supportFragmentManager, "tag_dialog_comment")
    }
}
