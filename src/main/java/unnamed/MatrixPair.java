/*
 * Runs Jama's eigen-decomposition once, in the constructor, and keeps the results; column i of
 * vectors belongs to values[i], and only the real parts of the eigenvalues are kept.
 */
package unnamed;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

/**
 * Eigen-decomposition of a symmetric matrix (Jama): eigenvectors as columns and their eigenvalues.
 */
final class MatrixPair {
    final double[][] vectors;
    final double[] values;

    MatrixPair(double[][] matrix) {
        EigenvalueDecomposition eig = new Matrix(matrix).eig();
        vectors = eig.getV().getArray();
        values = eig.getRealEigenvalues();
    }
}
