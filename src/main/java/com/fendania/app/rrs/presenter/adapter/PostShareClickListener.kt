/*
 * Opens the share dialog for the post in the detail header. With a non-empty uacResource, the
 * image is downloaded on a background thread and shrunk when large. The dialog is then built and
 * shown on the UI thread with the bitmap attached. Otherwise the dialog is shown at once without a
 * bitmap. Both paths cast the adapter's mContext to PostDetailActivity, so the adapter must be
 * hosted there.
 */
package com.fendania.app.rrs.presenter.adapter

import android.graphics.BitmapFactory
import android.view.View
import com.fendania.app.rrs.ui.activity.PostDetailActivity
import com.fendania.app.rrs.ui.dialog.ShareDialog
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlin.concurrent.thread

internal class PostShareClickListener(private val holder: PostDetailAdapter.HeaderVH) :View.OnClickListener {

    override fun onClick(p0: View) {
        if (holder.adapter.mEntity!!.uacResource != null && holder.adapter.mEntity!!.uacResource!=""){
            //启动线程获取bitmap
            thread{
                try{
                    val imgUrl = URL(holder.adapter.mEntity!!.uacResource)
                    try {
                        var bitmap = imgUrl.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                        // The check is made on the fully decoded bitmap. Above 4096000 bytes, the
                        // image is fetched and decoded a second time with sampling.
                        if (bitmap != null && bitmap.getByteCount() > 4096000) {
                            //设置BitmapOptions的inSampleSize属性来设置大小
                            val options = BitmapFactory.Options()
                            // Example: 12288000 bytes gives 3. The decoder rounds down to a power
                            // of two, here 2, which halves the width and height.
                            options.inSampleSize = bitmap.getByteCount() / 4096000
                            options.inJustDecodeBounds = false
                            bitmap = imgUrl.openConnection().getInputStream().use { BitmapFactory.decodeStream(it, null, options) }
                        }
                        (holder.adapter.mContext as PostDetailActivity).runOnUiThread {
                            ShareDialog.newInstance(holder.adapter.mEntity!!.uacResource, holder.adapter.mEntity!!.uPostId,
                                    holder.adapter.mType, holder.adapter.mEntity!!.mediaType,
                                    holder.adapter.mEntity!!.uPostTitle, holder.adapter.mEntity!!.uPostContent).run {
                                bitmap?.let { setbitmap(it) }
                                show((holder.adapter.mContext as PostDetailActivity).supportFragmentManager, "tag_dialog_share")
                            }
                        }
                    } catch (e: IOException) {
                        // A failed download shows no dialog at all; the error is only printed.
                        e.printStackTrace()
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            }
        }else{
            ShareDialog.newInstance(holder.adapter.mEntity!!.uacResource, holder.adapter.mEntity!!.uPostId,
                    holder.adapter.mType, holder.adapter.mEntity!!.mediaType,
                    holder.adapter.mEntity!!.uPostTitle, holder.adapter.mEntity!!.uPostContent).run {
                show((holder.adapter.mContext as PostDetailActivity).supportFragmentManager, "tag_dialog_share")
            }
        }

    }

}
