package unnamed;

public final class MatrixNormalizer {
    static double[] vectorA, vectorB;
    static double[][] matrixC, matrixD, matrixE, matrixF, matrixG, matrixH, matrixI, matrixJ;

    static double[][] normalizeLaplacian(double[][] matrix) {
        MatrixPair pair = new MatrixPair(matrix);
        int N = matrix.length;

        double[][] matric = pair.matrix;
        double[] vector = pair.vector;

        for (int i = 0; i < N; ++i) {
            // Each entry becomes 1/sqrt(entry): 4 gives 0.5, 0 gives Infinity, and a negative
            // entry gives NaN. The pair's vector is changed in place.
            vector[i] = Math.pow(vector[i], -0.5);
        }

        double[][] scaled = MatrixOps.multiply(matric, MatrixOps.diagonal(vector));
        // Result is M · diag(v) · Mᵀ, which is symmetric.
        return MatrixOps.multiply(scaled, MatrixOps.transpose(matric));
    }
}
