/*
 * Thin wrappers over System.arraycopy that copy a prefix of a source array into a destination,
 * plus a row cloner and a prefix comparison.
 */
package cn.com.solrotor.jlibSD4Bar;

public class ArrayCopyUtil {

	/**
	 * Copies source from index 0 into dest starting at atLoc; bad bounds throw
	 * IndexOutOfBoundsException.
	 */
	public static void copyBytesAt(byte[] dest,int atLoc,
			byte[] source,int length){
			System.arraycopy(source,0,dest,atLoc, length);
	}
	
	public static void copyInts(int[] dest,int[] source, int length){
			System.arraycopy(source,0,dest,0, length);
	}
	
	public static void copyIntsFrom(int[] dest,int[] source,int sourceFrom, int length){
		System.arraycopy(source,sourceFrom,dest,0, length);
	}	
	
	public static void copyBytes(byte[] dest, byte[] source, int length){
        System.arraycopy(source,0,dest,0, length);		
	}
	
	
	public static void copyLongsAt(long[] dest,int atLoc,
			long[] source,int length){
			System.arraycopy(source,0,dest,atLoc, length);
	}
	
	
	/**
	 * Clones each of the first rows rows, so dest rows never share storage with source rows; dest
	 * needs at least rows slots.
	 */
	public static void cloneRows(int[][] dest,int[][] source,
			int rows){
		 for (int i=0;i<rows;i++){
			 dest[i]=source[i].clone();
		 }
	}
	
	
	/**
	 * Returns true when length is zero or less, and stops at the first mismatch.
	 */
	public static boolean prefixEquals(byte[]clearChn,byte[] secBChn,int length){
		boolean isEqual = true;
		for (int i=0;i<length;i++){
			isEqual = (clearChn[i]==secBChn[i]);
			if (!isEqual){
				break;
			}
		}
		return isEqual;
	}
	
}
