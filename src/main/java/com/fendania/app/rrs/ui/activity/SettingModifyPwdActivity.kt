/*
 * Collects an old and a new password of 6 to 20 characters each and passes them to
 * ModifyPwdPresenter when the confirm button is clicked. A text watcher sets one flag per field,
 * and doCheck enables confirm only when both flags hold. The click copies both fields into mOldPwd
 * and mPwd, which the presenter reads through the oldPassword and password properties. On success
 * a toast is shown and the screen closes; on failure the error message is shown in a dialog.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppEditText
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.presenter.CheckTextWatcher
import com.fendania.app.rrs.presenter.ModifyPwdPresenter
import com.fendania.app.rrs.ui.iview.IModifyPwdView
import com.fendania.app.rrs.ui.widgets.CommonDialog

/**
 * 修改密码
 */
class SettingModifyPwdActivity : BaseActivityV4(), IModifyPwdView {

    /**
     * Built with this activity during construction; it reads the entered values back through the
     * view properties below.
     */
    private val mPresenter = ModifyPwdPresenter(this)

    /**
     * Input type of the new-password field, read in onCreate; both show-password toggles compare
     * against it, including the one on the old-password field.
     */
    private var mInputType = 0
    /**
     * Flags set by the watchers in initCheck; both must be true for doCheck to enable confirm.
     */
    private var isOldPwd: Boolean = false
    private var isPwd: Boolean = false
    /**
     * Copied from the fields only when confirm is clicked; they stay empty until then.
     */
    private var mOldPwd: String = ""
    private var mPwd : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_pwd)
        mInputType = findViewById<AppEditText>(R.id.edtModifyPwd).inputType
        initCheck()

        findViewById<AppImageView>(R.id.ivModifyPwdBack).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<Button>(R.id.btnModifyPwdConfirm).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The values are taken at click time, just before the presenter call that reads
                // them.
                mPwd = findViewById<AppEditText>(R.id.edtModifyPwd).text.toString()
                mOldPwd = findViewById<AppEditText>(R.id.edtModifyPwdOld).text.toString()
                mPresenter.doModifyPassword()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initCheck() {
        findViewById<AppEditText>(R.id.edtModifyPwd).addTextChangedListener(object:CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // 6 to 20 characters inclusive: a 5-character entry keeps confirm disabled, and 6
                // allows it once the old password is also valid.
                isPwd = (s != null && (s.length >= 6 && s.length <= 20))
                doCheck()
            }
        })

        findViewById<AppEditText>(R.id.edtModifyPwdOld).addTextChangedListener(object:CheckTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Same length rule as the new password, checked on its own field.
                isOldPwd = (s != null && (s.length >= 6 && s.length <= 20))
                doCheck()
            }
        })

        findViewById<AppImageView>(R.id.ivModifyPwdSeePwdOld).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val start = findViewById<AppEditText>(R.id.edtModifyPwdOld).selectionStart
                // Compared with the type read from the new-password field, so the toggle switches
                // to type 1 while the types match and back otherwise.
                if(findViewById<AppEditText>(R.id.edtModifyPwdOld).inputType == mInputType) {
                    findViewById<AppEditText>(R.id.edtModifyPwdOld).inputType = 1
                }else {
                    findViewById<AppEditText>(R.id.edtModifyPwdOld).inputType = mInputType
                }
                // Puts back the caret position read before the input type change.
                findViewById<AppEditText>(R.id.edtModifyPwdOld).setSelection(start)
                findViewById<AppImageView>(R.id.ivModifyPwdSeePwdOld).isSelected = !findViewById<AppImageView>(R.id.ivModifyPwdSeePwdOld).isSelected
            }
        })

        findViewById<AppImageView>(R.id.ivModifyPwdSeePwd).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val start = findViewById<AppEditText>(R.id.edtModifyPwd).selectionStart
                if(findViewById<AppEditText>(R.id.edtModifyPwd).inputType == mInputType) {
                    findViewById<AppEditText>(R.id.edtModifyPwd).inputType = 1
                }else {
                    findViewById<AppEditText>(R.id.edtModifyPwd).inputType = mInputType
                }
                findViewById<AppEditText>(R.id.edtModifyPwd).setSelection(start)
                findViewById<AppImageView>(R.id.ivModifyPwdSeePwd).isSelected = !findViewById<AppImageView>(R.id.ivModifyPwdSeePwd).isSelected
            }
        })
    }

    private fun doCheck() {
        // The label and white text colour are set again on every call, whether or not the button
        // ends up enabled.
        findViewById<Button>(R.id.btnModifyPwdConfirm).isEnabled = isOldPwd && isPwd
        findViewById<Button>(R.id.btnModifyPwdConfirm).setText(R.string.ip_complete)
        findViewById<Button>(R.id.btnModifyPwdConfirm).setTextColor(ResourcesCompat.getColor(resources, R.color.colorWhite, null))
    }

    override fun onReqFailed(errMsg: String?) {
        CommonDialog(this, 1).setContent(errMsg).show()
    }


    /**
     * The old password from the last confirm click, or empty before any click.
     */
    override val oldPassword: String get() {
        return mOldPwd
    }

    override val password: String get() {
        return mPwd
    }

    /**
     * Closes the screen after the success toast, so a second change requires opening it again.
     */
    override fun onReqCompleted() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show()
        finish()
    }

}
