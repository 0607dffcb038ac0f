/*
 * Lets the user write or edit one survey question (a title, a single- or multi-choice type and two
 * or more option texts) and returns it to the caller as a SurveyTableModel. The caller passes the
 * result key, the result code and, optionally, an existing model in the intent. onCreate reads
 * these, wires the title counter, and refills the form when a model is present. Extra option rows
 * are built in code by addOptions and removed by refurbishOptionLayout, and both keep the addNum
 * and addViewNum counters in step. On finish the options are read back from the option container
 * by child index, validated and sent through setResult.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.reslib.view.ViewStyle;
import com.code.space.reslib.widget.AppEditText;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.model.SurveyTableModel;
import com.fendania.app.rrs.presenter.SurveyTablePresenter;
import com.fendania.app.rrs.presenter.view.SurveyTableView;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;

import java.util.ArrayList;
import java.util.List;

public class SurveyTableActivity extends MVPBaseActivity<SurveyTableView, SurveyTablePresenter> implements SurveyTableView {
    @BindView(R.id.textview_textnum_surveytable)
    AppTextView numText;
    @BindView(R.id.edittext_title_surveytable)
    AppEditText title;
    @BindView(R.id.edittext_xuanxaing1_surveytable)
    AppEditText option1;
    @BindView(R.id.edittext_xuanxaing2_surveytable)
    AppEditText option2;
    @BindView(R.id.linnerlayout_addxuanxiang_surveytable)
    LinearLayout addOption;
    @BindView(R.id.textview_optionstype_surveytable)
    AppTextView optionType;
    @BindView(R.id.linnerlayout_optiong_surveytable)
    LinearLayout optionLinearlayout;
    /**
     * Number of options currently on screen, counting the two fixed ones; addOptions increments it
     * first and uses the new value in the row's hint.
     */
    private int addNum = 2;//用于动态添加选项标记的
    /**
     * Child index of the last option row in optionLinearlayout; each option takes two children
     * (row, then divider), so the next row goes two slots further on.
     */
    private int addViewNum = 2;//用于动态添加选项内容视图或横线的
    /**
     * Extra key under which the finished model is returned to the caller.
     */
    private String getName;//动态生成数据列表的getExtra的返回Name
    /**
     * Kept in step with the optionType label by initActivity and by the type popup.
     */
    private int chooseType = 0;//选题类型，0是单选，1是多选
    /**
     * Result code passed back in setResult; -2 if the intent lacks it.
     */
    private int resultCode;
    /**
     * Question to edit; null when none was passed, in which case the form keeps its layout
     * defaults.
     */
    private SurveyTableModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveytable);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            getName = intent.getStringExtra("getName");//为了动态添加列表而定义
            resultCode = intent.getIntExtra("resultCode", -2);//作为setResult的参数用
            model = intent.getParcelableExtra("surveyTableModel");
        }
        // init runs before initActivity so the title watcher is already attached when the saved
        // title is set, and the counter then reflects it.
        init();
        if (model != null) {
            initActivity();
        }
    }

    private void init() {
        // Consumes editor actions that carry an Enter key event, so Enter is swallowed; IME
        // actions without a key event map to KEYCODE_UNKNOWN and are not consumed.
        option1.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            int keyCode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
            return keyCode == KeyEvent.KEYCODE_ENTER;
        });
        option2.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            int keyCode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
            return keyCode == KeyEvent.KEYCODE_ENTER;
        });
        title.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Remaining characters out of 20. For example, a 15-character title shows 5 in
                // grey and a 20-character one shows 0 in red; longer text would give a negative
                // count in grey.
                int result = 20 - s.length();
                numText.setText(result + "");
                if (result == 0) {
                    numText.setTextColor(Color.parseColor("#ffD9332C"));
                } else {
                    numText.setTextColor(Color.parseColor("#ff999999"));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initActivity() {
        title.setText(model.getTitle());
        // A type other than 0 or 1 leaves chooseType at 0 and the type label as laid out.
        if (model.getChooseType() == 0) {
            optionType.setText("单选");
            chooseType = 0;
        } else if (model.getChooseType() == 1) {
            optionType.setText("多选");
            chooseType = 1;
        }
        // Expects at least two options: the first two fill the fixed fields, and each further one
        // gets its own row through addOptions, in order.
        List<String> options = model.getOptionList();
        option1.setText(options.get(0));
        option2.setText(options.get(1));
        if (options.size() > 2) {
            for (int i = 2; i < options.size(); i++) {
                addOptions(options.get(i));
            }
        }
    }

    @Override
    protected SurveyTablePresenter createPresenter() {
        return new SurveyTablePresenter();
    }

    /**
     * One handler for the back, add-option, finish and type-selector views.
     */
    @OnClick({R.id.imageview_back_surveytable, R.id.linnerlayout_addxuanxiang_surveytable, R.id.textview_finish_surveytable, R.id.textview_optionstype_surveytable})
    public void Onclick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imageview_back_surveytable:
                // Leaves without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.linnerlayout_addxuanxiang_surveytable:
                addOptions("");
                break;
            case R.id.textview_finish_surveytable:
                Intent intent = new Intent();
                // First gate: the title must be non-blank, but the two fixed options are only
                // checked for emptiness here. Whitespace-only options pass this check and are
                // rejected by the per-option check below.
                if (TextUtils.isEmpty(title.getText().toString().trim()) || TextUtils.isEmpty(option1.getText().toString()) || TextUtils.isEmpty(option2.getText().toString())) {
                    Common.toast(this, "标题，选项1，选项2不能为空");
                } else {
                    List<String> options = new ArrayList<>();
                    // Walks the container two children at a time (option row, then its divider)
                    // and stops two short of the end, so the last two children are never read as
                    // options. Indexes 0 and 2 map to the fixed fields, and higher even indexes
                    // map to added rows.
                    for (int i = 0; i < optionLinearlayout.getChildCount() - 2; i = i + 2) {
                        if (i == 0) {
                            if (TextUtils.isEmpty(option1.getText().toString().trim())) {
                                Common.toast(this, "选项1内容无效，请重新修改");
                                options.clear();
                                return;
                            } else {
                                options.add(option1.getText().toString());
                            }
                        } else if (i == 2) {
                            if (TextUtils.isEmpty(option2.getText().toString().trim())) {
                                Common.toast(this, "选项2内容无效，请重新修改");
                                options.clear();

                                return;
                            } else {
                                options.add(option2.getText().toString());
                            }
                        } else {
                            LinearLayout linearLayout = (LinearLayout) optionLinearlayout.getChildAt(i);
                            // Relies on the row layout from addOptions, where the text field is
                            // child 1 after the remove icon.
                            EditText option = (EditText) linearLayout.getChildAt(1);
                            if (TextUtils.isEmpty(option.getText().toString().trim())) {
                                // Even index i is option number i/2 + 1; for example, i = 4 gives
                                // option 3.
                                Common.toast(this, "选项" + (1 + i / 2) + "内容无效，请重新修改");
                                options.clear();
                                // Returning keeps the activity open so the user can correct the
                                // field, and nothing is sent to the caller.
                                return;
                            } else {
                                options.add(option.getText().toString());
                            }
                        }
                    }
                    // Title and option texts are stored untrimmed, exactly as typed.
                    SurveyTableModel model = new SurveyTableModel(title.getText().toString(), chooseType, options);
                    intent.putExtra(getName, model);
                    setResult(resultCode, intent);
                    finish();
                }
                break;
            case R.id.textview_optionstype_surveytable:
                ArrayList<String> items = new ArrayList<>();
                items.add("单选");
                items.add("多选");
                // Popup item order matches the chooseType convention: position 0 is single choice
                // and 1 is multiple choice, and the chosen item text becomes the label.
                new MyPopupWindow(this,
                        view, "请选择", items, new MyPopupWindow.OnDismissListener() {
                    @Override
                    public void onDismissListener(View view) {

                    }
                }, new MyPopupWindow.OnHaneOneFinishListener() {
                    @Override
                    public void onFinishListener(View view, int position, String content) {
                        optionType.setText(content);
                        chooseType = position;
                    }
                });
                break;
        }
    }

    /**
     * Builds one option row (remove icon at index 0, text field at index 1, the layout read by the
     * finish handler and by refurbishOptionLayout) plus a one-pixel divider, and prefills the
     * field with s when it is non-empty.
     */
    private void addOptions(String s) {
        addNum++;//作为重新定义选项EditText Hint的依据
        // From the initial state, the first call makes addNum 3 and addViewNum 4, so the row lands
        // at child 4 with hint option 3 and its divider at child 5.
        addViewNum += 2;//做为addView到LinearLayout的依据
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(this);
        layoutParams = new LinearLayout.LayoutParams(Common.dip2px(this, 23), Common.dip2px(this, 23));
        layoutParams.setMargins(Common.dip2px(this, 15), Common.dip2px(this, 15), 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.icon_vote_subtract);
        // Tapping the minus icon removes this row and its divider, then renumbers the remaining
        // rows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refurbishOptionLayout(view);
            }
        });
        linearLayout.addView(imageView);
        AppEditText editText = new AppEditText(this);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Common.dip2px(this, 8.5f), Common.dip2px(this, 5f), Common.dip2px(this, 23), Common.dip2px(this, 1.5f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(layoutParams);
        editText.setBackground(null);
        ViewStyle.setTypeface(editText, Typeface.BOLD);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setHint("选项" + addNum);
        editText.setHintTextColor(Color.parseColor("#ffcccccc"));
        editText.setTextColor(Color.parseColor("#ff333333"));
        // Caps each added option at 30 characters.
        InputFilter inputFilter = new InputFilter.LengthFilter(30);
        InputFilter[] filters = new InputFilter[]{inputFilter};
        editText.setFilters(filters);
        if (!TextUtils.isEmpty(s)) {
            editText.setText(s);
        }
        // Multi-line input, with single-line mode and horizontal scrolling both off, lets long
        // option text wrap inside the row.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // As with the fixed fields, Enter key events are consumed so they do not trigger the
        // default editor action.
        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            int keyCode = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        linearLayout.addView(editText);
        TextView line = new TextView(this);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(Common.dip2px(this, 49), Common.dip2px(this, 5), 0, 0);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(Color.parseColor("#ffE2E2E2"));
        // Inserting by index keeps rows in order ahead of the container's trailing children; this
        // stays correct only while addViewNum tracks the rows present, which refurbishOptionLayout
        // maintains.
        optionLinearlayout.addView(linearLayout, addViewNum);
        optionLinearlayout.addView(line, addViewNum + 1);
    }


    /**
     * view is the remove icon; its parent is the row, and the row's parent is the option
     * container.
     */
    private void refurbishOptionLayout(View view) {
        LinearLayout linearLayout = (LinearLayout) view.getParent();
        LinearLayout parentLinearLayout = (LinearLayout) linearLayout.getParent();
        int index = parentLinearLayout.indexOfChild(linearLayout);
        // removes the option row and the divider line that follows it
        parentLinearLayout.removeViewAt(index);
        // After the first removal the divider has shifted into the same index, so removing at that
        // index again drops it.
        parentLinearLayout.removeViewAt(index);
        LinearLayout layout;
        EditText editText;
        int hintnum = 1;
        // Renumbers the hints of the added rows. i - hintnum equals i/2 + 1, so child 4 gets
        // option 3, child 6 gets option 4, and so on, closing any gap left by the removed row.
        for (int i = 4; i < parentLinearLayout.getChildCount() - 2; i = i + 2) {
            layout = (LinearLayout) parentLinearLayout.getChildAt(i);
            editText = (EditText) layout.getChildAt(1);
            editText.setHint("选项" + (i - hintnum));
            hintnum++;
        }
        // Both counters step back by one option so the next addOptions inserts right after the
        // last remaining row.
        addNum--;
        addViewNum -= 2;
    }
}
