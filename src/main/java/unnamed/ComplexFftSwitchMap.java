/*
 * A constant lookup table with no behaviour of its own.
 */
package unnamed;

/**
 * The switch map javac makes for ComplexFft's plan (SPLIT_RADIX, MIXED_RADIX, BLUESTEIN): plan
 * number minus one gives the case.
 */
final class ComplexFftSwitchMap {
    /**
     * Only the reference is final; the array itself can still be written to, and every reader
     * shares it.
     */
    static final int[] kinds = {1, 2, 3};
}
