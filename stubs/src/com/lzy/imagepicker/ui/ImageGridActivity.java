/*
 * Stand-in for ImagePicker's grid screen (com.lzy.imagepicker), which no registry serves: lists
 * the device's pictures (and videos when ImagePicker.needVideo), newest first, from the
 * MediaStore, each shown through ImagePicker's ImageLoader, with its name. In multi mode a tap selects or
 * deselects up to selectLimit items and "完成" returns them; in single mode a tap returns the
 * item. The first cell takes a photo when showCamera; with the extra "TAKE" the camera opens at
 * once and the photo is saved to the path of the first ImageItem in "IMAGES". The result is
 * RESULT_CODE_ITEMS (1004) with the ImageItems under "extra_result_items". The screen is built
 * in code. PictureSelector's stand-in screen subclasses it.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's grid, this screen has no folder list, preview screen or crop step. In multi
 * mode a tap toggles the selection directly, and a single pick is returned uncropped whatever
 * ImagePicker.isCrop() says.
 */
public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    public static final String EXTRAS_IMAGES = "IMAGES";
    private static final int REQUEST_CAMERA = 1001;
    private static final String STATE_CAMERA_FILE = "camera_file";

    private final List<ImageItem> mItems = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private File mCameraFile;
    private Button mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            mCameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        setContentView(buildScreen());
        mItems.addAll(queryMedia());
        mAdapter.notifyDataSetChanged();
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            // The library reads IMAGES as the items already selected. This stub instead uses the
            // first item's path as the camera's output file and preselects nothing.
            ArrayList<ImageItem> images = getIntent().getParcelableArrayListExtra(EXTRAS_IMAGES);
            openCamera(images != null && !images.isEmpty() && images.get(0).path != null
                    ? new File(images.get(0).path) : null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getPath());
        }
    }

    /** The device's pictures, and videos when ImagePicker.needVideo, newest first. */
    protected List<ImageItem> queryMedia() {
        // The MediaStore is queried on the main thread during onCreate. The library loads its
        // images in the background with a loader.
        List<ImageItem> items = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, null, null);
        if (ImagePicker.getInstance().isNeedVideo()) {
            items.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, null, null));
            Collections.sort(items, (a, b) -> Long.compare(b.addTime, a.addTime));
        }
        return items;
    }

    /** One ImageItem per MediaStore row of the collection that matches the selection. */
    protected List<ImageItem> query(Uri collection, boolean video, String selection, String[] selectionArgs) {
        List<ImageItem> items = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(collection, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.name = cursor.getString(1);
                item.width = cursor.getInt(2);
                item.height = cursor.getInt(3);
                item.addTime = cursor.getLong(4);
                item.isVideo = video;
                if (item.path != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    protected int columns() {
        return 3;
    }

    protected int selectLimit() {
        return ImagePicker.getInstance().getSelectLimit();
    }

    protected boolean multiMode() {
        return ImagePicker.getInstance().isMultiMode();
    }

    protected boolean showCamera() {
        return ImagePicker.getInstance().isShowCamera();
    }

    /** The camera request that saves a new picture into the file. */
    protected Intent cameraIntent(File output) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
    }

    /** Where a new shot goes when the caller gave no path. */
    protected File newCameraFile() {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The shot that the camera saved to the file. */
    protected ImageItem cameraItem(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        item.name = file.getName();
        item.width = bounds.outWidth;
        item.height = bounds.outHeight;
        item.addTime = file.lastModified() / 1000;
        return item;
    }

    /** Hands the picked items back to the caller and closes. */
    protected void deliver(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    private void openCamera(File output) {
        mCameraFile = output != null ? output : newCameraFile();
        File folder = mCameraFile.getParentFile();
        if (folder != null && !folder.isDirectory()) {
            folder.mkdirs();
        }
        try {
            startActivityForResult(cameraIntent(mCameraFile), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        if (resultCode == RESULT_OK && mCameraFile != null && mCameraFile.isFile()) {
            ArrayList<ImageItem> shot = new ArrayList<>();
            shot.add(cameraItem(mCameraFile));
            deliver(shot);
        } else if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            finish();
        }
    }

    private void onCellClick(int position) {
        if (showCamera() && position == 0) {
            openCamera(null);
            return;
        }
        ImageItem item = mItems.get(showCamera() ? position - 1 : position);
        if (!multiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            deliver(one);
            return;
        }
        if (!mSelected.remove(item)) {
            if (mSelected.size() >= selectLimit()) {
                Toast.makeText(this, "最多选择" + selectLimit() + "项", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(item);
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        mDone.setEnabled(!mSelected.isEmpty());
        mDone.setText(multiMode() ? "完成(" + mSelected.size() + "/" + selectLimit() + ")" : "完成");
    }

    private View buildScreen() {
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setText("选择");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        mDone = new Button(this);
        mDone.setOnClickListener(v -> deliver(new ArrayList<>(mSelected)));
        mDone.setVisibility(multiMode() ? View.VISIBLE : View.INVISIBLE);
        updateDone();
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mDone);
        screen.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(columns());
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        mAdapter = new CellAdapter();
        grid.setAdapter(mAdapter);
        screen.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return screen;
    }

    /** Square cells: the camera cell, then a picture (with a tick when selected, "视频" on videos). */
    private class CellAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size() + (showCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = getResources().getDisplayMetrics().widthPixels / columns();
            FrameLayout cell = new FrameLayout(ImageGridActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
            TextView label = new TextView(ImageGridActivity.this);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            if (showCamera() && position == 0) {
                cell.setBackgroundColor(Color.rgb(0x55, 0x55, 0x55));
                label.setText("拍照");
                cell.addView(label, new FrameLayout.LayoutParams(side, side));
                return cell;
            }
            ImageItem item = mItems.get(showCamera() ? position - 1 : position);
            boolean selected = mSelected.contains(item);
            ImageView image = new ImageView(ImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAlpha(selected ? 0.5f : 1f);
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, item.path, image, side, side);
            }
            cell.addView(image, new FrameLayout.LayoutParams(side, side));
            label.setText(selected ? "✓" : (item.isVideo ? "视频 " : "") + item.name);
            cell.addView(label, new FrameLayout.LayoutParams(side, side));
            return cell;
        }
    }
}
