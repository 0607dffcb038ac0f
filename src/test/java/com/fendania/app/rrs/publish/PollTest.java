package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.donkingliang.labels.LabelsView;
import com.fendania.app.Accounts;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.SurveyTableActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.NewPostActivity;
import com.fendania.app.rrs.ui.activity.NewPostTypeActivity;

import org.junit.Test;

import java.util.List;

/** Job 25 (a poll) inside job 27 (a forum post written in NewPostActivity). */
public class PollTest extends PublishBase {

    @Test
    public void forumPostWithPoll() throws Exception {
        int me = Accounts.signIn("投票人").getUbInfoId();
        HomeActivity home = home();
        Router.obtainNewPost().startNewPost(home, PostType.SCHOOL_BBS_OUTER);
        NewPostTypeActivity type = next(NewPostTypeActivity.class);
        System.out.println("title " + text(type, R.id.tvCommonTitleTitle));
        ((LabelsView) type.findViewById(R.id.lvNewPostType)).getChildAt(0).performClick();
        click(type, R.id.tvNewPostTypeNext);
        NewPostActivity post = next(NewPostActivity.class);
        type(post, R.id.edtNewPostTitle, "午饭吃什么");
        type(post, R.id.edtNewPostContent, "大家投个票");
        click(post, R.id.ivNewPostVote);
        SurveyTableActivity survey = next(SurveyTableActivity.class);
        type(survey, R.id.edittext_title_surveytable, "今天的午饭");
        type(survey, R.id.edittext_xuanxaing1_surveytable, "面条");
        type(survey, R.id.edittext_xuanxaing2_surveytable, "米饭");
        click(survey, R.id.linnerlayout_addxuanxiang_surveytable);
        System.out.println("finish " + survey.isFinishing());
        click(survey, R.id.textview_finish_surveytable);
        System.out.println("dialog " + dialogMessage() + " finish " + survey.isFinishing());
        back(post, survey);
        click(post, R.id.tvNewPostUpload);
        System.out.println("dialog: " + dialogMessage());
        List<EntityRespActList> mine = HttpFactory.Post.doGetUsrPost(me, 0, 0, 0).blockingFirst().getDatas();
        System.out.println(new com.google.gson.Gson().toJson(mine));
    }
}
