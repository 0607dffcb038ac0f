/*
 * Frameless dialog fragment offering three entries: add a friend, create a group and find a user.
 * Each entry starts its screen and dismisses at once. Group creation goes through Router with
 * REQUEST_CODE. onActivityResult shows a success toast and dismisses when a result with that code
 * comes back OK with data. Tapping the root frame closes the dialog.
 */
package com.fendania.app.rrs.ui.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.code.space.androidlib.context.fragment.BaseDialogFragment
import com.fendania.app.rrs.R
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.activity.FindUserActivity
import com.fendania.app.rrs.ui.activity.SearchNewFriendActivity

class MessageAddDialog : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.fullScreenDialog_translate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_message_add, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the root frame outside the menu items dismisses the dialog.
        view.findViewById<FrameLayout>(R.id.rlDialogMessageRoot).setOnClickListener { dismiss() }
        view.findViewById<LinearLayout>(R.id.llDialogMessageAddFriend).setOnClickListener {
            startActivity(Intent(context, SearchNewFriendActivity::class.java))
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.llDialogMessageGroup).setOnClickListener {
            // The current activity and REQUEST_CODE (83) are handed to Router for group creation,
            // and the dialog is dismissed right away.
            Router.obtainMessage().startCreateGroup(activity, 0, REQUEST_CODE)
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.vFind).setOnClickListener {
            startActivity(Intent(context, FindUserActivity::class.java))
            dismiss()
        }
    }

    /**
     * All three conditions must hold. A cancelled result, a missing Intent or any other request
     * code is ignored apart from the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Toast.makeText(context, "创建群聊成功", Toast.LENGTH_LONG).show()
            dismiss()
        }
    }

    companion object {
        /**
         * Both values are private mutable vars. The tag is exposed only through
         * getTAG_DIALOG_MESSAGE_ADD.
         */
        private var TAG_DIALOG_MESSAGE_ADD = "tag_dialog_message_add"
        private var REQUEST_CODE = 83

        fun newInstance(): MessageAddDialog {
            return MessageAddDialog()
        }

        /**
         * Returns the tag callers should use when showing or finding this dialog in a fragment
         * manager.
         */
        fun getTAG_DIALOG_MESSAGE_ADD(): String {
            return TAG_DIALOG_MESSAGE_ADD;
        }
    }
}
