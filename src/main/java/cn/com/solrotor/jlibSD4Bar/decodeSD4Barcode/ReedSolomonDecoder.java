/*
 * Repairs Reed-Solomon coded symbol data with Galois-field arithmetic. decodeData clones the input
 * and runs three steps in order on the same holder array: deinterleave turns the interleaved
 * codeword stream into consecutive blocks, correctData fixes each block in place, and
 * extractDataWords keeps only the data words. Each block goes through correctErrors, which
 * computes syndromes, runs runEuclidean to get the error locator and evaluator, then uses
 * findErrorLocations and findErrorMagnitudes to XOR the fixes into the block. All block sizes come
 * from the five-int symbolInfo layout read through SymbolTables.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import cn.com.solrotor.common.reedsolomon.ReedSolomonException;

public final class ReedSolomonDecoder {
    /**
     * Field used for every polynomial and arithmetic step; FIELD_B also switches correctErrors and
     * findErrorMagnitudes to syndromes starting at exp(1).
     */
    private final GaloisField galoisField;

    public ReedSolomonDecoder(GaloisField field) {
        this.galoisField = field;
    }

    /**
     * Copies the leading data words of each corrected block into one array of dataCapacity bytes
     * and drops the EC words by stepping the source past each whole block. Example: two base
     * blocks of 10 data and 6 EC words copy source 0..9 and 16..25 into result 0..19.
     */
    private void extractDataWords(byte[][] blocks, int blockCount, int[] symbolInfo) {

        int dataBlocks = SymbolTables.getFirstSize(symbolInfo);
        int dataBytesPerBlock = SymbolTables.getBaseCount(symbolInfo);
        int dataTotalPerRow = dataBytesPerBlock + SymbolTables.getGroupCount(symbolInfo);
        int extraDataBlocks = SymbolTables.getRemainderSize(symbolInfo);
        int extraDataBytesPerBlock = SymbolTables.getExtendedCount(symbolInfo);
        int extraDataTotalPerRow = extraDataBytesPerBlock + SymbolTables.getGroupTotal(symbolInfo);

        byte[] result = new byte[SymbolTables.dataCapacity(symbolInfo)];
        int resultOffset = 0;
        int source = 0;
        int i;

        for (i = 0; i < dataBlocks; i++) {
            ArrayUtil.copy(result, resultOffset, blocks[0], source, dataBytesPerBlock);
            resultOffset += dataBytesPerBlock;
            source += dataTotalPerRow;
        }

        for (i = 0; i < extraDataBlocks; i++) {
            ArrayUtil.copy(result, resultOffset, blocks[0], source, extraDataBytesPerBlock);
            source += extraDataTotalPerRow;
            resultOffset += extraDataBytesPerBlock;
        }

        // The holder's array is replaced, so callers see only data words afterwards.
        blocks[0] = result;
    }

    /**
     * Corrects one block of dataWordsOfThisBlock + ecWordsOfThisBlock words starting at offset,
     * writing the repaired words back over the same range. The EC word count is passed as the
     * syndrome count.
     */
    private boolean correctBlock(byte[] payload, int offset, int dataWordsOfThisBlock, int ecWordsOfThisBlock) {
        int totalWords = dataWordsOfThisBlock + ecWordsOfThisBlock;
        int[] values = new int[totalWords];
        for (int i = 0; i < totalWords; i++) {
            // Masking turns signed bytes into field elements 0..255, for example byte -1 into 255.
            values[i] = payload[i + offset] & 0xFF;
        }

        boolean success;
        try {
            success = correctErrors(values, ecWordsOfThisBlock);
        } catch (ReedSolomonException ex) {
            ex.printStackTrace();
            // On an exception the payload is left as it was, because values is only written back
            // below.
            return false;
        }
        // Values are written back even when correctErrors returns false.
        for (int i = 0; i < totalWords; i++)
            payload[i + offset] = (byte) (values[i] & 0xFF);

        return success;
    }


    /**
     * Searches every nonzero field element for roots of the locator; the inverse of each root is
     * an error locator X. If the number of roots differs from the locator's degree, the errors
     * exceed what the block can fix and null is returned.
     */
    private int[] findErrorLocations(GaloisPoly errorLocator) {

        int numErrors = errorLocator.degree();
        if (numErrors == 1) {
            // With one error the locator is linear, so coefficient 1 is taken directly instead of
            // searching for the root.
            return new int[]{errorLocator.getCoefficient(1)};
        }
        int[] result = new int[numErrors];
        int e = 0;
        for (int i = 1; i < galoisField.size() && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                result[e] = galoisField.inverse(i);
                e++;
            }
        }
        if (e != numErrors) {
            ConsoleLog.print("Error locator degree does not match number of roots");
            return null;
        }
        return result;
    }


    /**
     * Forney step: for each locator X_i the magnitude is the evaluator at X_i^-1 divided by the
     * product over j != i of (1 + X_j * X_i^-1). Results line up index for index with
     * errorLocations.
     */
    private int[] findErrorMagnitudes(GaloisPoly errorEvaluator, int[] errorLocations, boolean dataMatrix) {
        int s = errorLocations.length;
        int[] result = new int[s];
        for (int i = 0; i < s; i++) {
            int xiInverse = galoisField.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < s; j++) {
                if (i != j) {
                    int term = galoisField.multiply(errorLocations[j], xiInverse);
                    // flip the lowest bit, i.e. add 1 in the field
                    int termLsb = (term & 0x1);
                    if (termLsb == 0)
                        term |= 1;
                    else
                        term = term & ~1;

                    denominator = galoisField.multiply(denominator, term);
                }
            }
            result[i] = galoisField.multiply(errorEvaluator.evaluateAt(xiInverse), galoisField
                    .inverse(denominator));

            // Syndromes for FIELD_B start at exp(1) rather than exp(0), which adds this extra
            // factor of X_i^-1.
            if (dataMatrix)
                result[i] = galoisField.multiply(result[i], xiInverse);
        }
        return result;
    }


    /**
     * Extended Euclidean algorithm on x^R1 and the syndrome polynomial. Rm2/Rm1 hold the last two
     * remainders and Tm2/Tm1 the matching multipliers; it stops once the remainder degree falls
     * below R1 / 2. Example: with R1 = 6 it loops while the degree is 3 or more, so at most 3
     * errors are located. Returns {locator, evaluator}, or null if the locator has a zero constant
     * term.
     */
    private GaloisPoly[] runEuclidean(GaloisPoly a, GaloisPoly R, int R1) throws ReedSolomonException {
        // The higher-degree polynomial must be the first dividend, so the two are swapped when
        // needed.
        if (a.degree() >= R.degree()) {
            GaloisPoly temp = a;
            a = R;
            R = temp;
        }

        GaloisPoly Rm2 = R;
        GaloisPoly Rm1 = a;
        GaloisPoly Tm2 = galoisField.zero();
        GaloisPoly Tm1 = galoisField.one();


        // R1 / 2 is integer division, so an odd R1 = 7 also stops below degree 3.
        while (Rm1.degree() >= R1 / 2) {
            if (Rm1.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            GaloisPoly quotient = galoisField.zero();
            int denominatorRi = Rm1
                    .getCoefficient(Rm1.degree());
            int dltaInverse = galoisField.inverse(denominatorRi);
            GaloisPoly R1_i = Rm2;
            // Long division of Rm2 by Rm1: each pass cancels the leading term and adds the
            // matching monomial to the quotient.
            while (R1_i.degree() >= Rm1.degree() && !R1_i.isZero()) {
                int degreeDiff = R1_i.degree() - Rm1.degree();
                int scale = galoisField.multiply(R1_i
                        .getCoefficient(R1_i.degree()), dltaInverse);
                quotient = quotient.addOrSubtract(galoisField.buildMonomial(degreeDiff, scale));
                GaloisPoly term = Rm1.multiplyByMonomial(degreeDiff, scale);
                R1_i = R1_i.addOrSubtract(term);
            }
            GaloisPoly u = quotient.multiply(Tm1);

            // Subtraction equals addition in this field, so the new multiplier is quotient * Tm1 +
            // Tm2.
            GaloisPoly S1_i = u.addOrSubtract(Tm2);

            Rm2 = Rm1;
            Rm1 = R1_i;
            Tm2 = Tm1;
            Tm1 = S1_i;
        }

        int sigmaTildeAtZero = Tm1.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            return null;
        }

        // Scaling both by the inverse makes the locator's constant term 1 and keeps the evaluator
        // consistent with it.
        int inverse = galoisField.inverse(sigmaTildeAtZero);
        return new GaloisPoly[]{Tm1.scale(inverse), Rm1.scale(inverse)};
    }

    // Rearranges the interleaved codewords into consecutive blocks (data followed by EC words).
    private boolean deinterleave(byte[][] blocks, int blockCount, int[] symbolInfo) {
        // The method returns false only when the holder array itself is null.
        if (null != blocks) {
            byte[] data = new byte[SymbolTables.dataCapacity(symbolInfo)
                    + SymbolTables.totalErrorCodewords(symbolInfo)];
            int dataTotalPerRow = SymbolTables.getBaseCount(symbolInfo)
                    + SymbolTables.getGroupCount(symbolInfo);
            int extraDataTotalPerRow = SymbolTables.getExtendedCount(symbolInfo)
                    + SymbolTables.getGroupTotal(symbolInfo);

            int lin = 0;
            int di = 0;

            int dataBlocks = SymbolTables.getFirstSize(symbolInfo);
            int extraBlocks = SymbolTables.getRemainderSize(symbolInfo);
            int totalBlocks = dataBlocks + extraBlocks;

            // Word k of block b sits at index b + k * totalBlocks in the interleaved stream.
            // Example: with 3 blocks, block 0 reads indices 0, 3, 6, and so on.
            for (int i = 0; i < dataBlocks; i++) {
                int j = di;
                for (int k = 0; k < dataTotalPerRow; k++) {
                    data[lin] = blocks[0][j];
                    lin++;
                    j += totalBlocks;
                }
                di++;
            }

            for (int i = 0; i < extraBlocks; i++) {
                int j = di;
                for (int k = 0; k < dataTotalPerRow; k++) {
                    data[lin] = blocks[0][j];
                    lin++;
                    j += totalBlocks;
                }
                // After each extra block's first dataTotalPerRow words, one output slot is
                // skipped; the loop below fills it.
                lin++;
                di++;
            }

            // Words past dataTotalPerRow * totalBlocks are the tail of the stream; they are placed
            // one per extra block, stepping by an extra block's total length.
            int src = dataTotalPerRow * totalBlocks;
            int s = dataTotalPerRow * dataBlocks + dataTotalPerRow;
            for (int t = 0; t < extraBlocks; t++) {
                data[s] = blocks[0][src];
                src++;
                s += extraDataTotalPerRow;
            }

            blocks[0] = data;
            return true;
        }
        return false;
    }

    /**
     * Walks the de-interleaved payload block by block: base blocks first, then extra blocks,
     * advancing ps by each block's data + EC length. It stops at the first block that cannot be
     * corrected; blocks already fixed stay changed.
     */
    public boolean correctData(byte[] payloadOfBlocks, int[] symbolInfo) {
        int ps = 0;


        int dataBlocks = SymbolTables.getFirstSize(symbolInfo);
        int baseDataBlocksNumber = SymbolTables.getBaseCount(symbolInfo);
        int baseEcBlocksNumber = SymbolTables.getGroupCount(symbolInfo);
        int baseTotalBlocksNumber = baseDataBlocksNumber + baseEcBlocksNumber;
        int extraBlocks = SymbolTables.getRemainderSize(symbolInfo);
        int extraDataBlocksNumber = SymbolTables.getExtendedCount(symbolInfo);
        int extraEcBlocksNumber = SymbolTables.getGroupTotal(symbolInfo);
        int extraTotalBlocksNumber = extraDataBlocksNumber + extraEcBlocksNumber;
        int i;

        for (i = 0; i < dataBlocks; i++) {
            if (!correctBlock(payloadOfBlocks, ps, baseDataBlocksNumber, baseEcBlocksNumber))
                return false;
            ps += baseTotalBlocksNumber;
        }

        for (i = 0; i < extraBlocks; i++) {
            if (!correctBlock(payloadOfBlocks, ps, extraDataBlocksNumber, extraEcBlocksNumber))
                return false;
            ps += extraTotalBlocksNumber;
        }

        return true;
    }


    /**
     * On success result[0] holds only the corrected data words. The input array is cloned, so it
     * is never modified; on failure result[0] may hold partly corrected, de-interleaved words.
     */
    public boolean decodeData(byte[] data, int[] symbolInfo, byte[][] result) {
        if (data == null)
            return false;
        int blocks = data.length;
        result[0] = data.clone();

        if (!deinterleave(result, blocks, symbolInfo))
            return false;

        if (correctData(result[0], symbolInfo)) {
            extractDataWords(result, blocks, symbolInfo);
            return true;
        }
        return false;
    }


    /**
     * Syndrome decoding of one block, where R1 is the number of EC words. It returns true without
     * touching received when every syndrome is zero; otherwise it fixes received in place or
     * returns false if the errors cannot be located.
     */
    public boolean correctErrors(int[] received, int R1)
            throws ReedSolomonException {
        boolean noError = true;
        GaloisPoly poly = new GaloisPoly(galoisField, received);
        int[] syndromeCoefficients = new int[R1];

        boolean dataMatrix = galoisField.equals(GaloisField.FIELD_B);
        int i = 0;
        while (i < R1) {
            int eval = poly.evaluateAt(galoisField.exp(dataMatrix ? i + 1 : i));
            // Syndromes are stored in reverse index order, so the one for i = 0 ends up last.
            syndromeCoefficients[(syndromeCoefficients.length - 1 - i)] = eval;
            if (eval != 0)
                noError = false;
            i++;
        }
        if (noError)
            return true;

        GaloisPoly syndrome = new GaloisPoly(galoisField, syndromeCoefficients);
        // The monomial x^R1 (coefficient 1) is the first input of the Euclidean step.
        GaloisPoly[] sigmaOmega = runEuclidean(galoisField.buildMonomial(R1, 1),
                syndrome, R1);
        if (sigmaOmega == null)
            return false;
        GaloisPoly errorLocator = sigmaOmega[0];
        GaloisPoly errorEvaluator = sigmaOmega[1];

        int[] errorLocations = findErrorLocations(errorLocator);
        if (errorLocations == null)
            return false;

        int[] errorMagnitudes = findErrorMagnitudes(errorEvaluator, errorLocations,
                dataMatrix);
        int j = 0;
        while (j < errorLocations.length) {
            // A locator X = exp(e) marks the word e places from the end. Example: 26 words and
            // log(X) = 3 give index 22.
            int k = received.length - 1
                    - galoisField.log(errorLocations[j]);
            if (k < 0) {
                ConsoleLog.print("Bad error location");
                return false;
            }
            // Field addition is XOR, so adding the magnitude cancels the error.
            received[k] = GaloisField.addOrSubtract(received[k],
                    errorMagnitudes[j]);
            j++;
        }
        return true;
    }
}
