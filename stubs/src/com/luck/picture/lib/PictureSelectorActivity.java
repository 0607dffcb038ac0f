/*
 * Stand-in for PictureSelector's gallery screen (com.luck.picture.lib), whose served build needs
 * androidx at run time: ImagePicker's stand-in grid (thumbnails through ImagePicker's
 * ImageLoader) set up from PictureSelectionModel's extras. It lists the device's videos no
 * longer than videoMaxSecond (for ofVideo(), else its pictures) in imageSpanCount columns, picks
 * up to maxSelectNum, records a new one with the camera when isCamera, and returns RESULT_OK
 * with the picked files as LocalMedia.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends ImageGridActivity {

    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_MAX_SELECT = "picture_max_select";
    static final String EXTRA_SPAN_COUNT = "picture_span_count";
    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_VIDEO_MAX_SECOND = "picture_video_max_second";
    static final String EXTRA_RESULT = "picture_result";

    private boolean isVideo() {
        return getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.TYPE_IMAGE) == PictureMimeType.TYPE_VIDEO;
    }

    private int maxSeconds() {
        return getIntent().getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0);
    }

    @Override
    protected List<ImageItem> queryMedia() {
        if (!isVideo()) {
            return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, null, null);
        }
        // Only videos within the length limit (in ms in the MediaStore); 0 means no limit.
        return maxSeconds() > 0
                ? query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, MediaStore.Video.VideoColumns.DURATION + " <= ?",
                        new String[]{String.valueOf(maxSeconds() * 1000L)})
                : query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, null, null);
    }

    @Override
    protected int columns() {
        return getIntent().getIntExtra(EXTRA_SPAN_COUNT, 4);
    }

    @Override
    protected int selectLimit() {
        return getIntent().getIntExtra(EXTRA_MAX_SELECT, 9);
    }

    @Override
    protected boolean multiMode() {
        return selectLimit() > 1;
    }

    @Override
    protected boolean showCamera() {
        return getIntent().getBooleanExtra(EXTRA_CAMERA, true);
    }

    @Override
    protected Intent cameraIntent(File output) {
        if (!isVideo()) {
            return super.cameraIntent(output);
        }
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        return maxSeconds() > 0 ? record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds()) : record;
    }

    @Override
    protected File newCameraFile() {
        return isVideo()
                ? new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_" + System.currentTimeMillis() + ".mp4")
                : super.newCameraFile();
    }

    @Override
    protected void deliver(ArrayList<ImageItem> items) {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (ImageItem item : items) {
            media.add(new LocalMedia(item.path));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, media));
        finish();
    }
}
