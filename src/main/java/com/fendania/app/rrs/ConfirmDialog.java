package com.fendania.app.rrs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 版本更新确认框: asks whether to download the new version. It uses the two-button layout of
 * CommonDialog and reports the chosen button as a position.
 */
public class ConfirmDialog extends Dialog implements IBaseDialog {
    /**
     * Positions handed to {@link Callback#callback(int)}.
     */
    public static final int POSITION_CANCEL = 0;
    public static final int POSITION_CONFIRM = 1;

    private final Callback callback;

    public ConfirmDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_twobutton_common);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_commondialog);
        ((TextView) findViewById(R.id.textview_content_commondialog)).setText("发现新版本，是否立即更新？");
        TextView confirm = findViewById(R.id.button_finish_commondialog);
        confirm.setText("更新");
        // The dialog is closed before the callback runs, so the callback may open the next dialog.
        confirm.setOnClickListener(v -> {
            dismiss();
            callback.callback(POSITION_CONFIRM);
        });
        findViewById(R.id.button_dismiss_commondialog).setOnClickListener(v -> {
            dismiss();
            callback.callback(POSITION_CANCEL);
        });
    }

    public interface Callback {
        /**
         * @param position {@link #POSITION_CONFIRM} 更新, {@link #POSITION_CANCEL} 取消
         */
        void callback(int position);
    }
}
