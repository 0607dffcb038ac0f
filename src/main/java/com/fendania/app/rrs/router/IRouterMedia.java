/*
 * Media viewer router contract. startPhoto takes an index and either one photo string or a list of
 * photos; startVideo takes a video URI. Every method also takes a View.
 */
package com.fendania.app.rrs.router;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public interface IRouterMedia {

    void startPhoto(Context context, int index, View view, String photo);

    void startPhoto(Context context, int index, View view, ArrayList<String> photos);

    void startVideo(Context context,View view,String videoUri);
}
