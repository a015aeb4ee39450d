/*
 * Reads bit fields, most significant bit first, from a byte array. The cursor is a byte index plus
 * a bit offset of 0 to 7 within that byte, and init must set it up before readBits runs.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class BitReader {
    public byte[] bytes;
    public int bitPos;
    public int byteEnd;
    public int bytePos;

    /**
     * Unread bits, computed as (byteEnd - bytePos) * 8 - bitPos. The result is negative after an
     * overrunning read.
     */
    static int bitsLeft(BitReader reader) {
        return (reader.byteEnd - reader.bytePos << 3) - reader.bitPos;
    }

    /**
     * Builds a 16-bit window from up to three bytes, then shifts it right by 16 - n, so n is at
     * most 16. Example: bitPos 3 and n 6 give totalSize 9. The result is the low five bits of byte
     * 0 followed by the top bit of byte 1, and the cursor moves on one byte to bit 1.
     */
    public static int readBits(BitReader reader, int n) {
        int right = 16 - n;
        int totalSize = reader.bitPos + n;
        int byteCountAvailable = reader.byteEnd - reader.bytePos;
        // When two or fewer bytes remain, a read that would overrun still moves the cursor forward
        // and returns -1.
        if (byteCountAvailable <= 2) {
            if (byteCountAvailable * 8 < totalSize) {
                reader.bytePos += totalSize >> 3;
                reader.bitPos = totalSize & 7;
                return -1;
            }

            // A zero-width read here returns 0 without indexing bytes, even when no bytes are
            // left.
            if (totalSize == 0) {
                return 0;
            }
        }

        int res = 0;
        int startPos = reader.bytePos;
        res = (reader.bytes[startPos] & 255) << reader.bitPos + 8;
        if (totalSize > 8) {
            res |= (reader.bytes[startPos + 1] & 255) << reader.bitPos;
            if (totalSize > 16) {
                ++startPos;
                res |= (reader.bytes[startPos + 1] & 255) >> 8 - reader.bitPos;
            }
        }

        reader.bytePos += totalSize >> 3;
        reader.bitPos = totalSize & 7;
        return (res & 0xffff) >> right;
    }

    public static final void init(BitReader reader, byte[] bytes) {
        reader.bytes = bytes;
        reader.byteEnd = bytes.length;
        reader.bitPos = 0;
        reader.bytePos = 0;
    }

    public BitReader() {
    }
}
