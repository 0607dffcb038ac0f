/*
 * Photo viewer contract that supplies an image URL and ImageMessage, and receives the saved File.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import io.rong.message.ImageMessage
import java.io.File

interface IPhotoListView : IBaseView {
    val imageUrl: String
    val imageMessage: ImageMessage

    fun onSaveFileCompleted(file: File)
}
