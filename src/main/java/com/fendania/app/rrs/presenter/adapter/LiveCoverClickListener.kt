/*
 * On a cover tap, opens the entity's uDirectUrl in a simple web page titled with the fixed live
 * label; a null entity throws.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.router.Router

internal class LiveCoverClickListener(private val live: PostDetailAdapter.HeaderLive) : View.OnClickListener {

    override fun onClick(p0: View) {
        Router.obtainWeb().startSimpleWeb(live.adapter.mContext,live.adapter.mEntity!!.uDirectUrl,"直播",false)
    }

}
