/*
 * Shows a grouped, letter-indexed list of schools or departments and returns the one the user
 * picks to the calling activity. When the activity starts, the "type" extra of the launching
 * intent selects which presenter load runs. The presenter answers through one of two success
 * callbacks. Each callback stores the flat record list, builds the groups the adapter shows and
 * dismisses the wait dialog opened in onCreate. Item taps and search results look records up in
 * the flat list, while the letter strip walks the groups. A pick is returned at once on an item
 * tap, or held after a search result until the finish button sends it.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.reslib.widget.AppTextView;
import com.codespace.addresslib.LetterView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.DepartmentOrSchoolModel;
import com.fendania.app.rrs.presenter.ChooseSchoolOrDepartmentPresenter;
import com.fendania.app.rrs.presenter.view.ChooseSchoolOrDepartmentView;
import com.fendania.app.rrs.ui.adapter.SchoolOrDepartmentAdapter;
import com.fendania.app.rrs.ui.dialog.FullWidthWaitDialog;
import com.fendania.app.rrs.utils.Common;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolOrDepartmentActivity extends MVPBaseActivity<ChooseSchoolOrDepartmentView, ChooseSchoolOrDepartmentPresenter> implements ChooseSchoolOrDepartmentView {
    @BindView(R.id.apptextview_title_chooseschoolordepartmentionchoose)
    AppTextView title;
    @BindView(R.id.listview_chooseschoolordepartmentionchoose)
    RecyclerView recyclerView;
    @BindView(R.id.letterView)
    LetterView letterView;

    /**
     * Extra keys for the chosen school name, department name and department id in the returned
     * intent; the authority level goes under the literal key "level".
     */
    public static final String CHOOSEDSCHOOL = "choosedSchool";
    public static final String CHOOSEDDEPARTMENT = "choosedDepartment";
    public static final String CHOOSEDDEPARTMENTID = "choosedDepartmentId";


    private SchoolOrDepartmentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set once a record has been chosen by a tap or a search result; the finish button returns a
     * result only while this is true.
     */
    private boolean isCheck = false;
    private String type = "";//1  学校   2  院系
    private String schoolName = "";
    private String choosedSchool = "";   //所选学校
    private String choosedDepartment = "";//所选院系
    /**
     * Starts at -1 and is replaced only when a record is chosen.
     */
    private long choosedDepartmentId = -1L;//院系id
    private FullWidthWaitDialog mLoadingDialog;
    private long level;

    /**
     * Flat records from the latest load, in the order the sort left them. Item positions and
     * search matches are looked up here, and this list is handed to the search screen as its
     * source data.
     */
    private List<DepartmentDB> list = new ArrayList<>();
    /**
     * Created while the activity is built on the UI thread, so posted runnables run there, where
     * the views and presenter are touched.
     */
    private Handler mHandler = new Handler();

    /**
     * Group list built by the load callbacks and read by the letter strip to find a group's row;
     * it stays null until the first load finishes.
     */
    private List<DepartmentOrSchoolModel> allModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseschoolordepartment);
        // Views must be bound before initList and initLitterView attach the adapter and listeners
        // to them.
        ButterKnife.bind(this);

        mLoadingDialog = new FullWidthWaitDialog();
        mLoadingDialog.setCancelable(false);

        // The layout manager must exist before initList attaches it to the list and before the
        // letter strip scrolls it.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        initList();
        initLitterView();
        // The wait dialog cannot be cancelled and stays up until a load callback dismisses it.
        mLoadingDialog.show(getSupportFragmentManager(), "tag_dialog_wait");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The load runs from a post delayed by 100 ms. It repeats every time the activity starts,
        // including on return from the search screen, and each run replaces list and the groups.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                if (intent != null) {
                    type = intent.getStringExtra("type");
                    schoolName = intent.getStringExtra("school");
                    // Type "1" loads schools through getDepartmentInfo, and "2" loads the
                    // departments of the school named in the "school" extra; any other value loads
                    // nothing.
                    if ("1".equals(type)) {
                        title.setText("学校");
                        mvpPresenter.getDepartmentInfo(ChooseSchoolOrDepartmentActivity.this);
                    } else if ("2".equals(type)) {
                        title.setText("院系");
                        mvpPresenter.getDepartmentListBySchoolName(ChooseSchoolOrDepartmentActivity.this, schoolName);
                    }
                }
            }
        }, 100);
    }

    private void initLitterView() {
        // A letter scrolls the list to the group with that name; the arrow scrolls back to the
        // first row.
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                if (TextUtils.isEmpty(character)) {
                    return;
                }
                // The target row counts one row for each earlier group plus each of its entries.
                // With earlier groups of 3 and 2 entries, the third group is at 2 + 5 = 7. The
                // loop does not stop at a match, so if two groups share a name, the later one
                // wins.
                for (int i = 0; i < allModelList.size(); i++) {
                    if (character.equals(allModelList.get(i).getGrooupName())) {
                        int offset = 0;//偏移量
                        for (int j = 0; j < i; j++) {
                            offset += allModelList.get(j).getDepartmentDBList().size(); //偏移量
                        }
                        linearLayoutManager.scrollToPositionWithOffset(i + offset, 0);
                    }
                }
            }

            @Override
            public void clickArrow() {
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    private void initList() {
        // A tap takes the record at the tapped position in list, returns it at once with RESULT_OK
        // and closes the screen. The extras are the same four the finish button builds.
        adapter = new SchoolOrDepartmentAdapter(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            isCheck = true;
            adapter.setPosition(position);
            choosedDepartment = list.get(position).getDepartmentSubName();
            choosedDepartmentId = list.get(position).getDepartmentId();
            choosedSchool = list.get(position).getDepartmentName();
            level = list.get(position).getDepartmentAuthLevel();
            Intent intent = new Intent();
            intent.putExtra(CHOOSEDSCHOOL, choosedSchool)
                    .putExtra(CHOOSEDDEPARTMENT, choosedDepartment)
                    .putExtra(CHOOSEDDEPARTMENTID, choosedDepartmentId)
                    .putExtra("level", level);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    @OnClick({R.id.imageview_back_chooseschoolordepartmentionchoose, R.id.textview_finish_chooseschoolordepartmentionchoose, R.id.flHomeTitleSearchV2})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes without calling setResult, so the caller gets RESULT_CANCELED.
            case R.id.imageview_back_chooseschoolordepartmentionchoose:
                finish();
                break;
            case R.id.textview_finish_chooseschoolordepartmentionchoose:
                // With nothing chosen, the finish tap is ignored and the screen stays open.
                if (isCheck) {
                    Intent intent = new Intent();
                    intent.putExtra(CHOOSEDSCHOOL, choosedSchool)
                            .putExtra(CHOOSEDDEPARTMENT, choosedDepartment)
                            .putExtra(CHOOSEDDEPARTMENTID, choosedDepartmentId)
                            .putExtra("level", level);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.flHomeTitleSearchV2:
                Intent intent = new Intent(this, ChooseSchoolOrDepartmentSousuoActivity.class);
                Bundle bundle = new Bundle();
                // The whole flat list goes to the search screen. The cast needs list to be an
                // ArrayList whose records are Parcelable.
                bundle.putParcelableArrayList("bean", (ArrayList<? extends Parcelable>) list);
                bundle.putString("type", type);
                intent.putExtras(bundle);
                // onActivityResult recognises the search screen's answer by request code 1000.
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }

    }

    @Override
    protected ChooseSchoolOrDepartmentPresenter createPresenter() {
        return new ChooseSchoolOrDepartmentPresenter();
    }

    /**
     * Builds the school groups after Common.sort1. Consecutive records with the same first
     * department name form one group, and its entries are their department names. For keys A, A,
     * B: first becomes [A, B], group A takes records 0 and 1, and start moves to 2. Group B then
     * takes record 2 and closes because that record is last. An empty list yields no groups.
     */
    @Override
    public void getSchoolListByDepartmentLevelSuccess(List<DepartmentDB> list) {
        this.list = list;
        Common.sort1(this.list);
        List<String> first = new ArrayList<>();

        List<DepartmentOrSchoolModel> modelList = new ArrayList<>();
        int m;
        // A key is added only when it differs from the previous record's key. A key that returns
        // after a different one is therefore listed again and becomes a second group.
        for (m = 0; m < this.list.size(); m++) {
            if (m == 0) {
                first.add(this.list.get(m).getFirstDepartmentName());
            } else if (!this.list.get(m - 1).getFirstDepartmentName().equals(this.list.get(m).getFirstDepartmentName())) {
                first.add(this.list.get(m).getFirstDepartmentName());
            }
        }

        int start = 0;
        for (int j = 0; j < first.size(); j++) {
            DepartmentOrSchoolModel model = new DepartmentOrSchoolModel();
            List<String> dep = new ArrayList<>();
            // Each group scans from where the previous one stopped. It closes at the first record
            // with another key, leaving start there, or at the last record of the list.
            for (int k = start; k < this.list.size(); k++) {
                if (this.list.get(k).getFirstDepartmentName().equals(first.get(j))) {
                    dep.add(this.list.get(k).getDepartmentName());
                    if (k == this.list.size() - 1) {
                        model.setDepartmentDBList(dep);
                        model.setGrooupName(first.get(j));
                        modelList.add(model);
                    }
                } else {
                    model.setDepartmentDBList(dep);
                    model.setGrooupName(first.get(j));
                    modelList.add(model);
                    start = k;
                    break;
                }
            }
        }
        allModelList = modelList;
        adapter.setList(modelList);
        // This callback and the department callback are the only places that close the dialog
        // opened in onCreate.
        mLoadingDialog.dismiss();

    }

    @Override
    public void getDepartmentListBySchoolNameSuccess(List<DepartmentDB> list) {
        this.list = list;
        Common.sort2(this.list);
        List<String> first = new ArrayList<>();

        List<DepartmentOrSchoolModel> modelList = new ArrayList<>();
        int m;
        for (m = 0; m < this.list.size(); m++) {
            if (m == 0) {
                first.add(this.list.get(m).getFirstDepartmentSubName());
            } else if (!this.list.get(m - 1).getFirstDepartmentSubName().equals(this.list.get(m).getFirstDepartmentSubName())) {
                first.add(this.list.get(m).getFirstDepartmentSubName());
            }
        }

        int start = 0;
        for (int j = 0; j < first.size(); j++) {
            DepartmentOrSchoolModel model = new DepartmentOrSchoolModel();
            List<String> dep = new ArrayList<>();
            for (int k = start; k < this.list.size(); k++) {
                if (this.list.get(k).getFirstDepartmentSubName().equals(first.get(j))) {
                    dep.add(this.list.get(k).getDepartmentSubName());
                    if (k == this.list.size() - 1) {
                        model.setDepartmentDBList(dep);
                        model.setGrooupName(first.get(j));
                        modelList.add(model);
                    }
                } else {
                    model.setDepartmentDBList(dep);
                    model.setGrooupName(first.get(j));
                    modelList.add(model);
                    start = k;
                    break;
                }
            }
        }

        allModelList = modelList;
        adapter.setList(modelList);
        mLoadingDialog.dismiss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }

            if (data.getStringExtra("name") == null || data.getStringExtra("name").equals("")) {
                return;
            }


            String name = data.getStringExtra("name");
            // The returned type picks the field to match: the school name for "1", the sub name
            // otherwise. The first record in list that matches becomes the selection, and no match
            // leaves the old one. The screen stays open, so the pick is returned only when the
            // finish button is pressed.
            if (data.getStringExtra("type").equals("1")) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDepartmentName().equals(name)) {
                        isCheck = true;
                        adapter.setPosition(i);
                        choosedDepartment = list.get(i).getDepartmentSubName();
                        choosedDepartmentId = list.get(i).getDepartmentId();
                        choosedSchool = list.get(i).getDepartmentName();
                        level = list.get(i).getDepartmentAuthLevel();

                        return;
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDepartmentSubName().equals(name)) {
                        isCheck = true;
                        adapter.setPosition(i);
                        choosedDepartment = list.get(i).getDepartmentSubName();
                        choosedDepartmentId = list.get(i).getDepartmentId();
                        choosedSchool = list.get(i).getDepartmentName();
                        level = list.get(i).getDepartmentAuthLevel();
                        return;
                    }
                }
            }


        }
    }
}
