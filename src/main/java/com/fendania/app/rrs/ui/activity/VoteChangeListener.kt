/*
 * Passes a vote dialog's like change back to the detail activity.
 */
package com.fendania.app.rrs.ui.activity

import com.fendania.app.rrs.ui.dialog.VoteDialog

internal
class VoteChangeListener(val owner: VoteClickListener) : VoteDialog.OnChangeListener {
    override fun onLikedStateChange(isLike: Int, likeCount: Int) {
        // mLikeState is stored so the next vote dialog opens with this state.
        owner.detail.mLikeState = isLike
         owner.detail.setLikeState(isLike, likeCount)
    }
}
