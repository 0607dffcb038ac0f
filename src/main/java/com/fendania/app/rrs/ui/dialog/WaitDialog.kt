/*
 * Displays a full-screen waiting dialog with a progress bar that keeps spinning. The full-screen
 * style is applied in onCreate, the layout is inflated in onCreateView, and onViewCreated looks up
 * the progress bar and sets its loading drawable. It then loads the spin animation, sets its
 * repeat and timing, attaches it to the bar and shows the bar. An inner listener rewinds and
 * restarts the animation each time it ends, and the companion holds tag constants and a factory.
 */
package com.fendania.app.rrs.ui.dialog

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.fendania.app.rrs.R

/**
 * Full-screen waiting dialog with an endlessly spinning progress indicator.
 */
class WaitDialog : BaseDialogFragment() {

    /**
     * Only set once the view is created, in onViewCreated; because it is lateinit, an earlier read
     * throws.
     */
    private lateinit var mAnimation : Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call must come before the dialog is created for the full-screen style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.fullScreenDialog_status)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_wait, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressbar = view.findViewById<ContentLoadingProgressBar>(R.id.pbDialogWait)
        progressbar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_loading, null)

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_progress)
        // The loaded animation repeats without end.
        mAnimation.repeatCount = Animation.INFINITE
        // One cycle takes 800 ms, which overrides the duration given in the animation resource.
        mAnimation.duration = 800
        mAnimation.setAnimationListener(RestartAnimationListener())
        progressbar.animation = mAnimation
        progressbar.show()
    }

    // Restarts the animation each time it ends so the spinner keeps running.
    private inner class RestartAnimationListener : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // The animation is rewound, handed a new listener and started again, so it never stays
            // stopped after an end.
            animation?.reset()
            animation?.setAnimationListener(RestartAnimationListener())
            animation?.start()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    companion object {
        const val TAG_DIALOG_WAIT = "tag_dialog_wait"
        const val TAG_DIALOG_WAIT2 = "tag_dialog_wait2"

        fun newInstance(): WaitDialog {
            return WaitDialog()
        }
    }
}
