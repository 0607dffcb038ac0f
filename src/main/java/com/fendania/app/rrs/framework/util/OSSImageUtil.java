/*
 * Builds image URLs by appending an x-oss-process query that resizes, recompresses or blurs the
 * image on the server. Each method appends its own "?", so the input URI must not already contain
 * a query string. A null or empty URI yields an empty string.
 */
package com.fendania.app.rrs.framework.util;

import android.text.TextUtils;

import com.code.space.androidlib.utils.Views;

import java.util.Locale;

public class OSSImageUtil {

    public static String resize(String uri, int widthInDp, int heightInDp){
        if (TextUtils.isEmpty(uri)){
            return "";
        }
        // dp values are converted to pixels first. Height comes before width in the query, so
        // resize(u, 100, 50) asks for h_ and w_ of dip2px(50) and dip2px(100).
        return uri + String.format(Locale.getDefault(), "?x-oss-process=image/resize,h_%d,w_%d", Views.dip2px(heightInDp), Views.dip2px(widthInDp));
    }

    public static String resize(String uri, int widthInDp){
        if (TextUtils.isEmpty(uri)){
            return "";
        }
        // mfit with only a width scales the image to that pixel width, with the height following
        // from the aspect ratio.
        return uri + String.format(Locale.getDefault(), "?x-oss-process=image/resize,mfit,w_%d", Views.dip2px(widthInDp));
    }

    public static String resetQuality(String uri, int quality){
        if (TextUtils.isEmpty(uri)){
            return "";
        }
        return uri + String.format(Locale.getDefault(), "?x-oss-process=image/quality,q_%d", quality);
    }

    public static String blur(String uri, int radius, int sigma){
        if (TextUtils.isEmpty(uri)){
            return "";
        }
        // Quality is fixed at 40 before the blur, and the radius and sigma are passed through
        // unchanged.
        return uri + String.format(Locale.getDefault(),"?x-oss-process=image/quality,q_40/blur,r_%d,s_%d", radius, sigma);
    }

}
