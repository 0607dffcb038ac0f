/*
 * Builds a vote card in code: a bold title, a column of option rows that each hold a check box and
 * its text, and a vote button, stacked vertically. setTitle picks single or multiple choice from a
 * type string, setOptionBean sorts the options by index and rebuilds the rows, and
 * setOnClickPollListener wires up the button. On each click the checked rows are mapped back by
 * position to the sorted option beans and handed to the listener, so the rows must come from the
 * same list that is stored in the list field. In single-choice mode, checking one box clears all
 * the others.
 */
package com.fendania.app.rrs.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.code.space.reslib.view.ViewStyle;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.post.EntityRespVote;
import com.fendania.app.rrs.utils.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SurveyTableLayout extends LinearLayout {
    private String title;
    private AppTextView titleView;
    private LinearLayout optionLayout;
    private AppTextView submit;
    private List<String>stringList=new ArrayList<>();
    private List<Integer>integerList=new ArrayList<>();
    /**
     * Option beans in the same order as the rows in optionLayout; addList reads entry i for row i.
     */
    private List<EntityRespVote.OptionBean> list=new ArrayList<>();
    /**
     * Reused on every vote click: addList clears and refills it, then it is passed to the
     * listener, so a listener that keeps it sees it change on the next click.
     */
    private List<EntityRespVote.OptionBean> resultList=new ArrayList<>();
    /**
     * False (multiple choice) until setTitle receives type "0".
     */
    private boolean isSingleSelection;
    private Context context;

    public boolean isSingleSelection() {
        return isSingleSelection;
    }

    public void setSingleSelection(boolean singleSelection) {
        isSingleSelection = singleSelection;
    }

    private List<String>optionList;
     /**
      * Only this constructor does the setup; the other two delegate here with null attributes and
      * style 0.
      */
     public SurveyTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }

    public SurveyTableLayout(Context context) {
        this(context,null);
    }

    public SurveyTableLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Adds the three children in a fixed order: title at index 0, option container at index 1,
     * vote button at index 2. The option container stays in place, and only its rows are replaced
     * later.
     */
    private void initView(Context context){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.ahape_widgets_surveytable);
        titleView=new AppTextView(context);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Common.dip2px(context,15),Common.dip2px(context,26),Common.dip2px(context,15),0);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextColor(Color.parseColor("#ff3E3E3E"));
        ViewStyle.setTypeface(titleView, Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        addView(titleView);
        optionLayout=new LinearLayout(context);
        LayoutParams layoutParams1=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(Common.dip2px(context,15),0,Common.dip2px(context,15),0);
        optionLayout.setLayoutParams(layoutParams1);
        optionLayout.setOrientation(VERTICAL);
        addView(optionLayout);
       submit=new AppTextView(context);
        LayoutParams layoutParams2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(Common.dip2px(context,70),Common.dip2px(context,25),Common.dip2px(context,70),Common.dip2px(context,20));
        submit.setLayoutParams(layoutParams2);

        submit.setPadding(Common.dip2px(context,80),Common.dip2px(context,13),Common.dip2px(context,80),Common.dip2px(context,13));
        submit.setBackgroundResource(R.drawable.shape_widgets_poll_surveytable);
        submit.setGravity(Gravity.CENTER);
        submit.setTextColor(Color.parseColor("#ffE1362D"));
        ViewStyle.setTypeface(submit, Typeface.BOLD);
        submit.setText("投票");
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        addView(submit);

    }

    public String getTitle() {
        return title;
    }

    /**
     * Type "0" turns single choice on and "1" turns it off; any other value keeps the previous
     * mode. The suffix follows the resulting mode, e.g. ("Lunch?", "0") shows "Lunch? (单选)".
     */
    public void setTitle(String title,String type) {
        this.title = title;
        if("0".equals(type)){
            isSingleSelection=true;
        }else if("1".equals(type)){
            isSingleSelection=false;
        }

        if (isSingleSelection){
            titleView.setText(title+" (单选)");
        }else {
            titleView.setText(title+" (多选)");
        }
    }

    public List<String> getOptionList() {
        return optionList;
    }

    /**
     * Keeps a reference to the given list and sorts it in place, so the caller's list is reordered
     * too. Options are ordered by ascending qrOptionIndex, e.g. indexes 2, 0, 1 become 0, 1, 2,
     * and their texts become rows in that order.
     */
    public void setOptionBean(List<EntityRespVote.OptionBean>list) {
        this.list=list;
        List<String>optionString=new ArrayList<>();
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
            optionString.add(list.get(i).getQrOpText());
        }
       setOptionList(optionString);
    }

    /**
     * Clears any earlier rows before adding one row per text, so calling it again replaces the
     * options and drops their checked state.
     */
    private void setOptionList(List<String> optionList) {
        this.optionList = optionList;
        optionLayout.removeAllViews();
        Log.e("sdsadas", ""+optionList.size());
        for (int i = 0; i <optionList.size() ; i++) {
            // Each row is a horizontal layout whose child 0 is the check box and child 1 the text;
            // refreshOptionLayout and addList cast by these positions.
            LinearLayout linearLayout=new LinearLayout(context);
            LayoutParams layoutParams3=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(0,Common.dip2px(context,24),0,0);
            linearLayout.setLayoutParams(layoutParams3);
            linearLayout.setOrientation(HORIZONTAL);

            CheckBox checkBox=new CheckBox(context);
            LayoutParams checkBoxLay=new LayoutParams(Common.dip2px(context,23),Common.dip2px(context,23));
            checkBox.setLayoutParams(checkBoxLay);
            checkBox.setButtonDrawable(R.drawable.select_choose_surveytablelayout);
            // Every box reports to refreshOptionLayout, which only acts in single-choice mode.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    refreshOptionLayout(compoundButton,b);
                }
            });

            AppTextView appTextView=new AppTextView(context);
            LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Common.dip2px(context,12),0,Common.dip2px(context,18),0);
            appTextView.setLayoutParams(layoutParams);
            appTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            appTextView.setPadding(0,0,0,Common.dip2px(context,1));
            appTextView.setTextColor(Color.parseColor("#ff666666"));
            ViewStyle.setTypeface(appTextView, Typeface.BOLD);
            appTextView.setText(optionList.get(i));
            linearLayout.addView(checkBox);
            linearLayout.addView(appTextView);
            optionLayout.addView(linearLayout);

        }

    }

    /**
     * 如果单选 则改变其它的选择项
     */
    private void refreshOptionLayout(View view,boolean isChecked){
        // The reset runs only when a box becomes checked in single-choice mode; unchecking, or any
        // change in multiple-choice mode, is left alone. It walks up from the box to its row and
        // then to the option container, clears every row's box including this one, and then checks
        // this one again. The boxes cleared here call back with false and so do nothing further.
        if (isSingleSelection&&isChecked){
            LinearLayout everyOption=(LinearLayout) view.getParent();
            LinearLayout parentLayout=(LinearLayout) everyOption.getParent();
            for (int i = 0; i <parentLayout.getChildCount() ; i++) {
                LinearLayout childLayout=(LinearLayout) parentLayout.getChildAt(i);
                CheckBox checkBox=(CheckBox) childLayout.getChildAt(0);
                checkBox.setChecked(false);
            }
            CheckBox checkBox=(CheckBox) view;
            checkBox.setChecked(isChecked);

        }
    }
    public interface OnOptionChangedListener{
         void optionChangedListener(List<Integer>integerList,List<String>stringList);
    }
    private OnClickPollListener onClickPollListener;
    /**
     * Receives the vote button view and the checked options in sorted order.
     */
    public interface OnClickPollListener{
         void clicPoolListener(View view,List<EntityRespVote.OptionBean>list);
    }

    public OnClickPollListener getOnClickPollListener() {
        return onClickPollListener;
    }

    /**
     * The vote button gets its click handler only here, so until this is called, tapping it does
     * nothing. Each click rebuilds resultList from the current check boxes before the callback
     * runs.
     */
    public void setOnClickPollListener(final OnClickPollListener onClickPollListener) {
        this.onClickPollListener = onClickPollListener;
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addList();
                if (onClickPollListener!=null){

                    onClickPollListener.clicPoolListener(view,resultList);
                }
            }
        });
    }

    /**
     * Row i in optionLayout was built from list entry i, so a checked box at position i adds
     * list.get(i). Example: with sorted options A, B, C and the boxes of A and C checked,
     * resultList becomes [A, C].
     */
    private void addList() {
        resultList.clear();
        for (int i = 0; i <optionLayout.getChildCount() ; i++) {
            LinearLayout linearLayout=(LinearLayout)optionLayout.getChildAt(i);
            CheckBox checkBox=(CheckBox)linearLayout.getChildAt(0);
            boolean ischecked=checkBox.isChecked();
            if (ischecked){
                resultList.add(list.get(i));
            }
        }
    }

}
