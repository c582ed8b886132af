/*
 * Encodes one fixed text through AztecWriter with error-correction and layer hints, then checks
 * the scaled and centered output module by module against zxing's own Encoder run with the same
 * settings. image() turns any BitMatrix into the BinaryBitmap that AztecReader takes, and hinted()
 * builds the matrix that the first two tests share. The reader tests then check the decoded text,
 * format, corner points and metadata, read a mirrored copy and a blank image, and use the calls
 * without hints.
 */
package app.aztec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AztecWriter's scaled, centered matrix and AztecReader reading it back. */
public class AztecTest {

    private static final String TEXT = "Grüße aus Köln";

    /** The matrix as an image: set modules black on white. */
    private static BinaryBitmap image(BitMatrix m) {
        // Pixels are stored row by row, so the pixel at x, y is at y * width + x, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer turns the luminance back into black and white before the reader sees it.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels)));
    }

    private static BitMatrix hinted() {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // These are the same settings that Encoder.encode gets in the first test (25 and -3), so
        // the cell-by-cell comparison there holds.
        hints.put(EncodeHintType.ERROR_CORRECTION, "25");
        hints.put(EncodeHintType.AZTEC_LAYERS, -3);
        return new AztecWriter().encode(TEXT, BarcodeFormat.AZTEC, 100, 80, hints);
    }

    @Test
    public void encodeScalesByThreeAndCenters() {
        BitMatrix out = hinted();
        // Compact, 3 layers: 23x23 modules of the UTF-8 bytes, each a 3x3 block at 15 + 3x, 5 + 3y.
        BitMatrix code = Encoder.encode(TEXT.getBytes(StandardCharsets.UTF_8), 25, -3).getMatrix();
        assertEquals(23, code.getWidth());
        assertEquals(100, out.getWidth());
        assertEquals(80, out.getHeight());
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 100; x++) {
                // 23 modules times 3 is 69 pixels, which leaves 31 spare across and 11 down. Half
                // of each, rounded down, gives the 15 and 5 offsets, so the code ends before 84 =
                // 15 + 69 and 74 = 5 + 69, and every pixel outside that is white.
                boolean inside = x >= 15 && x < 84 && y >= 5 && y < 74;
                assertEquals(x + "," + y, inside && code.get((x - 15) / 3, (y - 5) / 3), out.get(x, y));
            }
        }
        // Asking for any other format is refused, even with null hints.
        assertThrows(IllegalArgumentException.class,
                () -> new AztecWriter().encode(TEXT, BarcodeFormat.QR_CODE, 100, 80, null));
    }

    @Test
    public void decodeGivesTextPointsAndEcLevel() throws Exception {
        List<ResultPoint> seen = new ArrayList<>();
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // The reader reports each point it finds to this callback, so the test can compare them
        // with the result's own points.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) seen::add);
        Result result = new AztecReader().decode(image(hinted()), hints);
        // No ECI is written, so zxing reads the UTF-8 bytes as ISO-8859-1.
        assertEquals(new String(TEXT.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        assertEquals(4, seen.size());
        // The callback sees the same points, in the same order, as getResultPoints returns.
        assertEquals(Arrays.asList(result.getResultPoints()), seen);
        for (ResultPoint p : seen) {
            // Each point must lie in the symbol's pixel area, widened by one pixel on each side.
            assertFalse(p.getX() < 14 || p.getX() > 85 || p.getY() < 4 || p.getY() > 75);
        }
        // zxing's Aztec decoder gives an EC level but no byte segments.
        assertEquals("66%", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        assertNull(result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS));
    }

    @Test
    public void noHintCallsRoundTripAlsoMirrored() throws Exception {
        BitMatrix out = new AztecWriter().encode("Hello, Aztec!", BarcodeFormat.AZTEC, 60, 60);
        assertEquals("Hello, Aztec!", new AztecReader().decode(image(out)).getText());
        BitMatrix mirrored = new BitMatrix(60, 60);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                if (out.get(x, y)) {
                    // Reflects each set module across the vertical centre line, so x becomes 59 -
                    // x.
                    mirrored.set(59 - x, y);
                }
            }
        }
        assertEquals("Hello, Aztec!", new AztecReader().decode(image(mirrored)).getText());
        // A blank image has no symbol to find, so the reader throws instead of returning null.
        assertThrows(NotFoundException.class, () -> new AztecReader().decode(image(new BitMatrix(60, 60))));
    }
}
