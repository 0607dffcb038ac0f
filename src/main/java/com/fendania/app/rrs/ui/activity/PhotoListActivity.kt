/*
 * Shows a full-screen, swipeable pager of images whose URLs arrive in the launching Intent, with a
 * position counter and a popup menu that either forwards the current image to picked contacts or
 * saves it locally. onCreate builds one page view per URL into mViewList before the adapter is
 * attached, so page i and mList[i] always refer to the same image and the pager's current item
 * selects the URL for both actions. Saving stores the URL in mImageUrl and then asks the
 * presenter, which reads it back through imageUrl and answers with onSaveFileCompleted or
 * onReqFailed. Forwarding opens a picker for result REQ_CODE, and onActivityResult then starts
 * SendToFriendService.
 */
package com.fendania.app.rrs.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.StatusUtil
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewPager
import com.fendania.app.rrs.R
import com.fendania.app.rrs.presenter.PhotoListPresenter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.server.SendToFriendService
import com.fendania.app.rrs.ui.iview.IPhotoListView
import com.fendania.app.rrs.ui.widgets.CommonDialog
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

import io.rong.message.ImageMessage

import java.io.File

/**
 * 图片浏览、发送给好友、保存到本地
 */
class PhotoListActivity : BaseActivityV4(), IPhotoListView {

    /**
     * URLs in display order; an index here is also a pager position and an index into mViewList.
     */
    private val mList: MutableList<String> = ArrayList(9)
    private val mViewList: MutableList<View> = ArrayList(9)

    /**
     * Start page taken from the Intent and passed to setCurrentItem, which counts pages from zero.
     */
    private var mIndex = 1
    private val mPresenter = PhotoListPresenter(this)
    private lateinit var mImageMessage: ImageMessage

    private var mImageUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusUtil.hideStatus(window)
        setContentView(R.layout.activity_photo)

        mList.addAll(intent.getStringArrayListExtra("intent_photo_list"))
        mIndex = intent.getIntExtra("intent_photo_index", 1)

        findViewById<AppTextView>(R.id.tvPhotoListIndex).text = getString(R.string.tv_photo_index,1,mList.size)

        mList.forEach {
            addViewToPage(it)
        }

        findViewById<PhotoViewPager>(R.id.vpPhotoMore).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit

            // The counter is one-based, so pager position 2 of a 5-image list shows as 3 of 5.
            override fun onPageSelected(position: Int) {
                findViewById<AppTextView>(R.id.tvPhotoListIndex).text = getString(R.string.tv_photo_index,position+1,mList.size)
            }
        })

        // The adapter is set only after every page view exists, because it reports mViewList.size
        // as its count.
        findViewById<PhotoViewPager>(R.id.vpPhotoMore).adapter = PhotoAdapter()
        findViewById<PhotoViewPager>(R.id.vpPhotoMore).setCurrentItem(mIndex)

        findViewById<AppImageView>(R.id.ivPhotoListMore).setOnClickListener {
            // The menu is anchored to the pager and its entries come from array_str_photo; the
            // first entry (position 0) forwards, and any other entry saves.
            MyPopupWindow(this,findViewById<PhotoViewPager>(R.id.vpPhotoMore),null,resources.getStringArray(R.array.array_str_photo).toList(),
                    object: MyPopupWindow.OnClickItemLister{
                        override fun onClickItemListener(v: View?, position: Int, content: String?) {
                            if (0 == position){
                                sendToFriend()
                            }else{
                                saveToLocal()
                            }
                        }
            },
                    object: MyPopupWindow.OnDismissListener{
                        override fun onDismissListener(v: View?) = Unit
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun addViewToPage(url: String) {
        val inflater = LayoutInflater.from(this)
        // The pager is passed only for layout params; the view is not attached here, because the
        // adapter adds it in instantiateItem.
        val itemView = inflater.inflate(R.layout.item_vp_photo, findViewById<PhotoViewPager>(R.id.vpPhotoMore),false)

        mViewList.add(itemView)

        // The Glide request is bound to this activity's lifecycle and loads asynchronously into
        // the page's image view.
        Glide.with(this)
                .load(url)
                .into(itemView.findViewById<ImageView>(R.id.pvPhotoMain))

        // Tapping an image closes the viewer.
        itemView.findViewById<PhotoView>(R.id.pvPhotoMain).setOnClickListener {
            finish()
        }
    }

    private fun sendToFriend(){
        // The picker's answer returns to onActivityResult under REQ_CODE.
        Router.obtainMessage().startSearchFriendAndGroup(this, REQ_CODE)
    }

    private fun saveToLocal(){
        val vp = findViewById<PhotoViewPager>(R.id.vpPhotoMore)
        val url = mList[vp.currentItem]
        // Set before doSaveImage so the presenter can read it through imageUrl.
        mImageUrl = url

        mPresenter.doSaveImage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, another request code or a missing result Intent leaves this screen
        // unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == REQ_CODE  && data != null) {
            val i = Intent()
            i.setClass(this,SendToFriendService::class.java)

            val vp = findViewById<PhotoViewPager>(R.id.vpPhotoMore)
            val imageUrl = mList[vp.currentItem]
            i.putExtra("arg_image_url",imageUrl)

            // The same URI is used for both ImageMessage arguments; it is exposed through
            // imageMessage.
            mImageMessage = ImageMessage.obtain(Uri.parse(imageUrl), Uri.parse(imageUrl))

            // Only the id arrays the picker returned are copied, and either one may be absent.
            if (data.hasExtra("arg_result_usr"))
                i.putExtra("arg_result_usr",data.getIntArrayExtra("arg_result_usr"))
            if (data.hasExtra("arg_result_group"))
                i.putExtra("arg_result_group",data.getIntArrayExtra("arg_result_group"))
            startService(i)
        }
    }

    override fun onReqFailed(errMsg: String?) {
        // Shows the presenter's error text in a CommonDialog.
        CommonDialog(this,1)
                .setContent(errMsg)
                .show()
    }

    override val imageUrl: String get() {
        return mImageUrl
    }

    override val imageMessage: ImageMessage get() {
        return mImageMessage
    }

    override fun onSaveFileCompleted(file: File) {
        // The absolute path tells the user where the file went.
        Toast.makeText(this,"图片已保存为："+file.absolutePath,Toast.LENGTH_LONG).show()

        // 要求媒体扫描
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
        sendBroadcast(intent)
    }

    /**
     * Pages are the prebuilt views themselves, so instantiateItem returns the view as the page key
     * and isViewFromObject compares by equality.
     */
    private inner class PhotoAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return mViewList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view is detached but stays in mViewList, so it can be added again when the page
            // comes back into range.
            container.removeView(mViewList[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mViewList[position],ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            return mViewList[position]
        }
    }

    companion object {
        /**
         * Identifies this screen's picker result in onActivityResult.
         */
        private const val REQ_CODE = 50
    }
}
