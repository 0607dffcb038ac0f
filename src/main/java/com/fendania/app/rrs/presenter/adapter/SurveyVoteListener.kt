/*
 * Forwards a poll option click to the listener with the question's qrId and the option list from
 * the survey table. The entity and its question must both be non-null.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.model.post.EntityRespVote
import com.fendania.app.rrs.ui.widgets.SurveyTableLayout

internal class SurveyVoteListener(private val holder: PostDetailAdapter.HeaderVH) : SurveyTableLayout.OnClickPollListener {

    override fun clicPoolListener(view: View, etList: MutableList<EntityRespVote.OptionBean>) {
        holder.adapter.mListener.onSurveyItemClicked(holder.adapter.mEntity!!.question!!.qrId, etList)
    }

}
