/*
 * A fixed pool of segments in which only the first segmentCount entries count as filled. capacity
 * records the pool size.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class SegmentList {
	   public int version;
	    public Segment[] segments;
	    public int segmentCount;
	    int capacity;

	    public SegmentList(){
	        segments = null;
	        segmentCount = 0;
	        capacity = 0;
	    }

	    static void reset(SegmentList list) {
	        if (list.segments != null) {
	            list.segments = null;
	        }

	        list.segmentCount = 0;
	        list.capacity = 0;
	    }

	    /**
	     * Drops any existing pool and builds capacity fresh segments, using 3 when capacity is
	     * zero or negative, with the count reset to 0.
	     */
	    static void allocate(SegmentList list, int capacity) {
	        reset(list);
	        if (capacity <= 0) {
	            capacity = 3;
	        }

	        list.segments = new Segment[capacity];

	        int i;
	        for(i = 0; i < capacity; ++i) {
	            list.segments[i] = new Segment();
	        }

	        list.segmentCount = 0;
	        list.capacity = capacity;
	    }

	    /**
	     * Sums data.length over the first segmentCount segments, so an empty list gives 0.
	     */
	    static int totalLength(SegmentList list) {
	        int total = 0;

	        for(int i = 0; i < list.segmentCount; ++i) {
	            total += (list.segments[i]).data.length;
	        }

	        return total;
	    }
}
