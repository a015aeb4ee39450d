/*
 * Turns content bytes into one packed byte array. encode passes the content and version, with a
 * SegmentList allocated with three segments, to SegmentEncoder, then joins the segments with
 * SymbolTables.packSegments. packInvertedBits separately compresses module bytes eight to one.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class SD4BarEncoder {

    private SegmentEncoder encoder = new SegmentEncoder();

    // Packs eight module bytes into one byte, setting a bit for each zero module
    public byte[] packInvertedBits(byte[] packs){
        byte small_bytes[] = null;
        // Returns null unless packs is non-null and its length is a multiple of 8. The first
        // module of each group goes to bit 7, so {0,1,1,1,1,1,1,0} packs to 0x81.
        if(packs != null && (packs.length % 8) == 0 ){
            int small_bytesLen = packs.length /8;
            small_bytes = new byte[small_bytesLen];
            ArrayUtil.fill(small_bytes , 0,small_bytesLen,(byte)0);
            for(int i =0 ,k=0; i < packs.length;){
                int bt = 0;
                for(int j = 0; j < 8; j ++,i++){
                    if(packs[i] == 0)
                        bt |= 0x80 >> j;
                }
                small_bytes[k] = (byte)(  bt & 0xFF);
                k++;
            }
        }
        return small_bytes;
    }


    public byte[] encode(byte content[] ,int version){
        byte[][] symbols = new byte[1][];
        BitReader.init(new BitReader(),content);
        SegmentList mList =  new SegmentList();
        SegmentList.allocate(mList,3);
        mList.version = version;
        this.encoder.encode(mList,version,content);
        SymbolTables.packSegments(mList,symbols);
        return  symbols[0];
    }
}
