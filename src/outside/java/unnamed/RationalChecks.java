/*
 * Reports whether a Rational is one of the special values Rational.NaN, ZERO, NEGATIVE_INFINITY or
 * POSITIVE_INFINITY.
 */
package unnamed;

import android.util.Rational;

public abstract class RationalChecks {
    public static final boolean isSpecialRational(Rational rational) {
        return Objects2.areEqual(rational, Rational.NaN) || Objects2.areEqual(rational, Rational.ZERO) || Objects2.areEqual(rational, Rational.NEGATIVE_INFINITY) || Objects2.areEqual(rational, Rational.POSITIVE_INFINITY);
    }
}
