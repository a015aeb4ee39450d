/*
 * Immutable polynomials over a GaloisField, stored with leading zero coefficients stripped so that
 * degree() and isZero() read straight off the array. Every operation builds a new GaloisPoly
 * through the constructor, which restores that form. Coefficient arithmetic is delegated to the
 * field.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import java.util.Arrays;

/**
 * Polynomial over a GaloisField; coefficients run from the highest degree down.
 */
final class GaloisPoly {

	private final GaloisField field;
	private final int[] coefficients;

	GaloisPoly(GaloisField field, int[] coefficients) {
		this.field = field;
		int first = 0;
		// Always keeps at least one entry, so an all-zero array becomes {0}, which has degree 0
		// and makes isZero true.
		while (first < coefficients.length - 1 && coefficients[first] == 0)
			first++;
		this.coefficients = Arrays.copyOfRange(coefficients, first, coefficients.length);
	}

	int degree() {
		return coefficients.length - 1;
	}

	boolean isZero() {
		return coefficients[0] == 0;
	}

	int getCoefficient(int degree) {
		return coefficients[coefficients.length - 1 - degree];
	}

	int evaluateAt(int a) {
		int result = 0;
		// Horner's rule from the highest coefficient. For x + 3 at a = 2, result goes 1, then 2 ^
		// 3 = 1.
		for (int c : coefficients)
			result = GaloisField.addOrSubtract(field.multiply(a, result), c);
		return result;
	}

	GaloisPoly addOrSubtract(GaloisPoly other) {
		int[] large = coefficients;
		int[] small = other.coefficients;
		if (small.length > large.length) {
			large = other.coefficients;
			small = coefficients;
		}
		int[] sum = large.clone();
		// The shorter array is aligned to the low-degree end, because index 0 holds the highest
		// degree.
		int diff = large.length - small.length;
		for (int i = 0; i < small.length; i++)
			sum[i + diff] ^= small[i];
		return new GaloisPoly(field, sum);
	}

	GaloisPoly multiply(GaloisPoly other) {
		int[] product = new int[coefficients.length + other.coefficients.length - 1];
		for (int i = 0; i < coefficients.length; i++)
			for (int j = 0; j < other.coefficients.length; j++)
				product[i + j] ^= field.multiply(coefficients[i], other.coefficients[j]);
		return new GaloisPoly(field, product);
	}

	GaloisPoly scale(int scalar) {
		return multiplyByMonomial(0, scalar);
	}

	GaloisPoly multiplyByMonomial(int degree, int coefficient) {
		// The extra slots at the end stay zero, which shifts every term up by degree.
		int[] product = new int[coefficients.length + degree];
		for (int i = 0; i < coefficients.length; i++)
			product[i] = field.multiply(coefficients[i], coefficient);
		return new GaloisPoly(field, product);
	}

}
