/*
 * Opens the post's "more" dialog on click, telling it whether the logged-in user wrote the post
 * and whether it is already collected.
 */
package com.fendania.app.rrs.ui.activity

import android.view.View
import android.widget.LinearLayout
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.dialog.MoreDialog

internal
class MoreClickListener(val detail:PostDetailActivity,val entity: EntityRespActList) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The collected flag is read from the collect button's selected state, not from the
        // entity.
        val moreDialog = MoreDialog(
            detail.activity, (
                    entity.uPostUser == LoginUserManager.getInstance().getUser()?.ubInfoId),
            detail.findViewById<LinearLayout>(R.id.ivPostDetailBbsCollectll).isSelected ,
            MoreCallListener(this)
        )
        moreDialog.show()
    }
}
