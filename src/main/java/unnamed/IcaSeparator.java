/*
 * Separates three color signals into three statistically independent sources with a FastICA
 * fixed-point iteration. separateSources centers the channels, builds their covariance, and uses
 * its eigendecomposition to whiten the data. From a random start matrix it then iterates the cubic
 * update with decorrelation until the rows settle, and writes the three sources into the output
 * arrays. Every intermediate result goes into static fields of MatrixNormalizer, so each call
 * overwrites them and two calls must not run at once. All input values are copied into rgbData
 * before any output is written, so callers may pass the same arrays for input and output.
 */
package unnamed;

public final class IcaSeparator {
  public static void separateSources(double[] red, double[] green, double[] blue, int length,
      double[] outR, double[] outG, double[] outB) {

    // Build rgbData as a 3 x length matrix of the RGB channels
    int rgbRows = 3;
    int rgbCols = length;
    double[][] rgbData = new double[rgbRows][rgbCols];

    for (int col = 0; col < rgbCols; col++) {
      rgbData[0][col] = red[col];
      rgbData[1][col] = green[col];
      rgbData[2][col] = blue[col];
    }

    int componentCount = 3;   // number of independent components
    int maxIterations = 700;  // iteration limit of the FastICA loop

    int numChannels = rgbData.length;
    int numSamples = rgbData[0].length;

    // ========== Step 1: Compute mean of each channel ==========

    double[] means = new double[numChannels];
    for (int ch = 0; ch < numChannels; ch++) {
      means[ch] = 0;
      for (int samp = 0; samp < numSamples; samp++) {
        means[ch] += rgbData[ch][samp];
      }
      // Needs length at least 1, since the sum is divided by the sample count.
      means[ch] /= numSamples;
    }

    // ========== Step 2: Center the data by subtracting means ==========

    MatrixNormalizer.means = means;
    double[] negMeans = VectorOps.scale(-1f, MatrixNormalizer.means);

    double[][] centered = MatrixOps.zeros(numChannels, numSamples);
    for (int ch = 0; ch < numChannels; ch++) {
      double offset = negMeans[ch];
      for (int samp = 0; samp < numSamples; samp++) {
        centered[ch][samp] = rgbData[ch][samp] + offset;
      }
    }
    MatrixNormalizer.centeredData = centered;

    // ========== Step 3: Compute the covariance matrix ==========

    double[][] covariance = MatrixOps.gramMatrix(centered);
    // Dividing the Gram matrix of the centered rows by the sample count gives the covariance of
    // the three channels.
    double scaleFactor = 1.0 / rgbData[0].length;

    // multiply covariance by scaleFactor
    int covRows = covariance.length;
    int covCols = covariance[0].length;
    double[][] scaledCov = new double[covRows][];
    for (int row = 0; row < covRows; row++) {
      scaledCov[row] = new double[covCols];
      for (int col = 0; col < covCols; col++) {
        scaledCov[row][col] = covariance[row][col] * scaleFactor;
      }
    }
    MatrixNormalizer.covariance = scaledCov;

    // ========== Step 4: Eigendecomposition of covariance ==========

    MatrixPair eigenPair = new MatrixPair(MatrixNormalizer.covariance);
    MatrixNormalizer.eigenvectors = eigenPair.vectors;
    MatrixNormalizer.eigenvalues = eigenPair.values;
    // Projects the centered data onto the eigenvectors.
    MatrixNormalizer.projectedData = MatrixOps.multiply(MatrixOps.transpose(MatrixNormalizer.eigenvectors), MatrixNormalizer.centeredData);

    // ========== Step 5: Whitening matrix G ==========

    double[] sqrtDiag = MatrixOps.elementwiseSqrtAbs(MatrixNormalizer.eigenvalues);
    int diagLen = sqrtDiag.length;
    double[] invSqrtDiag = new double[diagLen];

    // A zero eigenvalue gets a zero scale instead of a division by zero, so that direction is
    // dropped from the whitened data.
    for (int i = 0; i < diagLen; i++) {
      if (sqrtDiag[i] != 0.0) {
        invSqrtDiag[i] = 1.0 / sqrtDiag[i];
      } else {
        invSqrtDiag[i] = 0.0;
      }
    }

    // G scales each eigen-direction by 1/sqrt of its eigenvalue, so the whitened data has unit
    // variance along every direction that remains.
    MatrixNormalizer.whiteningMatrix = MatrixOps.multiply(
        MatrixOps.diagonal(invSqrtDiag),
        MatrixOps.transpose(MatrixNormalizer.eigenvectors)
    );

    // ========== Step 6: Dewhitening matrix H ==========

    MatrixNormalizer.dewhiteningMatrix = MatrixOps.multiply(
        MatrixNormalizer.eigenvectors,
        MatrixOps.diagonal(MatrixOps.elementwiseSqrtAbs(MatrixNormalizer.eigenvalues))
    );

    // ========== Step 7: Whitened data ==========

    MatrixNormalizer.whitenedData = MatrixOps.multiply(MatrixNormalizer.whiteningMatrix, MatrixNormalizer.centeredData);

    // ========== Step 8: FastICA iterations ==========

    int dimComponent = MatrixNormalizer.whitenedData.length;   // dimensionality of single component
    int sampleLength = MatrixNormalizer.whitenedData[0].length;
    // With three input rows this keeps three components.
    if (dimComponent > componentCount)
      componentCount = dimComponent;

    // ICA separation matrix; initialized with random values
    double[][] separationBase = new double[componentCount][];
    for (int row = 0; row < componentCount; row++) {
      separationBase[row] = new double[dimComponent];
      for (int col = 0; col < dimComponent; col++) {
        separationBase[row][col] = Math.random();
      }
    }
    MatrixNormalizer.separationMatrix = separationBase;

    // Orthogonalize
    MatrixNormalizer.separationMatrix = MatrixOps.multiply(
        MatrixNormalizer.normalizeLaplacian(MatrixOps.gramMatrix(separationBase)),
        MatrixNormalizer.separationMatrix
    );

    // FastICA loop
    for (int iter = 1; iter < maxIterations; iter++) {
      // copy the separation matrix
      double[][] currentJ = MatrixNormalizer.separationMatrix;
      int jRows = currentJ.length;
      int jCols = currentJ[0].length;
      // A deep copy, because the rows of separationMatrix are overwritten in place during this
      // pass and the change test compares against the old values.
      double[][] prevJ = new double[jRows][];
      for (int r = 0; r < jRows; r++) {
        prevJ[r] = new double[jCols];
        for (int c = 0; c < jCols; c++) {
          prevJ[r][c] = currentJ[r][c];
        }
      }

      // Update each component row
      for (int comp = 0; comp < componentCount; comp++) {
        // Extract current component vector (we use the copy array)
        int compLen = prevJ[0].length;
        double[] wComp = new double[compLen];
        for (int k = 0; k < compLen; k++) {
          // Each row update reads the pass's starting copy, so rows updated earlier in the same
          // pass do not affect later ones.
          wComp[k] = prevJ[comp][k];
        }

        double[] accum = new double[dimComponent];
        for (int s = 0; s < sampleLength; s++) {
          double[] colVec = MatrixOps.column(MatrixNormalizer.whitenedData, s);

          // dot product of wComp and colVec
          int vecLen = wComp.length;
          double dotVal = 0.0;
          for (int k = 0; k < vecLen; k++) {
            dotVal += wComp[k] * colVec[k];
          }

          // gPrime = (w^T x)^3, then scale
          double gPrime = Math.pow(dotVal, 3.0);
          accum = VectorOps.add(accum,
              VectorOps.scale(gPrime, MatrixOps.column(MatrixNormalizer.whitenedData, s)));
        }

        // newComp = (1/sampleLength)*accum + (-3)*wComp
        double invLen = 1.0 / sampleLength;
        accum = VectorOps.scale(invLen, accum);
        double neg3 = -3f;
        accum = VectorOps.add(accum, VectorOps.scale(neg3, wComp));

        // Insert updated component into the separation matrix
        for (int idx = 0; idx < dimComponent; idx++) {
          MatrixNormalizer.separationMatrix[comp][idx] = accum[idx];
        }
      }

      // Decorrelate rows of the separation matrix
      MatrixNormalizer.separationMatrix = MatrixOps.multiply(
          MatrixNormalizer.normalizeLaplacian(MatrixOps.gramMatrix(MatrixNormalizer.separationMatrix)),
          MatrixNormalizer.separationMatrix
      );

      // compute difference between new separation matrix and previous
      int difRows = MatrixNormalizer.separationMatrix.length;
      int difCols = MatrixNormalizer.separationMatrix[0].length;
      double[][] delta = new double[difRows][];
      for (int r = 0; r < difRows; r++) {
        delta[r] = new double[difCols];
        for (int c = 0; c < difCols; c++) {
          delta[r][c] = MatrixNormalizer.separationMatrix[r][c] - prevJ[r][c];
        }
      }

      // sum of absolute differences
      double totalDiff = 0.0;
      int rowCount = MatrixNormalizer.separationMatrix.length;
      int colCount = MatrixNormalizer.separationMatrix[0].length;
      for (int rr = 0; rr < rowCount; rr++) {
        for (int cc = 0; cc < colCount; cc++) {
          totalDiff += Math.abs(delta[rr][cc]);
        }
      }
      // Stops once the mean absolute change per entry falls below 0.0001, e.g. a total of 0.0008
      // over the nine entries gives about 0.000089.
      double avgDiff = totalDiff / (rowCount * colCount);

      if (avgDiff < 0.0001) {
        break;
      }
    }

    // ========== Step 9: Separate sources S = J * G * X ==========

    double[][] sources = MatrixOps.multiply(
        MatrixOps.multiply(MatrixNormalizer.separationMatrix, MatrixNormalizer.whiteningMatrix),
        rgbData
    );

    // write back to outR, outG, outB
    for (int col = 0; col < length; col++) {
      outR[col] = sources[0][col];
      outG[col] = sources[1][col];
      outB[col] = sources[2][col];
    }
  }
}
