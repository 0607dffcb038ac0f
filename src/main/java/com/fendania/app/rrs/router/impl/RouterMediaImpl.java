/*
 * Opens PhotoListActivity to show a list of image URLs at a starting index, optionally with a
 * scale-up animation grown from the tapped view. One overload splits a comma-separated string into
 * the list; the other takes a ready list and tolerates a null view.
 */
package com.fendania.app.rrs.router.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.fendania.app.rrs.router.IRouterMedia;
import com.fendania.app.rrs.ui.activity.PhotoListActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class RouterMediaImpl implements IRouterMedia {

    /**
     * Extra keys PhotoListActivity reads for the URL list and the index to show first.
     */
    public static final String INTENT_PHOTO_LIST = "intent_photo_list";
    public static final String INTENT_PHOTO_INDEX = "intent_photo_index";
    public static final String INTENT_VIDEO_URL = "intent_video_url";

    public RouterMediaImpl() {
    }

    @Override
    public void startPhoto(Context context, int index, View view, String listUrl) {
        // The animation starts at the centre of view with zero size, e.g. a 200x100 view grows
        // from (100, 50). view must be non-null here, as it is dereferenced directly.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2,
                view.getHeight() / 2, 0, 0);
        ArrayList<String> photoList = new ArrayList<String>(9);
        // A single URL with no comma becomes a one-element list; "a.jpg,b.jpg" becomes ["a.jpg",
        // "b.jpg"]. String.split drops trailing empty pieces, so "a,b," also yields two entries.
        // listUrl must not be null.
        if (listUrl.contains(",")) {
            String[] list = listUrl.split(",");
            photoList.addAll(Arrays.asList(list));
        } else {
            photoList.add(listUrl);
        }
        Intent intent = new Intent();
        intent.setClass(context, PhotoListActivity.class);
        intent.putStringArrayListExtra(INTENT_PHOTO_LIST, photoList);
        intent.putExtra(INTENT_PHOTO_INDEX, index);
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    @Override
    public void startVideo(Context context, View view, String videoUrl) {
    }

    @Override
    public void startPhoto(Context context, int index, View view, ArrayList<String> listUrl) {
        ActivityOptionsCompat options = null;
        // With a null view no animation options are built and the activity opens with default
        // transitions.
        if (view != null) {
            options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2,
                    view.getHeight() / 2, 0, 0);
        }
        Bundle bundle = options != null ? options.toBundle() : null;
        Intent intent = new Intent();
        intent.setClass(context, PhotoListActivity.class);
        // The caller's list is put into the intent as given; index is not checked against its size
        // here.
        intent.putStringArrayListExtra(INTENT_PHOTO_LIST, listUrl);
        intent.putExtra(INTENT_PHOTO_INDEX, index);
        ActivityCompat.startActivity(context, intent, bundle);
    }
}
