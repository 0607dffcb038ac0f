/*
 * Each constant adds its shape's transformation to the given RequestOptions; CIRCLE requests
 * circleCrop on them.
 */
package com.code.space.imageloader.shape;

import com.bumptech.glide.request.RequestOptions;

/**
 * Description : 图片加载后的外观形状
 */
public enum ImageLoadShape {

    /**
     * 圆形：按短边居中裁剪成圆
     */
    CIRCLE {
        @Override
        public void setOption(RequestOptions options) {
            options.circleCrop();
        }
    };

    /**
     * 把形状对应的变换加到加载选项上
     */
    public abstract void setOption(RequestOptions options);
}
