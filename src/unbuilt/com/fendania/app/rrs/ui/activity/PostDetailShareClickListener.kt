/*
 * Handles a tap on a post's share control by choosing how to build a ShareDialog, and shows that
 * dialog under the tag "tag_dialog_share". It checks the activity's source type first, then
 * whether the activity reports isAct, then the post's single resource, then its comma-separated
 * resource list. If none of these match, it shows a dialog without an image. The image branches
 * download and decode a bitmap on a new thread, shrink it when it is large, and post show back
 * through runOnUiThread.
 */
package com.fendania.app.rrs.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.ui.dialog.ShareDialog
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlin.concurrent.thread

/**
 * Holds the activity and the post entity. mFromType and entityActData are read from the activity
 * when the view is clicked, not when this listener is built.
 */
internal class PostDetailShareClickListener(
    private val activity: PostDetailActivity,
    private val entity: EntityRespActList
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The conditions are checked from top to bottom and the first true one wins. A LIVE post
        // that also has resources therefore never downloads an image.
        when {
            // Live and video-player posts pass the resource string straight to the dialog without
            // downloading anything.
            activity.mFromType == PostType.LIVE || activity.mFromType == PostType.VIDEO_PLAYER -> ShareDialog.newInstance(
                entity.uPostId,
                entity.uPostTitle,
                entity.uPostResource
            ).show(activity.supportFragmentManager, "tag_dialog_share")

            // School board posts pass null in place of a resource.
            activity.mFromType == PostType.SCHOOL_BBS_INNER || activity.mFromType == PostType.SCHOOL_BBS_OUTER -> ShareDialog.newInstance(
                entity.uPostId,
                entity.uPostTitle,
                null
            ).show(activity.supportFragmentManager, "tag_dialog_share")

            activity.isAct() -> {
                // The image fetch runs off the main thread because Android forbids network I/O on
                // the UI thread.
                thread {

                    var bitmap: Bitmap?
                    var dialog: ShareDialog? = null
                    val image = activity.entityActData.image

                    // A null or blank image skips the download and uses a fixed image URL and a
                    // fixed title.
                    if (image.isNullOrBlank()) {
                        dialog = ShareDialog.newInstance(
                            activity.entityActData.shareUrl,
                            "https://share-assets.example/r.png",
                            "欢迎提供最佳标题")
                        // Showing a DialogFragment commits a fragment transaction, which has to
                        // happen on the UI thread.
                        activity.runOnUiThread {
                            dialog?.show(activity.supportFragmentManager, "tag_dialog_share")
                        }
                    } else {
                        try {
                            val imageURL = URL(image)

                            if (imageURL != null) {
                                try {
                                    val conn = imageURL.openConnection()
                                    val inputStream = conn.getInputStream()
                                    bitmap = BitmapFactory.decodeStream(inputStream)
                                    // A failed decode is turned into an IOException so that it is
                                    // handled by the catch block below.
                                    if (Build.VERSION.SDK_INT > 7 && bitmap == null) {
                                        throw IOException("Image could not be decoded")
                                    }
                                    if (bitmap != null) {
                                        // The limit is 1024 * 4000 = 4,096,000 bytes.
                                        if (bitmap!!.byteCount > 1024 * 4000) {
                                            val options = BitmapFactory.Options()
                                            // Integer division sets the sample size. For example,
                                            // a 2000x1500 ARGB_8888 bitmap is 12,000,000 bytes,
                                            // and 12,000,000 / 4,096,000 = 2. BitmapFactory rounds
                                            // the sample size down to a power of two.
                                            options.inSampleSize = bitmap!!.byteCount / (1024 * 4000)
                                            options.inJustDecodeBounds = false
                                            // The first stream has already been read by the first
                                            // decode, so the image is fetched again on a new
                                            // connection to decode it at the smaller size.
                                            val inputStream2 = imageURL.openConnection().getInputStream()
                                            bitmap =
                                                BitmapFactory.decodeStream(inputStream2, null, options)
                                        }
                                        inputStream.close()

                                        // In this branch the dialog takes the activity's share
                                        // URL, image and title rather than the post entity's
                                        // fields.
                                        dialog = ShareDialog.newInstance(
                                            activity.entityActData.shareUrl,
                                            activity.entityActData.image,
                                            activity.entityActData.title
                                        )
                                        dialog?.setbitmap(bitmap!!)

                                        activity.runOnUiThread {
                                            dialog?.show(activity.supportFragmentManager, "tag_dialog_share")
                                        }
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()

                                    activity.runOnUiThread {
                                        dialog?.show(activity.supportFragmentManager, "tag_dialog_share")
                                    }
                                }

                            }
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()

                            activity.runOnUiThread {
                                dialog?.show(activity.supportFragmentManager, "tag_dialog_share")
                            }
                        }
                    }
                }

            }

            // The single resource is tried before the comma-separated list, so a post with both
            // uses only uPostResource.
            !entity.uPostResource.isNullOrEmpty() -> {
                thread {
                    try {
                        val imageURL = URL(entity.uPostResource)
                        var bitmap: Bitmap?
                        try {
                            val conn = imageURL.openConnection()
                            val inputStream = conn.getInputStream()
                            // use closes the stream after decoding, even if decoding throws.
                            bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                            if (bitmap == null) {
                                // the resource is not an image, use a frame of the video instead
                                bitmap = activity.getVideoThumbnail(entity.uPostResource)
                            }
                            // downsample large images by reloading them from a new connection
                            if (bitmap!!.byteCount > 1024 * 4000) {
                                val options = BitmapFactory.Options()
                                // This uses the same integer division as the isAct branch. A
                                // 20,000,000-byte bitmap gives 20,000,000 / 4,096,000 = 4.
                                options.inSampleSize = bitmap.byteCount / (1024 * 4000)
                                options.inJustDecodeBounds = false
                                val inputStream2 = imageURL.openConnection().getInputStream()
                                bitmap = inputStream2.use { BitmapFactory.decodeStream(it, null, options) }
                            }

                            // The dialog is built on the worker thread, and only its show call is
                            // posted to the UI thread.
                            val dialog = ShareDialog.newInstance(
                                entity.uPostResource,
                                entity.uPostId,
                                activity.mFromType,
                                entity.mediaType, entity.uPostTitle, entity.uPostContent
                            )
                            dialog.setbitmap(bitmap)

                            activity.runOnUiThread {
                                dialog.show(activity.supportFragmentManager, "tag_dialog_share")
                            }
                        } catch (e: IOException) {
                            // On a network failure the error is only printed and no dialog
                            // appears.
                            e.printStackTrace()
                        }

                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }
                }

            }

            // Only the first entry of the comma-separated list is used, both for the preview
            // bitmap and as the resource passed to the dialog.
            !entity.uPostResources.isNullOrEmpty() -> {
                // The split runs on the UI thread before the worker starts. split always returns
                // at least one element, so split[0] exists even for a string with no commas.
                val split =
                    entity.uPostResources.split(",")

                thread {
                    try {
                        val imageURL = URL(split[0])
                        var bitmap: Bitmap?
                        try {
                            val conn = imageURL.openConnection()
                            val inputStream = conn.getInputStream()
                            bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                            // downsample large images by reloading them from a new connection
                            if (bitmap != null && bitmap.byteCount > 1024 * 4000) {
                                val options = BitmapFactory.Options()
                                options.inSampleSize = bitmap.byteCount / (1024 * 4000)
                                options.inJustDecodeBounds = false
                                val inputStream2 = imageURL.openConnection().getInputStream()
                                bitmap = inputStream2.use { BitmapFactory.decodeStream(it, null, options) }
                            }

                            // The six-argument newInstance receives the post id, source type,
                            // media type, title and content along with the resource URL.
                            val dialog = ShareDialog.newInstance(
                                split[0],
                                entity.uPostId,
                                activity.mFromType,
                                entity.mediaType, entity.uPostTitle, entity.uPostContent
                            )
                            dialog.setbitmap(bitmap)

                            activity.runOnUiThread {
                                dialog.show(activity.supportFragmentManager, "tag_dialog_share")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    } catch (e: MalformedURLException) {
                        // A malformed first entry, such as a relative path, ends this branch with
                        // no dialog shown.
                        e.printStackTrace()
                    }
                }
            }

            else -> ShareDialog.newInstance(
                entity.uPostId,
                activity.mFromType,
                entity.mediaType, entity.uPostTitle, entity.uPostContent
            ).show(activity.supportFragmentManager, "tag_dialog_share")
        }

    }
}
