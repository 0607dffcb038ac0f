/*
 * Receives calls from page JavaScript through one @JavascriptInterface entry point and dispatches
 * on the handler name. User, comment and image clicks are parsed from JSON with fastjson and
 * forwarded to the listener set through setJsInteractionListener. "send-page-info" stores the
 * parsed page for later reads through getPageEntity. Any other name is ignored.
 */
package com.fendania.app.rrs.server;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.fendania.app.rrs.framework.model.comment.EntityRespComment;
import com.fendania.app.rrs.framework.model.post.EntityRespPage;

import java.util.List;

public class JSToAndroidImpl implements IJsToAndroid {
    private static final String NAME_USER = "user";
    private static final String NAME_IMAGES = "images";
    private static final String NAME_COMMENT = "comment";
    private static final String NAME_SEND_PAGE_INFO = "send-page-info";

    /**
     * Marked volatile because callHandler runs on the WebView's JavaScript bridge thread, while
     * getPageEntity may be read from other threads. It stays null until the page sends its info.
     */
    private volatile EntityRespPage mPageEntity = null;
    private IJsToAndroid.OnJsInteractionListener mJsInteraction;

    @Override
    @JavascriptInterface
    public void callHandler(String handlerName, String data, Object function) {
        Logger.i("handler Name :%s\ndata :%s", handlerName, data);
        switch (handlerName) {
            case NAME_USER:
                if (mJsInteraction != null) {
                    // Only the ubInfoId field of the user JSON is read. If that field is missing,
                    // getIntValue yields 0.
                    JSONObject userJson = JSON.parseObject(data);
                    int userId = userJson.getIntValue("ubInfoId");
                    mJsInteraction.onUsrClicked(userId);
                }
                break;
            case NAME_COMMENT:
                if (mJsInteraction != null) {
                    EntityRespComment commentObj = JSON.parseObject(data, EntityRespComment.class);
                    // The arguments follow the listener's order: the commenting user's ID, then
                    // pName as the item text, then the comment ID.
                    mJsInteraction.onReplyClicked(commentObj.getComment().getAcCommentUserId(),
                            commentObj.getComment().getpName(), commentObj.getComment().getAcCommentId());
                }
                break;
            case NAME_IMAGES:
                // The image array is parsed even when no listener is set, but only a non-empty
                // list is passed on.
                List<String> imgArray = JSON.parseArray(data, String.class);
                if (mJsInteraction != null && imgArray != null && imgArray.size() > 0) {
                    mJsInteraction.onImageClick(imgArray);
                }
                break;
            case NAME_SEND_PAGE_INFO:
                mPageEntity = JSON.parseObject(data, EntityRespPage.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setJsInteractionListener(IJsToAndroid.OnJsInteractionListener listener) {
        mJsInteraction = listener;
    }

    @Override
    public EntityRespPage getPageEntity() {
        return mPageEntity;
    }
}
