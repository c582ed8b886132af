/*
 * Renders text as a scaled Aztec barcode bitmap through ZXing's Aztec encoder. encode reads the
 * charset, error-correction percentage and layer count from optional hints, falling back to
 * ISO-8859-1, 33 and 0. It passes them to encodeText, which turns the text into bytes, encodes
 * them and hands the resulting code to renderMatrix, which scales it by a whole number into the
 * requested size.
 */
package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {

    public static BitMatrix encodeText(String contents, BarcodeFormat output, int width, int height, Charset chars, int ecc, int layers) {
        // Any format other than AZTEC is refused before encoding; ecc and layers go unchanged to
        // Encoder.encode.
        if (output != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + output);
        } else {
            return renderMatrix(Encoder.encode(contents.getBytes(chars), ecc, layers), width, height);
        }
    }

    public static BitMatrix renderMatrix(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        } else {
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            // The output is never smaller than the symbol. Example: a 23x23 symbol at a requested
            // 100x80 gives multiple min(4,3)=3 and a 69x69 image, with leftPadding (100-69)/2=15
            // and topPadding (80-69)/2=5. If the requested size is below 23, the multiple is 1 and
            // there is no padding.
            int outputWidth = Math.max(width, inputWidth);
            int outputHeight = Math.max(height, inputHeight);
            int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
            int leftPadding = (outputWidth - inputWidth * multiple) / 2;
            int topPadding = (outputHeight - inputHeight * multiple) / 2;

            BitMatrix output = new BitMatrix(outputWidth, outputHeight);

            // Each set module of the code becomes a multiple x multiple block, centered in the output
            for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
                for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                    if (input.get(inputX, inputY)) {
                        output.setRegion(outputX, outputY, multiple, multiple);
                    }
                }
            }

            return output;
        }
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat output, int width, int height) {
        return encode(contents, output, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat output, int width, int height, Map<EncodeHintType, ?> hints) {
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // The hint value may be any object, and its toString is taken as the charset name;
                // Charset.forName throws for unknown or malformed names.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }

            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The value's toString must parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }

            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }

        return encodeText(contents, output, width, height, charset, eccPercent, layers);
    }
}
