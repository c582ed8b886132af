/*
 * Decodes an Aztec symbol from a binarized image using ZXing's Aztec detector and decoder. decode
 * first tries the symbol as seen and then retries it mirrored. It keeps the first attempt's
 * exception, so when both attempts fail the caller sees the earlier error. The corner points found
 * go to an optional point callback taken from the hints. The decoded text, raw bytes, byte
 * segments and error-correction level become a Result tagged AZTEC, and the reader keeps no state
 * between calls.
 */
package app.aztec;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

public final class AztecReader implements Reader {
    @Override
    public Result decode(final BinaryBitmap image) throws NotFoundException, FormatException {
        return this.decode(image, null);
    }

    @Override
    public Result decode(final BinaryBitmap image, final Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        // One detector over the image's black matrix serves both the normal and the mirrored
        // attempt. A NotFoundException from getBlackMatrix escapes here, before any retry.
        final Detector detector = new Detector(image.getBlackMatrix());
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        ResultPoint[] points = null;
        DecoderResult decoderResult = null;
        try {
            final AztecDetectorResult detectorResult = detector.detect(false);
            // points is set before decoding. If detection succeeds but decoding throws, points
            // keeps the first attempt's corners until the retry overwrites them.
            points = detectorResult.getPoints();
            decoderResult = new Decoder().decode(detectorResult);
        } catch (final NotFoundException e2) {
            notFoundException = e2;
        } catch (final FormatException e3) {
            formatException = e3;
        }
        if (decoderResult == null) {
            // Retry with the mirrored symbol; report the first failure if that fails too
            try {
                final AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                decoderResult = new Decoder().decode(detectorResult);
            } catch (final NotFoundException | FormatException e4) {
                // Precedence is the first attempt's NotFoundException, then its FormatException,
                // then the retry's own exception. At most one of the first two is non-null,
                // because one try block throws only once.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e4;
            }
        }
        if (hints != null) {
            final ResultPointCallback rpcb = (ResultPointCallback)hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // points is non-null here, because a non-null decoderResult needs a successful
                // detect in one of the two attempts.
                for (final ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }
        final Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), decoderResult.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
        final List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        final String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Nothing to reset, since each decode call builds its own Detector and Decoder.
     */
    @Override
    public void reset() {
    }
}
