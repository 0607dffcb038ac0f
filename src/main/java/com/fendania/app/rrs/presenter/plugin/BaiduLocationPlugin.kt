/*
 * Lets a chat conversation send a location picked in PositionActivity. onClick stores the
 * conversation type and target id from the RongExtension, then starts PositionActivity through the
 * extension with REQUEST_CODE. onActivityResult builds a LocationMessage from the returned
 * latitude, longitude, address and URI extras and sends it to that stored target. Because the
 * target lives only in the two fields, onClick has to run before a result arrives, or the message
 * is built with null type and id.
 */
package com.fendania.app.rrs.presenter.plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.res.ResourcesCompat

import com.fendania.app.rrs.R
import com.fendania.app.rrs.ui.activity.PositionActivity

import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.LocationMessage

class BaiduLocationPlugin : IPluginModule {
    companion object {
        const val REQUEST_CODE = 0xa2
        const val RESULT_CODE = 0xa3
        const val INTENT_PLUGIN_INDEX = "intent_plugin_index"
        const val INTENT_PLUGIN_LATITUDE = "intent_plugin_latitude"
        const val INTENT_PLUGIN_LONGITUDE = "intent_plugin_longitude"
        const val INTENT_PLUGIN_LOC_URI = "intent_plugin_loc_uri"
        const val INTENT_PLUGIN_ADDRESS = "intent_plugin_address"
    }

    private var mConversationType: Conversation.ConversationType? = null
    private var mTargetId: String? = null

    override fun obtainTitle(p0: Context?): String = "位置"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-null result is sent whatever its request and result codes; missing coordinates
        // default to 0.0.
        if (data == null) return
        val locationMessage = LocationMessage.obtain(data.getDoubleExtra(INTENT_PLUGIN_LATITUDE, 0.0),
            data.getDoubleExtra(INTENT_PLUGIN_LONGITUDE, 0.0), data.getStringExtra(INTENT_PLUGIN_ADDRESS),
            Uri.parse(data.getStringExtra(INTENT_PLUGIN_LOC_URI)))
        // The target comes from the fields set in onClick, and all three callback arguments are
        // null, so send success or failure is not observed here.
        RongIM.getInstance().sendLocationMessage(Message.obtain(mTargetId,
            mConversationType, locationMessage), null, null, null)
    }

    override fun obtainDrawable(p0: Context?): Drawable? {
        // Yields null when no context is given.
        val img = p0?.let { ResourcesCompat.getDrawable(it.resources, R.drawable.icon_location, null) }
        return img
    }

    override fun onClick(p0: Fragment?, p1: RongExtension?) {
        mConversationType = p1?.conversationType
        mTargetId = p1?.targetId
        val intent = Intent()
        intent.setClass(p0?.context, PositionActivity::class.java)
        intent.putExtra(INTENT_PLUGIN_INDEX, 1)
        p1?.startActivityForPluginResult(intent, REQUEST_CODE, this)
    }
}
