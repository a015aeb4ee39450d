/*
 * Turns a square matrix of cell bytes into GB2312 text. decode resets the static PseudoRandom
 * seed, derives the version from the side length and the block layout from SymbolTables, then
 * extractBits walks the cells in order, skipping cells equal to 127 and flipping each other cell
 * by the next pseudo-random value. The bits are packed by SD4BarEncoder, de-interleaved and
 * corrected by ReedSolomonDecoder, turned back into bytes by SD4BarEncoder and read as GB2312.
 * Because the seed lives in static state, the order of random draws must follow the cell order
 * exactly for the descrambling to match.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class SD4BarcodeDecoder {
    static final int maskTableA[][];
    static final int maskTableB[][];
    static final int maskTableC[][];
    static int[][] maskTableD;
    static final int maskTableE[][];
    static int maskRow[];

    static {

        // Fixed cell tables are built once when the class loads: three 8x8, one 22x22, one 5x5 and
        // a seven-entry row, holding the values 0, 255, 0x7F and 0x1F.
        maskTableA = new int[][]{
                new int[]{255, 255, 255, 255, 255, 255, 255, 255},
                new int[]{255, 0, 0, 0, 0, 0, 255, 0},
                new int[]{255, 0, 255, 255, 255, 0, 255, 0},
                new int[]{255, 0, 255, 255, 255, 0, 255, 0},
                new int[]{255, 0, 255, 255, 255, 0, 255, 0},
                new int[]{255, 0, 0, 0, 0, 0, 255, 0},
                new int[]{255, 255, 255, 255, 255, 255, 255, 0},
                new int[]{255, 0, 0, 0, 0, 0, 0, 0}
        };

        maskTableB = new int[][]{
                new int[]{255, 255, 255, 255, 255, 255, 255, 255},
                new int[]{0, 255, 0, 0, 0, 0, 0, 255},
                new int[]{0, 255, 0, 255, 255, 255, 0, 255},
                new int[]{0, 255, 0, 255, 255, 255, 0, 255},
                new int[]{0, 255, 0, 255, 255, 255, 0, 255},
                new int[]{0, 255, 0, 0, 0, 0, 0, 255},
                new int[]{0, 255, 255, 255, 255, 255, 255, 255},
                new int[]{0, 0, 0, 0, 0, 0, 0, 255}
        };

        maskTableC = new int[][]{
                new int[]{0, 0, 0, 0, 0, 0, 0, 255},
                new int[]{0, 255, 255, 255, 255, 255, 255, 255},
                new int[]{0, 255, 0, 0, 0, 0, 0, 255},
                new int[]{0, 255, 0, 255, 255, 255, 0, 255},
                new int[]{0, 255, 0, 255, 255, 255, 0, 255},
                new int[]{0, 255, 0, 255, 255, 255, 0, 255},
                new int[]{0, 255, 0, 0, 0, 0, 0, 255},
                new int[]{255, 255, 255, 255, 255, 255, 255, 255}
        };


        maskTableD = new int[][]{
                new int[]{255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 0, 0, 0, 0, 0, 0},
                new int[]{255, 0x7F, 0x7F, 0x7F, 255, 0x7F, 0x7F, 0x7F, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 255, 255, 255, 255, 255, 0},
                new int[]{255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 255, 0, 0, 0, 255, 0},
                new int[]{255, 0, 255, 0, 0, 0, 255, 0, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 255, 0, 0, 0, 255, 0},
                new int[]{255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 255, 0, 0, 0, 255, 0},
                new int[]{255, 0x7F, 0x7F, 0x7F, 255, 0x7F, 0x7F, 0x7F, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 255, 255, 255, 255, 255, 0},
                new int[]{255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 0, 0, 0, 0, 0, 0},
                new int[]{255, 255, 255, 255, 255, 255, 255, 255, 255, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 255, 255, 255, 255, 255, 255, 255},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 255, 255, 255, 255, 255, 255, 255},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0x7F, 0x7F, 0x7F, 255, 0x7F, 0x7F, 0x7F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0, 255, 0, 0, 0, 255, 0},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0x7F, 0x7F, 0x7F, 255, 0x7F, 0x7F, 0x7F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 0x7F, 0x7F, 0x7F, 0, 0x7F, 0x7F, 0x7F},
                new int[]{0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 0x1F, 255, 255, 255, 255, 255, 255, 255, 255}
        };

        maskTableE = new int[][]{
                new int[]{255, 255, 255, 255, 255},
                new int[]{255, 0, 0, 0, 255},
                new int[]{255, 0, 255, 0, 255},
                new int[]{255, 0, 0, 0, 255},
                new int[]{255, 255, 255, 255, 255}
        };


        maskRow = new int[]{255, 255, 255, 255, 255, 255, 255};
    }

    /**
     * Works over FIELD_A, so the FIELD_B syndrome offset in ReedSolomonDecoder does not apply
     * here.
     */
    private ReedSolomonDecoder rsDecoder;

    /**
     * Used in two directions: it packs extracted cell bits into codewords and turns corrected data
     * words into text bytes.
     */
    private SD4BarEncoder dataCodec;
    /**
     * Both level and seed are overwritten on every decode call.
     */
    private int level;
    private int seed;


    /**
     * Starts false in the constructor.
     */
    public boolean enabled;

    public SD4BarcodeDecoder() {
        enabled = false;
        rsDecoder = new ReedSolomonDecoder(GaloisField.FIELD_A);
        dataCodec = new SD4BarEncoder();
    }

    /**
     * Decodes the symbol matrix into text.
     *
     * @param matrixBits matrix cells, one byte per cell; cells equal to 127 carry no data
     * @param size       matrix size (it is square)
     * @param level      error correction level used to compute the block layout
     * @param seed       seed of the pseudo-random descrambling sequence
     * @return decoded GB2312 text or null if decoding is not successful
     */
    String decode(byte[] matrixBits, int size, int level, int seed) {
        this.level = level;
        this.seed = seed;
        // Resetting the shared generator here makes the descrambling of each decode start at the
        // same point for a given seed.
        PseudoRandom.setSeed(this.seed);

        byte[][] bits = new byte[1][];
        // The side length maps to a version: 35 gives version 1 and 39 gives version 2; sizes
        // below 35 make the division round toward zero.
        int version = (size - 35) / 4 + 1;
        int dataWordsNumber = SymbolTables.dataWordCount(version);
        // Five layout slots filled by computeLayout and read back only through the SymbolTables
        // accessors.
        int[] symbolInfo = new int[5];
        SymbolTables.computeLayout(dataWordsNumber, level, symbolInfo);
        // The total of data plus EC words over all blocks.
        int totalWordCount = SymbolTables.getFirstSize(symbolInfo) * (SymbolTables.getBaseCount(symbolInfo) +
                SymbolTables.getGroupCount(symbolInfo)) + SymbolTables.getRemainderSize(symbolInfo) *
                (SymbolTables.getExtendedCount(symbolInfo) + SymbolTables.getGroupTotal(symbolInfo));

        // Decoding proceeds only if the layout's blocks add up exactly to the version's word count
        // and enough cells were read for eight bits per word; && keeps extractBits from consuming
        // random values when the layout check fails.
        if (dataWordsNumber == totalWordCount && extractBits(matrixBits, size, bits, dataWordsNumber * 8)) {
            byte[][] correctBits = new byte[1][];
            // bits[0] holds one byte per bit, each 0 or 255.
            byte[] rev = dataCodec.packInvertedBits(bits[0]);

            // correctBits[0] receives only the corrected data words, with the EC words removed.
            if (rsDecoder.decodeData(rev, symbolInfo, correctBits)) {
                // The version is passed again so the data words can be turned into text bytes; a
                // null result means those words could not be read.
                rev = dataCodec.encode(correctBits[0], version);
                if (null != rev) {
                    try {
                        // The bytes are decoded as GB2312; if the platform lacks that charset, the
                        // trace is printed and null is returned.
                        return new String(rev, "GB2312");

                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Null covers every failure: layout mismatch, too few cells, uncorrectable blocks or
        // unreadable data words.
        return null;
    }

    /**
     * Extracts bits from the matrix. Cells equal to 127 are skipped; every other cell is
     * descrambled with the next pseudo-random value. Returns true if enough bits were extracted,
     * otherwise false.
     *
     * @param matrixBits  matrix bytes
     * @param size        matrix size (matrix is squared)
     * @param bitsArray   array where extracted bits will be stored
     * @param bitsWeNeed  how many bits we need to extract. If possible to extract more, it is OK.
     *                    If less, extraction is failed
     */
    boolean extractBits(byte[] matrixBits, int size, byte[][] bitsArray, int bitsWeNeed) {
        // A zero or negative bit count is rejected before anything is allocated.
        if (null == matrixBits || bitsWeNeed <= 0)
            return false;

        // Cells are read row after row as one flat array of size * size bytes.
        int matrixSize = size * size;

        byte[] bits = new byte[bitsWeNeed];
        bitsArray[0] = bits;

        // Slots that are never filled keep 127, which is distinct from the 0 and 255 written for
        // real bits.
        Arrays.fill(bits, (byte) 127);

        int cnt = 0;
        int k = 0;

        for (int i = 0; i < matrixSize; i++) {
            // Masking makes byte -1 read as 255, so only the exact value 127 counts as a non-data
            // cell.
            int mb = matrixBits[i] & 0xFF;
            // Skipped cells do not draw a random value, so the sequence advances only on data
            // cells.
            if (mb == 127)
                continue;

            // An odd draw keeps the cell (0 stays 0, anything else becomes 255); an even draw
            // inverts it. Example: cell 0 with draw 4 yields 255.
            if ((PseudoRandom.nextRandom() % 2) != 0) {
                if (mb == 0)
                    bits[cnt] = 0;
                else
                    bits[cnt] = (byte) 255;
            } else {
                if (mb == 0)
                    bits[cnt] = (byte) 255;
                else
                    bits[cnt] = 0;
            }

            cnt++;
            k++;

            // Stopping at bitsWeNeed keeps cnt inside the array and leaves the remaining cells and
            // random values unused.
            if (cnt >= bitsWeNeed)
                break;
        }

        // k rises together with cnt, so this is true only when every needed slot was filled.
        return k >= bitsWeNeed;
    }


}
