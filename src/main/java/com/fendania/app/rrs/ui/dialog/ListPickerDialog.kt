/*
 * Frameless dialog fragment that lists EntityRespActType items in a vertical RecyclerView and
 * marks the one matching a current id. newInstance packs a top offset, the current id and the list
 * into arguments, and onCreate unpacks them. onViewCreated pushes the list below a spacer sized to
 * that offset, then wires the ListPickerAdapter. Picking an item calls the click callback and
 * dismisses. Tapping the root also dismisses, and every dismissal runs the optional dismiss
 * callback.
 */
package com.fendania.app.rrs.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType
import com.fendania.app.rrs.presenter.adapter.ListPickerAdapter

/**
 * 列表精选Dialog
 */
class ListPickerDialog : BaseDialogFragment() {

    /**
     * Pixel height given to the viewview spacer, so the list starts this far from the top.
     */
    private var mRootTop = 0

    private lateinit var mCurrentId: String

    private lateinit var mList: ArrayList<EntityRespActType>

    private var mOnDismissListener: (() -> Unit)? = null

    /**
     * lateinit with no default, so setOnClickListener has to be called before any item can be
     * picked.
     */
    private lateinit var mOnClickListener: (EntityRespActType) -> Unit

    /**
     * Read only in onViewCreated, so setIsCenter must be called before the view is created to
     * affect the adapter.
     */
    private var isCenter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.fullScreenDialog_translate)
        if (arguments != null) {
            mRootTop = arguments!!.getInt(ARG_PICKER_TOP)
            mCurrentId = arguments!!.getString(ARG_PICKER_CURRENT)
            mList = arguments!!.getParcelableArrayList(ARG_PICKER_LIST)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_top_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.llDialogTopListRoot).setOnClickListener { dismiss() }
        // The spacer height is set in a runnable posted to the root, so it runs after the current
        // message, once the view is attached.
        view.findViewById<LinearLayout>(R.id.llDialogTopListRoot).post {
            val layoutParams = view.findViewById<View>(R.id.viewview).layoutParams
            layoutParams.height = mRootTop
            view.findViewById<View>(R.id.viewview).layoutParams = layoutParams
        }
        view.findViewById<RecyclerView>(R.id.rvDialogTopList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvDialogTopList).adapter =
                ListPickerAdapter(context!!, mCurrentId, mList) {
                    mOnClickListener(it)
                    dismiss()
                }
        dialog.setCanceledOnTouchOutside(true)
        if (isCenter) {
            (view.findViewById<RecyclerView>(R.id.rvDialogTopList).adapter as ListPickerAdapter).setIsCenter()
        }
    }


    public fun setIsCenter() {
        isCenter = true
    }

    /**
     * Converts dp to px with rounding, for example 10 dp at density 2.75 gives (27.5 +
     * 0.5).toInt() = 28.
     */
    private fun dp2px(context: Context, dpValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        val px = (dpValue * scale + 0.5f).toInt()
        Log.d("11111111", "" + px)
        return px
    }

    /**
     * Runs for every dismissal: an item pick, a root tap, a touch outside or a back press.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        mOnDismissListener?.invoke()
    }

    fun setOnClickListener(listener: (EntityRespActType) -> Unit) {
        mOnClickListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        mOnDismissListener = listener
    }

    companion object {
        const val TAG = "list_picker_dialog"
        private const val ARG_PICKER_TOP = "arg_picker_top"
        private const val ARG_PICKER_CURRENT = "arg_picker_current"
        private const val ARG_PICKER_LIST = "arg_picker_list"

        /**
         * The list must be a parcelable ArrayList because it travels in the argument bundle.
         */
        fun newInstance(top: Int, currentId: String, list: ArrayList<EntityRespActType>): ListPickerDialog {
            val dialog = ListPickerDialog()
            val args = Bundle()
            args.putInt(ARG_PICKER_TOP, top)
            args.putString(ARG_PICKER_CURRENT, currentId)
            args.putParcelableArrayList(ARG_PICKER_LIST, list)
            dialog.arguments = args
            return dialog
        }

    }
}
