/*
 * For each i from from to to-1, writes in[offset+i] times the conjugate of owner.chirp's i-th
 * complex entry into out[2i] (real part) and out[2i+1] (imaginary part).
 */
package unnamed;

final class ComplexFftTwiddleTask implements Runnable {
    final ComplexFft owner;
    final int from, to, offset;
    final double[] out, in;

    ComplexFftTwiddleTask(ComplexFft owner, int from, int to, double[] out, double[] in) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.offset = 0;
        this.out = out;
        this.in = in;
    }

    @Override
    public final void run() {
        for (int i = from; i < to; i++) {
            // offset is always 0, so j reads in[i].
            final int j0 = 2 * i, j1 = j0 + 1, j = this.offset + i;

            this.out[j0] = this.in[j] * owner.chirp[j0];
            this.out[j1] = -this.in[j] * owner.chirp[j1];
        }
    }
}
