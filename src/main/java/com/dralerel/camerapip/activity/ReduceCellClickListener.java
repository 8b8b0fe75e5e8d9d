/*
 * Links the collage view's cell events to the collage screen by keeping a reference to that
 * activity.
 */
package com.dralerel.camerapip.activity;

import com.dralerel.camerapip.weight.ShapeSpliteView;

/**
 * 拼图块的点击监听，持有拼图页面，由它打开编辑页面
 */
public class ReduceCellClickListener implements ShapeSpliteView.Listener {
    public final ReduceActivity activity;

    public ReduceCellClickListener(ReduceActivity activity) {
        this.activity = activity;
    }
}
