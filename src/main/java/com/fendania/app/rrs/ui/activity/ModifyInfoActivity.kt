/*
 * Shows an edit screen for one text value and hands the edited text back to the caller. The title
 * and starting text come from intent extras and stay empty when absent. Confirm returns the
 * field's text as a RESULT_OK result, while the back button closes without setting a result.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.fendania.app.rrs.R
import kotlinx.android.synthetic.main.activity_modify_info.*

/**
 * @descr  修改群信息窗口
 */
class ModifyInfoActivity : BaseActivityV4() {

    companion object {
        const val INTENT_PARAM_TITLE = "intent_param_title" // 标题
        /**
         * The same key carries the starting text in and the edited text back out.
         */
        const val INTENT_PARAM_CONTENT = "intent_param_content" // 内容
    }

    private var mTitle: String = "" // 标题

    private var mContent: String = "" // 内容

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_info)
        if (intent.hasExtra(INTENT_PARAM_TITLE)) {
            mTitle = intent.getStringExtra(INTENT_PARAM_TITLE)
        }
        if (intent.hasExtra(INTENT_PARAM_CONTENT)) {
            mContent = intent.getStringExtra(INTENT_PARAM_CONTENT)
        }
        // Only an exact match on this title string limits input to 15 characters. Because the
        // filter is set before setText, longer starting content is also cut.
        if (TextUtils.equals(mTitle, "修改群名称")) {
            // 限制群名称的长度
            edtModifyInfoContent.filters = arrayOf(InputFilter.LengthFilter(15))
        }

        // No setResult here, so the caller gets RESULT_CANCELED.
        ivModifyInfoBack.setOnClickListener { finish() }

        tvModifyInfoTitle.text = mTitle

        edtModifyInfoContent.setText(mContent)

        tvModifyInfoConfirm.setOnClickListener {
            val intent = Intent()
            intent.putExtra(INTENT_PARAM_CONTENT, edtModifyInfoContent.text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
