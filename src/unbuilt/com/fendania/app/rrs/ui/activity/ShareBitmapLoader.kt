/*
 * Shows the share dialog for a post when invoked as a no-argument function. A post without a
 * resource URL gets the dialog straight away. Otherwise the image is downloaded and decoded on the
 * calling thread, fetched again at a lower sample size when large, and passed to the dialog.
 */
package com.fendania.app.rrs.ui.activity

import android.graphics.BitmapFactory
import com.fendania.app.rrs.ui.dialog.ShareDialog
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

internal
class ShareBitmapLoader(val owner: ShareClickListener):()->Unit {
    override fun invoke() {
        // Null and empty resources both take the path that shows no image.
        if (owner.entity.uacResource == null || owner.entity.uacResource == "") {
            ShareDialog.newInstance(
                owner.entity.uPostId, owner.detail.getFromType(),
                owner.entity.mediaType, owner.entity.uPostTitle,owner.entity.uPostContent )
                .show(owner.detail.getSupportFragmentManager(), "tag_dialog_share")
        } else {
            try {
                val myFileUrl = URL(owner.entity.uacResource)
                try {
                    val conn = myFileUrl.openConnection()
                    val `is` = conn.inputStream
                    // The first decode is at full size, and its byteCount decides whether a second
                    // download is needed.
                    var bitmap = `is`.use { BitmapFactory.decodeStream(it) }
                    // Large images are decoded again with downsampling
                    if (bitmap != null && bitmap.byteCount > 4096 * 1000) {
                        val options = BitmapFactory.Options()
                        // Integer division gives the sample size; a 12,000,000-byte bitmap gives
                        // 12000000 / 4096000 = 2.
                        options.inSampleSize = bitmap.byteCount / (4096 * 1000)
                        options.inJustDecodeBounds = false
                        // The stream is read once by the first decode, so a new connection is
                        // opened.
                        bitmap = myFileUrl.openConnection().inputStream.use {
                            BitmapFactory.decodeStream(
                                it,
                                null,
                                options
                            )
                        }
                    }
                    val shareDialog = ShareDialog.newInstance(
                        owner.entity.uacResource, owner.entity.uPostId,
                        owner.detail.getFromType(), owner.entity.mediaType,
                        owner.entity.uPostTitle,owner.entity.uPostContent
                       )
                    // The bitmap may be null if decoding failed, and the dialog is shown anyway.
                    shareDialog.setbitmap(bitmap)
                    shareDialog.show(owner.detail.getSupportFragmentManager(), "tag_dialog_share")

                } catch (e: IOException) {
                    // On a read error the share dialog is not shown.
                    e.printStackTrace()
                }

            } catch (e: MalformedURLException) {
                // A malformed resource URL also means no dialog is shown.
                e.printStackTrace()
            }

        }
    }

}
