/*
 * Collects up to three photos for an evidence upload, shows them in three fixed slots, and hands
 * them to the presenter with the uid and content taken from the intent. Each add slot opens a
 * popup that starts the shared ImagePicker under one of two request codes, and the picker is
 * configured on every click with the number of photos still allowed. Picked paths are appended to
 * photoPath in onActivityResult, delete buttons remove by slot index, and refurbish redraws all
 * three slots from the list after each change. submitSuccess closes the screen with RESULT_OK.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl;
import com.fendania.app.rrs.presenter.UpEvidencePresenter;
import com.fendania.app.rrs.presenter.view.UpEvidenceView;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 添加照片
 */
public class UpEvidenceActivity extends MVPBaseActivity<UpEvidenceView, UpEvidencePresenter> implements UpEvidenceView {
    /**
     * Defaults to -1 when the intent lacks it.
     */
    private int uid;
    private String content;
    /**
     * Picked file paths; list order is slot order, and refurbish assumes there are at most three
     * entries.
     */
    private List<String> photoPath = new ArrayList<>();
    @BindView(R.id.linearlayout_addphoto_upevidence)
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upevidence);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra("content");
            uid = intent.getIntExtra("uid", -1);
        }
    }

    @OnClick({R.id.imageview_back_upevidence, R.id.imageview_addphoto1_upevidence, R.id.imageview_addphoto2_upevidence,
            R.id.imageview_addphoto3_upevidence, R.id.imageview_deletephoto1_upevidence, R.id.imageview_deletephoto2_upevidence
            , R.id.imageview_deletephoto3_upevidence, R.id.button_submit_upevidence})
    public void onClick(View view) {
        // ImagePicker is a shared instance, so these settings are reapplied on every click,
        // including clicks that never open the picker.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoaderImpl());   //设置图片加载器
        imagePicker.setCrop(false);        //是否裁剪图片
        imagePicker.setShowCamera(false);  //显示拍照按钮
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // The limit shrinks as photos are added; for example, with one photo shown, at most two
        // more can be picked.
        imagePicker.setSelectLimit(3 - photoPath.size());    //选中数量限制
        imagePicker.setMultiMode(true);//多选模式

        int id = view.getId();
        switch (id) {
            case R.id.imageview_back_upevidence:
                finish();
                break;
            case R.id.imageview_addphoto1_upevidence:
                new MyPopupWindow(UpEvidenceActivity.this, view,
                        imagePicker, imagePicker, MyPopupWindow.INTENT_REQUESTTAKEPHPTO, MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE);
                break;
            case R.id.imageview_addphoto2_upevidence:
                new MyPopupWindow(UpEvidenceActivity.this, view,
                        imagePicker, imagePicker, MyPopupWindow.INTENT_REQUESTTAKEPHPTO, MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE);
                break;
            case R.id.imageview_addphoto3_upevidence:
                new MyPopupWindow(UpEvidenceActivity.this, view,
                        imagePicker, imagePicker, MyPopupWindow.INTENT_REQUESTTAKEPHPTO, MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE);
                break;
            // Delete buttons remove by slot position; later photos shift left, and refurbish
            // redraws every slot.
            case R.id.imageview_deletephoto1_upevidence:
                photoPath.remove(0);
                refurbish();
                break;
            case R.id.imageview_deletephoto2_upevidence:
                photoPath.remove(1);
                refurbish();
                break;
            case R.id.imageview_deletephoto3_upevidence:
                photoPath.remove(2);
                refurbish();
                break;
            case R.id.button_submit_upevidence:
                // Paths become File objects only at submit time; with no photos the user is
                // prompted instead of submitting.
                File[] files = new File[photoPath.size()];
                for (int i = 0; i < photoPath.size(); i++) {
                    files[i] = new File(photoPath.get(i));
                }
                if (files.length == 0) {
                    Common.toast(UpEvidenceActivity.this, "请添加一张或多张图片");
                } else {
                    mvpPresenter.submit(UpEvidenceActivity.this, files, uid, content);
                }
                break;
        }
    }

    /**
     * Maps the list onto the three slots of linearLayout, each a FrameLayout with the photo view
     * at index 0 and its delete button at index 1. Filled slots are disabled so a tap does not
     * reopen the picker. The first empty slot shows the add icon and is enabled, and any further
     * slots are hidden.
     */
    private void refurbish() {
        ImageView photo;
        ImageView delete;
        FrameLayout frameLayout;
        for (int i = 0; i < photoPath.size(); i++) {
            frameLayout = (FrameLayout) linearLayout.getChildAt(i);
            photo = (ImageView) frameLayout.getChildAt(0);
            delete = (ImageView) frameLayout.getChildAt(1);
            photo.setEnabled(false);
            photo.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            Glide.with(UpEvidenceActivity.this).load(photoPath.get(i)).into(photo);
        }
        // For example, with two photos, slots 0 and 1 show images and slot 2 shows the add icon;
        // with three photos this loop does not run, so no add slot remains.
        for (int i = photoPath.size(); i < 3; i++) {
            frameLayout = (FrameLayout) linearLayout.getChildAt(i);
            photo = (ImageView) frameLayout.getChildAt(0);
            delete = (ImageView) frameLayout.getChildAt(1);
            if (i == photoPath.size()) {
                photo.setEnabled(true);
                photo.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                photo.setImageResource(R.mipmap.icon_write_addphoto);
            } else {
                photo.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyPopupWindow.INTENT_REQUESTTAKEPHPTO) {
            // A null data intent is ignored and leaves the list unchanged.
            if (data != null) {
                ArrayList<ImageItem> result = data.getParcelableArrayListExtra("extra_result_items");
                // Only the first returned item is taken for this request code, while the other
                // request code appends every returned item.
                photoPath.add(result.get(0).getPath());
                refurbish();
            }
        } else if (requestCode == MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE) {
            if (data != null) {
                ArrayList<ImageItem> result = data.getParcelableArrayListExtra("extra_result_items");
                for (int i = 0; i < result.size(); i++) {
                    photoPath.add(result.get(i).getPath());
                }
                refurbish();
            }
        }
    }

    @Override
    protected UpEvidencePresenter createPresenter() {
        return new UpEvidencePresenter();
    }

    /**
     * Sets RESULT_OK so the caller can tell the upload succeeded, then closes.
     */
    @Override
    public void submitSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
