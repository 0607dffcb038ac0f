/*
 * Publishes posts from the home write button through the image-and-video post screen and checks
 * what the backend stored, including the uploaded bytes fetched back from their URLs. One test
 * adds a mention, two pictures and a chosen place; another adds a gallery clip. A third deletes a
 * picked file so its upload fails and nothing is published, and the last checks the title rules,
 * the picture limit and a picked video blocking further picks. Picker and friend screens are never
 * run: their results are fed to the post screen's shadow.
 */
package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.ui.activity.AtFriendActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.NewVideo2Activity;
import com.fendania.app.rrs.ui.activity.PositionActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Publishing a post (images or a video, @mention, place) from the home write button. */
public class PublishPostTest extends PublishBase {

    @Test
    public void publishPostWithImagesPlaceAndMentionFromHomeWriteButton() throws Exception {
        locateInHangzhou();
        int me = Accounts.signIn("爱拍照").getUbInfoId();
        NewVideo2Activity post = newPost(home());
        assertEquals("新动态", text(post, R.id.tvCommonTitleTitle));
        // The title ends with a space and the cursor at its end, so the mention is appended after
        // it.
        type(post, R.id.edtNewPostTitle, "西湖的秋天 ");
        click(post, R.id.ivNewPostAt);
        // The at button starts AtFriendActivity; its result returns one friend with id 1.
        Intent at = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AtFriendActivity.class.getName(), at.getComponent().getClassName());
        UsrInfoDb friend = new UsrInfoDb();
        friend.setUsrId(1);
        friend.setUsrName("官方");
        ArrayList<UsrInfoDb> picked = new ArrayList<>();
        picked.add(friend);
        shadowOf(post).receiveResult(at, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_result_ids", picked));
        // Two colors make the files differ, so the byte checks below also prove the upload order.
        File a = image("a.jpg", Color.RED), b = image("b.jpg", Color.GREEN);
        click(post, R.id.ivNewPostImage);
        pick(post, a, b);

        click(post, R.id.locationBar);
        PositionActivity position = Robo.next(PositionActivity.class);
        RecyclerView places = position.findViewById(R.id.rvPositionInfo);
        // The first place in the list is chosen; its address then shows in the location bar.
        places.getChildAt(0).performClick();
        click(position, R.id.tvPositionConfirm);
        back(post, position);
        assertEquals("浙江省杭州市西湖区文三路", text(post, R.id.locationName));

        click(post, R.id.tvCommonTitleConfirm);
        // The test waits until the backend lists the post, then advances the clock half a second
        // before asserting the screen has finished.
        waitFor(() -> !mine(me).isEmpty());
        Robo.advance(Duration.ofMillis(500));
        assertTrue(post.isFinishing());
        EntityRespActList saved = mine(me).get(0);
        // Title and content both hold the text with the mention in its encoded form.
        assertEquals("西湖的秋天 <tf@官方&kn#1%gd>", saved.getUPostContent());
        assertEquals("西湖的秋天 <tf@官方&kn#1%gd>", saved.getUPostTitle());
        // The saved location joins the city and the address with a space.
        assertEquals("杭州市 浙江省杭州市西湖区文三路", saved.getUPostLocation());
        // No sharing choice is made here and visibility is 2, unlike the 1 that 本校 gives the
        // activity.
        assertEquals(2, saved.getUPostVisible());
        // The picture URLs are joined by commas, in pick order.
        String[] urls = saved.getUPostResources().split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(Files.readAllBytes(a.toPath()), download(urls[0]));
        assertArrayEquals(Files.readAllBytes(b.toPath()), download(urls[1]));
    }

    @Test
    public void videoPostUploadsTheClipThenPublishes() throws Exception {
        int me = Accounts.signIn("拍视频").getUbInfoId();
        NewVideo2Activity post = newPost(home());
        // The media button opens the gallery picker, its extras limiting it to one item and clips
        // of at most 30 seconds.
        click(post, R.id.ivPostTypeImage);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("picture_max_select", 0));
        assertEquals(30, gallery.getIntExtra("picture_video_max_second", 0));
        File clip = new File(post.getFilesDir(), "clip.mp4");
        // The clip only needs bytes on disk for the upload and for comparing with the downloaded
        // copy.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ArrayList<LocalMedia> media = new ArrayList<>();
        media.add(new LocalMedia(clip.getPath()));
        // Once the gallery result is received under picture_result, a clip is set and the camera
        // icon is hidden.
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("picture_result", media));
        Robo.settle();
        assertEquals(View.GONE, post.findViewById(R.id.cameraIcon).getVisibility());
        type(post, R.id.edtNewPostTitle, "跑步打卡");
        click(post, R.id.tvCommonTitleConfirm);
        waitFor(() -> !mine(me).isEmpty());

        EntityRespActList saved = mine(me).get(0);
        assertEquals("跑步打卡", saved.getUPostTitle());
        // The clip is stored under the post video path with its file name kept.
        assertTrue(saved.getUPostResource().endsWith("/app/post/video/clip.mp4"));
        assertEquals(1, saved.getMediaType()); // a video
        assertArrayEquals(Files.readAllBytes(clip.toPath()), download(saved.getUPostResource()));
    }

    /** The files are uploaded first: one that can't be sent stops the post, and the user is told. */
    @Test
    public void failedUploadPublishesNothing() throws Exception {
        int me = Accounts.signIn("传不上").getUbInfoId();
        NewVideo2Activity post = newPost(home());
        type(post, R.id.edtNewPostTitle, "丢了的照片");
        File gone = image("gone.jpg");
        click(post, R.id.ivNewPostImage);
        // Both files exist when picked; deleting one afterwards makes its upload fail once
        // publishing starts.
        pick(post, image("kept.jpg"), gone);
        assertTrue(gone.delete());
        click(post, R.id.tvCommonTitleConfirm);
        waitFor(PublishBase::dialogShown);
        // The failure shows as the network error dialog; the wait dialog then goes while the
        // screen stays open.
        assertEquals("网络异常，请稍后再试!", dialogMessage());
        waitForWaitDialog(post);
        assertFalse(post.isFinishing());
        // OkHttp 3.14 pools the connection the upload failed on, its request half written; here the
        // bucket shares the API's host, so a request on that pool would wait out the read timeout
        NetClient.recreate();
        // Nothing was published for this user.
        assertTrue(mine(me).isEmpty());
    }

    @Test
    public void titleAndMediaRules() throws Exception {
        Accounts.signIn("写动态");
        HomeActivity home = home();
        NewVideo2Activity post = newPost(home);
        // This screen hides the anonymity and poll controls the forum editor shows.
        assertEquals(View.GONE, post.findViewById(R.id.llNewPostAnonymity).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.ivNewPostVote).getVisibility());
        click(post, R.id.tvCommonTitleConfirm);
        assertEquals("帖子标题不能为空", toast());
        // A title of spaces and a newline counts as empty.
        type(post, R.id.edtNewPostTitle, " \n ");
        click(post, R.id.tvCommonTitleConfirm);
        assertEquals("帖子标题不能为空", toast());

        ((TextView) post.findViewById(R.id.edtNewPostTitle)).onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's action key: no key event
        type(post, R.id.edtNewPostTitle, "断桥\n\n残雪");
        // Typed newlines are dropped, leaving four characters and a counter of 30 - 4 = 26.
        assertEquals("断桥残雪", text(post, R.id.edtNewPostTitle));
        assertEquals("26", text(post, R.id.tvNewPostTitleCount));
        type(post, R.id.edtNewPostTitle, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来");
        // 33 characters are cut to 30 and the counter shows 0.
        assertEquals(30, text(post, R.id.edtNewPostTitle).length());
        assertEquals("0", text(post, R.id.tvNewPostTitleCount));

        // up to 9 pictures in all; a picked video takes the place of any more
        click(post, R.id.ivNewPostImage);
        pick(post, image("1.jpg"), image("2.jpg"), image("3.jpg"));
        click(post, R.id.ivNewPostImage);
        // With 3 pictures picked, the limit is what is left of 9, here 6; reading the grid intent
        // off the queue also empties it for the checks below.
        assertEquals(6, ImagePicker.getInstance().getSelectLimit());
        assertEquals(ImageGridActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A fresh post screen, so the three pictures no longer count.
        post = newPost(home);
        click(post, R.id.ivNewPostImage);
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<ImageItem> video = new ArrayList<>();
        // One ImageItem with only isVideo set is the picked result.
        video.add(new ImageItem());
        video.get(0).isVideo = true;
        shadowOf(post).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS, video));
        click(post, R.id.ivNewPostImage);
        // With a video picked, the image button starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
