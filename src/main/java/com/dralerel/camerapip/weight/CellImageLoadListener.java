/*
 * Glide request callback that, once a bitmap is decoded, stores it in the cell at index num and
 * asks the view to redraw.
 */
package com.dralerel.camerapip.weight;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载完成后 放入第 num 个拼图块 并重绘
 */
public class CellImageLoadListener implements RequestListener<Bitmap> {
    public final ShapeSpliteView view;
    public final int num;

    public CellImageLoadListener(ShapeSpliteView view, int num) {
        this.view = view;
        this.num = num;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide, and the cell keeps the bitmap it
        // already had.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        view.getCell(num).bitmap = resource;
        view.postInvalidate();
        // Returning false lets Glide still pass the bitmap on to its target.
        return false;
    }
}
