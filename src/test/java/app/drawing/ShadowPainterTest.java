/*
 * Draws ShadowPainter's corner and edge shadows onto a 100x100 ARGB bitmap and checks the alpha at
 * chosen pixels. The native graphics mode makes Robolectric really draw the gradients, so there
 * are pixels to sample. JUnit makes a new instance for each test, so each one starts from a fully
 * transparent bitmap.
 */
package app.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ShadowPainter's gradients read back from a Bitmap's alpha (black base: 68, 20, 0). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowPainterTest {

    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    private void alpha(int expected, int x, int y) {
        // The measured alpha may differ from the expected value by up to 3 either way.
        assertEquals(x + "," + y, expected, Color.alpha(bitmap.getPixel(x, y)), 3);
    }

    @Test
    public void setBaseColorSetsAlphas() {
        ShadowPainter painter = new ShadowPainter(0xFF0000FF);
        // Each derived colour keeps the base's RGB and swaps in its own alpha: 0x44, then 0x14,
        // then 0. The paint starts with the middle colour.
        assertEquals(0x440000FF, painter.midColor);
        assertEquals(0x140000FF, painter.lowColor);
        assertEquals(0x000000FF, painter.transparentColor);
        assertEquals(0x440000FF, painter.getColorPaint().getColor());
    }

    @Test
    public void cornerGrowsByRadiusAndFadesOutsideItsWedge() {
        RectF r = new RectF(30, 30, 70, 70);
        new ShadowPainter().drawCorner(canvas, new Matrix(), r, 10, 0, 90);
        // drawCorner changes the rectangle passed in, growing it by the radius of 10 on every
        // side.
        assertEquals(new RectF(20, 20, 80, 80), r);
        // Center 50,50, radius 30, 0..90 degrees is below right: 68 at 20, 20 at 25, 0 at 30.
        alpha(63, 70, 50);
        alpha(25, 74, 50);
        alpha(2, 79, 50);
        alpha(0, 60, 55); // inside the original corner: clipped
        alpha(0, 75, 45); // outside the sweep
    }

    @Test
    public void negativeSweepReversesWithoutGrowing() {
        RectF r = new RectF(30, 30, 70, 70);
        new ShadowPainter().drawCorner(canvas, new Matrix(), r, 10, 0, -90);
        // With a negative sweep the rectangle is left as it was.
        assertEquals(new RectF(30, 30, 70, 70), r);
        // Radius 20, 0..-90 is above right: 0 up to 10, 20 at 15, 68 at 20.
        alpha(54, 68, 49);
        alpha(0, 55, 49);
        alpha(0, 68, 51);
    }

    @Test
    public void emptyOvalDrawsNothing() {
        new ShadowPainter().drawCorner(canvas, new Matrix(), new RectF(50, 50, 50, 50), 0, 0, 90);
        // With zero size there is nothing to draw, so the bitmap still equals a fresh transparent
        // one.
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void edgeExtendsUpwardAndDarkensDown() {
        RectF r = new RectF(10, 50, 90, 60);
        Matrix down10 = new Matrix();
        down10.setTranslate(0, 10);
        new ShadowPainter().drawEdge(canvas, down10, r, 20);
        // The rectangle's top moves up by the extent of 20. The matrix moves only the drawing, not
        // r.
        assertEquals(new RectF(10, 30, 90, 60), r);
        // Drawn at y 40..70: 0 at the top, 20 midway, 68 at the bottom.
        alpha(2, 50, 41);
        alpha(21, 50, 55);
        alpha(66, 50, 69);
        alpha(0, 50, 38);
        alpha(0, 50, 71);
        // x 5 is left of the rectangle, so the edge leaves it untouched.
        alpha(0, 5, 60);
    }
}
