/*
 * Shows a sized dialog with two radio buttons, one for a personal account and one for a department
 * account. Tapping either button first calls the listener the caller registered for it, if there
 * is one, and then dismisses the dialog. Callers should register the listeners before the dialog
 * is shown.
 */
package com.fendania.app.rrs.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.fendania.app.rrs.R

class AccountTypeDialog : DialogFragment() {

    /**
     * Listeners live only in these fields, so a fragment the system recreates starts with none,
     * and a tap then only dismisses.
     */
    private var departmentClickListener: View.OnClickListener? = null

    private var personalClickListener: View.OnClickListener? = null

    fun setPersonalClickListener(clickListener: View.OnClickListener) {
        personalClickListener = clickListener
    }

    fun setDepartmentClickListener(clickListener: View.OnClickListener) {
        departmentClickListener = clickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_account_type, container, false)

    /**
     * The window size and background are set here because the dialog's window exists only once the
     * dialog is shown; both sizes come from dimension resources in pixels.
     */
    override fun onResume() {
        super.onResume()
        val width = resources.getDimensionPixelSize(R.dimen.account_type_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.account_type_dialog_height)
        dialog!!.window.setLayout(width, height)
        dialog!!.window.setBackgroundDrawableResource(R.drawable.bg_dialog_account_type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<RadioButton>(R.id.personalAccountButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    personalClickListener?.onClick(view)
                    // This dismissal does not throw if the host has already saved its state,
                    // though the dismissal may then be lost on restore.
                    dismissAllowingStateLoss()
                }
            })
        getView()!!.findViewById<RadioButton>(R.id.departmentAccountButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    departmentClickListener?.onClick(view)
                    dismissAllowingStateLoss()
                }
            })
    }
}
