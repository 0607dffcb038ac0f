/*
 * Shows a full-screen wheel picker for a date and time and reports the choice as "yyyy-MM-dd
 * HH:mm" text. The constructor builds the wheel entries once. onCreateView binds the views, fills
 * the wheels and preselects the device's current time. Year and month listeners call setDays so
 * the day wheel always matches the chosen month. onViewClicked strips each entry's unit suffix,
 * joins the parts and hands the result to the optional OnConfirmListener before dismissing.
 */
package com.fendania.app.rrs.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.code.space.androidlib.context.fragment.BaseDialogFragment;
import com.code.space.reslib.view.WheelView;
import com.fendania.app.rrs.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and time (year, month, day, hour, minute).
 */
public class NewActTimeDialog extends BaseDialogFragment {

    /**
     * Public tag for callers showing this dialog through a fragment manager; not referenced inside
     * this class.
     */
    public static final String TAG_DIALOG_BIRTHDAY = "tag_dialog_birthday";

    @BindView(R.id.btnDialogBirthdayCancel)
    Button btnDialogBirthdayCancel;
    @BindView(R.id.btnDialogBirthdayCommit)
    Button btnDialogBirthdayCommit;

    @BindView(R.id.wvDialogBirthYear)
    WheelView wvDialogBirthYear;
    @BindView(R.id.wvDialogBirthMonth)
    WheelView wvDialogBirthMonth;
    @BindView(R.id.wvDialogBirthDay)
    WheelView wvDialogBirthDay;

    @BindView(R.id.wvDialogBirthHour)
    WheelView wvDialogBirthHour;
    @BindView(R.id.wvDialogBirthMinute)
    WheelView wvDialogBirthMinute;

    /**
     * Unit suffixes appended to every wheel entry; onViewClicked replaces them to build the
     * result, so entries must end with exactly these strings.
     */
    private static final String YEAR = "年";
    private static final String MONTH = "月";
    private static final String DAY = "日";
    private static final String HOUR = "时";
    private static final String MINUTE = "分";

    /**
     * Each entry is the number plus its suffix, zero-padded to two digits for all but years. An
     * entry's index equals its value minus the first value, e.g. year 1940 sits at index 0.
     */
    private final ArrayList<String> mYearList = new ArrayList<>(80);
    private final ArrayList<String> mMonthList = new ArrayList<>(12);
    private final ArrayList<String> mOddDayList = new ArrayList<>(31);
    private final ArrayList<String> mEvenDayList = new ArrayList<>(30);
    /**
     * Rebuilt by setDays each time February is shown, with 28 or 29 entries depending on the year.
     */
    private final ArrayList<String> mFebDayList = new ArrayList<>(29);


    private final ArrayList<String> mHourList = new ArrayList<>(24);
    private final ArrayList<String> mMinuteList = new ArrayList<>(60);


    public interface OnConfirmListener {
        void onConfirm(String time);
    }

    /**
     * Receives the formatted result on confirm; if null, confirming only dismisses.
     */
    private OnConfirmListener mListener;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Fills the lists once per instance: 210 years (1940 to 2149), 12 months, 31- and 30-day
     * variants, 24 hours and 60 minutes.
     */
    public NewActTimeDialog() {
        for (int year = 1940; year <= 2149; year++) {
            mYearList.add(String.valueOf(year) + YEAR);
        }
        for (int month = 1; month <= 12; month++) {
            String madMonth = String.valueOf(month) + MONTH;
            // Values below 10 get a leading zero, so month 5 becomes 05 plus the suffix.
            if (month <= 9) {
                madMonth = "0" + madMonth;
            }
            mMonthList.add(madMonth);
        }
        for (int day = 1; day <= 31; day++) {
            String madDay = String.valueOf(day) + DAY;
            if (day <= 9) {
                madDay = "0" + madDay;
            }
            mOddDayList.add(madDay);
        }

        for (int day = 1; day <= 30; day++) {
            String madDay = String.valueOf(day) + DAY;
            if (day <= 9) {
                madDay = "0" + madDay;
            }
            mEvenDayList.add(madDay);
        }

        for (int hour = 0; hour <= 23; hour++) {
            String madHour = String.valueOf(hour) + HOUR;
            if (hour <= 9) {
                madHour = "0" + madHour;
            }
            mHourList.add(madHour);
        }

        for (int minute = 0; minute <= 59; minute++) {
            String madMinute = String.valueOf(minute) + MINUTE;
            if (minute <= 9) {
                madMinute = "0" + madMinute;
            }
            mMinuteList.add(madMinute);
        }


    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static NewActTimeDialog newInstance() {

        Bundle args = new Bundle();

        NewActTimeDialog fragment = new NewActTimeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.fullScreenDialog_status);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_act_time, container, false);

        unbinder = ButterKnife.bind(this, view);

        wvDialogBirthYear.setItems(mYearList);

        // The fixed pattern gives fixed offsets for the substrings below: year at 0-4, month 5-7,
        // day 8-10, hour 11-13, minute 14-16.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());

        //默认初始年
        int initYear = Integer.valueOf(time.substring(0, 4));
        // Index is the offset from 1940, e.g. 2024 gives 84; a year at or before 1940 selects the
        // last entry instead.
        int yearIndex;
        if (initYear <= 1940) {
            yearIndex = mYearList.size() - 1;
        } else {
            yearIndex = initYear - 1940;
        }
        int initMonth = Integer.valueOf(time.substring(5, 7));

        int monthIndex = initMonth - 1;
        // Normally the value minus one; the out-of-range branch selects index 1.
        if (initMonth < 1 || initMonth > 12) {
            monthIndex = 1;
        }
        int initDay = Integer.parseInt(time.substring(8, 10));
        wvDialogBirthYear.setSeletion(yearIndex);

        // Changing year or month rebuilds the day wheel so its length matches that month, keeping
        // February at 28 or 29 days.
        wvDialogBirthYear.setOnWheelViewListener(((position, item) -> {

            setDays(Integer.valueOf(item.replace(YEAR, "")), Integer.valueOf(wvDialogBirthMonth.getSelectedItem().replace(MONTH, "")));
        }));
        wvDialogBirthMonth.setItems(mMonthList);
        wvDialogBirthMonth.setSeletion(monthIndex);
        wvDialogBirthMonth.setOnWheelViewListener(((position, item) -> {

            setDays(Integer.valueOf(wvDialogBirthYear.getSelectedItem().replace(YEAR, "")), Integer.valueOf(item.replace(MONTH, "")));
        }));


        // Fills the day wheel for the current month. The day selection further down must come
        // after this, because setDays replaces the wheel's items.
        setDays(initYear, initMonth);


        wvDialogBirthHour.setItems(mHourList);
        wvDialogBirthHour.setSeletion(Integer.parseInt(time.substring(11, 13)));

        wvDialogBirthMinute.setItems(mMinuteList);
        wvDialogBirthMinute.setSeletion(Integer.parseInt(time.substring(14, 16)));


        // Day n sits at index n-1 in every day list.
        wvDialogBirthDay.setSeletion(initDay - 1);

        return view;
    }

    private void setDays(int year, int month) {
        // Gregorian leap-year test. A century year counts only when its century is divisible by 4,
        // so 1900 fails and 2000 passes. Other years count when divisible by 4, e.g. 2024.
        boolean isRunNian = (year % 100 == 0 && year / 100 % 4 == 0) || (year % 100 != 0 && year % 4 == 0);
        // A month outside 1 to 12 matches no case and leaves the current day items in place.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                wvDialogBirthDay.setItems(mOddDayList);
                break;
            case 2:
                mFebDayList.clear();
                for (int day = 1; day <= (isRunNian ? 29 : 28); day++) {

                    String madDay = String.valueOf(day) + DAY;
                    if (day <= 9) {
                        madDay = "0" + madDay;
                    }
                    mFebDayList.add(madDay);
                }
                wvDialogBirthDay.setItems(mFebDayList);
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                wvDialogBirthDay.setItems(mEvenDayList);
                break;
        }

        // Redraws the wheel after its items change.
        wvDialogBirthDay.refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and listeners; the binding throws if unbound a second time.
        unbinder.unbind();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    /**
     * A click on the root layout dismisses just like Cancel.
     */
    @OnClick({R.id.btnDialogBirthdayCancel, R.id.btnDialogBirthdayCommit, R.id.ll_dialog_birthday_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDialogBirthdayCancel:
            case R.id.ll_dialog_birthday_root:
                this.dismiss();
                break;
            case R.id.btnDialogBirthdayCommit:
                StringBuilder sb = new StringBuilder();
                sb.append(wvDialogBirthYear.getSelectedItem());
                sb.append(wvDialogBirthMonth.getSelectedItem());
                sb.append(wvDialogBirthDay.getSelectedItem());
                // Suffixes become separators. For example, year 2024, month 05, day 07, hour 09
                // and minute 30 give 2024-05-07 09:30. Month and minute use different suffix
                // characters, so each replace touches only its own part.
                String birthday = sb.toString().replace(YEAR,"-").replace(MONTH,"-").replace(DAY,"");
                birthday = birthday+" "+wvDialogBirthHour.getSelectedItem().replace(HOUR,":")+wvDialogBirthMinute.getSelectedItem().replace(MINUTE,"");
                if (mListener != null) {
                    mListener.onConfirm(birthday);
                }
                this.dismiss();
                break;
        }
    }
}
