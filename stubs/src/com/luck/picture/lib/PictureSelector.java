/*
 * Stand-in for PictureSelector (com.luck.picture.lib). The served
 * io.github.lucksiege:pictureselector:v2.7.3-rc10 runs on androidx (appcompat 1.3, fragment,
 * activity, camera), whose resources and themes can't join this support-library build, so this
 * stand-in opens its own gallery screen, PictureSelectorActivity, and reads the picked files
 * back from its result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType is a PictureMimeType: the gallery lists videos for ofVideo(), else pictures. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /** The files picked on the gallery screen whose result this is; none for another result. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null
                : data.<LocalMedia>getParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT);
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
