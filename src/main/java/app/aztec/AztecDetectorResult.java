/*
 * Carries a detected Aztec symbol's sampled bit matrix and corner points, held by the ZXing
 * DetectorResult base, plus three fixed facts about the symbol: whether it is compact, its
 * codeword count and its layer count.
 */
package app.aztec;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDetectorResult extends DetectorResult {
    public final boolean compact;
    public final int codewords;
    public final int layers;

    public AztecDetectorResult(final BitMatrix bits, final ResultPoint[] points, final boolean compact, final int codewords, final int layers) {
        super(bits, points);
        this.compact = compact;
        this.layers = layers;
        this.codewords = codewords;
    }

    public int getLayers() {
        return this.layers;
    }

    public int getCodewords() {
        return this.codewords;
    }

    public boolean isCompact() {
        return this.compact;
    }
}
