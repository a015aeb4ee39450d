package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

/**
 * Static pseudo-random implementation.
 */
public class PseudoRandom {

    private static long seed = 788281L;

    /**
     * Note that the seed should be set (see setSeed) before each decoding.
     */
    public static long nextRandom() {
        // Linear congruential step that returns bits 16..30 of the seed, range 0..32767.
        seed *= 0x343FD;
        return ((seed += 0x269EC3) >> 0x10) & 0x7fff;
    }

    /**
     * <p> Sets the seed for pseudo-random generator to be used.</p>
     */
    public static void setSeed(long seed) {
        PseudoRandom.seed = seed;
    }
}
