/*
 * Overwrites the shared Ref box with each string passed in, so it always holds the latest draft.
 */
package com.fendania.app.rrs.presenter.adapter

import kotlin.jvm.internal.Ref

internal class CommentDraftSave(private val commentContent: Ref.ObjectRef<String>) :(String) -> Unit{

    override fun invoke(p1: String) {
        commentContent.element = p1
    }

}
