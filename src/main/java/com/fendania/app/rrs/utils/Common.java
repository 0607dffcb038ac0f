/*
 * Gathers stateless static helpers: computing an age from a birth date, converting between dp and
 * px, turning dates into strings, building calendar lists, showing a dialog message, and sorting
 * DepartmentDB lists in place. The long age overload formats its timestamp as yyyy-MM-dd and
 * passes it to the string overload. That overload splits on '-' and compares the parts with
 * today's Calendar fields. sort1 and sort2 share one comparator body and differ only in which name
 * getter they read.
 */
package com.fendania.app.rrs.utils;

import android.content.Context;

import com.codespace.addresslib.Utils;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.ui.widgets.CommonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Common {

    /**
     * 从出生日期获得年龄
     *
     * @param birthTime 出生日期
     * @return 年龄
     */
    public static int getAgeFromBirthTime(String birthTime) {
        // 先截取到字符串中的年、月、日
        String selectYear = birthTime.trim().split("-")[0];
        // Expects at least three '-'-separated numeric parts; fewer throws
        // ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException when
        // parsed below.
        String selectMonth = birthTime.trim().split("-")[1];
        String selectDay = birthTime.trim().split("-")[2];
        int yearMinus = 0;
        int monthMinus = 0;
        int dayMinus = 0;
        // 得到当前时间的年、月、日
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the month in the string.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DATE);

        // 算出将要转换的时间和当前时间的年、月、日的差
        yearMinus = yearNow - Integer.parseInt(selectYear);
        monthMinus = monthNow - Integer.parseInt(selectMonth);
        dayMinus = dayNow - Integer.parseInt(selectDay);

        // 当计算的结果，年大于零时，判断月，以此类推。
        int age = 0;

        // A date later than now gives 0; otherwise yearMinus - 1 until the month and day are reached,
        // then yearMinus.
        if (yearMinus >= 0) {
            if (yearMinus == 0) {
                if (monthMinus < 0) {
                    age = 0;
                } else if (monthMinus == 0) {
                    if (dayMinus < 0) {
                        age = 0;
                    } else if (dayMinus >= 0) {
                        age = 0;
                    }
                } else if (monthMinus > 0) {
                    age = 0;
                }
            } else if (yearMinus > 0) {
                // Worked case: yearMinus 30, monthMinus 0 and dayMinus -1 fall through to the day
                // check and give 29, while dayMinus 0 gives 30.
                if (monthMinus < 0) {
                    age = yearMinus - 1;
                } else if (monthMinus == 0) {
                    if (dayMinus < 0) {
                        age = yearMinus - 1;
                    } else if (dayMinus >= 0) {
                        age = yearMinus;
                    } else if (dayMinus >= 0) {
                        age = yearMinus;
                    }
                } else if (monthMinus > 0) {
                    age = yearMinus;
                }
            }
        } else {
            age = 0;
        }
        return age;
    }

    /**
     * 从出生日期获得年龄
     * @param birthTime 出生日期
     */
    public static int getAgeFromBirthTime(long birthTime) {
        Date date = new Date(birthTime);
        // The pattern matches what the string overload splits on, and formatting uses the device's
        // default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormat = sf.format(date);
        return getAgeFromBirthTime(dateFormat);
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest integer: 10.3dp at
        // density 2.0 gives 20.6 + 0.5, truncated to 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从  px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding runs in reverse: 21px at density 2.0 gives 10.5 + 0.5, truncated to
        // 11.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getTime(String time){
        // Parses a yyyy-MM-dd day as midnight in the default time zone and returns its epoch
        // milliseconds as a decimal string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String start = null;

        try {
            Date date = sdf.parse(time);

            long startTime = date.getTime();
            start = String.valueOf(startTime);

        } catch (ParseException e) {
            // A parse failure is only printed; start stays null and null is returned.
            e.printStackTrace();
        }

        return start;
    }

    public static void toast(Context context, String msg) {
        // Shows msg in a CommonDialog, not in an android.widget.Toast.
        new CommonDialog(context, 1)
                .setContent(msg)
                .show();
    }


    /**
     * 获取指定年份2月份的天数
     */
    public static int get2Days(int date){
        Calendar calendar = Calendar.getInstance();
        // Month 2 is March in Calendar's zero-based months, so stepping back one day lands on the
        // last day of February: 29 in a leap year, 28 otherwise.
        calendar.set(date, 2, 1);
        calendar.add(Calendar.DATE,-1);
        return calendar.get(Calendar.DATE);// 判断月份的最大天数，注意获取二月的天数。
    }

    /**
     * Returns today's year, one-based month and day, in that order, as a new three-element list.
     */
    public static List<Integer> getYmd() {
        List<Integer> ymd = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        ymd.add(y);
        ymd.add(m);
        ymd.add(d);
        return ymd;
    }
    public static ArrayList<String> getYearList(){
        ArrayList<String> list = new ArrayList<>();
        // Lists years newest first, down to 1941 inclusive; getYmd runs only once, in the loop
        // initialiser.
        for(int i=getYmd().get(0);i>1940;i--){
            list.add(i+"");
        }
        return list;
    }


    public static void sort1(List<DepartmentDB> chineseNames){
        // Sorts in place by DepartmentName, comparing the two names position by position until the
        // first differing char.
        Collections.sort(chineseNames, (o1, o2) -> {
            String s1 = o1.getDepartmentName();
            String s2 = o2.getDepartmentName();
            for(int i = 0; i < s1.length() && i < s2.length(); i++){
                char c1 = s1.charAt(i);
                char c2 = s2.charAt(i);
                if(Character.isSupplementaryCodePoint(c1)
                        || Character.isSupplementaryCodePoint(c2)){
                    i++;
                }
                if(c1 != c2){
                    if(Character.isSupplementaryCodePoint(c1)
                            || Character.isSupplementaryCodePoint(c2)){
                        return c1 - c2;
                    }
                    // Differing chars are ordered by the strings Utils.getPoint returns for them;
                    // if either is null the raw char difference decides, and equal strings move on
                    // to the next position.
                    String pinyin1 = Utils.getPoint(c1);
                    String pinyin2 = Utils.getPoint(c2);
                    if(pinyin1 == null || pinyin2 == null){
                        return c1 - c2;
                    }
                    if(!pinyin1.equals(pinyin2)){
                        return pinyin1.compareTo(pinyin2);
                    }
                }
            }

            // Reached when one name is a prefix of the other or no position decided, so the
            // shorter name sorts first.
            return s1.length() - s2.length();
        });
    }

    public static void sort2(List<DepartmentDB> chineseNames){
        // Uses the same comparator as sort1, but keyed on DepartmentSubName.
        Collections.sort(chineseNames, (o1, o2) -> {
            String s1 = o1.getDepartmentSubName();
            String s2 = o2.getDepartmentSubName();
            for(int i = 0; i < s1.length() && i < s2.length(); i++){
                char c1 = s1.charAt(i);
                char c2 = s2.charAt(i);
                if(Character.isSupplementaryCodePoint(c1)
                        || Character.isSupplementaryCodePoint(c2)){
                    i++;
                }
                if(c1 != c2){
                    if(Character.isSupplementaryCodePoint(c1)
                            || Character.isSupplementaryCodePoint(c2)){
                        return c1 - c2;
                    }
                    String pinyin1 = Utils.getPoint(c1);
                    String pinyin2 = Utils.getPoint(c2);
                    if(pinyin1 == null || pinyin2 == null){
                        return c1 - c2;
                    }
                    if(!pinyin1.equals(pinyin2)){
                        return pinyin1.compareTo(pinyin2);
                    }
                }
            }

            return s1.length() - s2.length();
        });
    }
}
