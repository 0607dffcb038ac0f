/*
 * Drives a forum post with a poll through the real screens: the topic-type screen, the post editor
 * and the poll editor. It then reads the saved post back from the backend and checks what reached
 * it. The poll editor returns its poll to the post editor as an activity result, which back
 * delivers, and reopening the editor shows that poll again. The second test starts the poll editor
 * alone and walks its checks one by one, each answered by a dialog that dialogMessage reads and
 * dismisses.
 */
package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.space.reslib.view.WheelView;
import com.donkingliang.labels.LabelsView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.framework.model.post.EntityRespVote;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActType;
import com.fendania.app.rrs.model.SurveyTableModel;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.SurveyTableActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.NewPostActivity;
import com.fendania.app.rrs.ui.activity.NewPostTypeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A forum post written in NewPostActivity with its poll, built in SurveyTableActivity. */
public class PollTest extends PublishBase {

    @Test
    public void forumPostWithPoll() throws Exception {
        // The account id is kept so the user's posts can be listed from the backend once the
        // editor closes.
        int me = Accounts.signIn("投票人").getUbInfoId();
        HomeActivity home = home();
        Router.obtainNewPost().startNewPost(home, PostType.SCHOOL_BBS_OUTER); // as the forum pages start it
        NewPostTypeActivity type = Robo.next(NewPostTypeActivity.class);
        assertEquals("新发帖", text(type, R.id.tvCommonTitleTitle));
        assertEquals("选择话题类别", text(type, R.id.tvNewPostTypeClasses));
        LabelsView labels = type.findViewById(R.id.lvNewPostType);
        labels.getChildAt(0).performClick();
        // The chosen label's id is recorded because the saved post must carry it, as a string, in
        // its topic types.
        int topic = labels.<EntityRespActType>getSelectLabelDatas().get(0).getId();
        click(type, R.id.tvNewPostTypeNext);

        NewPostActivity post = Robo.next(NewPostActivity.class);
        // Upload is pressed before each required field is filled, so each field's toast is checked
        // in turn.
        click(post, R.id.tvNewPostUpload);
        assertEquals("帖子标题不能为空", toast());
        type(post, R.id.edtNewPostTitle, "午饭吃什么");
        assertEquals("30", text(post, R.id.tvNewPostTitleCount));
        click(post, R.id.tvNewPostUpload);
        assertEquals("内容不能为空", toast());
        // Fills a zeroed 3001-char array with 饭 by replacing every '\0'; the field keeps 3000 and
        // the remaining-count label reaches 0, one character over proving the cap.
        type(post, R.id.edtNewPostContent, new String(new char[3001]).replace('\0', '饭'));
        assertEquals(3000, text(post, R.id.edtNewPostContent).length());
        assertEquals("0", text(post, R.id.tvNewPostTextCount));
        type(post, R.id.edtNewPostContent, "大家投个票");
        // The test account has no identity check, so ticking anonymity is refused with a dialog
        // and the box unticks; the saved faceless flag is therefore 0.
        CheckBox anonymous = post.findViewById(R.id.cbNewPostAnonymity);
        anonymous.setChecked(true);
        assertEquals("抱歉，您尚未身份认证，不能使用匿名功能！", dialogMessage());
        assertFalse(anonymous.isChecked());

        click(post, R.id.ivNewPostVote);
        SurveyTableActivity survey = Robo.next(SurveyTableActivity.class);
        type(survey, R.id.edittext_title_surveytable, "今天的午饭");
        type(survey, R.id.edittext_xuanxaing1_surveytable, "面条");
        type(survey, R.id.edittext_xuanxaing2_surveytable, "米饭");
        // Option 3 is not there at first, so the helper taps add option once before returning its
        // field.
        option(survey, 3).setText("饺子");
        click(survey, R.id.textview_optionstype_surveytable);
        // The options-type picker is a PopupWindow, not a dialog, so it is found through the
        // application shadow; wheel position 1 makes the label read 多选.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) types.getContentView().findViewById(R.id.wheelview_popuwindowhaveone)).setSeletion(1);
        types.getContentView().findViewById(R.id.textview_finish_popuwindowhaveone).performClick();
        assertEquals("多选", text(survey, R.id.textview_optionstype_surveytable));
        click(survey, R.id.textview_finish_surveytable);
        assertTrue(survey.isFinishing());
        // Finishing alone does not reach the post editor here; back hands the poll screen's result
        // code and intent to it.
        back(post, survey);
        // opened again, the poll is there to edit
        click(post, R.id.ivNewPostVote);
        // The reopened editor is filled from the poll the post editor kept, so option 3 already
        // exists and the helper adds no row.
        survey = Robo.next(SurveyTableActivity.class);
        assertEquals("今天的午饭", text(survey, R.id.edittext_title_surveytable));
        assertEquals("饺子", option(survey, 3).getText().toString());
        click(survey, R.id.imageview_back_surveytable);
        back(post, survey);

        click(post, R.id.tvNewPostUpload);
        // Upload runs on the app's own threads, so the test settles until the editor finishes.
        waitFor(post::isFinishing);
        // The user's posts come newest first, so index 0 is the one just published.
        EntityRespActList saved = mine(me).get(0);
        assertEquals("午饭吃什么", saved.getUPostTitle());
        assertEquals("大家投个票", saved.getUPostContent());
        assertEquals(String.valueOf(topic), saved.getUPostTopicTypes());
        assertEquals(0, saved.getUPostFaceless());
        EntityRespVote poll = saved.getQuestion();
        assertEquals("今天的午饭", poll.getQrDescription());
        // With multiple choice and three options, the saved maximum answers equals the option
        // count, 3.
        assertEquals(3, poll.getQrMaxAns()); // several may be chosen
        List<String> texts = new ArrayList<>();
        // Texts are compared in order, so the saved options must keep the on-screen row order.
        for (EntityRespVote.OptionBean o : poll.getOption()) texts.add(o.getQrOpText());
        assertEquals(Arrays.asList("面条", "米饭", "饺子"), texts);
    }

    @Test
    public void pollChecksAndLimits() {
        Accounts.signIn("出题人");
        HomeActivity home = home();
        // The key result_key_vote passed here is the extra the finished poll is later read from.
        Router.obtainTTMine().toSurveyTableActivity(home, 163, Activity.RESULT_OK, "result_key_vote", null);
        SurveyTableActivity survey = Robo.next(SurveyTableActivity.class);
        // The counter starts at 20, the characters still allowed in an empty title.
        assertEquals("20", text(survey, R.id.textview_textnum_surveytable));
        click(survey, R.id.textview_finish_surveytable);
        assertEquals("标题，选项1，选项2不能为空", dialogMessage());
        // A whitespace-only title and option 1 still count as missing, so the combined message
        // appears again.
        type(survey, R.id.edittext_title_surveytable, "   ");
        type(survey, R.id.edittext_xuanxaing1_surveytable, " ");
        type(survey, R.id.edittext_xuanxaing2_surveytable, "乙");
        click(survey, R.id.textview_finish_surveytable);
        assertEquals("标题，选项1，选项2不能为空", dialogMessage());
        type(survey, R.id.edittext_title_surveytable, "一二三四五六七八九十一二三四五六七八九十多出来");
        // A 23-character title is cut to 20; the counter drops to 0 and turns the pinned red.
        assertEquals(20, text(survey, R.id.edittext_title_surveytable).length());
        TextView count = survey.findViewById(R.id.textview_textnum_surveytable);
        assertEquals("0", count.getText().toString());
        assertEquals(Color.parseColor("#ffD9332C"), count.getCurrentTextColor());
        click(survey, R.id.textview_finish_surveytable);
        // Once the title has text, option 1 holding only a space fails on its own check; a lone
        // newline in option 2 fails the same way.
        assertEquals("选项1内容无效，请重新修改", dialogMessage());
        type(survey, R.id.edittext_xuanxaing1_surveytable, "甲");
        type(survey, R.id.edittext_xuanxaing2_surveytable, "\n");
        click(survey, R.id.textview_finish_surveytable);
        assertEquals("选项2内容无效，请重新修改", dialogMessage());
        type(survey, R.id.edittext_xuanxaing2_surveytable, "乙");

        // added options: 30 characters at most, none left blank; removing one renumbers those after it
        String long35 = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字";
        // long35 is three runs of ten characters plus five, 35 in all; the field keeps 30.
        type(survey, R.id.edittext_xuanxaing1_surveytable, long35);
        assertEquals(30, text(survey, R.id.edittext_xuanxaing1_surveytable).length());
        // Adds option 3 and leaves it blank, so finishing is refused for it.
        option(survey, 3);
        option(survey, 4).setText(long35);
        assertEquals(30, option(survey, 4).length());
        click(survey, R.id.textview_finish_surveytable);
        assertEquals("选项3内容无效，请重新修改", dialogMessage());
        ((ViewGroup) option(survey, 3).getParent()).getChildAt(0).performClick();
        assertEquals("选项3", option(survey, 3).getHint().toString());
        click(survey, R.id.textview_finish_surveytable);
        assertTrue(survey.isFinishing());
        SurveyTableModel poll = shadowOf(survey).getResultIntent().getParcelableExtra("result_key_vote");
        assertEquals(3, poll.getOptionList().size());
        // The type wheel was never turned here, so chooseType stays 0, unlike the 多选 choice above.
        assertEquals(0, poll.getChooseType());
    }

    /** The n-th option field of the poll screen (from 3 on, added with "add option" when not there yet). */
    private static EditText option(SurveyTableActivity survey, int n) {
        // Row n sits at child index 2(n-1), and the layout's last two children are not option
        // rows.
        ViewGroup options = survey.findViewById(R.id.linnerlayout_optiong_surveytable);
        // Row n is missing when the count minus those two does not exceed its index: with six
        // children, 6 - 2 = 4 is not above row 3's index 4, so one row is added; n may be at most
        // one past the last row.
        if (options.getChildCount() - 2 <= 2 * (n - 1)) click(survey, R.id.linnerlayout_addxuanxiang_surveytable);
        return (EditText) ((ViewGroup) options.getChildAt(2 * (n - 1))).getChildAt(1);
    }
}
