/*
 * Lets a chat conversation send photos chosen in the image picker. The init block configures the
 * object returned by ImagePicker.getInstance(): Glide loading, camera tile shown, no cropping, and
 * up to 9 images. onClick saves the conversation type and target id from the RongExtension, then
 * opens ImageGridActivity with REQUEST_CODE. onActivityResult reads the selected ImageItem list
 * and sends one image message per item to that saved target, so onClick must come first.
 */
package com.fendania.app.rrs.presenter.plugin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.res.ResourcesCompat

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl

import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.message.ImageMessage

import java.io.File

class ImagePlugin :IPluginModule {
    companion object {
        private const val REQUEST_CODE = 0x83
    }

    private var mImagePicker:ImagePicker? = null
    private var mConversationType: Conversation.ConversationType? = null
    private var mTargetId:String? = null

    /**
     * Runs once per plugin instance, before any picker is opened, so the grid activity sees these
     * settings.
     */
    init {
        mImagePicker = ImagePicker.getInstance()
        mImagePicker?.imageLoader = GlideImageLoaderImpl()
        mImagePicker?.isShowCamera = true
        mImagePicker?.isCrop = false
        mImagePicker?.isSaveRectangle = true
        // Caps one pick at 9 images, so at most 9 messages are sent per result.
        mImagePicker?.selectLimit = 9
    }
    override fun obtainTitle(p0: Context?): String {
        return "照片"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both codes must match; any other result is ignored and nothing is sent.
        if (requestCode == REQUEST_CODE && resultCode == 1004){
            val list = data?.getParcelableArrayListExtra<ImageItem>("extra_result_items")
            // A missing or null list sends nothing; an empty list loops zero times.
            if (list != null) {
                for (image in list) {
                    val path = image.path
                    val imageFile = File(path)
                    // The same file URI is passed for both URI arguments of ImageMessage.obtain.
                    val imageMessage: ImageMessage = ImageMessage.obtain(Uri.fromFile(imageFile),
                            Uri.fromFile(imageFile))
                    // Each selected image goes out as its own message, in list order, with null
                    // callbacks, so per-image failures are not reported back here.
                    RongIM.getInstance().sendImageMessage(mConversationType, mTargetId,
                            imageMessage, null, null, null)
                }
            }
        }
    }

    override fun obtainDrawable(p0: Context?): Drawable? {
        if (p0 != null){
            return ResourcesCompat.getDrawable(p0.resources, R.drawable.icon_photo, null)
        }
        return null
    }

    override fun onClick(p0: Fragment?, p1: RongExtension?) {
        mConversationType = p1?.conversationType
        mTargetId = p1?.targetId
        val intent:Intent = Intent()
        intent.setClass(p0?.context, ImageGridActivity::class.java)
        p1?.startActivityForPluginResult(intent, REQUEST_CODE, this)
    }
}
