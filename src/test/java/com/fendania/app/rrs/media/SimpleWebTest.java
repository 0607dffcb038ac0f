/*
 * Drives SimpleWebActivity under Robolectric the way the app opens it, then plays the part of the
 * loaded page by calling the JavaScript interface registered on the WebView and by firing its
 * WebViewClient callbacks directly. The test checks what the app starts or shows in return. Page
 * bodies are fetched for real from the test backend through get. The "send-page-info" payload is
 * therefore whatever JSON the served page embeds in its "var page = ..." script, read with the
 * WebView's cookie so the server answers for the signed-in user. Each bridge call runs on a thread
 * of its own that is joined before Robo.settle lets the main thread run what the handler posted. A
 * screen from open is what loaded, pageInfo and js work on, because they read its bridge and last
 * loaded URL.
 */
package com.fendania.app.rrs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.code.space.okhttplib.URLUtil;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.router.impl.RouterMediaImpl;
import com.fendania.app.rrs.server.IJsToAndroid;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.activity.PhotoListActivity;
import com.fendania.app.rrs.ui.activity.RegisterActivity;
import com.fendania.app.rrs.ui.activity.SimpleWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** In-app web pages and the page's JavaScript bridge back into the app. */
public class SimpleWebTest extends RoboBase {

    @Test
    public void agreementLinkOpensTheBackendsPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The first ClickableSpan of the declaration text is taken as the agreement link, and its
        // onClick is called directly in place of a tap on that part of the text.
        TextView declare = register.findViewById(R.id.tvRegisterDeclare);
        ((Spanned) declare.getText()).getSpans(0, declare.length(), ClickableSpan.class)[0].onClick(declare);
        // The click only records the intent it started, so the web screen is built from that same
        // intent and gets the title, URL and bar flag exactly as the register screen sent them.
        Intent page = shadowOf(register).getNextStartedActivity();
        SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class, page).setup().get();
        // Lets posted work and loading finish before the title and the WebView are read.
        Robo.settle();

        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tvSimpleWebTitle)).getText().toString());
        // The shadow WebView fetches nothing, so the URL it was asked to load is read back here
        // and fetched separately two lines below.
        String url = shadowOf((WebView) web.findViewById(R.id.wvSimpleWeb)).getLastLoadedUrl();
        // The URL is passed as the assertion message so a failure shows where the page pointed.
        assertTrue(url, url.startsWith(Robo.backend().url()));
        // Fetched without a cookie, so the agreement page has to be served to anyone, not only to
        // a session.
        assertTrue(new String(get(url, null), StandardCharsets.UTF_8).contains("<h1>用户协议</h1>"));
        // The agreement link opens the page without the comment, collect and share bar.
        assertEquals(View.GONE, web.findViewById(R.id.llSimpleWebBottom).getVisibility());
    }

    @Test
    public void pageTapsOpenTheProfileThePhotosAndTheReplyBox() throws Exception {
        SimpleWebActivity web = open(ABOUT, "关于我们", false);
        // The page reports itself first, as its script does on load, before any of the tap
        // handlers below are called.
        js(web, "send-page-info", pageInfo(web));

        // The "user" handler reads ubInfoId and must start OTherHomePageActivity with it as "uId";
        // the default of 0 makes a missing extra fail rather than pass.
        js(web, "user", "{\"ubInfoId\":1}");
        Intent profile = shadowOf(web).getNextStartedActivity();
        assertEquals(OTherHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("uId", 0));

        js(web, "images", "[]"); // no photo: nothing opens
        assertNull(shadowOf(web).getNextStartedActivity());
        // With two backend images, the photo list keeps their order and opens on index 0; the
        // default of -1 below catches a missing index.
        js(web, "images", "[\"" + Robo.backend().url() + "/a.png\",\"" + Robo.backend().url() + "/b.png\"]");
        Intent photos = shadowOf(web).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList(Robo.backend().url() + "/a.png", Robo.backend().url() + "/b.png"), photos.getStringArrayListExtra(RouterMediaImpl.INTENT_PHOTO_LIST));
        assertEquals(0, photos.getIntExtra(RouterMediaImpl.INTENT_PHOTO_INDEX, -1));

        // The "comment" handler opens the reply dialog under the tag "tag_dialog_comment", and the
        // hint is built from the commenter's pName.
        js(web, "comment", "{\"comment\":{\"acCommentUserId\":1,\"pName\":\"官方小助手\",\"acCommentId\":7}}");
        DialogFragment reply = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("tag_dialog_comment");
        assertEquals("回复官方小助手：", ((EditText) reply.getDialog().findViewById(R.id.edtDialogCommentContent)).getHint().toString());
    }

    @Test
    public void onlyTheBackendsOwnPagesGetTheBridge() {
        SimpleWebActivity web = open(ABOUT, "关于我们", false);
        WebView view = web.findViewById(R.id.wvSimpleWeb);
        // shouldOverrideUrlLoading is called as the WebView would call it when a link is followed;
        // after a foreign address the interface named "WebViewJavascriptBridge" must be gone.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/"); // a link to another site
        assertNull(shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge"));
        // Going back to a backend page registers the bridge again, so whether it exists is decided
        // on each navigation.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=" + MAILBOX);
        assertNotNull(shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge"));

        // A bare Activity stands for the screen that holds a link in a post; a page opened at
        // another site's address must lack the bridge from its first load.
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        Router.obtainWeb().startSimpleWeb(post, "https://example.com/", "", false); // a link in a post
        web = Robolectric.buildActivity(SimpleWebActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        assertNull(shadowOf((WebView) web.findViewById(R.id.wvSimpleWeb)).getJavascriptInterface("WebViewJavascriptBridge"));
    }

    @Test
    public void notifiedPageIsCollectedOnceAndSharedByItsLink() throws Exception {
        // Collecting is per account, so a signed-in user is needed before the page is opened with
        // its bar.
        Accounts.signIn("收藏家");
        SimpleWebActivity web = open(MAILBOX, "生活加油站", true);
        View collect = web.findViewById(R.id.ivSimpleWebBbsCollect);
        collect.performClick(); // before the page has told the app what it is: nothing happens
        Robo.settle();
        assertFalse(collect.isSelected());

        // Only after both the page info and onPageFinished have arrived does the collect icon act
        // on clicks.
        loaded(web);
        assertFalse(collect.isSelected());
        collect.performClick();
        Robo.settle();
        // Selected only after the collect request has gone through and Robo.settle has run its
        // result.
        assertTrue(collect.isSelected());

        web = open(MAILBOX, "生活加油站", true); // opened again: the page says it is collected
        collect = web.findViewById(R.id.ivSimpleWebBbsCollect);
        // The page info here is fetched with the new session's cookie, so the server reports the
        // page as already collected and the icon starts selected.
        loaded(web);
        assertTrue(collect.isSelected());
        collect.performClick();
        Robo.settle();
        assertTrue(collect.isSelected());
        // A second click keeps the icon selected and only shows the already-collected message in
        // the common dialog.
        assertEquals("您已收藏过该内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content_commondialog)).getText().toString());

        web.findViewById(R.id.tvSimpleWebBbsForward).performClick();
        Robo.settle();
        DialogFragment share = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("tag_dialog_share");
        // The copy entry of the share dialog puts the page link on the clipboard.
        share.getDialog().findViewById(R.id.llDialogShareCopy).performClick();
        String link = ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link, fetched without a cookie, has to serve the same page, checked by its
        // heading.
        assertTrue(new String(get(link, null), StandardCharsets.UTF_8).contains("<h1>投稿邮箱</h1>"));
    }

    /**
     * Names of two pages the backend serves; they are used only as the value of the name query
     * parameter.
     */
    private static final String ABOUT = "fd0806bd-9585-403e-ba05-c85b57669ec2", MAILBOX = "3216b591-9a1c-455b-b9b9-bb19e2bf07d3";

    /** Opens a CMS page as the app does (with the comment/collect/share bar as a notification opens it). */
    private static SimpleWebActivity open(String name, String title, boolean bar) {
        // A bare Activity acts as the launcher so the intent built by the router can be picked up
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page URL is the app's base URL plus the page show path and the name; bar decides
        // whether the bottom bar is shown.
        Router.obtainWeb().startSimpleWeb(from, URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=" + name, title, bar);
        SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Robo.settle();
        return web;
    }

    /** The page loads: its script tells the app about it, then the page is finished. */
    private static void loaded(SimpleWebActivity web) throws Exception {
        // Page info goes in before onPageFinished, the order in which a page's script reaches the
        // app while it loads.
        js(web, "send-page-info", pageInfo(web));
        WebView view = web.findViewById(R.id.wvSimpleWeb);
        // The shadow never fires onPageFinished itself, so it is called with the URL the screen
        // last loaded.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    /** What the loaded page's script sends to "send-page-info" (the page fetched with the WebView's cookies). */
    private static String pageInfo(SimpleWebActivity web) throws Exception {
        String url = shadowOf((WebView) web.findViewById(R.id.wvSimpleWeb)).getLastLoadedUrl();
        // The lazy group stops at the first "});" followed by a newline and does not cross lines,
        // so the object must sit on one line; for "var page = {"a":1};\n" the group is {"a":1}.
        // CookieManager supplies the WebView's cookie for that URL so the server sees the same
        // session.
        Matcher script = Pattern.compile("var page = (\\{.*?\\});\n").matcher(new String(get(url, CookieManager.getInstance().getCookie(url)), StandardCharsets.UTF_8));
        // Asserting find first makes a page without the script fail here instead of at group(1).
        assertTrue(script.find());
        return script.group(1);
    }

    /** The page calls the app's JavaScript bridge (WebView calls it on a thread of its own). */
    private static void js(SimpleWebActivity web, String handler, String data) throws InterruptedException {
        // The interface is looked up under the name the page script uses and cast to IJsToAndroid
        // to reach callHandler.
        IJsToAndroid bridge = (IJsToAndroid) shadowOf((WebView) web.findViewById(R.id.wvSimpleWeb)).getJavascriptInterface("WebViewJavascriptBridge");
        // The handler runs on a separate thread named "JavaBridge", and the null callback means no
        // answer is sent back to the page.
        Thread page = new Thread(() -> bridge.callHandler(handler, data, null), "JavaBridge");
        page.start();
        // join waits until the handler has returned so that Robo.settle below sees everything it
        // posted.
        page.join();
        Robo.settle();
    }

    /** What a GET of the URL answers (as the WebView or an image loader fetches it), with the session cookie if given. */
    static byte[] get(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // The status is asserted before reading, so an error page fails with its code instead of
        // being compared as a body.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8192 bytes at a time until read reports end of stream, then returns
            // everything read.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
