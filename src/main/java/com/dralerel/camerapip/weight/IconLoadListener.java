/*
 * Glide request callback that stores the decoded icon bitmap on the view and asks for a redraw.
 */
package com.dralerel.camerapip.weight;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图标加载完成后 放入 iconBitmap 并重绘
 */
public class IconLoadListener implements RequestListener<Bitmap> {
    public final ShapeSpliteView view;

    public IconLoadListener(ShapeSpliteView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves the error to Glide's usual handling and keeps any previous icon.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        view.iconBitmap = resource;
        view.postInvalidate();
        // Returning false lets Glide still pass the bitmap on to its target.
        return false;
    }
}
