/*
 * On click, opens a vote dialog for the post and sends its like changes to the detail activity
 * through a VoteChangeListener.
 */
package com.fendania.app.rrs.ui.activity

import android.view.View
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.ui.dialog.VoteDialog

internal class VoteClickListener(
    internal val detail: PostDetailActivity,
    internal val entity: EntityRespActList
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The dialog starts from the activity's current mLikeState, which VoteChangeListener
        // updates, so reopening it shows the latest vote.
        val voteDialog = VoteDialog.newInstance( detail.mLikeState, entity.uPostId)
        voteDialog.setOnLikeChangedListener(VoteChangeListener(this))
        voteDialog.show( detail.getSupportFragmentManager(), VoteDialog.TAG_DIALOG_VOTE)
    }
}
