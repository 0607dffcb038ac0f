package com.fendania.app.rrs.server;

import com.fendania.app.rrs.framework.model.post.EntityRespPage;

import java.util.List;

/**
 * js调用native
 */
public interface IJsToAndroid {
    /**
     * 原生和JS交互监听
     */
    interface OnJsInteractionListener {
        /**
         * 处理js条目点击后的回复回调
         */
        void onReplyClicked(int uId, String itemText, int purId);

        /**
         * 处理js图片的点击
         */
        void onImageClick(List<String> imgUrls);

        /**
         * js条目用户的点击
         */
        void onUsrClicked(int uId);
    }

    /**
     * js调用接口，分发函数回调
     *
     * @param handlerName 方法名
     * @param data        数据
     * @param function    JS回调
     */
    void callHandler(String handlerName, String data, Object function);

    /**
     * 设置js和native的交互监听
     */
    void setJsInteractionListener(IJsToAndroid.OnJsInteractionListener listener);

    /**
     * 获取文章详细界面信息
     */
    EntityRespPage getPageEntity();
}
