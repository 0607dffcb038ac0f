/*
 * A full-screen dialog for voting a post up or down. It is built through newInstance with the
 * post's current like state (1 up, 0 none, -1 down) and its id. The like state decides which vote
 * button is selected and which is enabled. Taps go to VotePresenter, which gets the id through
 * getPostId. On success, onReqCompleted stores the new state, shows a toast, refreshes the
 * buttons, dismisses and notifies the optional OnChangeListener. On failure, the error is shown in
 * a CommonDialog and the vote dialog stays open.
 */
package com.fendania.app.rrs.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.presenter.VotePresenter
import com.fendania.app.rrs.ui.iview.IVoteView
import com.fendania.app.rrs.ui.widgets.CommonDialog

import kotlinx.android.synthetic.main.dialog_vote.*

/**
 * 一个投票的对话框
 */
class VoteDialog : BaseDialogFragment(), IVoteView {
    companion object {
        /**
         * Both ints go into the arguments bundle so they are restored if the fragment is
         * recreated.
         */
        fun newInstance(isLike: Int, postId: Int): VoteDialog {
            val dialog = VoteDialog()
            val bundle = Bundle()
            bundle.putInt(ARG_IS_LIKE, isLike)
            bundle.putInt(ARG_POST_ID, postId)
            dialog.arguments = bundle
            return dialog
        }

        val TAG_DIALOG_VOTE = "tag_dialog_vote"

        private var ARG_IS_LIKE = "arg_is_like"
        private var ARG_POST_ID = "arg_post_id"
    }

    // likeCount is the net score, postLikeCount minus postDislikeCount, not the raw number of
    // likes.
    interface OnChangeListener {
        fun onLikedStateChange(isLike: Int, likeCount: Int)
    }

    //显示哪个按钮
    private var isLike = 0
    //当前的投票是哪个post的
    private var mPostId = 0

    // Created with this dialog as its IVoteView when the object is constructed, before onCreate
    // has read the arguments.
    private val mPresenter = VotePresenter(this)

    private var mOnChangeListener: OnChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fullScreenDialog_status);
        // Without arguments, both fields stay 0, which means no vote is selected and the post id
        // is 0.
        if (arguments != null) {
            isLike = arguments!!.getInt(ARG_IS_LIKE)
            mPostId = arguments!!.getInt(ARG_POST_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_vote, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Has to run after the view is created, because it touches the synthetic view references
        // of the vote buttons.
        changeLikeState()


        rlDialogVoteUp.setOnClickListener {
            mPresenter.doUpVote()
        }
        rlDialogVoteDown.setOnClickListener {
            mPresenter.doDownVote()
        }
    }

    fun setOnLikeChangedListener(listener: OnChangeListener) {
        this.mOnChangeListener = listener
    }

    private fun changeLikeState() {
        // With isLike 1, up is selected and down is disabled, so only the up button reacts. -1 is
        // the mirror case. With 0, both buttons are enabled and neither is selected. Any other
        // value leaves the buttons as inflated.
        when (isLike) {
            1 -> {
                rlDialogVoteUp.isSelected = true
                rlDialogVoteUp.isEnabled = true
                rlDialogVoteDown.isSelected = false
                rlDialogVoteDown.isEnabled = false
            }
            0 -> {
                rlDialogVoteUp.isSelected = false
                rlDialogVoteUp.isEnabled = true
                rlDialogVoteDown.isSelected = false
                rlDialogVoteDown.isEnabled = true
            }
            -1 -> {
                rlDialogVoteUp.isSelected = false
                rlDialogVoteUp.isEnabled = false
                rlDialogVoteDown.isSelected = true
                rlDialogVoteDown.isEnabled = true
            }
        }
    }

    override fun getPostId() = mPostId

    override fun onReqCompleted(entity: EntityRespPostDetail) {
        // The state returned by the server replaces the local one before the buttons are
        // refreshed.
        isLike = entity.isLike
        Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show()

        changeLikeState()
        dismiss()
        // Fires after dismiss. For example, 12 likes and 3 dislikes are reported as a count of 9.
        mOnChangeListener?.onLikedStateChange(isLike, entity.postLikeCount - entity.postDislikeCount)
    }

    override fun onReqFailed(errMsg: String?) {
        // The vote dialog stays open with its state unchanged, so the user can try again.
        CommonDialog(context, 1).setContent(errMsg).show()
    }
}
