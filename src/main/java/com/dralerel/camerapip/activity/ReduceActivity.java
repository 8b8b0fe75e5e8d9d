/*
 * Shows the collage view sized to its frame, with the layout type read from the launching intent,
 * and hands cell events to a ReduceCellClickListener holding this screen. When the edit page
 * returns an OK result for request 1001, the picture path it carries is loaded into the cell whose
 * index it also carries.
 */
package com.dralerel.camerapip.activity;

import c.b.a.IntentExtras;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralerel.camerapip.R;
import com.dralerel.camerapip.weight.ShapeSpliteView;

/**
 * 拼图页面：显示预设拼图格式，接收编辑页面裁剪后的图片
 */
public class ReduceActivity extends Activity {
    /**
     * Read once from the launching intent in onCreate; it is null when the extra is absent.
     */
    public String imageSource;//图片来源
    public ShapeSpliteView shapeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduce);
        imageSource = getIntent().getStringExtra(IntentExtras.IMAGE_SOURCE);
        shapeView = findViewById(R.id.shape_view);
        final View frame = findViewById(R.id.frame);
        //等 frame 有了大小 再排版
        frame.post(() -> {
            shapeView.setSize(frame.getWidth(), frame.getHeight())
                    .setFillColors(new int[]{getColor(R.color.cell_fill), getColor(R.color.cell_fill_selected)})
                    .setBorderColors(new int[]{getColor(R.color.cell_border), getColor(R.color.cell_border_selected)})
                    .setShowIcon(true)
                    .setShowText(true)
                    .addListener(new ReduceCellClickListener(this));
            // The type is set last, once size, colours, flags and listener are in place; 3 is used
            // when the intent carries no type.
            shapeView.setShowType(getIntent().getIntExtra(IntentExtras.SHOW_TYPE, 3));
        });
    }

    //编辑页面返回的图片 加载到对应的拼图块
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the edit page is opened with; other requests and cancelled
        // results are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A result without a cell index passes -1 to loadImage.
            shapeView.loadImage(data.getIntExtra(IntentExtras.CELL_INDEX, -1), data.getStringExtra(IntentExtras.IMAGE_SOURCE));
        }
    }
}
