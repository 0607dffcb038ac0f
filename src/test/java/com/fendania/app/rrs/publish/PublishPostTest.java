package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.NewVideo2Activity;
import com.fendania.app.rrs.ui.activity.PositionActivity;

import org.junit.Test;

import java.util.List;

/** Job 24: publishing a post from the home write button. */
public class PublishPostTest extends PublishBase {

    @Test
    public void publishPostWithImagesFromHomeWriteButton() throws Exception {
        locateInHangzhou();
        int me = Accounts.signIn("爱拍照").getUbInfoId();
        HomeActivity home = home();
        click(home, R.id.iv_home_title_write);
        DialogFragment select = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag_dialog_publish_select");
        select.getView().findViewById(R.id.videoButton).performClick();
        Robo.settle();

        NewVideo2Activity post = next(NewVideo2Activity.class);
        type(post, R.id.edtNewPostTitle, "西湖的秋天");
        click(post, R.id.ivNewPostImage);
        pick(post, image("a.jpg"), image("b.jpg"));
        click(post, R.id.locationBar);
        PositionActivity position = next(PositionActivity.class);
        Robo.settle();
        android.support.v7.widget.RecyclerView rv = position.findViewById(R.id.rvPositionInfo);
        System.out.println("rows " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        click(position, R.id.tvPositionConfirm);
        System.out.println("toast " + toast());
        back(post, position);
        System.out.println("loc " + text(post, R.id.locationName));
        click(post, R.id.tvCommonTitleConfirm);
        System.out.println("dialog: " + dialogMessage());
        List<EntityRespActList> mine = HttpFactory.Post.doGetUsrPost(me, 0, 0, 0).blockingFirst().getDatas();
        System.out.println(new com.google.gson.Gson().toJson(mine));
    }
}
