/*
 * Lays out a fixed set of photo-collage templates as rectangular cells, draws them, and lets the
 * user pick cells by tapping. Callers set size, colours and flags first, then call setShowType,
 * which rebuilds the cell list from viewWidth, viewHeight and gapWidth and resizes the view
 * through its parent's layout params. setImagePaths and loadImage then fetch bitmaps through Glide
 * and hand them to a listener by cell index. Each Cell draws itself with the view's shared Paint,
 * iconBitmap and showIcon/showText flags, and onDraw paints selected cells after the others.
 * Tapping an already selected cell starts ArtGneratorActivity through the registered listeners'
 * activity.
 */
package com.dralerel.camerapip.weight;

import a.b.d.e.a.TextMeasure;
import c.b.a.IntentExtras;
import c.b.a.i.DensityUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import com.dralerel.camerapip.R;
import com.dralerel.camerapip.activity.ArtGneratorActivity;
import com.dralerel.camerapip.activity.ReduceActivity;
import com.dralerel.camerapip.activity.ReduceCellClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示 预设 拼图格式 同时 加载 裁剪后的图片
 */
public class ShapeSpliteView extends View {
    /**
     * Filled from getContext() in init; used for Glide requests and for converting the label size
     * from sp to px.
     */
    public Context context;
    /**
     * Null until the first addCell and rebuilt by setShowType; list order is the cell index used
     * by selection, image loading and the edit intent.
     */
    public List<Cell> cells;//所有cell对象
    /**
     * Template id handled by setShowType, 0 to 13; any other value builds no cells.
     */
    public int type;//排版格式
    /**
     * Set only through setSize; setShowType fits the template inside viewWidth by viewHeight, so
     * setSize must run before it.
     */
    public int viewWidth;//整个view 宽度
    public int viewHeight;//整个view 高度

    //规格
    public int gapWidth = 5;
    /**
     * Index 0 fills unselected cells and index 1 selected ones; createCell hands this array
     * reference to each Cell, so replacing the array later does not recolour existing cells.
     */
    public int[] fillColors = new int[]{0, 0};
    /**
     * Same index rule as fillColors, used for border, label and icon-band colours; while it holds
     * fewer than two entries, reading a colour in Cell.draw throws and the catch ends that drawing
     * step.
     */
    public int[] borderColors = new int[]{};
    /**
     * Edit icon drawn at the bottom of selected cells when showIcon is set; if it is still null
     * when Cell.draw reads it, the exception is caught and that cell's label and border are not
     * drawn.
     */
    public Bitmap iconBitmap;
    public boolean showIcon;
    public boolean showText;
    public int backgroundColor = 0;
    /**
     * One Paint shared by every Cell; each drawing step resets it first so settings from the
     * previous cell or step do not carry over.
     */
    public Paint paint;

    /**
     * Null listeners are ignored and the list is created on first use; returns this for chaining.
     */
    public ShapeSpliteView addListener(Listener listener) {
        if(listener!=null){
            if(listeners == null){
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
        return this;
    }

    /**
     * When false, onTouchEvent neither changes selection nor redraws.
     */
    public boolean touchEnabled = true;
    /**
     * Each entry is cast to ReduceCellClickListener in onTouchEvent, so only that type may be
     * added.
     */
    public List<Listener> listeners;


    /**
     * Marker type with no methods; callers rely on the concrete ReduceCellClickListener.
     */
    public interface Listener{
    }



    public int getType(){
        return type;
    }


    public ShapeSpliteView(Context context) {
        super(context);
        init();
    }

    public ShapeSpliteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapeSpliteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }




    //初始化画笔 并 加载icon图标
    public final void init(){
        // Runs from every constructor, where viewWidth is still 0, so the icon stays 50dp square;
        // the clamp to a third of viewWidth only applies if init runs again after setSize. The
        // icon is requested at that size and passed to IconLoadListener, and the version signature
        // ties Glide's cache entry to the app version.
        try{

            this.context = this.getContext();
            paint = new Paint();
            paint.setAntiAlias(true);
            int w = DensityUtil.dp2px(this.context,50f);
            w = this.viewWidth > 0 && w > this.viewWidth/3?this.viewWidth/3:w;
            Glide.with(this.context).asBitmap().load(R.drawable.ic_cell_edit)
                    .apply(new RequestOptions().signature(ApplicationVersionSignature.obtain(this.context)))
                    .listener(new IconLoadListener(this)).submit(w,w);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getGapWidth() {
        return gapWidth;
    }

    //获取第一个未选中的拼图块下标，没有则返回 -1
    public final int getNextRate() {
        // Returns the index of the first unselected cell, or -1 when there are no cells or all are
        // selected; with cells 0 and 1 of four selected it returns 2.
        if(cells == null){
            return -1;
        }
        int size = cells.size();
        for(int a=0;a<size;a++){
            if(!cells.get(a).selected){
                return a;
            }
        }
        return -1;
    }


    /**
     * Draws the background, then unselected cells, then selected ones; neighbouring cells' borders
     * share the same gap band, so drawing selected cells last keeps their selected border colour
     * on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
            canvas.drawColor(backgroundColor);
            if(cells == null){
                return;
            }
            //选中的拼图块最后画，保证在最上层
            List<Cell> tmp = new ArrayList<>();
            for(Cell c: cells){
                if(c.selected){
                    tmp.add(c);
                }else{
                    c.draw(canvas);
                }
            }
            for(Cell c: tmp){
                c.draw(canvas);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false below means Android's touch dispatch sends no further events of that
        // gesture here, so only the initial down event is handled and each tap acts once.
        if(touchEnabled){
            float x = event.getX();
            float y = event.getY();
            boolean selected;
            if(cells != null){
                for(Cell cell: cells){
                    selected = cell.selected;
                    // Every cell is re-evaluated, so a tap selects the hit cell and clears all
                    // others, and tapping outside all cells clears the selection. Bounds use the
                    // cell origin and size, with the left edge inclusive and the top edge
                    // exclusive.
                    cell.selected = x >= cell.left && x <= cell.left + cell.width && y > cell.top && y <= cell.top + cell.height;
                    //再次点击已选中的拼图块时 打开编辑页面
                    if(selected && cell.selected){
                        if(listeners != null){
                            // One edit activity is started per registered listener, with request
                            // code 1001 and extras for edit mode 1, the activity's image source
                            // and this cell's index.
                            for(Listener listener: listeners){
                                int index = cells.indexOf(cell);
                                ReduceCellClickListener clickListener = (ReduceCellClickListener) listener;
                                ReduceActivity activity = clickListener.activity;
                                activity.startActivityForResult(new Intent(activity, ArtGneratorActivity.class)
                                        .putExtra(IntentExtras.EDIT_MODE, 1).putExtra(IntentExtras.IMAGE_SOURCE, activity.imageSource)
                                        .putExtra(IntentExtras.CELL_INDEX, index), 1001);
                            }
                        }
                    }
                }
            }

            // Redraws after each handled touch so the new selection colours show.
            postInvalidate();
        }
        return false;
    }

    //设置图片
    public final ShapeSpliteView setImagePaths(List<String> paths){
        // Loads only as many paths as there are cells, e.g. five paths on a four-cell template
        // load indexes 0 to 3; with no template built, cells is null and the exception is caught.
        if(paths==null){
            return this;
        }
        try{
            int sc = paths.size();
            int max = cells.size();
            for(int a=0;a<sc&&a<max;a++){
                loadImage(a,paths.get(a));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    //设置type 并 初始化
    public final void setShowType(int type){
        // Old cells are dropped before the new template is built, so earlier selections and
        // bitmaps are lost.
        if(cells!=null){
            cells.clear();
        }
        this.type = type;

        View parent = null;
        ViewGroup.LayoutParams params = null;

        try {
            parent = (View)getParent();
            // Params exist only for a FrameLayout or LinearLayout parent; with any other parent or
            // none, params stays null, the first size assignment throws and is caught, and the
            // cells already added remain while the layout is unchanged.
            if(parent instanceof FrameLayout){
                params = new FrameLayout.LayoutParams(-1,-1);
            }else if(parent instanceof LinearLayout){
                params = new LinearLayout.LayoutParams(-1,-1);
            }
            // Each case takes the unit size from the shorter side (viewHeight when the view is
            // wider than tall), places cells with createCell(top, left, width, height) at gapWidth
            // spacing, and sizes the view to the cells plus gaps. With viewWidth 1000, viewHeight
            // 1600 and gap 5, case 3 gives s = (1000-15)/2 = 492 and a 999 by 999 view.
            switch (type){
                case 0://1:1 1:1
                    int s;
                    // Two squares side by side, their origins s+gapWidth apart horizontally.
                    if(this.viewWidth > this.viewHeight){
                        s = (this.viewHeight-gapWidth*2)/2;
                    }else{
                        s = (this.viewWidth-gapWidth*3)/2;
                    }
                    addCell(createCell(0f,0f,s,s));
                    addCell(createCell(0f,s+gapWidth+0f,s,s));
                    params.width = s*2+gapWidth*3;
                    params.height = s+gapWidth*2;
                    break;
                case 1://1:1 1:1
                    // Two squares stacked, the second origin s+gapWidth below the first.
                    if(this.viewWidth > this.viewHeight){
                        s = (this.viewHeight-gapWidth*3)/2;
                    }else{
                        s = (this.viewWidth-gapWidth*2)/2;
                    }
                    addCell(createCell(0f,0f,s,s));
                    addCell(createCell(s+gapWidth+0f,0f,s,s));
                    params.width = s+gapWidth*2;
                    params.height = s*2+gapWidth*3;
                    break;
                case 2:
                    int w,h;
                    // Two cells of full width and half height, stacked one above the other.
                    if(this.viewWidth > this.viewHeight){
                        h = (this.viewHeight-gapWidth*3)/2;
                        w = this.viewHeight-gapWidth*2;
                    }else{
                        w = this.viewWidth-gapWidth*2;
                        h = (this.viewWidth-gapWidth*3)/2;
                    }
                    addCell(createCell(0f,0f,w,h));
                    addCell(createCell(h+gapWidth+0f,0f,w,h));
                    params.width = w+gapWidth*2;
                    params.height = h*2+gapWidth*3;
                    break;
                case 3://2*2
                    if(this.viewWidth > this.viewHeight){
                        s = (this.viewHeight-gapWidth*3)/2;
                    }else{
                        s = (this.viewWidth-gapWidth*3)/2;
                    }
                    addCell(createCell(0f,0f,s,s));
                    addCell(createCell(s+gapWidth+0f,0f,s,s));
                    addCell(createCell(0f,s+gapWidth+0f,s,s));
                    addCell(createCell(s+gapWidth+0f,s+gapWidth+0f,s,s));
                    params.width = s*2+gapWidth*3;
                    params.height = s*2+gapWidth*3;
                    break;
                case 4://竖排3块
                    // Three full-width strips stacked top to bottom, each w high.
                    if(this.viewWidth > this.viewHeight){
                        s = (this.viewHeight-gapWidth*2);
                        w = (this.viewHeight-gapWidth*4)/3;
                    }else{
                        s = (this.viewWidth-gapWidth*2);
                        w = (this.viewWidth-gapWidth*4)/3;
                    }
                    addCell(createCell(0f,0f,s,w));
                    addCell(createCell(w+gapWidth+0f,0f,s,w));
                    addCell(createCell(w*2+gapWidth*2+0f,0f,s,w));
                    params.width = s+gapWidth*2;
                    params.height = w*3+gapWidth*4;
                    break;
                case 5://横排3块
                    // Three full-height columns side by side, each w wide.
                    if(this.viewWidth > this.viewHeight){
                        w = (this.viewHeight-gapWidth*4)/3;
                        s = (this.viewHeight-gapWidth*2);
                    }else{
                        s = (this.viewWidth-gapWidth*2);
                        w = (this.viewWidth-gapWidth*4)/3;
                    }
                    addCell(createCell(0f,0f,w,s));
                    addCell(createCell(0f,w+gapWidth+0f,w,s));
                    addCell(createCell(0f,w*2+gapWidth*2+0f,w,s));
                    params.width = w*3+gapWidth*4;
                    params.height = s+gapWidth*2;
                    break;
                case 6:
                    // Three-by-three unit grid; with width 1000 and gap 5, w = (1000-20)/3 = 326,
                    // giving three squares across the top row, a 657-pixel square (two units plus
                    // a gap) at lower left, and two squares down the right column.
                    if(this.viewWidth > this.viewHeight){
                        w = (this.viewHeight-gapWidth*4)/3;
                    }else{
                        w = (this.viewWidth-gapWidth*4)/3;
                    }
                    addCell(createCell(0f,0f,w,w));
                    addCell(createCell(0f,w+gapWidth+0f,w,w));
                    addCell(createCell(0f,w*2+gapWidth*2+0f,w,w));
                    addCell(createCell(w+gapWidth+0f,0f,w*2+gapWidth,w*2+gapWidth));
                    addCell(createCell(w+gapWidth+0f,(w+gapWidth)*2+0f,w,w));
                    addCell(createCell(w*2+gapWidth*2+0f,(w+gapWidth)*2+0f,w,w));
                    params.width = w*3+gapWidth*4;
                    params.height = w*3+gapWidth*4;
                    break;
                case 7:
                    // Same three-unit base as case 6, mixing unit squares with cells spanning two
                    // units plus a gap in one direction.
                    if(this.viewWidth > this.viewHeight){
                        w = (this.viewHeight-gapWidth*4)/3;
                    }else{
                        w = (this.viewWidth-gapWidth*4)/3;
                    }
                    addCell(createCell(0f,0f,w,w));
                    addCell(createCell(w+gapWidth+0f,0f,w,w*2+gapWidth));
                    addCell(createCell(0f,w+gapWidth+0f,w,w*2+gapWidth));
                    addCell(createCell((w+gapWidth)*2+0f,w+gapWidth+0f,w,w));
                    addCell(createCell(0f,w+gapWidth+w+gapWidth+0f,w,w));
                    addCell(createCell(w+gapWidth+0f,w+gapWidth+w+gapWidth+0f,w,w*2+gapWidth));
                    params.width = w*3+gapWidth*4;
                    params.height = w*3+gapWidth*4;
                    break;
                case 8:
                    if(this.viewWidth > this.viewHeight){
                        w = (this.viewHeight-gapWidth*4)/3;
                    }else{
                        w = (this.viewWidth-gapWidth*4)/3;
                    }
                    addCell(createCell(0f,0f,w*2+gapWidth,w));
                    addCell(createCell(0f,(w+gapWidth)*2+0f,w,w*2+gapWidth));
                    addCell(createCell(w+gapWidth+0f,0f,w,w*2+gapWidth));
                    addCell(createCell(w+gapWidth+0f,w+gapWidth+0f,w,w));
                    addCell(createCell(w*2+gapWidth*2+0f,w+gapWidth+0f,w*2+gapWidth,w));
                    params.width = w*3+gapWidth*4;
                    params.height = w*3+gapWidth*4;
                    break;
                case 9:
                    if(this.viewWidth > this.viewHeight){
                        w = (this.viewHeight-gapWidth*4)/3;
                    }else{
                        w = (this.viewWidth-gapWidth*4)/3;
                    }
                    addCell(createCell(0f,0f,w,w));
                    addCell(createCell(0f,w+gapWidth+0f,w,w));
                    addCell(createCell(0f,w*2+gapWidth*2+0f,w,w));
                    addCell(createCell(w+gapWidth+0f,0f,w*2+gapWidth,w*2+gapWidth));
                    addCell(createCell(w+gapWidth+0f,(w+gapWidth)*2+0f,w,w*2+gapWidth));
                    params.width = w*3+gapWidth*4;
                    params.height = w*3+gapWidth*4;
                    break;
                case 10:
                    if(this.viewWidth > this.viewHeight){
                        // Two-by-two unit grid: one cell spanning the full top row and two squares
                        // below it.
                        w = (this.viewHeight-gapWidth*3)/2;
                    }else{
                        w = (this.viewWidth-gapWidth*3)/2;
                    }
                    addCell(createCell(0f,0f,w*2+gapWidth,w));
                    addCell(createCell(w+gapWidth+0f,0f,w,w));
                    addCell(createCell(w+gapWidth+0f,w+gapWidth+0f,w,w));
                    params.width = w*2+gapWidth*3;
                    params.height = w*2+gapWidth*3;
                    break;
                case 11://4:3
                    // Uses the full height when the view is landscape or wider than 3:4, otherwise
                    // the full width. With 1000 by 1600 the ratio 0.625 is not above 0.75, so w =
                    // 990, h = (int)(990/0.75) = 1320 and the view becomes 1000 by 1330.
                    if((this.viewWidth>this.viewHeight) || ((this.viewWidth*1f/this.viewHeight)>0.75)){
                        h = this.viewHeight-gapWidth*2;
                        w = (int)(h*0.75);
                    }else{
                        w = this.viewWidth-gapWidth*2;
                        h = (int)(w/0.75);
                    }
                    addCell(createCell(0f,0f,w,h).setLabel("4:3"));
                    params.width = w+gapWidth*2;
                    params.height = h+gapWidth*2;
                    break;
                case 12://1:1
                    // One square filling the shorter side, labelled 1:1.
                    if(this.viewWidth > this.viewHeight){
                        w = h = this.viewHeight-gapWidth*2;
                    }else{
                        w = h = this.viewWidth-gapWidth*2;
                    }
                    addCell(createCell(0f,0f,w,h).setLabel("1:1"));
                    params.width = w+gapWidth*2;
                    params.height = h+gapWidth*2;
                    break;
                case 13://16:9
                    // Same choice as case 11 with ratio 0.5625; with 1000 by 1600, 0.625 exceeds
                    // it, so h = 1590, w = (int)(1590*0.5625) = 894 and the view becomes 904 by
                    // 1600.
                    if((this.viewWidth>this.viewHeight) || ((this.viewWidth*1f/this.viewHeight)>0.5625f)){
                        h = this.viewHeight-gapWidth*2;
                        w = (int)(h*0.5625f);
                    }else{
                        w = this.viewWidth-gapWidth*2;
                        h = (int)(w/0.5625f);
                    }
                    addCell(createCell(0f,0f,w,h).setLabel("16:9"));
                    params.width = w+gapWidth*2;
                    params.height = h+gapWidth*2;
                    break;
            }
            // Centres the resized view in its parent; for an unhandled type the match-parent
            // params created above are applied unchanged.
            if(parent instanceof FrameLayout){
                ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
            }else if(parent instanceof LinearLayout){
                ((LinearLayout.LayoutParams)params).gravity = Gravity.CENTER;
            }
            setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Redraws even when the layout step threw.
        postInvalidate();
    }

    //是否允许点击选中
    public final ShapeSpliteView setTouchEnabled(boolean enabled){
        this.touchEnabled = enabled;
        return this;
    }

    //全选
    public final void selectAll(){
        // Marks every cell selected; does nothing to the list when no template exists, but still
        // redraws.
        try{
            if(cells!=null){
                for(Cell c: cells){
                    c.selected = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        postInvalidate();
    }
    //全部取消选中
    public final void deselectAll(){
        try{
            if(cells!=null){
                for(Cell c: cells){
                    c.selected = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        postInvalidate();
    }

    //选中指定的拼图块
    public final void selectCells(boolean refresh,int ... index){
        try{
            // Indexes outside 0 to size-1 are skipped; pass refresh false to batch several changes
            // before one redraw.
            if(index == null || cells == null){
                return;
            }
            for(int a:index){
                if(a < cells.size() && a>=0){
                    cells.get(a).selected = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(refresh){
            postInvalidate();
        }
    }

    //排版
    public final Cell createCell(float top,float left,int width,int height){
        // top and left are the cell's origin; drawing offsets the visible area by gap. Colour
        // arrays and gap are taken from the view now, so set colours before setShowType.
        Cell cell = new Cell();
        cell.top = top;
        cell.left = left;
        cell.fillColors = this.fillColors;
        cell.gap = this.gapWidth;
        cell.borderColors = this.borderColors;
        cell.width = width;
        cell.height = height;
        return cell;
    }

    //获取一个 cell对象
    public final Cell getCell(int index){
        // Throws if no template has been built yet, since cells is null; an out-of-range index
        // returns null.
        if(index< 0 || index >= cells.size()){
            return null;
        }
        return cells.get(index);
    }

    //设置 拼图块背景颜色
    public ShapeSpliteView setFillColors(int[] fillColors) {
        // Affects only cells created afterwards, since createCell copies the array reference at
        // that moment.
        this.fillColors = fillColors;
        return this;
    }

    //设置 拼图块的 边框颜色
    public ShapeSpliteView setBorderColors(int[] borderColors) {
        // Same timing rule as setFillColors.
        this.borderColors = borderColors;
        return this;
    }


    /**
     * 设置整个view的 大小。
     */
    public final ShapeSpliteView setSize(int width,int height){
        // No visible effect until setShowType runs again and reads these values.
        this.viewWidth = width;
        this.viewHeight = height;
        return this;
    }

    //是否显示icon图标
    public ShapeSpliteView setShowIcon(boolean show) {
        // Read by each Cell.draw and applied only to selected cells.
        this.showIcon = show;
        return this;
    }

    //是否显示文字标签
    public ShapeSpliteView setShowText(boolean show) {
        this.showText = show;
        return this;
    }


    public final void addCell(Cell cell){
        // Null cells are ignored; the list is created on first use.
        if(cell == null){
            return;
        }
        if(cells == null){
            cells = new ArrayList<>();
        }
        cells.add(cell);
    }

    //代表 每一个拼图块
    public final class Cell {
        /**
         * Origin of the cell's box including its surrounding gap; the visible content starts at
         * top + gap.
         */
        public float top;//距离顶部距离
        public float left;
        public int width;//宽，高
        public int height;
        /**
         * Copied from gapWidth at creation; used both as the content offset and as the border
         * stroke width.
         */
        public float gap;//每个拼图块间隙
        public int[] fillColors;//填充颜色 第0项为非选中颜色，第一项为 选中
        /**
         * Drawn instead of the fill colour when present.
         */
        public Bitmap bitmap;
        public int[] borderColors;//边缘颜色
        public boolean selected;
        public String label;

        public Cell() {
            // createCell replaces this default with the view's array.
            this.fillColors = new int[2];
        }

        public Cell setLabel(String text){
            this.label = text;
            return this;
        }

        // 画自己
        public final void draw(Canvas canvas){
            if(canvas == null){
                return;
            }
            try{
                int icWidth,icHeight;
                paint.reset();
                paint.setAntiAlias(true);
                if(bitmap != null){
                    // Scales so the bitmap width matches the cell width, with height following at
                    // the same factor; a 1000 px wide bitmap in a 492 px cell gets scale 0.492,
                    // drawn from (left+gap, top+gap).
                    float scale = this.width * 1f/bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale,scale);
                    matrix.postTranslate(this.left + this.gap,this.top + this.gap);
                    canvas.drawBitmap(bitmap,matrix,paint);
                }else if(fillColors!= null && fillColors.length > 0){
                    // Without a bitmap the content area is filled in the selected or unselected
                    // colour.
                    paint.setColor(selected?fillColors[1]:fillColors[0]);
                    canvas.drawRect(this.left+this.gap,this.top+this.gap,this.left+this.gap+this.width,this.top+this.height+this.gap,paint);
                }
                // Draws a band two icon heights tall at the cell's bottom in the border colour,
                // then centres the icon horizontally with its top 1.5 icon heights above the
                // bottom, leaving half an icon height above and below; a 150 px icon gets a 300 px
                // band, the icon spanning 225 to 75 px above the bottom.
                if(showIcon && selected){
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setColor(selected?borderColors[1]:borderColors[0]);
                    icWidth = iconBitmap.getWidth();
                    icHeight = iconBitmap.getHeight();
                    canvas.drawRect(this.left+this.gap,this.top+this.gap+this.height-icHeight*2,this.left+this.gap+this.width,this.top+this.height+this.gap,paint);

                    paint.reset();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(iconBitmap,this.left+this.gap+(this.width-icWidth)/2,this.top+this.height+this.gap-(int)(icHeight*1.5),paint);
                }
            }catch (Exception e){
                // Any failure in the fill or icon step returns before label and border are drawn.
                e.printStackTrace();
                return;
            }

            try{
                // Label appears only when set and showText is on, at 12sp in the border colour;
                // its position subtracts the first measured value from the width and adds the
                // second to the height, halves each, then adds gap.
                if(!TextUtils.isEmpty(label) && showText){
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setColor(selected?borderColors[1]:borderColors[0]);
                    paint.setTextSize(DensityUtil.sp2px(context,12f));
                    int[] rect = TextMeasure.measure(paint,label);
                    canvas.drawText(label,(this.width-rect[0])/2+this.gap,
                            (this.height+rect[1])/2+this.gap,paint);
                }

                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(this.gap);
                paint.setColor(selected?borderColors[1]:borderColors[0]);
                // Stroke width equals gap and the rectangle is inset by half a gap, so the stroke
                // covers left to left+gap on one side and left+width+gap to left+width+2*gap on
                // the other, exactly the gap band around the content. Neighbouring cells' bands
                // coincide, which is why onDraw draws selected cells last.
                canvas.drawRect(this.left+this.gap/2,this.top+this.gap/2,this.left+this.width+this.gap*2-this.gap/2,this.top+this.height+this.gap*2-this.gap/2,paint);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    // 将图片加载到指定对象中
    public final ShapeSpliteView loadImage(final int num,String url){
        // Ignores an out-of-range index, an empty path or an unbuilt template; otherwise Glide
        // loads the file at its original size asynchronously and passes the result to
        // CellImageLoadListener with this view and the index.
        if(cells != null && num >= 0 && num < cells.size() && !TextUtils.isEmpty(url)){
            Glide.with(context).asBitmap().load(new File(url)).listener(new CellImageLoadListener(this,num)).submit();
        }
        return this;
    }
}
