package unnamed;

public final class MatrixOps {

    /**
     * Returns an array containing element-wise square roots of absolute values in input array.
     */
    public static double[] elementwiseSqrtAbs(double[] inputArray) {
        // Taking abs first keeps negative entries defined: -9 gives 3. NaN stays NaN.
        int length = inputArray.length;

        double[] result = new double[length];
        for(int i = 0; i < length; ++i) {
            result[i] = Math.sqrt(Math.abs(inputArray[i]));
        }
        return result;
    }

    /**
     * Returns the multiplication of matrix a and b.
     *
     * Make sure to pass compatible matrices (#columns in A should equal #rows in B).
     */
    public static double[][] multiply(double[][] a, double[][] b) {
        // Widths come from row 0, so both matrices must be rectangular and non-empty, and b needs
        // at least aCols rows. Example: 2x3 times 3x4 gives 2x4.
        final int aRows = a.length;
        final int aCols = a[0].length;
        final int bCols = b[0].length;

        double[][] out = new double[aRows][];
        for (int aRow = 0; aRow < aRows; aRow++) {
            out[aRow] = new double[bCols];
            for (int bCol = 0; bCol < bCols; bCol++) {
                out[aRow][bCol] = 0;
                for (int aColBRow = 0; aColBRow < aCols; aColBRow++) {
                    out[aRow][bCol] += a[aRow][aColBRow] * b[aColBRow][bCol];
                }
            }
        }

        return out;
    }

    /**
     * Returns a matrix of the given size filled with zeros.
     */
    public static double[][] zeros(int m, int n) {
        // A negative m or n throws NegativeArraySizeException. Java zero-fills new double arrays.
        double[][] out = new double[m][];
        for (int i = 0; i < m; ++i) {
            out[i] = new double[n];
        }
        return out;
    }

    /**
     * Returns the transposition of given matrix.
     */
    public static double[][] transpose(double[][] matrix) {
        // Row 0 sets the width, so an empty matrix throws. Example: a 2x3 input gives a 3x2
        // output.
        final int rows = matrix.length;
        final int cols = matrix[0].length;

        double[][] out = new double[cols][];
        for (int i = 0; i < cols; ++i) {
            out[i] = new double[rows];
            for (int j = 0; j < rows; ++j)
                out[i][j] = matrix[j][i];
        }
        return out;
    }

    /**
     * Make a multidimensional diagonal array by filling diagonal entries using the given values.
     * Remaining parts of the matrix are filled with zeros.
     */
    public static double[][] diagonal(double[] diagValues) {
        // An empty input gives a 0x0 matrix.
        final int size = diagValues.length;
        double[][] diag = new double[size][];

        // Initialize with zeros.
        for (int i = 0; i < size; ++i) {
            diag[i] = new double[size];
            for (int j = 0; j < size; ++j)
                diag[i][j] = 0;
        }

        // Fill in diagonal entries.
        for (int i = 0; i < size; ++i)
            diag[i][i] = diagValues[i];

        return diag;
    }

    /**
     * Returns the selected column from the given matrix.
     */
    public static double[] column(double[][] matrix, int colIndex) {
        // Every row must have an entry at colIndex.
        double[] outColumn = new double[matrix.length];
        for (int i = 0; i < outColumn.length; ++i)
            outColumn[i] = matrix[i][colIndex];

        return outColumn;
    }

    /**
     * Returns the results of multiplying a matrix by its transpose.
     */
    public static double[][] gramMatrix(double[][] matrix) {
        // The result is rows x rows and symmetric, so only j < i is computed and then mirrored.
        // With 3 rows that is 3 diagonal and 3 off-diagonal sums.
        final int rows = matrix.length;
        final int cols = matrix[0].length;

        final double[][] out = zeros(rows, rows);

        for (int i = 0; i < rows; ++i) {
            // Compute diagonal entries.
            out[i][i] = 0;
            for (int k = 0; k < cols; ++k)
                out[i][i] += matrix[i][k] * matrix[i][k];

            // Compute non-diagonal entries (and mirror it).
            for (int j = 0; j < i; ++j) {
                out[i][j] = 0;
                for (int k = 0; k < cols; ++k)
                    out[i][j] += matrix[i][k] * matrix[j][k];

                out[j][i] = out[i][j];
            }
        }

        return out;
    }
}
