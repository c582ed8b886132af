/*
 * Paints soft shadows around rounded shapes. drawCorner fills an arc with a radial gradient, and
 * drawEdge fills a strip with a linear gradient. Both use three alpha levels of one base color
 * that setBaseColor derives. The gradient color and position arrays are static and rewritten on
 * each call, so every instance shares them, and each method sets the entries it needs before it
 * builds its shader.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter
{
    public final Path cornerPath;
    public Paint cornerPaint;
    public final Paint colorPaint;
    public int transparentColor;
    public int lowColor;
    public int midColor;
    public final Paint radialPaint;
    public final Paint linearPaint;
    /**
     * Shared by all instances: drawCorner overwrites every radialColors entry and radialPositions
     * 1 and 2, and drawEdge overwrites every linearColors entry.
     */
    public static final int[] radialColors;
    public static final float[] radialPositions;
    public static final int[] linearColors;
    public static final float[] linearPositions;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int baseColor) {
        this.cornerPath = new Path();
        this.cornerPaint = new Paint();
        this.colorPaint = new Paint();
        // At this point only colorPaint exists among the paints set up here, so setBaseColor may
        // touch just it and the color fields.
        this.setBaseColor(baseColor);
        // Color 0 is fully transparent, so drawing the wedge with cornerPaint leaves no visible
        // pixels under the default blending.
        this.cornerPaint.setColor(0);
        // linearPaint copies these flags and the fill style.
        this.radialPaint = new Paint(Paint.DITHER_FLAG);
        this.radialPaint.setStyle(Paint.Style.FILL);
        this.linearPaint = new Paint(this.radialPaint);
    }

    public void drawCorner(final Canvas canvas, final Matrix matrix, final RectF r, final int radius, final float angle, final float sweep) {
        // A negative sweep selects the inward variant: no wedge clip, r is not grown, and the
        // colors darken toward the outer edge instead of fading out.
        final boolean disableInnerBounds = sweep < 0.0f;
        final Path path = this.cornerPath;
        if (disableInnerBounds) {
            ShadowPainter.radialColors[0] = 0;
            ShadowPainter.radialColors[1] = this.transparentColor;
            ShadowPainter.radialColors[2] = this.lowColor;
            ShadowPainter.radialColors[3] = this.midColor;
        }
        else {
            // The wedge is built from r before it is grown, so it covers the inner shape that the
            // shadow must leave clear.
            path.rewind();
            path.moveTo(r.centerX(), r.centerY());
            path.arcTo(r, angle, sweep);
            path.close();
            final float x = (float)(-radius);
            // A negative inset grows r by radius on every side; for example, a 20x20 rect with
            // radius 8 becomes 36x36.
            r.inset(x, x);
            ShadowPainter.radialColors[0] = 0;
            ShadowPainter.radialColors[1] = this.midColor;
            ShadowPainter.radialColors[2] = this.lowColor;
            ShadowPainter.radialColors[3] = this.transparentColor;
        }
        final float radius2 = r.width() / 2.0f;
        // RadialGradient needs a positive radius, so an empty r draws nothing.
        if (radius2 <= 0.0f) {
            return;
        }
        // Example: width 36 and radius 8 give radius2 18, n = 1 - 8/18 ≈ 0.556 and a middle stop
        // at 0.556 + 0.444/2 ≈ 0.778. The shadow band spans the outer 8 pixels of the gradient.
        final float n = 1.0f - radius / radius2;
        ShadowPainter.radialPositions[1] = n;
        ShadowPainter.radialPositions[2] = n + (1.0f - n) / 2.0f;
        this.radialPaint.setShader(new RadialGradient(r.centerX(), r.centerY(), radius2, ShadowPainter.radialColors, ShadowPainter.radialPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // This y-scale applies after matrix and affects everything drawn until restore, including
        // the clip path and the arc.
        canvas.scale(1.0f, r.height() / r.width());
        if (!disableInnerBounds) {
            // The DIFFERENCE clip excludes the wedge, so the gradient lands only outside the
            // original shape.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.cornerPaint);
        }
        canvas.drawArc(r, angle, sweep, true, this.radialPaint);
        canvas.restore();
    }

    public void drawEdge(final Canvas canvas, final Matrix matrix, final RectF r, final int radius) {
        // Adding radius to the bottom and then shifting up by radius keeps the bottom in place and
        // raises the top by radius; for example, top 10, bottom 10 and radius 6 give top 4, bottom
        // 10.
        r.bottom += radius;
        r.offset(0.0f, (float)(-radius));
        ShadowPainter.linearColors[0] = this.transparentColor;
        ShadowPainter.linearColors[1] = this.lowColor;
        ShadowPainter.linearColors[2] = this.midColor;
        // The vertical gradient runs transparent at the top, low in the middle and mid at the
        // bottom edge.
        this.linearPaint.setShader(new LinearGradient(r.left, r.top, r.left, r.bottom, ShadowPainter.linearColors, ShadowPainter.linearPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(r, this.linearPaint);
        canvas.restore();
    }

    public Paint getColorPaint() {
        return this.colorPaint;
    }

    public void setBaseColor(final int color) {
        // The alpha values are 68 and 20 out of 255, plus 0 for the transparent end, and
        // colorPaint takes the strongest tint.
        this.midColor = ColorUtils.setAlphaComponent(color, 68);
        this.lowColor = ColorUtils.setAlphaComponent(color, 20);
        this.transparentColor = ColorUtils.setAlphaComponent(color, 0);
        this.colorPaint.setColor(this.midColor);
    }

    static {
        radialColors = new int[4];
        radialPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
        linearColors = new int[3];
        linearPositions = new float[] { 0.0f, 0.5f, 1.0f };
    }
}
