package app.decode;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class ErrorCorrectingDecoder {
    public final ReedSolomonDecoder decoder;

    public ErrorCorrectingDecoder() {
        this.decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    /**
     * Corrects the codewords starting at {@code offset} in place. With a non-zero {@code interleave}
     * only every second codeword (odd or even, selected by {@code interleave - 1}) is processed.
     */
    public final void decode(byte[] bytes, int offset, int numDataTokens, int numEcTokens, int interleave) throws ChecksumException {
        // Each pass of an interleaved block holds half the codewords, so the buffer is halved; an
        // odd total drops the last slot, e.g. 9 codewords give 4.
        int[] dataArray = new int[(numDataTokens + numEcTokens) / (interleave == 0 ? 1 : 2)];
        int i = 0;
        int pos = 0;
        while (pos < (numDataTokens + numEcTokens)) {
            if (interleave == 0 || pos % 2 == interleave - 1) {
                // Masking with 255 keeps bytes 0..255 instead of sign-extending values above 127
                // to negatives.
                dataArray[pos / (interleave == 0 ? 1 : 2)] = bytes[pos + offset] & 255;
            }
            pos++;
        }
        try {
            // The error-correction count is halved to match the single interleaved stream being
            // decoded.
            this.decoder.decode(dataArray, numEcTokens / (interleave == 0 ? 1 : 2));
            // Only the data codewords are written back; the corrected error-correction codewords
            // stay in dataArray.
            while (i < numDataTokens) {
                if (interleave == 0 || i % 2 == interleave - 1) {
                    bytes[i + offset] = (byte) dataArray[i / (interleave == 0 ? 1 : 2)];
                }
                i++;
            }
        } catch (ReedSolomonException e) {
            // Any uncorrectable block surfaces as a ChecksumException; the bytes array is left
            // unchanged because write-back happens only after a successful decode.
            throw ChecksumException.getChecksumInstance();
        }
    }
}
