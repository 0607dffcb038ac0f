/*
 * A full-screen dialog without a frame that offers two ways to start a new post. One button hands
 * off to the router's new-post flow with the SCHOOL_SQUARE_INNER post type, and the other opens
 * NewVideo2Activity directly. Tapping the root layout only closes the dialog. Each button starts
 * its flow first and then dismisses.
 */
package com.fendania.app.rrs.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.NewVideo2Activity

import kotlinx.android.synthetic.main.dialog_publish_select.*

/**
 * 发布新帖的时候，先选的模式。
 */
class PublishSelectDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(): PublishSelectDialog {
            return PublishSelectDialog()
        }

        val TAG_DIALOG_PUBLISH_SELECT = "tag_dialog_publish_select"

        private const val REQUEST_CODE = 1314
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog window is created, which is why it is
        // called here in onCreate rather than later.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fullScreenDialog_translate);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_publish_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rlDialogMessageRoot.setOnClickListener { dismiss() }
        activityButton.setOnClickListener {
            // Passes the fragment and a fixed post type to the router. The dialog closes right
            // away instead of waiting for a result.
            Router.obtainNewPost().startNewPost(this, PostType.SCHOOL_SQUARE_INNER)
            dismiss()
        }

        videoButton.setOnClickListener {
            // Video posts skip the router and open NewVideo2Activity with an intent that carries
            // no extras.
            val intent = Intent(context, NewVideo2Activity::class.java)
            startActivity(intent)
            dismiss()
        }
    }
}
