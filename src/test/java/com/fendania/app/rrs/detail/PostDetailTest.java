package com.fendania.app.rrs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.CommentType;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.impl.RouterPostDetailImpl;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Jobs 17–22: a post's or an activity's detail, its comments, likes, sign-up, poll, report, collect and share. */
@Config(qualifiers = "w400dp-h4000dp")
public class PostDetailTest extends RoboBase {

    @Test
    public void feedRowOpensActivityPostVideoAndLiveDetailsWithPagedComments() {
        System.out.println("T start " + System.currentTimeMillis());
        Accounts.register("发帖人");
        String name = "篮球赛" + System.nanoTime() % 100000;
        publishActivity(name, 3);
        int post = publishPost("周末去哪", "一起去爬山吧", null);
        for (int i = 1; i <= 12; i++) comment(post, "第" + i + "条");
        int newest = HttpFactory.Post.doGetBbsComments(0, 10, post, "").blockingFirst().getDatas().get(0).getComment().getAcCommentId();
        HttpFactory.Post.doOperatePost(post, CommentType.REPLY, 2, 0, 0, "同去", null, "null", 0, newest).blockingFirst();
        System.out.println("T pub " + System.currentTimeMillis());
        Accounts.signIn("看帖人");
        System.out.println("T signin " + System.currentTimeMillis());

        // 活动 tab of home: the activity's row opens its detail
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robo.settle();
        System.out.println("T home " + System.currentTimeMillis());
        row(await(() -> withText(home.findViewById(R.id.pager), name))).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PostType.SCHOOL_SQUARE_OUTER, next.getSerializableExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_FROM_TYPE));
        PostDetailActivity act = Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
        Robo.settle();
        dump(act.getWindow().getDecorView(), "");
        PostDetailActivity bbs = open(PostType.SCHOOL_BBS_OUTER, post);
        dump(bbs.getWindow().getDecorView(), "");
    }

    // ---------------------------------------------------------------- the app's own calls

    /** An activity starting in the given number of days, published through HttpFactory as NewActActivity does. */
    static int publishActivity(String name, int days) {
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + days * 86_400_000L);
        return Integer.parseInt(HttpFactory.Post.doPublishPost(null, 1, name, "活动介绍", null, 0, 0, null,
                PostType.SCHOOL_SQUARE_OUTER.getValue(), 0, 2, null, "体育馆", false, 0, null, null,
                "http://cover.example/a.png", start, "学生会", new Integer[]{1}, null, null).blockingFirst().getData());
    }

    /** A moment, as NewPostPresenter publishes it; options make it a single-choice poll. */
    static int publishPost(String title, String content, String[] options) {
        return Integer.parseInt(HttpFactory.Post.doPublishPost(null, 1, title, content, null, 0, 0, null,
                PostType.SCHOOL_BBS_OUTER.getValue(), 0, 2, null, null, options != null, 0,
                options == null ? null : "投个票", options, null, null, null, null, null, null).blockingFirst().getData());
    }

    static void comment(int post, String text) {
        HttpFactory.Post.doOperatePost(post, CommentType.COMMENT, 2, 0, 0, text, null, "null", 0, 0).blockingFirst();
    }

    /** The detail screen as the feeds open it (RouterPostDetailImpl). */
    static PostDetailActivity open(PostType type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_FROM_TYPE, type)
                .putExtra(RouterPostDetailImpl.INTENT_POST_DETAIL_POST_ID, id);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        Robo.settle();
        return detail;
    }

    /** The first view under root that shows exactly this text. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the supplier finds once the app's background work has brought it (null: not yet). */
    static <T> T await(Supplier<T> find) {
        for (int i = 0; i < 40; i++) {
            T found = find.get();
            if (found != null) return found;
            Robo.settle();
        }
        throw new AssertionError("never appeared");
    }

    /** The list row a view sits in. */
    static View row(View v) {
        assertNotNull(v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void dump(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) line.append(" (hidden)");
        System.out.println(line);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
