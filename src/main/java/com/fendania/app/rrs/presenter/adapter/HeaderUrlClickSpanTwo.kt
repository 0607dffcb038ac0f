/*
 * Clickable span without underline that does the same as HeaderUrlClickSpan: it opens url in the
 * simple web page.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.router.Router

class HeaderUrlClickSpanTwo(private val holder: PostDetailAdapter.HeaderVH, private val url: String): NoUnderLineClickSpan() {

    override fun onClick(p0: View?) {
        Router.obtainWeb().startSimpleWeb(holder.adapter.mContext, url, "", false)
    }
}
