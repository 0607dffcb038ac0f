/*
 * A tap on the video header calls NetUtil.readVideo with mEntity's post id, so mEntity must be
 * non-null by then.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.util.NetUtil

class VideoReadClickListener(private val player: PostDetailAdapter.HeaderVideoPlayer): View.OnClickListener {

    override fun onClick(p0: View?) {
        NetUtil.readVideo(player.adapter.mEntity!!.uPostId)
    }
}
