/*
 * Pairs an encoding mode with one segment's byte buffer, starting in SD_MODE_NULL.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class Segment {
	 public UESDMode mode ;
	    public SegmentBuffer data;

	    Segment()
	    {
	        this.mode = UESDMode.SD_MODE_NULL;
	        this.data = new SegmentBuffer(this);
	    }
}
