/*
 * Opens the recommendation list from a post's video header and passes the entity's uHotVideo as
 * the "bean" extra.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Intent
import android.view.View
import com.fendania.app.rrs.ui.activity.RecommendListActivity

class HotVideoClickListener(private val player: PostDetailAdapter.HeaderVideoPlayer): View.OnClickListener {

    override fun onClick(p0: View?) {
        val intent = Intent(
            player.adapter.mContext,
            RecommendListActivity::class.java
        )
        // mEntity must be loaded before the tap; the !! throws while it is still null.
        intent.putExtra(
            "bean",
            player.adapter
                .mEntity!!.uHotVideo
        )
        player.adapter.mContext.startActivity(intent)
    }
}
