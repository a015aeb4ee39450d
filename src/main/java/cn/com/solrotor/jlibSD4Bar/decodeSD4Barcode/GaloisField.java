/*
 * Builds log and antilog tables for GF(256), so multiplying, inverting and raising alpha to a
 * power become table lookups. It also gives GaloisPoly its shared zero and one polynomials. The
 * two static instances differ only in their reduction polynomial.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

/**
 * GF(256) built from a primitive polynomial, elements 0..255, alpha = 2.
 */
public final class GaloisField {

	/** Polynomial 0x11D; its codes take syndromes from alpha^0. */
	public static final GaloisField FIELD_A = new GaloisField(0x11D);
	/** Polynomial 0x12D; its codes take syndromes from alpha^1. */
	public static final GaloisField FIELD_B = new GaloisField(0x12D);

	private final int[] expTable = new int[256];
	private final int[] logTable = new int[256];
	private final GaloisPoly zero;
	private final GaloisPoly one;

	private GaloisField(int primitive) {
		int x = 1;
		for (int i = 0; i < 256; i++) {
			expTable[i] = x;
			x <<= 1;
			// Reducing on overflow keeps x below 256. With 0x11D, x is 128 at i = 7 and becomes
			// 256 ^ 0x11D = 29 at i = 8.
			if (x >= 256)
				x ^= primitive;
		}
		for (int i = 0; i < 255; i++)
			logTable[expTable[i]] = i;
		zero = new GaloisPoly(this, new int[]{0});
		one = new GaloisPoly(this, new int[]{1});
	}

	static int addOrSubtract(int a, int b) {
		return a ^ b;
	}

	int exp(int a) {
		return expTable[a % 255];
	}

	int log(int a) {
		if (a == 0)
			throw new ArithmeticException();
		return logTable[a];
	}

	int inverse(int a) {
		return expTable[255 - log(a)];
	}

	int multiply(int a, int b) {
		if (a == 0 || b == 0)
			return 0;
		// Adds the two logs modulo 255, so multiply(2, 2) = expTable[2] = 4. A zero factor is
		// handled first because 0 has no log.
		return expTable[(logTable[a] + logTable[b]) % 255];
	}

	int size() {
		return 256;
	}

	GaloisPoly zero() {
		return zero;
	}

	GaloisPoly one() {
		return one;
	}

	GaloisPoly buildMonomial(int degree, int coefficient) {
		if (coefficient == 0)
			return zero;
		int[] coefficients = new int[degree + 1];
		coefficients[0] = coefficient;
		return new GaloisPoly(this, coefficients);
	}

}
