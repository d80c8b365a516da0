/*
 * Element-wise vector helpers that each return a new array and leave the inputs unchanged.
 */
package unnamed;

public final class VectorOps {

    /**
     * Vector scalar multiplication.
     */
    public static double[] scale(double scale, double[] inputVector) {
        int length = inputVector.length;

        double[] result = new double[length];

        for (int i = 0; i < length; ++i)
            result[i] = inputVector[i] * scale;

        return result;
    }

    /** Vector addition.
     *
     * input vectors must have same number of elements.
     */
    public static double[] add(double[] a, double b[]) {
        // Length comes from a alone: a shorter b throws ArrayIndexOutOfBoundsException, and extra
        // elements in b are ignored.
        int length = a.length;

        double[] result = new double[length];

        for (int i = 0; i < length; ++i)
            result[i] = a[i] + b[i];

        return result;
    }
}
