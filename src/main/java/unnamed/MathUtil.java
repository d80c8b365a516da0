/*
 * Returns sqrt(re²+im²), dividing by the larger magnitude so squares stay small; (3,4) gives
 * 4·√1.5625 = 5.
 */
package unnamed;

public final class MathUtil {

  public static double hypot(final double re, final double im) {
    if (Math.abs(re) > Math.abs(im)) {
      final double q = im / re;

      return Math.abs(re) * Math.sqrt(1 + q * q);
    } else if (im != 0) {
      final double q = re / im;
      return Math.abs(im) * Math.sqrt(1 + q * q);
    } else {
      return 0.0D;
    }
  }
}
