/*
 * Finds the strongest periodic component in a window of samples. dominantFrequency copies the
 * samples into a buffer and runs the transform path that the switch picks from the ComplexFft
 * engine's type, leaving a packed real spectrum in that buffer. It then overwrites the front of
 * the buffer with bin magnitudes and returns the index of the largest one. The result is in cycles
 * per window, not per second, so callers divide by the window's duration; HeartRateMonitor does
 * this with elapsed seconds.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.Future;

public final class FrequencyEstimator {

  /**
   * Transforms a copy of the first length samples in place and returns the strongest frequency
   * bin above 0, in cycles over the whole window. input must hold at least length values and is
   * not modified.
   */
  public static double dominantFrequency(double[] input, int length) {
    // The buffer holds exactly length slots and every transform path below works on it in place,
    // so the spectrum ends up packed into the same length values as the input.
    double[] buffer = new double[length];

    // copy input to buffer
    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = 0;
    }
    for (int i = 0; i < length; i++){
      buffer[i] = input[i];
    }


    // perform FFT on buffer
    ComplexFft fftEngine = new ComplexFft(length);
    // A one-point transform equals its input, so size 1 skips the switch; a type that maps to no
    // case also leaves the samples untransformed.
    if (fftEngine.size != 1) {
      // kinds maps the engine type to a path: 1 is a transform followed by real-data
      // post-processing, 2 is a chain of mixed-radix passes, and 3 is a chirp convolution over the
      // padded length bluesteinSize.
      switch (ComplexFftSwitchMap.kinds[fftEngine.type - 1]) {
        case 1:
          if (fftEngine.size > 4) {
            fftEngine.transform(fftEngine.size, buffer, fftEngine.workBuffer, fftEngine.tableOffset, fftEngine.table);
            {
              int n = fftEngine.size;
              int tLen = fftEngine.tableSize;
              double[] trig = fftEngine.table;
              int tBase = fftEngine.tableOffset;
              int halfN = n >> 1;
              {
                double im;
                int index = 0;
                int step = tLen * 2 / halfN;
                // Each step pairs slot j with its mirror n - j and mixes them with weights cR and
                // sR read from the trig table at index and tLen - index; index advances by
                // tLen·2/halfN per pair, so for n = 16 it moves tLen/4 each time.
                for (int j = 2; j < halfN; j += 2) {
                  index += step;
                  double cR = 0.5 - trig[(tBase + tLen) - index];
                  double sR = trig[tBase + index];
                  im = buffer[0 + j] - buffer[0 + n - j];
                  double re = buffer[0 + j + 1] + buffer[0 + n - j + 1];
                  double aRe = cR * im - sR * re;
                  double aIm = cR * re + sR * im;
                  buffer[0 + j] -= aRe;
                  buffer[0 + j + 1] = aIm - buffer[0 + j + 1];
                  buffer[0 + n - j] += aRe;
                  buffer[0 + n - j + 1] = aIm - buffer[0 + n - j + 1];
                }
              }
              // Flips the sign of the middle bin's second value, which the pair loop above never
              // reaches because it stops before halfN.
              buffer[0 + halfN + 1] = -buffer[0 + halfN + 1];
            }
          } else if (fftEngine.size == 4) {
            // Closed form for four points, e.g. [1,2,3,4] becomes [4,6,-2,2] here and [10,-2,-2,2]
            // after the slot 0/1 step below, so bin 1 is (-2,2) with magnitude 2.83 and the method
            // returns 1.
            double x1 = buffer[0] - buffer[2];
            double x2 = -buffer[1] + buffer[3];
            buffer[0] += buffer[2];
            buffer[1] += buffer[3];
            buffer[2] = x1;
            buffer[3] = x2;
          }
          // Slot 0 becomes the sum and slot 1 the difference of the first two values, so slot 0
          // holds bin 0 and slot 1 the real value of the half-size bin; the magnitude loop reads
          // neither.
          double h2r = buffer[0] - buffer[1];
          buffer[0] += buffer[1];
          buffer[1] = h2r;
          break;

        case 2:
          if (fftEngine.size != 1) {
            double[] tmp = new double[fftEngine.size];
            int twNpo = fftEngine.size * 2;
            // The factor count sits at offset 2·size+1 of factors and the factors follow it; the
            // loop reads them from last to first.
            int factorCount = (int) fftEngine.factors[twNpo + 1];
            int n = fftEngine.size;
            // twIndex starts at the end of the twiddle area and each pass moves it back by
            // (fct-1)·ido, so every pass reads its own block of twiddles.
            int twIndex = twNpo - 1;
            int k = 1;
            // 1 while the data sits in buffer, 0 while it sits in tmp
            int inBuffer = 1;
            // n shrinks by each factor in turn: for size 12 whose first-read factor is 3, n = 12
            // gives l1 = 4 and ido = 1, then n = 4 with factor 4 gives l1 = 1 and ido = 3.
            while (k <= factorCount) {
              int fct = (int) fftEngine.factors[factorCount - k + 2 + twNpo];
              int l1 = n / fct;
              int ido = fftEngine.size / n;
              int idl1 = ido * l1;
              twIndex -= (fct - 1) * ido;
              // Each pass reads one array and writes the other, so the flag flips once per pass to
              // track where the data now sits.
              inBuffer = 1 - inBuffer;
              switch (fct) {
                case 2:
                  if (inBuffer == 0) {
                    fftEngine.radix2Pass(ido, l1, buffer, tmp, twIndex);
                    break;
                  }
                  fftEngine.radix2Pass(ido, l1, tmp, buffer, twIndex);
                  break;
                case 3:
                  if (inBuffer == 0) {
                    fftEngine.radix3Pass(ido, l1, buffer, tmp, twIndex);
                    break;
                  }
                  fftEngine.radix3Pass(ido, l1, tmp, buffer, twIndex);
                  break;
                case 4:
                  if (inBuffer == 0) {
                    fftEngine.radix4Pass(ido, l1, buffer, tmp, twIndex);
                    break;
                  }
                  fftEngine.radix4Pass(ido, l1, tmp, buffer, twIndex);
                  break;
                case 5:
                  if (inBuffer == 0) {
                    fftEngine.radix5Pass(ido, l1, buffer, tmp, twIndex);
                    break;
                  }
                  fftEngine.radix5Pass(ido, l1, tmp, buffer, twIndex);
                  break;
                default:
                  // The general pass sets the flag directly to its first array argument; when ido
                  // is 1 the per-pass flip is undone first, which swaps the order in which the two
                  // arrays are passed.
                  if (ido == 1) {
                    inBuffer = 1 - inBuffer;
                  }
                  if (inBuffer == 0) {
                    fftEngine.radixNPass(ido, fct, l1, idl1, buffer, tmp, twIndex);
                    inBuffer = 1;
                    break;
                  }
                  fftEngine.radixNPass(ido, fct, l1, idl1, tmp, buffer, twIndex);
                  inBuffer = 0;
                  break;
              }
              k++;
              n = l1;
            }
            // The rest of the method reads only buffer, so a result left in tmp must be copied
            // back.
            if (inBuffer != 1) {
              System.arraycopy(tmp, 0, buffer, 0, fftEngine.size);
            }
          }
          // Moves the last value into slot 1 and shifts slots 1 to size-2 up by one, e.g.
          // [a,b,c,d,e] becomes [a,e,b,c,d], giving the same slot 0/1 layout as the first path.
          for (int k = fftEngine.size - 1; k >= 2; k--) {
            int idx1 = k+0;
            int idx2 = k+0-1;
            double tmp = buffer[idx1];
            buffer[idx1] = buffer[idx2];
            buffer[idx2] = tmp;
          }
          break;

        case 3:
          // a holds bluesteinSize complex values interleaved as real and imaginary parts; entries
          // past size stay zero as padding for the convolution.
          double[] a = new double[fftEngine.bluesteinSize * 2];
          // Above the small-buffer size and with more than one worker, the two multiply stages are
          // split into two index ranges run as tasks.
          if (TaskExecutor.getParallelism()> 1 && fftEngine.size > TaskExecutor.getSmallBufferSize()) {
            Future[] collector = new Future[2];
            int s = fftEngine.size / 2;
            for (int i = 0; i < 2; i++) {
              int first = i * s;
              // The second range takes the remainder, e.g. size 61 gives s = 30 and ranges [0,30)
              // and [30,61).
              int last = i == (2 - 1) ? fftEngine.size : first + s;
              collector[i] = TaskExecutor.submit(new ComplexFftTwiddleTask(fftEngine, first, last, a, buffer));
            }
            // Each transform reads all of a, so both tasks must finish before it starts.
            TaskExecutor.awaitAll(collector);
            fftEngine.inverseTransform(fftEngine.bluesteinSize * 2, a, fftEngine.workBuffer, fftEngine.tableOffset, fftEngine.table);
            s = fftEngine.bluesteinSize / 2;
            for (int i = 0; i < 2; i++) {
              int first = i * s;
              int last = i == (2 - 1) ? fftEngine.bluesteinSize : first + s;
              collector[i] = TaskExecutor.submit(new ComplexFftMultiplyTask(fftEngine, first, last, a));
            }
            TaskExecutor.awaitAll(collector);
          } else {
            // Multiplies each real sample by the conjugate of its chirp value, which is why the
            // imaginary part is negated.
            for (int i = 0; i < fftEngine.size; i++) {
              int idx1 = 2 * i;
              int idx2 = idx1 + 1;
              int idx3 = i+0;
              a[idx1] = buffer[idx3] * fftEngine.chirp[idx1];
              a[idx2] = -buffer[idx3] * fftEngine.chirp[idx2];
            }
            fftEngine.inverseTransform(fftEngine.bluesteinSize * 2, a, fftEngine.workBuffer, fftEngine.tableOffset, fftEngine.table);
            // Complex multiply of every padded entry by chirpSpectrum, done in place with tmp
            // holding the new imaginary part so the real part can still use the old values.
            for (int i = 0; i < fftEngine.bluesteinSize; i++) {
              int idx1 = 2 * i;
              int idx2 = idx1 + 1;
              double tmp = a[idx1] * fftEngine.chirpSpectrum[idx2] + a[idx2] * fftEngine.chirpSpectrum[idx1];
              a[idx1] = a[idx1] * fftEngine.chirpSpectrum[idx1] - a[idx2] * fftEngine.chirpSpectrum[idx2];
              a[idx2] = tmp;
            }
          }
          fftEngine.transform(fftEngine.bluesteinSize * 2, a, fftEngine.workBuffer, fftEngine.tableOffset, fftEngine.table);
          // Even size: slot 1 takes the real part of bin size/2, read at a[size], and bins 1 to
          // size/2-1 fill slots 2 onward after a final multiply by the chirp.
          if (fftEngine.size % 2 == 0) {
            buffer[0] = fftEngine.chirp[0] * a[0] + fftEngine.chirp[1] * a[1];
            buffer[1] = fftEngine.chirp[fftEngine.size] * a[fftEngine.size] + fftEngine.chirp[fftEngine.size + 1] * a[fftEngine.size + 1];
            for (int i = 1; i < fftEngine.size / 2; i++) {
              int idx1 = 2 * i;
              int idx2 = idx1 + 1;
              buffer[idx1+0] = fftEngine.chirp[idx1] * a[idx1] + fftEngine.chirp[idx2] * a[idx2];
              buffer[idx2+0] = -fftEngine.chirp[idx2] * a[idx1] + fftEngine.chirp[idx1] * a[idx2];
            }
          } else {
            // Odd size: the last bin m = (size-1)/2 is split, with its imaginary part in slot 1
            // and its real part in the last slot, e.g. size 61 puts bin 30 into slots 1 and 60.
            buffer[0] = fftEngine.chirp[0] * a[0] + fftEngine.chirp[1] * a[1];
            buffer[1] = -fftEngine.chirp[fftEngine.size] * a[fftEngine.size-1] + fftEngine.chirp[fftEngine.size - 1] * a[fftEngine.size];
            for (int i = 1; i < (fftEngine.size - 1) / 2; i++) {
              int idx1 = 2 * i;
              int idx2 = idx1 + 1;
              buffer[idx1+0] = fftEngine.chirp[idx1] * a[idx1] + fftEngine.chirp[idx2] * a[idx2];
              buffer[idx2+0] = -fftEngine.chirp[idx2] * a[idx1] + fftEngine.chirp[idx1] * a[idx2];
            }
            buffer[fftEngine.size + 0 - 1] = fftEngine.chirp[fftEngine.size-1] * a[fftEngine.size-1] + a[fftEngine.size] * fftEngine.chirp[fftEngine.size];
          }
          break;

        default:
      }
    }

    // Compute magnitude spectrum: bin i (0 < i < length/2) holds its real and imaginary parts in
    // slots 2i and 2i+1; bin 0, the mean, is left out.
    for (int i = 1; i < length / 2; i++) {
      buffer[i] = MathUtil.hypot(buffer[2 * i], buffer[2 * i + 1]);
      String message = "DEBUG - outputFFT[" + i + "]: " + buffer[i];
    }


    // find the dominant frequency: the bin with the largest magnitude
    double dominantFrequency = 0;
    double largest = 0;
    // The strict comparison keeps the lowest bin on ties, and if every magnitude is zero the
    // result stays 0.
    for (int i = 1; i < length / 2; i++) {
      if (largest < buffer[i]) {
        largest = buffer[i];
        dominantFrequency = i;
      }
    }

    //format double to 2 decimal places
    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    // Locale.US fixes the decimal point so parseDouble can read the text back; a whole bin index
    // such as 7 comes back as 7.0.
    dominantFrequency = Double.parseDouble(df.format(dominantFrequency));
    return dominantFrequency;
  }
}
