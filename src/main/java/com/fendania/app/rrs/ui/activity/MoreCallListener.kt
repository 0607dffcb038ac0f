/*
 * Carries out the actions picked in the post detail "more" dialog, reading and writing state on
 * the owning listener's detail activity. Share, collect and delete hand off to an existing view
 * click or to the presenter. Edit opens one of two editor screens chosen by the post's fromType.
 * Report opens a reason popup, and a picked reason is stored on the activity before the presenter
 * is asked to send it.
 */
package com.fendania.app.rrs.ui.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.ui.dialog.MoreDialog
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

/**
 * The owner gives access to the detail activity, so each action reads that activity's current
 * fields at the moment it runs.
 */
internal class MoreCallListener(val owner: MoreClickListener) : MoreDialog.OnCallListener {
    override fun share() {
        // Clicks the forward button so sharing takes the same path as tapping it directly.
        owner.detail.findViewById<LinearLayout>(R.id.tvPostDetailBbsForwardll).performClick()
    }

    override fun collect() {
        owner.detail.mPresenter.doCollectPost()
    }

    /**
     * With no loaded entity there is nothing to serialize, so the edit screens are not opened.
     */
    override fun update() {
        if (owner.detail.mEntity == null) {
            return
        }
        when (owner.detail.fromType) {
            // Square posts reopen the type editor, which is given both the post type and the
            // entity as JSON under "bean".
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {
                val newPostTypeActivity = Intent(owner.detail.activity, NewPostTypeActivity::class.java)
                newPostTypeActivity.putExtra("intent_new_post_type", owner.detail.fromType)
                newPostTypeActivity.putExtra("bean", Gson().toJson(owner.detail.mEntity))
                owner.detail.activity.startActivity(newPostTypeActivity)
            }
            PostType.SCHOOL_BBS_INNER, PostType.SCHOOL_BBS_OUTER -> {
                // Board posts open the video editor with only the JSON entity, so that screen gets
                // no post type.
                val newVideo2Activity = Intent(owner.detail.activity, NewVideo2Activity::class.java)
                newVideo2Activity.putExtra("bean", Gson().toJson(owner.detail.mEntity))
                owner.detail.startActivity(newVideo2Activity)
            }
            else -> {}
        }
    }

    override fun report() {
        // The three popup branches differ only in the string array of reasons: live posts,
        // board-style posts and square posts each have their own list. Any other type shows no
        // popup.
        when (owner.detail.fromType) {
            PostType.LIVE -> {
                // The popup is anchored to the root view of the title toolbar.
                MyPopupWindow(
                    owner.detail.activity,
                    owner.detail.findViewById<Toolbar>(R.id.tbPostDetailTitle).rootView,
                    "请选择举报理由",
                    owner.detail.getResources().getStringArray(R.array.array_str_report_reason_live).toList(),
                    object : MyPopupWindow.OnClickItemLister {
                        override fun onClickItemListener(view: View?, position: Int, reason: String) {
                            // Reason, target id and type must all be set before doReport, because
                            // the presenter takes the report from these activity fields. The post
                            // id is the target, and the type is always 2 here.
                            owner.detail.mReportContent = reason
                            owner.detail.mReportId = owner.detail.mPostId
                            owner.detail.mReportType = 2
                            owner.detail.mPresenter.doReport()
                        }
                    },
                    object : MyPopupWindow.OnDismissListener {
                        // Closing the popup without a choice leaves the report fields unchanged
                        // and sends nothing.
                        override fun onDismissListener(view: View?) {
                        }
                    }
                )
            }
            PostType.SCHOOL_BBS_OUTER, PostType.VIDEO_PLAYER, PostType.SUGGEST_DOUBT, PostType.SHARE_INTERESTING, PostType.SCHOOL_BBS_INNER -> {
                MyPopupWindow(
                    owner.detail.activity,
                    owner.detail.findViewById<Toolbar>(R.id.tbPostDetailTitle).rootView,
                    "请选择举报理由",
                    owner.detail.getResources().getStringArray(R.array.array_str_report_reason_bbs).toList(),
                    object : MyPopupWindow.OnClickItemLister {
                        override fun onClickItemListener(view: View?, position: Int, reason: String) {
                            owner.detail.mReportContent = reason
                            owner.detail.mReportId = owner.detail.mPostId
                            owner.detail.mReportType = 2
                            owner.detail.mPresenter.doReport()
                        }
                    },
                    object : MyPopupWindow.OnDismissListener {
                        override fun onDismissListener(view: View?) {
                        }
                    }
                )
            }
            PostType.SCHOOL_SQUARE_OUTER, PostType.SCHOOL_SQUARE_INNER -> {
                MyPopupWindow(
                    owner.detail.activity,
                    owner.detail.findViewById<Toolbar>(R.id.tbPostDetailTitle).rootView,
                    "请选择举报理由",
                    owner.detail.getResources().getStringArray(R.array.array_str_report_reason).toList(),
                    object : MyPopupWindow.OnClickItemLister {
                        override fun onClickItemListener(view: View?, position: Int, reason: String) {
                            owner.detail.mReportContent = reason
                            owner.detail.mReportId = owner.detail.mPostId
                            owner.detail.mReportType = 2
                            owner.detail.mPresenter.doReport()
                        }
                    },
                    object : MyPopupWindow.OnDismissListener {
                        override fun onDismissListener(view: View?) {
                        }
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * The presenter performs the deletion; this dialog asks for no confirmation.
     */
    override fun delete() {
        owner.detail.mPresenter.doDelete()
    }

}
