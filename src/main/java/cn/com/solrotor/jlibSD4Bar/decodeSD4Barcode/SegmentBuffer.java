/*
 * Holds a segment's bytes, the count of bytes in use, and a back reference to the owning segment.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class SegmentBuffer {
    final Segment owner;
    public byte[] bytes;
    public int length;

    SegmentBuffer(Segment owner) {
        this.owner = owner;
        this.bytes = null;
        this.length = 0;
    }
}
