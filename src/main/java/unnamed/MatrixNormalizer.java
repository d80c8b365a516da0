/*
 * Raises each of pair.values to the power -0.5 and returns vectors × diag(values) ×
 * transpose(vectors), which for an eigendecomposition of a symmetric matrix is its inverse square
 * root.
 */
package unnamed;

public final class MatrixNormalizer {
    static double[] means, eigenvalues;
    static double[][] centeredData, covariance, eigenvectors, projectedData, whiteningMatrix, dewhiteningMatrix, whitenedData, separationMatrix;

    static double[][] normalizeLaplacian(double[][] matrix) {
        MatrixPair pair = new MatrixPair(matrix);
        int N = matrix.length;

        double[][] vectors = pair.vectors;
        double[] values = pair.values;

        for (int i = 0; i < N; ++i) {
            // Overwrites pair.values in place: 4 becomes 0.5, while 0 gives Infinity.
            values[i] = Math.pow(values[i], -0.5);
        }

        double[][] scaled = MatrixOps.multiply(vectors, MatrixOps.diagonal(values));
        return MatrixOps.multiply(scaled, MatrixOps.transpose(vectors));
    }
}
