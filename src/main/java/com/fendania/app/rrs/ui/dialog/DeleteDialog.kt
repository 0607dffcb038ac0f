/*
 * Confirmation dialog fragment that shows a caller-supplied text as its delete action, with a
 * cancel action and an optional update row. newInstance stores the text and the showUpdate flag in
 * the arguments. onCreate and onViewCreated read them back from there. Taps are reported through
 * OnDeleteListener and OnUpdateListener, which callers register with the setters before the user
 * taps.
 */
package com.fendania.app.rrs.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R

class DeleteDialog : BaseDialogFragment() {

    /**
     * Filled from ARG_TEXT in onCreate. It is only read in onViewCreated, which runs after
     * onCreate.
     */
    private lateinit var mText: String

    private var mDeleteListener: OnDeleteListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mText = arguments!!.getString(ARG_TEXT)
        }
        setStyle(STYLE_NORMAL, R.style.fullScreenDialog_status)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_delete, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppTextView>(R.id.tvDialogDelete).setText(mText)
        // A delete tap only calls the listener and leaves the dialog open, so the listener decides
        // whether to dismiss it.
        view.findViewById<AppTextView>(R.id.tvDialogDelete).setOnClickListener {
            mDeleteListener?.onDelete()
        }
        view.findViewById<AppTextView>(R.id.tvDialogDeleteCancel).setOnClickListener {
            dismiss()
        }
        if (arguments != null) {
            mText = arguments!!.getString(ARG_TEXT)
            // The flag defaults to false, so a dialog built with newInstance(text) keeps the
            // update row hidden.
            if (arguments!!.getBoolean("showUpdate", false)) {
                view.findViewById<LinearLayout>(R.id.vUpdate).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.vUpdate).visibility = View.GONE
            }
        }
        // An update tap calls the listener first and then dismisses, unlike the delete tap.
        view.findViewById<LinearLayout>(R.id.vUpdate).setOnClickListener {
            updateListener?.update()
            dismiss()
        }
    }

    /**
     * The listeners live in plain fields, not in the arguments, so they are not restored when the
     * fragment is recreated.
     */
    fun setOnDeleteListener(onDeleteListener: OnDeleteListener) {
        this.mDeleteListener = onDeleteListener
    }


    fun setOnUpdateListener(updateListener: OnUpdateListener) {
        this.updateListener = updateListener
    }

    private var updateListener: OnUpdateListener? = null

    interface OnDeleteListener {
        fun onDelete()
    }

    interface OnUpdateListener {
        fun update()
    }

    companion object {
        /**
         * Tag for callers to use when showing or finding this dialog in a fragment manager.
         */
        const val TAG_DIALOG_DELETE = "tag_dialog_delete"
        private const val ARG_TEXT = "arg_text"
        fun newInstance(text: String): DeleteDialog {
            val args: Bundle = Bundle()
            args.putString(ARG_TEXT, text)
            val dialog = DeleteDialog()
            dialog.arguments = args
            return dialog
        }

        /**
         * Same as the one-argument factory, but also stores whether the update row should be
         * visible.
         */
        fun newInstance(text: String, showUpdate: Boolean): DeleteDialog {
            val args: Bundle = Bundle()
            args.putString(ARG_TEXT, text)
            args.putBoolean("showUpdate", showUpdate)
            val dialog = DeleteDialog()
            dialog.arguments = args
            return dialog
        }

    }
}
