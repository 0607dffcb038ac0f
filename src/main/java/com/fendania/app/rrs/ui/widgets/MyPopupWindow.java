/*
 * Builds pop-up sheets shown at the bottom of the screen. Each non-empty constructor inflates its
 * own layout, wires its buttons, dims the host activity's window to alpha 0.7, shows itself at
 * once, and restores alpha 1 when dismissed. The sheets are a camera/gallery chooser, a two-wheel
 * picker (linked or independent), a plain list of rows, a single-wheel picker and a year/month/day
 * picker. Wheel listeners write the current selection into the instance fields, and the finish
 * button reads those fields and passes them to the caller's callback. Every button click ends with
 * dismiss(), which triggers the alpha restore.
 */
package com.fendania.app.rrs.ui.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.space.reslib.view.WheelView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.util.GlideImageLoaderImpl;
import com.fendania.app.rrs.utils.Common;
import com.fendania.app.rrs.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class MyPopupWindow extends PopupWindow {
    /**
     * Last item strings reported by the left, middle and right wheels; they stay null until that
     * wheel's listener fires, and finish callbacks pass them as they are.
     */
    private String leftString,middleString,rightString;
    /**
     * Last positions reported by the wheels; they default to 0 if a wheel never reports. In the
     * date picker, middleNum holds the month number (1 to 12) rather than the wheel index.
     */
    private int leftNum,rightNum,middleNum;
    /**
     * Caller callback for the cancel button. Its type is the nested OnDismissListener interface,
     * not PopupWindow's own dismiss listener, which each constructor uses separately to restore
     * the window alpha.
     */
    private OnDismissListener onDismissListener;

    private OnFinishListener onFinishListener;

    public static int INTENT_REQUESTTAKEPHPTO=222;
    public static int INTENT_REQUESTCHOOSEIMAGE=223;
    private OnHaneOneFinishListener onHaneOneFinishListener;

    /**
     * Row container of the list picker; item clicks use it to map a clicked view back to its item
     * position.
     */
    private LinearLayout linearLayout;

    public MyPopupWindow() {
    }
    /**
     * Camera/gallery chooser. Results reach the activity's onActivityResult under
     * takePhotoIntentRequest or chooseImageIntentRequest, so the caller must handle both codes.
     */
    public MyPopupWindow(Activity activity, View anchor, @Nullable final ImagePicker imagePicker,
                         @Nullable final ImagePicker chooseImage,final int takePhotoIntentRequest, final int chooseImageIntentRequest){
        View mView = View.inflate(activity, R.layout.popupwindow_headimage, null);
        TextView textView_takephoto= (TextView) mView.findViewById(R.id.textview_takephoto_popupwindow_headimage);
        final Activity finalActivity = activity;
        final MyPopupWindow myPopupWindow=MyPopupWindow.this;
        //拍照
        textView_takephoto.setOnClickListener(v -> {
            // The shared ImagePicker instance is configured for single, cropped selection only
            // when no picker is passed; when one is passed, the shared instance is left with its
            // current settings.
            if (imagePicker== null) {
                ImagePicker imagePicker1 = ImagePicker.getInstance();
                imagePicker1.setImageLoader(new GlideImageLoaderImpl());   //设置图片加载器
                imagePicker1.setCrop(true);        //允许裁剪（单选才有效）
                imagePicker1.setShowCamera(false);  //不显示拍照按钮
                imagePicker1.setSaveRectangle(true); //是否按矩形区域保存
                imagePicker1.setSelectLimit(1);    //选中数量限制
                imagePicker1.setMultiMode(false);
            }
            // The "TAKE" extra opens the camera directly. The one-item "IMAGES" list gives the
            // output path, Const.RRS plus the current millisecond count plus ".jpg", so each click
            // gets a new file name.
            Intent intent = new Intent(finalActivity, ImageGridActivity.class);
            intent.putExtra("TAKE", true); // 直接调出相机
            ArrayList<ImageItem> images = new ArrayList<>();
            ImageItem image = new ImageItem();
            image.setPath(Const.RRS+System.currentTimeMillis()+".jpg");
            images.add(image);
            intent.putParcelableArrayListExtra("IMAGES", images);
            finalActivity.startActivityForResult(intent, takePhotoIntentRequest);
            // Dismissing after launching the picker also restores the activity window's alpha
            // through the dismiss listener set below.
            myPopupWindow.dismiss();
        });
        //取消
        TextView textView_dissmiss= (TextView) mView.findViewById(R.id.textview_dissmiss_popupwindow_headimage);
        textView_dissmiss.setOnClickListener(v -> {
            myPopupWindow.dismiss();
        });
        //相册
        TextView textView_xiangce = (TextView) mView.findViewById(R.id.textview_xiangce_popupwindow);
        textView_xiangce.setOnClickListener(v -> {
            // This branch checks chooseImage, not imagePicker, so each button depends only on its
            // own argument.
            if (chooseImage==null) {
                ImagePicker imagePicker1 = ImagePicker.getInstance();
                imagePicker1.setImageLoader(new GlideImageLoaderImpl());   //设置图片加载器
                imagePicker1.setCrop(true);        //允许裁剪（单选才有效）
                imagePicker1.setShowCamera(false);  //不显示拍照按钮
                imagePicker1.setSaveRectangle(true); //是否按矩形区域保存
                imagePicker1.setSelectLimit(1);    //选中数量限制
                imagePicker1.setMultiMode(false);
            }
            Intent intent = new Intent(finalActivity, ImageGridActivity.class);
            finalActivity.startActivityForResult(intent, chooseImageIntentRequest);
            myPopupWindow.dismiss();
        });

        // Dimming is applied to the whole activity window before showing. It depends on the
        // dismiss listener below to be undone, which is why every path out of the sheet goes
        // through dismiss().
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f; //背景透明
        activity.getWindow().setAttributes(lp);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable means a tap outside also dismisses the sheet, which
        // runs the alpha restore.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(mView);
        this.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f; //透明度
            activity.getWindow().setAttributes(lp1);
        });
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Shown at the bottom of the window that holds anchor, with zero offsets.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     *联动二级滑动选择器
     * @param activity
     * @param anchor
     * @param one_view1 第一个滑动选择器的所有选项
     * @param array2 第二个滚动选择器的所有选项
     * @param haveTwo 判断是否是联动的滑动选择器
     */

    public MyPopupWindow(Activity activity, View anchor,String title,final ArrayList<String> one_view1, final ArrayList<ArrayList<String>> array2, boolean haveTwo,
                         OnDismissListener onDismissListener,OnFinishListener onFinishListener) {
        this.onDismissListener=onDismissListener;
        this.onFinishListener=onFinishListener;
        View mView = View.inflate(activity, R.layout.popupwindow_home, null);
        TextView textView_title=(TextView) mView.findViewById(R.id.textview_title_popupwindow_home);
        textView_title.setText(title);
        WheelView wheelView_left = (WheelView) mView.findViewById(R.id.wheelview_view1_popupwindow);
        final WheelView wheelView_ri = (WheelView) mView.findViewById(R.id.wheelview_view2_popupwindow);
        wheelView_left.setOffset(1);
        wheelView_ri.setOffset(1);
        final MyPopupWindow myPopupWindow=MyPopupWindow.this;
        //联动
        if (haveTwo) {
            // In linked mode, a left selection replaces the right wheel's items with
            // array2.get(selectedIndex). For example, selecting the third left item loads
            // array2.get(2). The stored right selection is not reset here, so rightNum and
            // rightString keep their last values until the right wheel reports again.
            wheelView_left.setOnWheelViewListener((selectedIndex, item) -> {
                wheelView_ri.removeAll();
                wheelView_ri.setItems(array2.get(selectedIndex));
                myPopupWindow.leftNum = selectedIndex;
                myPopupWindow.leftString = item;
            });
            wheelView_ri.setOnWheelViewListener((selectedIndex, item) -> {
                myPopupWindow.rightNum = selectedIndex;
                myPopupWindow.rightString = item;
            });
        }
        //不联动
        else
        {
            // In independent mode, the two wheels only record their own selections and never
            // change each other's items.
            wheelView_left.setOnWheelViewListener((selectedIndex, item) -> {
                myPopupWindow.leftNum=selectedIndex;
                myPopupWindow.leftString=item;
            });
            wheelView_ri.setOnWheelViewListener((selectedIndex, item) -> {
                myPopupWindow.rightNum = selectedIndex;
                myPopupWindow.rightString = item;
            });
        }
        TextView textView_dismiss= (TextView) mView.findViewById(R.id.textview_dismiss_popupwindow_home);
        TextView textView_finish= (TextView) mView.findViewById(R.id.textview_finish_popupwindow_home);
        // The caller's cancel callback runs before dismiss(), so the window is still showing while
        // it executes.
        textView_dismiss.setOnClickListener(v -> {
            if(myPopupWindow.onDismissListener!=null)
            {
                myPopupWindow.onDismissListener.onDismissListener(v);
            }
            myPopupWindow.dismiss();
        });

        // Finish reports whatever the listeners last stored. If the user never moves a wheel and
        // no callback fires, it passes 0 and null.
        textView_finish.setOnClickListener(v -> {
            if(myPopupWindow.onFinishListener!=null)
            {
                myPopupWindow.onFinishListener.onFinishListener(v,myPopupWindow.leftNum,myPopupWindow.rightNum,myPopupWindow.leftString,myPopupWindow.rightString);
            }
            myPopupWindow.dismiss();

        });

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f; //背景透明
        activity.getWindow().setAttributes(lp);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(mView);
        this.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp12 = activity.getWindow().getAttributes();
            lp12.alpha = 1f; //透明度
            activity.getWindow().setAttributes(lp12);
        });
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        //set WheelView
        wheelView_left.setItems(one_view1);
        wheelView_ri.setItems(array2.get(0));
    }
    /**
     *通用列表选择器
     * @param activity
     * @param anchor
     * @param title 选择器的标题
     * @param items 选择器的项
     * @param onClickItemLister 监听器
     * @param onDismissListener 监听取消按钮
     */
    public MyPopupWindow(Activity activity, View anchor,String title,final List<String> items,OnClickItemLister onClickItemLister,@Nullable OnDismissListener onDismissListener) {
        View mView = View.inflate(activity, R.layout.popupwindow_common, null);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linearlayout_popupwindow_common);
        TextView tv_title= (TextView) mView.findViewById(R.id.textview_title_commonpopuwindow);
        View tv_xian= mView.findViewById(R.id.textview_xian);
        if (title==null) {
            tv_title.setVisibility(View.GONE);
            tv_xian.setVisibility(View.GONE);
        }
        else
        {
            tv_title.setText(title);
        }
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(activity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the width and fits
            // its text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            textView.setLayoutParams(layoutParams);
            textView.setText(items.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.DKGRAY);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // Vertical padding of 14 dp, converted to pixels through Common.dip2px, gives each row
            // its tap height.
            textView.setPadding(0, Common.dip2px(activity, 14), 0, Common.dip2px(activity, 14));
            final MyPopupWindow myPopupWindow = MyPopupWindow.this;
            textView.setOnClickListener(v -> {
                if (onClickItemLister != null) {
                    // A divider follows every row except the last, so item k sits at child index
                    // 2k and halving the index recovers k. For example, the third item (k = 2) is
                    // child 4, and 4 / 2 = 2. Adding other children to linearLayout would break
                    // this mapping.
                    onClickItemLister.onClickItemListener(v, myPopupWindow.linearLayout.indexOfChild(v)/2,items.get(myPopupWindow.linearLayout.indexOfChild(v)/2));
                }
                myPopupWindow.dismiss();
            });
            linearLayout.addView(textView);
            // The divider is skipped after the last item. With 3 items the children are row, line,
            // row, line, row.
            if (i < items.size() - 1) {
                TextView textView_xian_fen = new TextView(activity);
                // The divider is 1 pixel high, inset 23 dp on the left and 24 dp on the right.
                LinearLayout.LayoutParams lp_xian = new LinearLayout.LayoutParams(-1, 1);
                lp_xian.setMargins(Common.dip2px(activity, 23), 0, Common.dip2px(activity, 24), 0);
                textView_xian_fen.setLayoutParams(lp_xian);
                textView_xian_fen.setBackgroundColor(0xffe5e5e5);
                linearLayout.addView(textView_xian_fen);
            }
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f; //背景透明
        activity.getWindow().setAttributes(lp);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(mView);
        this.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f; //透明度
            activity.getWindow().setAttributes(lp1);
        });

        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        TextView dismiss= (TextView) mView.findViewById(R.id.textview_dismiss_popupwindow_common);
        final MyPopupWindow myPopupWindow=MyPopupWindow.this;
        // The cancel button uses the onDismissListener parameter directly; this constructor does
        // not store it in the field.
        dismiss.setOnClickListener(v -> {
            if(onDismissListener!=null)
            {
                onDismissListener.onDismissListener(v);
            }
            myPopupWindow.dismiss();
        });
    }

    /**
     * Single-wheel picker. Cancel only dismisses; the onDismissListener parameter is not called by
     * the shown code.
     */
    public MyPopupWindow(Activity activity, View anchor,String title,final List<String> items,OnDismissListener onDismissListener,OnHaneOneFinishListener onFinishListener) {
        View mView = View.inflate(activity, R.layout.popuwindow_haveonewheel, null);
        TextView textView_dismiss= (TextView) mView.findViewById(R.id.textview_dismiss_popuwindowhaveone);
        TextView textView_finish= (TextView) mView.findViewById(R.id.textview_finish_popuwindowhaveone);
        TextView textView_title= (TextView) mView.findViewById(R.id.textview_title_popuwindowhaveone);
        WheelView wheelView= (WheelView) mView.findViewById(R.id.wheelview_popuwindowhaveone);
        textView_title.setText(title);
        textView_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopupWindow.this.dismiss();
            }
        });

        wheelView.setOffset(1);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Here middleNum holds the wheel index, unlike the date picker where it holds the
                // month number.
                MyPopupWindow.this.middleNum=selectedIndex;
                MyPopupWindow.this.middleString=item;
            }
        });
        textView_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onFinishListener is called without a null check, so it must be supplied.
                onFinishListener.onFinishListener(v, MyPopupWindow.this.middleNum, MyPopupWindow.this.middleString);
                MyPopupWindow.this.dismiss();
            }
        });
        // The wheel's items are set before the sheet is shown, unlike the two-wheel constructor.
        wheelView.setItems(items);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f; //背景透明
        activity.getWindow().setAttributes(lp);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(mView);
        this.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f; //透明度
            activity.getWindow().setAttributes(lp1);
        });
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 年月日三级滚动选择器
     * @param activity
     * @param anchor
     * @param title 选择器的标题
     * @param onFinishListener 完成按钮监听器
     */
    public MyPopupWindow(Activity activity, View anchor,String title,OnDismissListener onDismissListener,OnhaveThreeFinishListener onFinishListener) {
        List<String> year_list=new ArrayList<>();
        List<String> month_list=new ArrayList<>();
        List<String> day_list30=new ArrayList<>();
        List<String> day_list31=new ArrayList<>();
        List<String> day_list28=new ArrayList<>();
        List<String> day_list29=new ArrayList<>();
        // The year list counts down 100 entries from the first value Common.getYmd returns. If
        // that value is N, the wheel shows N, N-1, ..., N-99.
        List<Integer> ymd= Common.getYmd();
        for (int i=0;i<100;i++)
        {
            year_list.add(ymd.get(0)-i+"");
        }
        // Months and days below 10 get a leading zero, so the wheel shows "01" to "12" and finish
        // returns these padded strings.
        for(int i=1;i<13;i++)
        {
            if (i<10) {
                month_list.add("0"+i);
            }
            else
            {
                month_list.add(i+"");
            }
        }
        // Four day lists of 28, 29, 30 and 31 entries. The loop bounds are exclusive, so i < 29
        // yields "01" to "28".
        for(int i=1;i<29;i++)
        {
            if (i<10) {
                day_list28.add("0"+i);
            }
            else
            {
                day_list28.add(i+"");
            }
        }
        for(int i=1;i<30;i++)
        {
            if (i<10) {
                day_list29.add("0"+i);
            }
            else
            {
                day_list29.add(i+"");
            }
        }
        for(int i=1;i<31;i++)
        {
            if (i<10) {
                day_list30.add("0"+i);
            }
            else
            {
                day_list30.add(i+"");
            }
        }
        for(int i=1;i<32;i++)
        {
            if (i<10) {
                day_list31.add("0"+i);
            }
            else
            {
                day_list31.add(i+"");
            }
        }



        View mView = View.inflate(activity, R.layout.popuwindow_havethreewheel, null);
        TextView textview_dismiss= (TextView) mView.findViewById(R.id.textview_dismiss_popupwindow_havethreewheel);
        TextView textview_finish= (TextView) mView.findViewById(R.id.textview_finish_popupwindow_havethreewheel);
        TextView textView_title= (TextView) mView.findViewById(R.id.textview_title_popupwindow_havethreewheel);
        WheelView wheelView_left= (WheelView) mView.findViewById(R.id.wheelview_view1_popupwindow_havethreewheel);
        WheelView wheelView_middle= (WheelView) mView.findViewById(R.id.wheelview_view2_popupwindow_havethreewheel);
        WheelView wheelView_right= (WheelView) mView.findViewById(R.id.wheelview_view3_popupwindow_havethreewheel);
        textView_title.setText(title);

        textview_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopupWindow.this.dismiss();
            }
        });

        textview_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finish passes only the three strings, for example "05" and "09" for month and
                // day. Any wheel that never reported is passed as null.
                onFinishListener.onFinishListener(v, MyPopupWindow.this.leftString, MyPopupWindow.this.middleString, MyPopupWindow.this.rightString);
                MyPopupWindow.this.dismiss();
            }
        });

        wheelView_left.setOffset(1);
        wheelView_middle.setOffset(1);
        wheelView_right.setOffset(1);
        // Changing the year only matters while February is selected (middleNum == 2). Then the day
        // wheel becomes 28 days when Common.get2Days returns 28 for the parsed year, and 29 days
        // otherwise.
        wheelView_left.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (MyPopupWindow.this.middleNum==2) {
                    if (Common.get2Days(Integer.parseInt(item))==28) {
                        wheelView_right.removeAll();
                        wheelView_right.setItems(day_list28);
                    }else
                    {
                        wheelView_right.removeAll();
                        wheelView_right.setItems(day_list29);
                    }
                }
                MyPopupWindow.this.leftNum=selectedIndex;
                MyPopupWindow.this.leftString=item;
            }
        });

        wheelView_middle.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The month is derived from the index, not parsed from the item. Index 1 gives
                // month 2, which goes to the February branch.
                int month=(selectedIndex+1);
                if(month==1||month==3||month==5||month==7||month==8||month==10||month==12)
                {
                    wheelView_right.removeAll();
                    wheelView_right.setItems(day_list31);
                }
                else if(month==4||month==6||month==9||month==11)
                {
                    wheelView_right.removeAll();
                    wheelView_right.setItems(day_list30);
                }
                else if (month==2) {
                    // For February, the year last stored by the left wheel's listener is parsed to
                    // choose between 28 and 29 days.
                    if (Common.get2Days(Integer.parseInt(MyPopupWindow.this.leftString))==28) {
                        wheelView_right.removeAll();
                        wheelView_right.setItems(day_list28);
                    }else
                    {
                        wheelView_right.removeAll();
                        wheelView_right.setItems(day_list29);
                    }
                }
                // The month number, not the index, is stored so that the year listener's February
                // check compares against 2.
                MyPopupWindow.this.middleNum=month;
                MyPopupWindow.this.middleString=item;
            }
        });
        wheelView_right.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Day selections are recorded but never trigger other wheels. The day wheel gets
                // its items only from the month and year listeners above.
                MyPopupWindow.this.rightNum=selectedIndex;
                MyPopupWindow.this.rightString=item;
            }
        });

        // Only the year and month wheels receive items here; the day wheel is filled by the
        // listeners.
        wheelView_left.setItems(year_list);
        wheelView_middle.setItems(month_list);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f; //背景透明
        activity.getWindow().setAttributes(lp);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(mView);
        this.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp12 = activity.getWindow().getAttributes();
            lp12.alpha = 1f; //透明度
            activity.getWindow().setAttributes(lp12);
        });
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Cancel-button callback; it receives the clicked button view.
     */
    public interface OnDismissListener
    {
        void onDismissListener(View v);
    }
    /**
     * Finish callback of the two-wheel picker.
     */
    public interface OnFinishListener
    {
        /**
         * Indices and strings are the items the wheels show.
         */
        void onFinishListener(View v,int leftNum,int rightNum,String leftString,String rightString);
    }
    /**
     * Finish callback of the single-wheel picker, with the wheel index and item string.
     */
    public interface OnHaneOneFinishListener{
        void onFinishListener(View v,int middleNum,String middleString);
    }
    /**
     * Finish callback of the date picker, with year, zero-padded month and zero-padded day as
     * strings.
     */
    public interface OnhaveThreeFinishListener
    {
        void onFinishListener(View v,String leftString,String middleString,String rightString);
    }
    /**
     * Row click callback of the list picker; id is the item's position in the items list, derived
     * from its child index.
     */
    public interface OnClickItemLister
    {
        void onClickItemListener(View v,int id,String itemString);
    }
}
