/*
 * Builds a full-screen dialog that shares a post to a WeChat chat or moments, QQ, Qzone or Weibo,
 * or copies its link to the clipboard. A newInstance factory packs the post id, type, title,
 * content and an optional image or URL into the arguments. onCreate unpacks them, cleans and trims
 * the title, picks a summary and a link from the post type, and writes a fallback PNG icon to
 * FILE_PATH. Each button click goes through onViewClicked to one share method, which reads the
 * fields set in onCreate. When an image URL is set, mbitmap must hold a bitmap, from setbitmap or
 * getBitmap, before a WeChat share scales it for the thumbnail.
 */
package com.fendania.app.rrs.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.code.space.androidlib.context.fragment.BaseDialogFragment;
import com.code.space.okhttplib.NetClient;
import com.code.space.okhttplib.URLUtil;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.FileConstant;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.presenter.PreferenceUtils;
import com.fendania.app.rrs.presenter.ShareEvent;
import com.fendania.app.rrs.presenter.WeiboShareEvent;
import com.fendania.app.rrs.utils.LogUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享对话框
 */
public class ShareDialog extends BaseDialogFragment {

    public static final String TAG_DIALOG_SHARE = "tag_dialog_share";
    private static final String ARG_POST_ID = "arg_post_id";
    private static final String ARG_VISIT_NAME = "arg_visit_name";
    private static final String ARG_POST_TYPE = "arg_post_type";
    private static final String ARG_CONTENT = "arg_content";
    private static final String ARG_POST_MEDIA_TYPE = "arg_post_media_type";
    private static final String ARG_TITLE = "arg_title";
    /**
     * saveFile writes the bundled icon to FILE_PATH, and QQ and Qzone share that file when no
     * image URL was passed.
     */
    private static final String FILE_NAME = "rrs_android.png";
    private static final String FILE_PATH = FileConstant.APP_ROOT_FILE + File.separator + FILE_NAME;

    /**
     * Called after every dismiss, including those that follow a share button; null means no
     * callback.
     */
    private OnDismissListener dismissListener;

    private PostType mPostType;
    private String mPostVisitName;
    private int mPostId;
    private String mShareTitle;
    private String mShareContent;
    /**
     * Link sent to every share target and copied by the copy button, built in onCreate from the
     * post type and id.
     */
    private String mShareURL;

    private Tencent mTencentClient;
    private WbShareHandler mWeiboShare;

    private IWXAPI mWxApi;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;



    /**
     * WeChat thumbnail source, used only when imageUrl is non-empty; it is filled by setbitmap or
     * getBitmap.
     */
    Bitmap mbitmap=null;
    /**
     * Taken from the "image" argument in onCreate, so it is null when absent; the null and empty
     * checks in the share methods treat both cases alike.
     */
    private String imageUrl = "";

    /**
     * The worker thread in getHtmlByteArray writes these, and the caller reads bytes after join.
     */
    byte[] bytes = null;
    InputStream inStream = null;


    /**
     * @param id      post id
     * @param type    post type
     * @param title   父容器中文章标题
     * @param content 父容器文章内容(用作分享文字)
     * @param mediaType post media type(0、2: 图片 1: 视频), 如果是视频一定传入该值(该值用来设置分享标头)
     * @return ShareDialog
     */
    public static ShareDialog newInstance(int id, PostType type, int mediaType, String title, String content) {
        // mediaType matters only when title and content are both empty: onCreate then titles 1 as
        // a video share and 0 or 2 as an image share.
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POST_ID, id);
        bundle.putSerializable(ARG_POST_TYPE, type);
        bundle.putInt(ARG_POST_MEDIA_TYPE, mediaType);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_CONTENT, content);
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param id       post id
     * @param title    分享标题(同时用作分享内容)
     * @param url      分享(h5)链接, 为空或为mp4时使用默认链接
     * @param hideCopy 是否隐藏复制链接
     * @return ShareDialog
     */
    public static ShareDialog newInstance(int id, String title, String url, boolean hideCopy) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POST_ID, id);
        // The fixed SCHOOL_BBS_INNER type makes onCreate use the given url or the information-page
        // link, and media type 4 matches no fallback title case.
        bundle.putSerializable(ARG_POST_TYPE, PostType.SCHOOL_BBS_INNER);
        bundle.putInt(ARG_POST_MEDIA_TYPE, 4);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_CONTENT, title);
        bundle.putBoolean("hide_copy", hideCopy);  // 隐藏复制链接
        // An empty URL or one ending in mp4 is left out, so onCreate builds the default link
        // instead; for example ".../clip.mp4" with id 7 gives root +
        // "/sv1/page/information?pid=7".
        if (!TextUtils.isEmpty(url)&&!url.endsWith("mp4")) {
            bundle.putString("url", url);
        }
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param id    post id
     * @param title 分享标题
     * @param url   分享(h5)链接
     * @return ShareDialog
     */
    public static ShareDialog newInstance(int id, String title, String url) {
        // Keeps the copy button visible.
        return newInstance(id, title, url, false);
    }



    /**
     * @param url     分享图片地址
     * @param id      post id
     * @param type    post type
     * @param title   父容器中文章标题
     * @param content 父容器文章内容(用作分享文字)
     * @param mediaType post media type(0、2: 图片 1: 视频), 如果是视频一定传入该值(该值用来设置分享标头)
     * @return ShareDialog
     */
    public static ShareDialog newInstance(String url,int id, PostType type, int mediaType, String title, String content) {
        Bundle bundle = new Bundle();
        // onCreate reads the "image" key into imageUrl, and among the factories only this one sets
        // it.
        bundle.putString("image",url);
        bundle.putInt(ARG_POST_ID, id);
        bundle.putSerializable(ARG_POST_TYPE, type);
        bundle.putInt(ARG_POST_MEDIA_TYPE, mediaType);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_CONTENT, content);
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Supplies the WeChat thumbnail directly, without the network fetch in getBitmap; it must be
     * called before a WeChat share.
     */
    public void setbitmap(Bitmap bitmap){
        mbitmap=bitmap;
    }

    /**
     * For HAPPY and LIFE pages, which are addressed by visitName instead of id; mPostId stays 0
     * and the media type reads as 0, so an empty title becomes the image label.
     */
    public static ShareDialog newInstance(String visitName, PostType type, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_VISIT_NAME, visitName);
        bundle.putSerializable(ARG_POST_TYPE, type);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_CONTENT, content);
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.fullScreenDialog_status);
        // The SDK clients are created before the arguments are read; initObj needs an attached
        // activity.
        initObj();
        if (getArguments() != null) {
            imageUrl=getArguments().getString("image");
            mPostId = getArguments().getInt(ARG_POST_ID);
            mPostVisitName = getArguments().getString(ARG_VISIT_NAME);
            mPostType = (PostType) getArguments().getSerializable(ARG_POST_TYPE);
            // The title falls back to the content when it is empty, so a post with only body text
            // still gets a headline.
            mShareTitle = TextUtils.isEmpty(getArguments().getString(ARG_TITLE)) ? getArguments().getString(ARG_CONTENT) : getArguments().getString(ARG_TITLE);
            if (TextUtils.isEmpty(mShareTitle)) {
                switch (getArguments().getInt(ARG_POST_MEDIA_TYPE)) {
                    case 1:
                        mShareTitle = "分享视频";
                        break;
                    case 0:
                    case 2:
                        mShareTitle = "分享图片";
                        break;
                    default:
                        break;
                }
            }else {
                // 将标题中 <tf@名字&kn#id%gd> 形式的提及转换为【@名字】形式
                Pattern pattern = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>");
                Matcher matcher = pattern.matcher(mShareTitle);
                // Each replacement rebuilds the string and restarts matching from the start,
                // because the offsets shift; for example "x <tf@abc&kn#12%gd>!" becomes "x @abc!",
                // and the lazy group spans any characters, newlines included, up to the first
                // "&kn#" followed by digits and "%gd>".
                while (matcher.find()) {
                    mShareTitle = mShareTitle.substring(0, matcher.start()) + "@" + matcher.group(1) + mShareTitle.substring(matcher.end());
                    pattern = Pattern.compile("<tf@([\\S\\s]*?)&kn#(\\d+)%gd>");
                    matcher = pattern.matcher(mShareTitle);
                }
            }

            // The summary depends only on the post type, and unmatched types get an empty summary.
            switch (mPostType) {
                case HAPPY:
                    mShareContent = "快乐驿站";
                    break;
                case LIFE:
                    mShareContent = "生活加油站";
                    break;
                case SCHOOL_BBS_INNER:
                case SCHOOL_BBS_OUTER:
                    mShareContent = "校园活动，尽在校园邦";
                    break;
                case LIVE:
                case VIDEO_PLAYER:
                    mShareContent = "校园活动，尽在校园邦";
                    break;
                case SCHOOL_SQUARE_INNER:
                case SCHOOL_SQUARE_OUTER:
                    mShareContent = "活动报名";
                    break;
                case SHARE_INTERESTING:
                    mShareContent = "趣事分享";
                    break;
                case SUGGEST_DOUBT:
                    mShareContent = "建议与疑问";
                    break;
                default:
                    mShareContent = "";
                    break;
            }

            // 避免mShareTitle为null
            if (mShareTitle != null && mShareTitle.length() > 30) {
                // A title of more than 30 characters keeps its first 29 and gains an ellipsis, 30
                // in total; a 45-character title becomes 29 characters plus "…".
                mShareTitle = mShareTitle.substring(0, 29) + "…";
            }
        }

        // The default link is the network client's root URL, and post types without a case below
        // share it unchanged.
        mShareURL = NetClient.getNetClient().rootUrl();
        switch (mPostType) {
            case SCHOOL_BBS_INNER:
            case SCHOOL_BBS_OUTER:
            case VIDEO_PLAYER:
            case SHARE_INTERESTING:
            case SUGGEST_DOUBT:
                // Only the url-taking factory can store "url"; without it, id 42 gives root +
                // "/sv1/page/information?pid=42".
                if(getArguments().containsKey("url")) {
                    mShareURL = getArguments().getString("url");
                } else{
                    mShareURL += "/sv1/page/information?pid=" + mPostId;
                }
                break;
            case SCHOOL_SQUARE_INNER:
            case SCHOOL_SQUARE_OUTER:
                mShareURL += "/sv1/page/dynamic?pid=" + mPostId;
                break;
            case HAPPY:
            case LIFE:
                // HAPPY and LIFE swap the root for URLUtil's base URL and address the page by
                // visit name, not by id.
                mShareURL = URLUtil.obtainBaseUrl() + "/sv1/common/page/show?name=" + mPostVisitName;
                break;
            default:
                break;
        }
        // The icon is rewritten on every creation, so QQ and Qzone have a local image even when no
        // image URL was given.
        saveFile();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only the url factory sets hide_copy, and when it is absent the copy button stays.
        if (getArguments() != null &&getArguments().getBoolean("hide_copy", false)) {
            view.findViewById(R.id.llDialogShareCopy).setVisibility(View.GONE);
        }
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // Releases the WeChat API registered in initObj.
        mWxApi.unregisterApp();

    }

    /**
     * 初始化一些对象
     */
    private void initObj() {
        // Without an attached activity, all three SDK clients stay null.
        if (getActivity() == null) return;
        // 微博
        mWeiboShare = new WbShareHandler(getActivity());
        mWeiboShare.registerApp();
        // 腾讯
        mTencentClient = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplication());
        mWxApi = WXAPIFactory.createWXAPI(getContext(), null);
        // Registration binds the API to the app id before shareToWechatFriend calls
        // isWXAppInstalled and sendReq.
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");


    }

    /**
     * Hands Weibo sharing to an EventBus subscriber with the title and link, and closes the dialog
     * itself, so onViewClicked does not dismiss again for this button.
     */
    private void ShareToWeibo(){
        EventBus.getDefault().post(new WeiboShareEvent(mShareTitle,mShareURL));
        ShareDialog.this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends a link card with the title, summary and target URL, plus either the remote image URL
     * or the local icon file. A completed share posts ShareEvent, while errors and cancels are
     * only logged.
     */
    private void shareToQQ() {
        LogUtils.e(">>>>>>>>>>>>>>>>>shareToQQ");
        // An empty title gets a generic label before sending.
        if (TextUtils.isEmpty(mShareTitle))
            mShareTitle = "分享动态";
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", mShareTitle);
        bundle.putString("summary", mShareContent);
        bundle.putString("targetUrl", mShareURL);

        if (imageUrl != null && !imageUrl.equals("")) {
            bundle.putString("imageUrl", imageUrl);
        } else {
            bundle.putString("imageLocalUrl", FILE_PATH);
        }
        bundle.putString("appName", "校园邦");
        mTencentClient.shareToQQ(getActivity(), bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtils.e(">>>>>>>>>>>>>>>>>onComplete");
                EventBus.getDefault().post(new ShareEvent());
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e(">>>>>>>>>>>>>>>>>onError");
            }

            @Override
            public void onCancel() {
                LogUtils.e(">>>>>>>>>>>>>>>>>onCancel");
            }
        });
    }

    /**
     * Works like shareToQQ, but the image goes in as a one-element list under imageUrl, holding
     * either the remote URL or the local icon path; only completion posts ShareEvent.
     */
    private void shareToQzone() {
        if (TextUtils.isEmpty(mShareTitle))
            mShareTitle = "分享动态";
        ArrayList<String> imageUrlArray = new ArrayList<>();
        if (imageUrl != null && !imageUrl.equals("")) {
            imageUrlArray.add(imageUrl);
        } else {
            imageUrlArray.add(FILE_PATH);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", mShareTitle);
        bundle.putString("summary", mShareContent);
        bundle.putString("targetUrl", mShareURL);
        bundle.putStringArrayList("imageUrl", imageUrlArray);
        bundle.putString("appName", "校园邦");
        mTencentClient.shareToQzone(getActivity(), bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                EventBus.getDefault().post(new ShareEvent());
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns early with a toast when WeChat is not installed; scene 0 sends to a chat, and any
     * other value sends to moments.
     */
    private void shareToWechatFriend(int scene) {
        if(!mWxApi.isWXAppInstalled())
        {
            Toast.makeText(getContext(), "您没有安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        if (mShareTitle == null || mShareTitle.length() == 0)
            mShareTitle = "分享标题测试";
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = mShareURL;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = mShareTitle;
        msg.description = mShareContent;

        if (imageUrl != null && !imageUrl.equals("")) {
            // The thumbnail is scaled to 200x200 from mbitmap, and only imageUrl is checked, so
            // mbitmap must already be set.
            msg.setThumbImage(Bitmap.createScaledBitmap(mbitmap, 200, 200, true));
        } else {
            // With no image URL the bundled icon becomes the thumbnail.
            Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_android)).getBitmap();
            msg.setThumbImage(bmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);
    }

    /**
     * Writes the bundled icon as a lossless PNG to FILE_PATH after deleting any older file, and
     * ignores any failure to open or write.
     */
    private void saveFile() {
        Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_android)).getBitmap();
        File file = new File(FILE_PATH);
        if (file.exists()) {//如果存在，先删除再保存
            file.delete();
        }
        if (!file.exists()) {
            try {
                OutputStream stream = new FileOutputStream(FILE_PATH);
                b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each click first stores the host context's simple class name under share_from in
     * preferences. All buttons except Weibo dismiss here after starting their share, and copy
     * returns without dismissing when the context or the clipboard service is missing.
     */
    @OnClick({R.id.llDialogShareWechat, R.id.llDialogShareCircle, R.id.llDialogShareQQ, R.id.llDialogShareQZone, R.id.llDialogShareSina, R.id.llDialogShareCopy, R.id.btn_dialog_share_cancel})
    public void onViewClicked(View view) {
        LogUtils.e("clazz="+getContext().getClass().getSimpleName());
        PreferenceUtils.setString(getContext(),"share_from",getContext().getClass().getSimpleName());
        switch (view.getId()) {
            case R.id.btn_dialog_share_cancel:
                this.dismiss();
                break;

            case R.id.llDialogShareWechat:
                shareToWechatFriend(0);
                this.dismiss();
                break;

            case R.id.llDialogShareCircle:
                shareToWechatFriend(1);
                this.dismiss();
                break;

            case R.id.llDialogShareQQ:
                shareToQQ();
                this.dismiss();
                break;

            case R.id.llDialogShareQZone:
                shareToQzone();
                this.dismiss();
                break;

            case R.id.llDialogShareSina:
                ShareToWeibo();
                break;

            case R.id.llDialogShareCopy:
                if (getContext() == null) return;
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb == null) return;
                // Only the link is copied, under an empty label.
                cmb.setPrimaryClip(ClipData.newPlainText("", mShareURL));
                Toast.makeText(getContext(), R.string.toast_copy_success, Toast.LENGTH_LONG).show();
                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Downloads the URL on a worker thread and blocks until it finishes. It decodes the bytes to a
     * bitmap and JPEG-compresses it toward 32768 bytes. The result comes back through the bytes
     * field, so a failed or interrupted download returns whatever bytes already held.
     */
    public  byte[] getHtmlByteArray(final String url) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url)
                            .openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inStream = conn.getInputStream();
                    }
                    byte[] raw = inputStreamToByte(inStream);

                    Bitmap bitmap = BitmapFactory
                            .decodeByteArray(raw,0, raw.length);
                    // Passing true recycles the decoded bitmap once its compressed bytes exist.
                    bytes = compressByQuality(bitmap,32768,true);

                } catch (MalformedURLException e) {      //MalformedURLException异常
                    e.printStackTrace();
                } catch (IOException e) {      //IO异常
                    e.printStackTrace();
                }
            }
        });
        worker.start();
        try {
            // join makes the call synchronous, so the calling thread waits for the whole download.
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return bytes;
    }


    //获取网络图片
    public Bitmap getBitmap(){
        // Fetches imageUrl on a worker thread, waits for it, and leaves the result in mbitmap. A
        // bitmap over 4096*1000 bytes is fetched again over a new connection with inSampleSize =
        // byteCount / 4096000; 12,000,000 bytes gives 2 by integer division, which halves each
        // side. Any exception is printed, and mbitmap keeps what the last decode left.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
//根据URL的值创建URL
                    InputStream is = url.openConnection().getInputStream();
//获取网络中的图片(是一个InputStream)
                    mbitmap = BitmapFactory.decodeStream(is);
//根据URL得到图片的值  decodeStream从InputStream里面读取数据，并转成bitmap类型。
                   if(mbitmap.getByteCount()>4096*1000) {
                       BitmapFactory.Options options = new BitmapFactory.Options();
                       options.inSampleSize = mbitmap.getByteCount() / (4096 * 1000);
                       options.inJustDecodeBounds = false;
                       mbitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream(), null, options);
//图片过大时按比例缩小后重新读取
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mbitmap;
    }
    /**
     * Copies the stream into memory one byte at a time until read returns -1. It returns null on
     * any exception, a null stream included, and leaves the input stream open.
     */
    public static byte[] inputStreamToByte(InputStream is)
    {
        try{
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        }catch(Exception e){
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 通过压缩图片保持质量来压缩。有可能压缩失败。
     * <br>如果原图背景为透明,转换成byte[]之后,将会变为黑色背景
     *
     * @param image      原图
     * @param maxByteSize      需要的大小(字节)
     * @param needRecycle 是否需要回收原图
     * @return 压缩后的图片数据
     */
    public static byte[] compressByQuality(Bitmap image, long maxByteSize,boolean needRecycle) {

        byte[] bytes = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Quality 100 comes first; if that is too big, quality 0 is tried, and its output is used
        // when even that does not fall below the limit.
        if (baos.size() <= maxByteSize) {
            bytes = baos.toByteArray();
        } else {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 0, baos);
            if (baos.size() >= maxByteSize) {
                // 最低质量时的大小仍不小于需要的大小，直接使用最低质量的结果
                bytes = baos.toByteArray();
            } else {
                // 二分法寻找最佳质量
                int st = 0;
                int end = 100;
                int mid = 0;
                // Narrows the quality range [st, end] until one size exactly hits the limit or the
                // range closes. For a limit of 32768, mid 50 too big sets end to 49, and the next
                // mid is 24.
                while (st < end) {
                    mid = (st + end) / 2;
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, mid, baos);
                    long len = baos.size();
                    if (len == maxByteSize) {
                        break;
                    } else if (len > maxByteSize) {
                        end = mid - 1;
                    } else {
                        st = mid + 1;
                    }
                }
                // If the last step lowered end, baos holds an oversized result, so the image is
                // recompressed at st.
                if (end == mid - 1) {
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, st, baos);
                }
                bytes = baos.toByteArray();
            }
        }
        // When needRecycle is true the source bitmap is freed, and callers must not use image
        // afterwards.
        if (needRecycle && !image.isRecycled()) {
            image.recycle();
        }
        return bytes;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) dismissListener.dismiss();
    }

    public interface OnDismissListener {
        void dismiss();
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public ShareDialog setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }
}
