/*
 * Shows the results of a vote in code: a bold title, then for each option its text, a thin
 * horizontal progress bar and a right-aligned label with the vote count and percentage.
 * setOptionBeanList sorts the option beans by index, marks options whose hasVote is 1, and passes
 * texts and vote counts to setOptionListAndChoosedTime. That method rebuilds every view after the
 * title. Percentages are rounded down, and the last option takes what is left so they total 100.
 */
package com.fendania.app.rrs.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.code.space.reslib.view.ViewStyle;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.post.EntityRespVote;
import com.fendania.app.rrs.utils.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SurveyTableResultLayout extends LinearLayout {
    private String title;
    private AppTextView textTitle;
    private List<String>optionList;
    private List<Integer>choosedTime;
    /**
     * Percentage for each option, in the same order as optionList; refilled on every rebuild.
     */
    private List<Integer>baifenbiList=new ArrayList<>();
    /**
     * Total votes across all options; used as the progress bars' maximum and as the divisor for
     * percentages.
     */
    private int all;
    private Context context;
    /**
     * Only this constructor runs init; the shorter ones delegate here.
     */
    public SurveyTableResultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Type "0" appends the single-choice suffix and "1" the multiple-choice one; any other type
     * leaves the title view's text unchanged, though the title field is still updated.
     */
    public void setTitle(String title,String type) {
        this.title = title;
        if ("0".equals(type)){
            textTitle.setText(title+" (单选)");
        }else if ("1".equals(type)){
            textTitle.setText(title+" (多选)");
        }

    }

    public List<String> getOptionList() {
        return optionList;
    }

    /**
     * Sorts the caller's list in place by ascending qrOptionIndex so that texts and counts are
     * collected in matching order, and adds the " (已选)" suffix to options with hasVote equal to 1.
     * Example: bean A (index 1, 5 votes) and bean B (index 0, 3 votes, hasVote 1) give texts ["B
     * (已选)", "A"] and counts [3, 5].
     */
    public void setOptionBeanList(List<EntityRespVote.OptionBean>list) {
        List<String>stringList=new ArrayList<>();
        List<Integer>integerList=new ArrayList<>();
        Collections.sort(list, new Comparator<EntityRespVote.OptionBean>() {
            @Override
            public int compare(EntityRespVote.OptionBean o1, EntityRespVote.OptionBean o2) {
                if (o1.getQrOptionIndex()>o2.getQrOptionIndex()){
                    return 1;
                }else if (o1.getQrOptionIndex()==o2.getQrOptionIndex()){
                    return 0;
                }else {
                    return -1;
                }

            }
        });
        for (int i = 0; i <list.size() ; i++) {
            if (list.get(i).getHasVote()==1){

                stringList.add(list.get(i).getQrOpText()+" (已选)");
            }else {
                stringList.add(list.get(i).getQrOpText());

            }
            integerList.add(list.get(i).getVoteNum());
        }
        setOptionListAndChoosedTime(stringList,integerList);
    }

    private void setOptionListAndChoosedTime(List<String> optionList,List<Integer> choosedTime) {
        // Removes every child after the title. Removing index 1 count-1 times keeps the title at
        // index 0 and drops the old option views, so repeated calls do not stack results.
        int count=getChildCount();
        for (int i = 1; i <count ; i++) {
            removeViewAt(1);
        }
       // Resets the total and the percentages so a rebuild does not add to old values.
       all=0;
        baifenbiList.clear();
        this.optionList = optionList;
        this.choosedTime = choosedTime;
        for (int i = 0; i <choosedTime.size() ; i++) {
            all+=choosedTime.get(i);
        }
        // The last percentage is 100 minus the sum of the others, so the shown values add up to
        // 100 whenever any votes exist. Example: votes 1, 1, 1 give 33, 33, 34.
        for (int i = 0; i <choosedTime.size() ; i++) {
            // With no votes, the earlier entries come from 0*100.0/0, which is NaN and casts to 0,
            // and the last entry is forced to 0, so every option shows 0%. With a single option
            // only this branch runs, giving 100 when it has votes.
            if (i==choosedTime.size()-1){
                int allNum=0;
                for (int j = 0; j <baifenbiList.size() ; j++) {
                    allNum+=baifenbiList.get(j);
                }
                int surplus=all==0?0:100-allNum;
                baifenbiList.add(surplus);
            }else {
                //向下取整，除不开的余数归入最后一项
                baifenbiList.add((int)(choosedTime.get(i)*100.0/all));
            }
        }

        // Each option adds two children to this layout: its text, then a row holding the bar and
        // the label. The two lists must have equal length, which holds when they come from
        // setOptionBeanList.
        for (int i = 0; i <optionList.size() ; i++) {
            AppTextView title=new AppTextView(context);
            LayoutParams titleParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(Common.dip2px(context,15),Common.dip2px(context,24),Common.dip2px(context,51),0);
            title.setLayoutParams(titleParams);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            title.setTextColor(Color.parseColor("#ff666666"));
            ViewStyle.setTypeface(title, Typeface.BOLD);
            title.setText(optionList.get(i));

            RelativeLayout percentContainer=new RelativeLayout(context);
            LayoutParams containerParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

            // Only the last row gets a bottom margin, which leaves space below the final option.
            if (i==optionList.size()-1){
                containerParams.setMargins(0,0,0,Common.dip2px(context,26));
            }
            percentContainer.setLayoutParams(containerParams);
            ProgressBar progressBar=new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
            // Width is converted from 210 dp, but the height of 3 is in raw pixels.
            RelativeLayout.LayoutParams progressParams=new RelativeLayout.LayoutParams(Common.dip2px(context,210),3);
            progressParams.setMargins(Common.dip2px(context,15),Common.dip2px(context,14),0,0);
            progressBar.setLayoutParams(progressParams);
            progressBar.setBackgroundResource(R.drawable.layer_list_widgets_progressbar);
            // The bar fills in proportion to the option's votes over the total, e.g. 3 of 12 votes
            // fill a quarter.
            progressBar.setMax(all);
            progressBar.setProgress(choosedTime.get(i));

            AppTextView noticeText=new AppTextView(context);
            RelativeLayout.LayoutParams noticeParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT
                    ,LayoutParams.WRAP_CONTENT);
            noticeParams.setMargins(0,Common.dip2px(context,7.5f),Common.dip2px(context,16),0);
            // -1 is RelativeLayout.TRUE, which pins the label to the right edge over the bar.
            noticeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            noticeText.setLayoutParams(noticeParams);
            noticeText.setTextColor(Color.parseColor("#ff999999"));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            ViewStyle.setTypeface(noticeText, Typeface.BOLD);
            // Example: 3 votes at 25% reads "3票 25%".
            String str=choosedTime.get(i)+"票 "+baifenbiList.get(i)+"%";
            noticeText.setText(str);
            percentContainer.addView(progressBar);
            percentContainer.addView(noticeText);
            addView(title);
            addView(percentContainer);

        }
    }

    public List<Integer> getChoosedTime() {
        return choosedTime;
    }

    public SurveyTableResultLayout(Context context) {
        this(context,null);
    }

    public SurveyTableResultLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Stores the context used later to build option views and adds the title as child 0, which
     * setOptionListAndChoosedTime keeps when it clears the rest.
     */
    private void init(Context context){
        this.context=context;
        setBackgroundResource(R.drawable.ahape_widgets_surveytable);
        setOrientation(VERTICAL);
        textTitle=new AppTextView(context);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Common.dip2px(context,15),Common.dip2px(context,26),Common.dip2px(context,17),Common.dip2px(context,0));
        textTitle.setLayoutParams(layoutParams);
        textTitle.setTextColor(Color.parseColor("#ff3E3E3E"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        ViewStyle.setTypeface(textTitle, Typeface.BOLD);
        addView(textTitle);

    }
}
