/*
 * Shows a web page named by the launching intent in a WebView, with a title, a progress bar and an
 * optional bottom bar for commenting, collecting and sharing. Before the first load, the login
 * token is stored as a cookie for the backend root URL. The JavaScript bridge object mJsController
 * is attached only to pages whose host matches that root URL. Bottom-bar clicks, bridge callbacks
 * and the page getters all read mJsController.pageEntity, so nothing there can work until the page
 * has supplied it. The presenter is given this activity as its view and reports back through
 * onReqCollectCompleted and onReqFailed.
 */
package com.fendania.app.rrs.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.androidlib.utils.Strings
import com.code.space.okhttplib.NetClient
import com.code.space.reslib.widget.AppImageView
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.presenter.SimpleWebForPagePresenter
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.server.IJsToAndroid
import com.fendania.app.rrs.server.JSToAndroidImpl
import com.fendania.app.rrs.ui.dialog.CommentBuilder
import com.fendania.app.rrs.ui.dialog.CommentDialog
import com.fendania.app.rrs.ui.dialog.ShareDialog
import com.fendania.app.rrs.ui.iview.ISimpleWebForPageView
import com.fendania.app.rrs.ui.widgets.CommonDialog

class SimpleWebActivity : BaseActivityV4(), ISimpleWebForPageView {

    /**
     * The presenter holds this activity as its ISimpleWebForPageView; the collect icon calls
     * doCollectPost on it.
     */
    private val mPresenter = SimpleWebForPagePresenter(this)
    /**
     * One bridge instance serves every page load, so its pageEntity and listener carry over when
     * links are followed.
     */
    val mJsController: IJsToAndroid = JSToAndroidImpl()

    private lateinit var mUrl: String
    private lateinit var mTitle: String
    private lateinit var mSetting: WebSettings

    /**
     * Controls both the bottom bar's visibility and whether its click listeners are set at all.
     */
    private var mIsShowBottom = false

    /**
     * Assigned only when the input field is tapped; reply dialogs use a local instance instead.
     */
    private lateinit var mCommentDialog : CommentDialog

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web)
        findViewById<AppImageView>(R.id.ivSimpleWebBack).setOnClickListener { finish() }

        // The URL and title extras are read into lateinit fields, and the bottom-bar flag defaults
        // to false when absent.
        mUrl = intent.getStringExtra("intent_tag_web_url")
        mTitle = intent.getStringExtra("intent_tag_web_title")
        mIsShowBottom = intent.getBooleanExtra("intent_tag_web_bottom", false)
        // Passing true also clears the disk cache, so the page is fetched fresh.
        findViewById<WebView>(R.id.wvSimpleWeb).clearCache(true)
        findViewById<AppTextView>(R.id.tvSimpleWebTitle).text = mTitle

        // On Lollipop and later, the load starts inside the setCookie callback, after the cookie
        // has been stored, so the first request can carry it. Older versions set the cookie, sync
        // it and then load. A token "abc" yields the cookie "_CS_USER_TAGS=abc".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //此方法只接受单个cookie不能传多个cookie，多个cookie的属性必须分布接收
            CookieManager.getInstance().setCookie(NetClient.getNetClient().rootUrl(),
                    Strings.format("%s=%s", "_CS_USER_TAGS", LoginUserManager.getInstance().userToken),
                    ValueCallback { aBoolean -> findViewById<WebView>(R.id.wvSimpleWeb).loadUrl(mUrl) })
        } else {
            //此方法只接受单个cookie不能传多个cookie，多个cookie的属性必须分布接收
            CookieManager.getInstance().setCookie(NetClient.getNetClient().rootUrl(),
                    Strings.format("%s=%s", "_CS_USER_TAGS", LoginUserManager.getInstance().userToken))
            CookieSyncManager.getInstance().sync()

            findViewById<WebView>(R.id.wvSimpleWeb).loadUrl(mUrl)
        }

        mSetting = findViewById<WebView>(R.id.wvSimpleWeb).settings
        mSetting.javaScriptEnabled = true // 启用JavaScript
        // Together with useWideViewPort, the page is laid out at its wide viewport width and then
        // zoomed out to fit the screen.
        mSetting.loadWithOverviewMode = true
        mSetting.useWideViewPort = true
        mSetting.setSupportZoom(true) //支持缩放
        mSetting.builtInZoomControls = true
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        mSetting.displayZoomControls = false
        val progressBar = findViewById<ProgressBar>(R.id.pbSimpleWeb)
        // Matches the 0–100 range that onProgressChanged reports.
        progressBar.max = 100
        findViewById<WebView>(R.id.wvSimpleWeb).webViewClient = object : android.webkit.WebViewClient() {
            // Returning true after calling loadUrl keeps every followed link inside this WebView,
            // with the bridge toggled before that load.
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean {
                // A followed link keeps the bridge only while it stays on the app's own site.
                if (isOwnSite(url)) view?.addJavascriptInterface(mJsController, "WebViewJavascriptBridge")
                else view?.removeJavascriptInterface("WebViewJavascriptBridge")
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each new page shows the bar again from zero, because onPageFinished hides it.
                findViewById<ProgressBar>(R.id.pbSimpleWeb).visibility= View.VISIBLE
                findViewById<ProgressBar>(R.id.pbSimpleWeb).progress = 0
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.pbSimpleWeb).visibility= View.GONE

                // Any nonzero hasCollect marks the collect icon as selected, and 0 leaves it
                // unselected.
                if (mJsController.pageEntity != null)
                    findViewById<AppImageView>(R.id.ivSimpleWebBbsCollect).isSelected = (mJsController.pageEntity.hasCollect != 0)


            }
        }
        findViewById<WebView>(R.id.wvSimpleWeb).webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                findViewById<ProgressBar>(R.id.pbSimpleWeb).progress = newProgress

            }
        }

        // The starting URL gets the bridge under the same name that the link handler adds and
        // removes.
        if (isOwnSite(mUrl)) findViewById<WebView>(R.id.wvSimpleWeb).addJavascriptInterface(mJsController, "WebViewJavascriptBridge")

        findViewById<LinearLayout>(R.id.llSimpleWebBottom).visibility = if (mIsShowBottom) View.VISIBLE else View.GONE
        if (mIsShowBottom) {
            // Posts a top-level comment on the current page: SUGGEST_DOUBT type, object type 1,
            // reply target 0.
            findViewById<AppTextView>(R.id.tvSimpleWebInput).setOnClickListener {
                if (mJsController.pageEntity == null) return@setOnClickListener

                val commentBuilder = CommentBuilder()
                commentBuilder.setPostType(PostType.SUGGEST_DOUBT).setpId(mJsController.pageEntity.current.indexPageId)
                        .setCommentType(CommentType.COMMENT).setObjType(1).setReplyTo(0)
                mCommentDialog = CommentDialog.newInstance(commentBuilder)
                mCommentDialog.setOnSucceedListener({
                    // After a successful post, the page's own ajaxLoad(1) function is called so it
                    // can refresh its content.
                    findViewById<WebView>(R.id.wvSimpleWeb).loadUrl("javascript:ajaxLoad(1)")
                })
                mCommentDialog.show(supportFragmentManager, "tag_dialog_comment")
            }
            findViewById<AppImageView>(R.id.ivSimpleWebBbsCollect).setOnClickListener {
                if (mJsController.pageEntity == null) return@setOnClickListener

                mPresenter.doCollectPost()
            }
            findViewById<AppImageView>(R.id.tvSimpleWebBbsForward).setOnClickListener {
                if (mJsController.pageEntity == null) return@setOnClickListener

                // indexParent 903 maps to LIFE, and 904 or any other value maps to HAPPY.
                val postType = if (mJsController.pageEntity.current.indexParent == 903) PostType.LIFE else if (mJsController.pageEntity.current.indexParent == 904) PostType.HAPPY else PostType.HAPPY
                // The share id is whatever follows the first '=' in the URL, so "…?id=42" gives
                // "42". With no '=', indexOf returns -1 and the whole URL is used.
                ShareDialog.newInstance(mUrl.substring(mUrl.indexOf('=') + 1), postType, mJsController.pageEntity.current.indexTitle, mJsController.pageEntity.current.indexContent).show(supportFragmentManager, "tag_dialog_share")
            }
        }
        // These callbacks come from page script through the bridge.
        mJsController.setJsInteractionListener(object : IJsToAndroid.OnJsInteractionListener {
            override fun onUsrClicked(usrId: Int) {
                Router.obtainTTMine().toOtherHomepage(this@SimpleWebActivity, usrId)
            }

            override fun onReplyClicked(uId: Int, uName: String?, belongToCommentId: Int) {
                val commentBuilder = CommentBuilder()
                // Same mapping as the share button: 903 gives LIFE and anything else gives HAPPY.
                val postType = if (mJsController.pageEntity.current.indexParent == 903) PostType.LIFE else PostType.HAPPY
                // A reply targets user uId inside the comment belongToCommentId on the current
                // page.
                commentBuilder.setReplyTo(uId).setReplyName(uName)
                        .setReplyCommentId(belongToCommentId)
                        .setObjType(1)
                        .setPostType(postType)
                        .setpId(mJsController.pageEntity.current.indexPageId)
                        .setCommentType(CommentType.REPLY)
                val commentDialog = CommentDialog.newInstance(commentBuilder)
                commentDialog.setOnSucceedListener({
                    findViewById<WebView>(R.id.wvSimpleWeb).loadUrl("javascript:ajaxLoad(1)")
                })
                commentDialog.show(supportFragmentManager, "tag_dialog_comment")
            }

            override fun onImageClick(images: MutableList<String>?) {
                val photo = ArrayList<String>()
                // The images are copied into an ArrayList for the photo viewer, which opens at the
                // first image.
                for (img in images as MutableList<String>) {
                    photo.add(img)
                }
                Router.obtainMedia().startPhoto(this@SimpleWebActivity, 0, null, photo)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The WebView is paused and resumed along with the activity so page activity follows the
        // screen's visibility.
        findViewById<WebView>(R.id.wvSimpleWeb).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.wvSimpleWeb).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the activity's own teardown.
        findViewById<WebView>(R.id.wvSimpleWeb).destroy()
    }

    override fun onReqFailed(errMsg: String?) {
        // Failed presenter requests show their message in a dialog of type 1.
        CommonDialog(this, 1).setContent(errMsg).show()
    }

    /**
     * These getters pass the current page's data to the presenter through the view interface, and
     * read pageEntity as it stands.
     */
    override val pageId: Int get() {
        return mJsController.pageEntity.current.indexPageId
    }

    override val pageVisitName: String get() {
        // Adding 6 skips the characters "?name=", so "…?name=home" gives "home".
        return mUrl.substring(mUrl.indexOf("?name=") + 6)
    }

    override val pageResource: String get() {
        return mJsController.pageEntity.current.indexIcon
    }

    override val pageTitle: String get() {
        return mJsController.pageEntity.current.indexTitle
    }

    override val pageSourceName: Int get() {
        // indexParent 903 maps to 2, 904 maps to 4, and any other value maps to 0.
        return if (mJsController.pageEntity.current.indexParent == 903) 2 else if (mJsController.pageEntity.current.indexParent == 904) 4 else 0
    }

    override fun onReqCollectCompleted() {
        // Flips the icon's current state locally instead of reading the collect state again from
        // the page.
        findViewById<AppImageView>(R.id.ivSimpleWebBbsCollect).isSelected = findViewById<AppImageView>(R.id.ivSimpleWebBbsCollect).isSelected.not()
    }

    /** Pages on the backend's host, where the cookie above is set, get the JavaScript bridge. */
    private fun isOwnSite(url: String?) = Uri.parse(url ?: "").host == Uri.parse(NetClient.getNetClient().rootUrl()).host
}
