/*
 * Finds and decodes a Data Matrix symbol in a binarized image in one of two ways. With the
 * PURE_BARCODE hint, it assumes an upright symbol bounded by the black pixels, measures the module
 * size from the first black run, and samples one pixel per module. Otherwise it takes the
 * rectangle corners found by the detector and reorders them by counting black/white transitions
 * along the edges. It then estimates the fourth corner, moves the corners onto module centers, and
 * samples the grid through a perspective transform. Both ways give the module matrix to the shared
 * Decoder and wrap its output in a Result with metadata.
 */
package datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 *
 */
public final class DataMatrixReader implements Reader {
    /**
     * Shared empty array, reported as the result points by the pure-barcode path.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * One Decoder instance, used by both paths on every call.
     */
    public final Decoder decoder = new Decoder();

    /**
     * Locates and decodes a Data Matrix code in an image.
     *
     * @return a Result holding the content encoded by the Data Matrix code
     * @throws NotFoundException    if a Data Matrix code cannot be found
     * @throws FormatException      if a Data Matrix code cannot be decoded
     * @throws ChecksumException    if error correction fails
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Null hints always select the detector path, because the PURE_BARCODE branch needs a
        // non-null map.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getBlackMatrix();
            int[] topLeft = bits.getTopLeftOnBit();
            int[] bottomRight = bits.getBottomRightOnBit();
            // Either bound is null when the matrix has no black pixel at all.
            if (topLeft == null || bottomRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int width = bits.width;
            int left = topLeft[0];
            int top = topLeft[1];
            // Walks right from the top-left black pixel until the first white one, and takes that
            // run as the module size: top-left x=10 with the first white pixel at x=14 gives
            // moduleSize 4. A run that reaches the image edge has no boundary, so no symbol is
            // reported.
            while (left < width && bits.get(left, top)) {
                left++;
            }
            if (left == width) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = left - topLeft[0];
            // A zero run would make the divisions by moduleSize below fail.
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            top = topLeft[1];
            int bottom = bottomRight[1];
            left = topLeft[0];
            int right = bottomRight[0];
            // Module counts come from the bounding box: x from 10 to 49 with moduleSize 4 gives
            // (49-10+1)/4 = 10 columns. Integer division drops partial modules.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Samples land half a module inside each cell; with moduleSize 4 the first column is
            // read at left+2, then every 4 pixels.
            int halfModuleSize = moduleSize / 2;
            int iOffset = top + halfModuleSize;
            int jOffset = left + halfModuleSize;
            BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);
            for (int i = 0; i < matrixHeight; i++) {
                int iMat = i * moduleSize + iOffset;
                for (int j = 0; j < matrixWidth; j++) {
                    // BitMatrix.get takes x then y, so j steps across columns and iMat is the
                    // pixel row.
                    if (bits.get(j * moduleSize + jOffset, iMat)) {
                        matrix.set(j, i);
                    }
                }
            }
            decoderResult = decoder.decode(matrix);
            points = NO_POINTS;
        } else {
            BitMatrix bits = image.getBlackMatrix();
            // The detector works on the same black matrix, and its transition counts drive every
            // corner decision below.
            Detector detector = new Detector(bits);

            // order the detected corners so that the side with the fewest transitions comes first
            ResultPoint[] cornerPoints = detector.rectangleDetector.detect();
            // Indices 3 and 2 are read as C and D, so that A-B, B-C, C-D and D-A are the four
            // sides compared below.
            ResultPoint pointA = cornerPoints[0];
            ResultPoint pointB = cornerPoints[1];
            ResultPoint pointC = cornerPoints[3];
            ResultPoint pointD = cornerPoints[2];
            int transitionsAB = detector.transitionsBetween(pointA, pointB);
            int transitionsBC = detector.transitionsBetween(pointB, pointC);
            int transitionsCD = detector.transitionsBetween(pointC, pointD);
            int transitionsDA = detector.transitionsBetween(pointD, pointA);
            // After the three tests, the side with the fewest transitions lies between corners[1]
            // and corners[2]. The default {D,A,B,C} covers side A-B. Strict comparisons let an
            // earlier side win ties. Example: AB=10, BC=3, CD=8, DA=12 ends as {A,B,C,D}, with B-C
            // in the middle.
            ResultPoint[] corners = {pointD, pointA, pointB, pointC};
            if (transitionsAB > transitionsBC) {
                corners[0] = pointA;
                corners[1] = pointB;
                corners[2] = pointC;
                corners[3] = pointD;
                // From here transitionsAB holds the smaller of AB and BC.
                transitionsAB = transitionsBC;
            }
            if (transitionsAB > transitionsCD) {
                corners[0] = pointB;
                corners[1] = pointC;
                corners[2] = pointD;
                corners[3] = pointA;
            } else {
                // transitionsCD now holds the running minimum in both branches, ready for the
                // comparison with DA.
                transitionsCD = transitionsAB;
            }
            if (transitionsCD > transitionsDA) {
                corners[0] = pointC;
                corners[1] = pointD;
                corners[2] = pointA;
                corners[3] = pointB;
            }

            // decide the orientation from the transitions next to the first side
            ResultPoint solidA = corners[0];
            ResultPoint solidB = corners[1];
            ResultPoint solidC = corners[2];
            ResultPoint solidD = corners[3];
            // The shift distance grows with the transitions counted along A-D, plus one, times
            // four.
            int shift = (detector.transitionsBetween(solidA, solidD) + 1) * 4;
            ResultPoint shiftedB = Detector.shiftPoint(solidB, solidC, shift);
            ResultPoint shiftedC = Detector.shiftPoint(solidC, solidB, shift);
            // The order stays as it is if shifted B reaches A with fewer transitions than shifted
            // C reaches D. Otherwise it rotates one place, so B comes first.
            if (detector.transitionsBetween(shiftedB, solidA) < detector.transitionsBetween(shiftedC, solidD)) {
                corners[0] = solidA;
                corners[1] = solidB;
                corners[2] = solidC;
                corners[3] = solidD;
            } else {
                corners[0] = solidB;
                corners[1] = solidC;
                corners[2] = solidD;
                corners[3] = solidA;
            }

            // estimate the fourth corner from the other three
            ResultPoint cornerA = corners[0];
            ResultPoint cornerB = corners[1];
            ResultPoint cornerC = corners[2];
            ResultPoint cornerD = corners[3];
            // Two estimates of the fourth corner follow, each from a shifted neighbor and its
            // transition count toward D.
            int transitionsTop = detector.transitionsBetween(cornerA, cornerD);
            ResultPoint shiftedCornerA = Detector.shiftPoint(cornerA, cornerB,
                    (detector.transitionsBetween(cornerB, cornerD) + 1) * 4);
            ResultPoint shiftedCornerC = Detector.shiftPoint(cornerC, cornerB, (transitionsTop + 1) * 4);
            int transitionsFromA = detector.transitionsBetween(shiftedCornerA, cornerD);
            int transitionsFromC = detector.transitionsBetween(shiftedCornerC, cornerD);
            float stepsFromA = transitionsFromA + 1;
            // candidate is D plus the B-to-C vector divided by the steps counted from shifted A.
            // With B=(0,0), C=(100,0), D=(0,100) and 9 transitions, this gives (10,100).
            ResultPoint candidate = new ResultPoint((cornerC.x - cornerB.x) / stepsFromA + cornerD.x,
                    (cornerC.y - cornerB.y) / stepsFromA + cornerD.y);
            float stepsFromC = transitionsFromC + 1;
            ResultPoint alternative = new ResultPoint((cornerA.x - cornerB.x) / stepsFromC + cornerD.x,
                    (cornerA.y - cornerB.y) / stepsFromC + cornerD.y);
            // If only one estimate is valid it is used, and if neither is, candidate becomes null
            // and NotFound is thrown. If both are valid, the candidate is kept only when its
            // transition sum from the shifted corners is strictly greater; ties go to the
            // alternative.
            if (!detector.isValid(candidate)) {
                if (!detector.isValid(alternative)) {
                    candidate = null;
                } else {
                    candidate = alternative;
                }
            } else if (detector.isValid(alternative)) {
                int candidateFromA = detector.transitionsBetween(shiftedCornerA, candidate);
                int candidateSum = detector.transitionsBetween(shiftedCornerC, candidate) + candidateFromA;
                int alternativeFromA = detector.transitionsBetween(shiftedCornerA, alternative);
                if (candidateSum <= detector.transitionsBetween(shiftedCornerC, alternative) + alternativeFromA) {
                    candidate = alternative;
                }
            }
            corners[3] = candidate;
            if (corners[3] == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // move the corners onto the centers of the outer modules
            ResultPoint edgeA = corners[0];
            ResultPoint edgeB = corners[1];
            ResultPoint edgeC = corners[2];
            ResultPoint edgeD = corners[3];
            // Module counts are estimated as transitions plus one along each side.
            int dimensionA = detector.transitionsBetween(edgeA, edgeD) + 1;
            ResultPoint shiftedEdgeA = Detector.shiftPoint(edgeA, edgeB,
                    (detector.transitionsBetween(edgeC, edgeD) + 1) * 4);
            ResultPoint shiftedEdgeC = Detector.shiftPoint(edgeC, edgeB, dimensionA * 4);
            int dimensionH = detector.transitionsBetween(shiftedEdgeA, edgeD) + 1;
            int dimensionV = detector.transitionsBetween(shiftedEdgeC, edgeD) + 1;
            // Odd counts are rounded up to even, so 11 becomes 12 and 12 stays 12.
            int evenH = (dimensionH & 1) == 1 ? dimensionH + 1 : dimensionH;
            int evenV = (dimensionV & 1) == 1 ? dimensionV + 1 : dimensionV;
            // The four corners are averaged into a centroid, which moveAway uses as the point to
            // push each corner away from.
            float centerX = (edgeA.x + edgeB.x + edgeC.x + edgeD.x) / 4.0F;
            float centerY = (edgeA.y + edgeB.y + edgeC.y + edgeD.y) / 4.0F;
            ResultPoint awayA = Detector.moveAway(edgeA, centerX, centerY);
            ResultPoint awayB = Detector.moveAway(edgeB, centerX, centerY);
            ResultPoint awayC = Detector.moveAway(edgeC, centerX, centerY);
            ResultPoint awayD = Detector.moveAway(edgeD, centerX, centerY);
            // Each pushed-out corner is shifted toward both of its neighbors by amounts scaled
            // from the even dimensions, so it lands near the center of its corner module.
            int shiftV = evenV * 4;
            ResultPoint shiftedAwayA = Detector.shiftPoint(awayA, awayB, shiftV);
            int shiftH = evenH * 4;
            ResultPoint[] moduleCenters = {Detector.shiftPoint(shiftedAwayA, awayD, shiftH),
                    Detector.shiftPoint(Detector.shiftPoint(awayB, awayA, shiftV), awayC, shiftH),
                    Detector.shiftPoint(Detector.shiftPoint(awayC, awayD, shiftV), awayB, shiftH),
                    Detector.shiftPoint(Detector.shiftPoint(awayD, awayC, shiftV), awayA, shiftH)};
            ResultPoint centerA = moduleCenters[0];
            ResultPoint centerB = moduleCenters[1];
            ResultPoint centerC = moduleCenters[2];
            ResultPoint centerD = moduleCenters[3];
            // Dimensions are counted again between the adjusted corners and made even in the same
            // way as before.
            int dimensionTop = detector.transitionsBetween(centerA, centerD) + 1;
            int dimensionRight = detector.transitionsBetween(centerC, centerD) + 1;
            if ((dimensionTop & 1) == 1) {
                dimensionTop++;
            }
            if ((dimensionRight & 1) == 1) {
                dimensionRight++;
            }
            // nearly square symbols are sampled as squares
            if (dimensionTop * 4 < dimensionRight * 6 && dimensionRight * 4 < dimensionTop * 6) {
                // The square test holds when each side is under 1.5 times the other. 16 and 18
                // give 64<108 and 72<96, so both become 18, while 12 and 26 fail 104<72 and stay
                // rectangular.
                dimensionTop = Math.max(dimensionTop, dimensionRight);
                dimensionRight = dimensionTop;
            }
            GridSampler sampler = GridSampler.gridSampler;
            // Grid coordinates run from 0.5 to dim-0.5, which are module centers. A maps to the
            // grid's top-left, D to top-right, C to bottom-right and B to bottom-left.
            float maxX = dimensionTop - 0.5F;
            float maxY = dimensionRight - 0.5F;
            BitMatrix sampled = sampler.sampleGrid(bits, dimensionTop, dimensionRight,
                    PerspectiveTransform.quadrilateralToQuadrilateral(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY,
                            centerA.x, centerA.y, centerD.x, centerD.y, centerC.x, centerC.y,
                            centerB.x, centerB.y));
            // The reported points are the adjusted module-center corners, in A, B, C, D order.
            points = new ResultPoint[]{centerA, centerB, centerC, centerD};
            decoderResult = decoder.decode(sampled);
        }

        Result result = new Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);

        // Prepare the ResultMetadataMap if thebyteSegments is present
        List<byte[]> byteSegments = decoderResult.byteSegments;
        // Byte segments and error-correction level are attached only when the decoder produced
        // them.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // The symbology identifier is always attached: a modifier of 1 yields "]d1".
        String symbologyModifier = String.valueOf(decoderResult.symbologyModifier);
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]d" + symbologyModifier);

        return result;
    }

    /**
     * The reader keeps nothing per image apart from the shared decoder, so there is nothing to
     * reset.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
