/*
 * Shows a full-screen wait dialog whose progress bar spins until the dialog goes away. onCreate
 * applies the full-screen style before any view exists, and onCreateView inflates the layout.
 * onViewCreated then finds the progress bar in that layout, gives it the loading drawable, and
 * loads, tunes and attaches the spin animation before showing the bar. The animation is held in a
 * field, and an inner listener starts it again whenever it ends.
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
class FullWidthWaitDialog : BaseDialogFragment() {

    /**
     * Assigned only in onViewCreated; because it is lateinit, reading it before the view exists
     * throws.
     */
    private lateinit var mAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, or it will not apply.
        setStyle(STYLE_NORMAL, R.style.fullScreenDialog_status)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_wait1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressbar = view.findViewById<ContentLoadingProgressBar>(R.id.pbDialogWait)
        progressbar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_loading, null)

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_progress)
        // The cycle repeats until the view is gone.
        mAnimation.repeatCount = Animation.INFINITE
        // Each spin cycle lasts 800 ms and replaces whatever duration the loaded resource
        // declares.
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
            // The animation is rewound to its start, given a fresh listener and started again, so
            // every end leads straight into another cycle.
            animation?.reset()
            animation?.setAnimationListener(RestartAnimationListener())
            animation?.start()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    companion object {
        const val TAG_DIALOG_WAIT = "tag_dialog_wait"

        fun newInstance(): FullWidthWaitDialog {
            return FullWidthWaitDialog()
        }
    }

}
