package unnamed;

/**
 * Multiplies interleaved complex values (re, im) in place by owner.chirpSpectrum, for complex
 * indices from to to-1.
 */
final class ComplexFftMultiplyTask implements Runnable {
    final ComplexFft owner;
    final int from, to;
    final double[] data;

    ComplexFftMultiplyTask(ComplexFft owner, int from, int to, double[] data) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.data = data;
    }

    @Override
    public final void run() {
        for (int i = from; i < to; i++) {
            final int j0 = 2 * i, j1 = j0 + 1;

            // The real part is overwritten next, so the new imaginary part is computed first from
            // the old values.
            final double im = data[j0] * owner.chirpSpectrum[j1] + data[j1] * owner.chirpSpectrum[j0];
            data[j0] = data[j0] * owner.chirpSpectrum[j0] - data[j1] * owner.chirpSpectrum[j1];
            data[j1] = im;
        }
    }
}
