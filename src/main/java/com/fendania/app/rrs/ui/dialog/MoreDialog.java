/*
 * Offers a full-width action menu for a post at the bottom of the screen. The owner sees update
 * and delete; anyone else sees report. The collect row shows a different label and icon when the
 * item is already collected. Each tapped row calls the matching listener method, and then the
 * dialog closes.
 */
package com.fendania.app.rrs.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendania.app.rrs.R;

public class MoreDialog extends BaseDialog {

    @BindView(com.fendania.app.R.id.vUpdate)
    LinearLayout vUpdate;
    @BindView(R.id.vDelete)
    LinearLayout vDelete;
    @BindView(R.id.vReport)
    LinearLayout vReport;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    private OnCallListener listener;

    public MoreDialog(Activity context, boolean isOwner, boolean collect, OnCallListener listener) {
        super(context);
        this.listener = listener;
        // Each setter refreshes the window, so the dialog ends up anchored at the bottom, as wide
        // as the screen and wrapping its height.
        setGravity(Gravity.BOTTOM);
        setWidthPercent(100);

        if (isOwner) {
            vReport.setVisibility(View.GONE);
        } else {
            vUpdate.setVisibility(View.GONE);
            vDelete.setVisibility(View.GONE);
        }
        // When false, the layout's own label and icon stay.
        if (collect) {
            tvCollect.setText("取消收藏");
            ivCollect.setImageResource(R.drawable.img_xa22);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more;
    }

    @OnClick({com.fendania.app.R.id.vUpdate, R.id.vDelete, R.id.vReport, R.id.vShare, R.id.vCollect, R.id.vCancel})
    public void onViewClicked(View view) {
        // The listener must not be null for any row except cancel, which falls through to default.
        switch (view.getId()) {
            case com.fendania.app.R.id.vUpdate:
                listener.update();
                break;
            case R.id.vDelete:
                listener.delete();
                break;
            case R.id.vReport:
                listener.report();
                break;
            case R.id.vShare:
                listener.share();
                break;
            case R.id.vCollect:
                listener.collect();
                break;
            default:
                break;
        }
        // Runs for every handled click, including cancel, which calls no listener method.
        dismiss();
    }

    public interface OnCallListener {
        void update();

        void delete();

        void report();

        void share();

        void collect();
    }
}
