/*
 * Shows a centered dialog of selectable labels where exactly one child of the LabelsView layout is
 * selected at a time, and reports the chosen position to a listener. showWithAge is the entry
 * point: it finds labelsView, wires every child's click handler and presets the selection, and
 * onClick later reads the selection back from that same labelsView. Age n maps to child index n-1
 * and back again.
 */
package com.elrotro.appstore.pb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;

import com.elrotro.appstore.core.R;

public class AgeDialog extends Dialog implements View.OnClickListener {
    OnAgeSelectListener listener;

    public void setOnAgeSelectListener(OnAgeSelectListener listener) {
        this.listener = listener;
    }

    public AgeDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        setContentView(R.layout.dialog_age);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.cancelButton).setOnClickListener(this);
        findViewById(R.id.okButton).setOnClickListener(this);
    }

    private int age;
    ConstraintLayout labelsView;

    /**
     * labelsView is assigned only here, so onClick depends on this method having run first.
     */
    public void showWithAge(int age) {
        super.show();
        this.age = age;
        labelsView = (ConstraintLayout) findViewById(R.id.LabelsView);
        for (int i = 0; i < labelsView.getChildCount(); i++) {
            // Each tap selects the tapped child and deselects every other one, keeping a single
            // selection.
            labelsView.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < labelsView.getChildCount(); j++) {
                        labelsView.getChildAt(j).setSelected(v == labelsView.getChildAt(j));
                    }
                }
            });
        }
        // Age 3 selects child 2; an age of 0 or below is clamped to child 0.
        labelsView.getChildAt(Math.max(0, age - 1)).setSelected(true);
        //设置弹窗宽度
        Point p = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(p);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 90% of the shorter screen side and height is 3/4 of that width; a 1080x1920
        // display gives 972 by 729.
        params.width = (int) (Math.min(p.x, p.y) * 0.9f);
        params.height = params.width * 3 / 4;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the dialog; only OK with a listener reports, passing the first
        // selected index plus one (child 4 gives 5), and nothing is reported if no child is
        // selected.
        dismiss();
        if (v.getId() == R.id.okButton && null != listener) {
            for (int j = 0; j < labelsView.getChildCount(); j++) {
                if (labelsView.getChildAt(j).isSelected()) {
                    listener.onAgeSelected(j + 1);
                    return;
                }
            }
        }
    }

    public interface OnAgeSelectListener {
        void onAgeSelected(int age);
    }
}
