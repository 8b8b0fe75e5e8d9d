/*
 * Robolectric tests that drive the collage screen from start to end: launching it, checking that
 * every preset layout tiles its area, reading rendered pixels, tapping cells, going to the edit
 * page and back, and loading pictures through Glide. Helpers launch the activity and drain the
 * main looper so the posted layout runs, tap a cell's centre, draw the view into a bitmap of its
 * layout size, write solid-colour PNG files into a temporary folder, and poll for loads that
 * finish later. Cell coordinates leave out the outer gap, so gapWidth is added whenever they are
 * turned into view pixels.
 */
package com.dralerel.camerapip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import c.b.a.IntentExtras;
import c.b.a.i.DensityUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dralerel.camerapip.activity.ArtGneratorActivity;
import com.dralerel.camerapip.activity.ReduceActivity;
import com.dralerel.camerapip.activity.ReduceCellClickListener;
import com.dralerel.camerapip.weight.ShapeSpliteView;
import com.dralerel.camerapip.weight.ShapeSpliteView.Cell;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Native graphics mode makes draw and getPixel return real rendered pixels and lets PNG files be
 * encoded and decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageScreenTest {
    /**
     * Holds the PNG files written by png; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Takes the activity through setup to resumed, then idles the main looper so the frame.post
     * layout in onCreate has run before any test reads the view.
     */
    private static ReduceActivity launch(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ReduceActivity.class);
        ReduceActivity activity = Robolectric.buildActivity(ReduceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ShapeSpliteView view(int type) {
        return launch(new Intent().putExtra(IntentExtras.SHOW_TYPE, type)).shapeView;
    }

    /**
     * Sends one ACTION_DOWN at the cell's centre, adding the gap on both axes; a cell with left 0,
     * width 100 and gap 4 is tapped at x 54.
     */
    private static void tap(ShapeSpliteView view, Cell cell) {
        float g = view.gapWidth;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cell.left + g + cell.width / 2f, cell.top + g + cell.height / 2f, 0));
    }

    /**
     * The bitmap takes its size from the layout params the layout sets, so it covers the whole
     * collage.
     */
    private static Bitmap draw(ShapeSpliteView view) {
        Bitmap out = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    /**
     * Polls up to 400 times, 25 ms apart, about 10 seconds in all, idling the main looper each
     * round so Glide's posted callbacks can run; fails if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a PNG of one colour, width by 10 pixels, to a new temporary file and returns its
     * path; the width lets a test tell pictures apart by size.
     */
    private String png(int color, int width) throws Exception {
        File file = folder.newFile();
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Type 6 gives six cells; the view takes the frame's size, is centred in it, takes its colours
     * from resources and has the activity's listener first. An intent with no type falls back to
     * 3.
     */
    @Test
    public void startLaysOutTheCollageCentredInItsFrame() {
        ReduceActivity activity = launch(new Intent().putExtra(IntentExtras.SHOW_TYPE, 6));
        ShapeSpliteView view = activity.findViewById(R.id.shape_view);
        FrameLayout frame = activity.findViewById(R.id.frame);
        assertTrue(frame.getWidth() > 0);
        assertEquals(frame.getWidth(), view.viewWidth);
        assertEquals(frame.getHeight(), view.viewHeight);
        assertEquals(6, view.getType());
        assertEquals(6, view.cells.size());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(params.width, view.getWidth());
        // A centred view's left edge is half the spare width: a frame of 480 and a layout of 400
        // give 40.
        assertEquals((frame.getWidth() - params.width) / 2, view.getLeft());
        assertEquals(activity.getColor(R.color.cell_fill_selected), view.getCell(5).fillColors[1]);
        assertEquals(activity.getColor(R.color.cell_border), view.getCell(5).borderColors[0]);
        assertTrue(view.showIcon && view.showText);
        assertSame(activity, ((ReduceCellClickListener) view.listeners.get(0)).activity);
        assertEquals(3, launch(new Intent()).shapeView.getType());
    }

    /**
     * Each of the 14 types, in a tall and a wide size, must fit inside that size, keep every cell
     * inside the outer gap, keep any two cells at least one gap apart and cover the whole area.
     */
    @Test
    public void presetLayoutsTileTheirLayoutSize() {
        ShapeSpliteView view = view(3);
        // Expected cell count for each type index, 0 to 13.
        int[] counts = {2, 2, 2, 4, 3, 3, 6, 6, 5, 5, 3, 1, 1, 1};
        // Types 11 to 13 each have one cell that carries one of these labels; lower types have no
        // label.
        String[] labels = {"4:3", "1:1", "16:9"};
        int g = view.gapWidth;
        for (int[] size : new int[][]{{300, 500}, {500, 300}}) {
            view.setSize(size[0], size[1]);
            for (int type = 0; type < counts.length; type++) {
                view.setShowType(type);
                int width = view.getLayoutParams().width, height = view.getLayoutParams().height;
                String at = "type " + type + " in " + Arrays.toString(size);
                assertEquals(at, counts[type], view.cells.size());
                assertTrue(at, width <= size[0] && height <= size[1]);
                long area = 0;
                for (Cell a : view.cells) {
                    // Each cell is counted with one gap to its right and below; with the outer gap
                    // on the left and top the sum must equal (width - g) * (height - g). Two
                    // 100x200 cells side by side with g 4 give a 212x208 layout and 2 * 104 * 204
                    // = 42432 = 208 * 204.
                    area += (long) (a.width + g) * (a.height + g);
                    // Left and top are measured from inside the outer gap, so a cell's far edge
                    // plus two gaps must fit.
                    assertTrue(at, a.left >= 0 && a.top >= 0 && a.left + a.width + 2 * g <= width && a.top + a.height + 2 * g <= height);
                    for (Cell b : view.cells) {
                        // Any two distinct cells must be at least one gap apart, either across or
                        // down.
                        assertTrue(at, a == b || a.left + a.width + g <= b.left || b.left + b.width + g <= a.left
                                || a.top + a.height + g <= b.top || b.top + b.height + g <= a.top);
                    }
                }
                // With no overlaps, equal areas mean the cells leave no hole.
                assertEquals(at, (long) (width - g) * (height - g), area);
                assertEquals(at, type < 11 ? null : labels[type - 11], view.getCell(0).label);
            }
        }
    }

    /**
     * Type 3 with icons off: checks fills for selected and plain cells, a stretched picture,
     * border colours in the gaps, and that a labelled single cell draws its text.
     */
    @Test
    public void drawsFillsBordersPicturesAndLabels() {
        ShapeSpliteView view = view(3);
        view.setShowIcon(false);
        int g = view.gapWidth;
        Cell selected = view.getCell(0), pictured = view.getCell(1), plain = view.getCell(2);
        view.selectCells(false, 0);
        // The bitmap is half the cell's size, so red near the cell's far corner shows it is
        // stretched to fill the cell.
        pictured.bitmap = Bitmap.createBitmap(pictured.width / 2, pictured.height / 2, Bitmap.Config.ARGB_8888);
        pictured.bitmap.eraseColor(Color.RED);
        Bitmap out = draw(view);
        assertEquals(view.fillColors[1], out.getPixel((int) selected.left + g + 3, (int) selected.top + g + 3));
        assertEquals(view.fillColors[0], out.getPixel((int) plain.left + g + 3, (int) plain.top + g + 3));
        assertEquals(Color.RED, out.getPixel((int) pictured.left + g + pictured.width - 3, (int) pictured.top + g + pictured.height - 3));
        // The gap right of the plain cell is sampled at its middle, g / 2 past the cell's right
        // edge.
        int middle = (int) plain.top + g + plain.height / 2;
        assertEquals(view.borderColors[0], out.getPixel((int) plain.left + plain.width + g + g / 2, middle));
        // the border that cells 0 and 2 share shows the selected one's colour
        assertEquals(view.borderColors[1], out.getPixel((int) plain.left + g / 2, middle));

        // Type 12 is one labelled cell; any pixel near its centre that differs from the plain fill
        // shows text was drawn.
        view.setShowType(12);
        Cell cell = view.getCell(0);
        out = draw(view);
        int text = 0;
        for (int x = -20; x < 20; x++) {
            for (int y = -10; y < 10; y++) {
                text += out.getPixel(g + cell.width / 2 + x, g + cell.height / 2 + y) != view.fillColors[0] ? 1 : 0;
            }
        }
        assertTrue(text > 0);
    }

    /**
     * The first tap on an unselected cell makes it the only selected one and opens nothing. A
     * second tap on it opens the edit page for request 1001 with edit mode 1, the screen's image
     * source and the cell index. With touch disabled, taps change nothing.
     */
    @Test
    public void tapSelectsThenOpensTheEditPage() {
        ReduceActivity activity = launch(new Intent().putExtra(IntentExtras.IMAGE_SOURCE, "/pictures/a.jpg"));
        ShapeSpliteView view = activity.shapeView;
        view.selectCells(false, 0, 2);
        tap(view, view.getCell(1));
        assertFalse(view.getCell(0).selected);
        assertTrue(view.getCell(1).selected);
        assertFalse(view.getCell(2).selected);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        tap(view, view.getCell(1));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(ArtGneratorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra(IntentExtras.EDIT_MODE, 0));
        assertEquals("/pictures/a.jpg", started.intent.getStringExtra(IntentExtras.IMAGE_SOURCE));
        assertEquals(1, started.intent.getIntExtra(IntentExtras.CELL_INDEX, -1));

        view.setTouchEnabled(false);
        tap(view, view.getCell(2));
        tap(view, view.getCell(1));
        assertTrue(view.getCell(1).selected);
        assertFalse(view.getCell(2).selected);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Two taps open the edit page for cell 2; the edit page finishes at once, its result is passed
     * back to the collage screen, and Glide loads the green PNG into cell 2 while the other cells
     * stay empty.
     */
    @Test
    public void editResultLoadsIntoItsCell() throws Exception {
        ReduceActivity activity = launch(new Intent().putExtra(IntentExtras.IMAGE_SOURCE, png(Color.GREEN, 40)));
        ShapeSpliteView view = activity.shapeView;
        tap(view, view.getCell(2));
        tap(view, view.getCell(2));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ArtGneratorActivity edit = Robolectric.buildActivity(ArtGneratorActivity.class, started.intent).setup().get();
        assertTrue(edit.isFinishing());
        // receiveResult hands the edit page's result code and intent to onActivityResult, as if
        // the edit page had just returned.
        shadowOf(activity).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> view.getCell(2).bitmap != null);
        assertEquals(Color.GREEN, view.getCell(2).bitmap.getPixel(0, 0));
        assertNull(view.getCell(0).bitmap);
        assertNull(view.getCell(1).bitmap);
        assertNull(view.getCell(3).bitmap);
    }

    /**
     * On the four cells of type 3, the indices -1 and 4 cause no error, and getCell returns null
     * for them.
     */
    @Test
    public void selectionCalls() {
        ShapeSpliteView view = view(3);
        view.selectCells(true, 0, 1, -1, 4);
        assertEquals(2, view.getNextRate());
        assertTrue(view.getCell(1).selected);
        view.selectAll();
        assertEquals(-1, view.getNextRate());
        view.deselectAll();
        assertEquals(0, view.getNextRate());
        assertFalse(view.getCell(3).selected);
        assertNull(view.getCell(-1));
        assertNull(view.getCell(4));
    }

    /**
     * Type 0 has two cells, so the list holds one path more than there are cells. The second
     * cell's width of 30 shows the blue file was loaded at its own size.
     */
    @Test
    public void picturesLoadIntoTheCellsInOrder() throws Exception {
        ShapeSpliteView view = view(0);
        String red = png(Color.RED, 20), blue = png(Color.BLUE, 30);
        view.setImagePaths(Arrays.asList(red, blue, red));
        await(() -> view.getCell(0).bitmap != null && view.getCell(1).bitmap != null);
        assertEquals(Color.RED, view.getCell(0).bitmap.getPixel(0, 0));
        assertEquals(30, view.getCell(1).bitmap.getWidth());

        Bitmap before = view.getCell(0).bitmap;
        // An empty path, cell 2 that type 0 lacks, and index -1 must all leave cell 0's bitmap as
        // it was.
        view.loadImage(0, "").loadImage(2, blue).loadImage(-1, blue);
        // A fixed wait and an idle give any stray load time to arrive before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, view.getCell(0).bitmap);
    }

    /**
     * The icon loads at 50 dp. On a selected cell it is drawn white, centred across and resting on
     * the cell's bottom edge. Pixels just inside the cell's corner and in the gap beside it show
     * the selected border colour.
     */
    @Test
    public void selectedCellShowsItsIcon() throws Exception {
        ShapeSpliteView view = view(3);
        await(() -> view.iconBitmap != null);
        int icon = DensityUtil.dp2px(view.getContext(), 50f);
        assertEquals(icon, view.iconBitmap.getWidth());
        view.selectCells(false, 0);
        Bitmap out = draw(view);
        Cell cell = view.getCell(0);
        int g = view.gapWidth, bottom = (int) cell.top + g + cell.height;
        assertEquals(view.borderColors[1], out.getPixel((int) cell.left + g + 2, bottom - 2));
        // The icon's top row lies icon pixels above the cell's bottom, so the icon rests on the
        // bottom edge.
        assertEquals(Color.WHITE, out.getPixel((int) cell.left + g + cell.width / 2, bottom - icon));
        assertEquals(view.borderColors[1], out.getPixel((int) cell.left + g / 2, bottom - cell.height / 2));
    }
}
