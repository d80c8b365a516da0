/*
 * Reaches into a JTransforms DoubleFFT_1D through reflection, so callers can run the library's
 * internal FFT passes directly on their own arrays. The constructor builds the library object for
 * a length and copies its private plan and precomputed tables into final fields. The wrapper
 * methods then pass those tables back in on each call. Every private field and method name used
 * here must exist in the linked library; if one is missing, construction or the call fails with
 * IllegalStateException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

/**
 * JTransforms' DoubleFFT_1D under the names FrequencyEstimator uses for the parts of realForward
 * it inlines: its plan and tables, and its cftfsub, cftbsub and radf2..radfg passes.
 */
final class ComplexFft {
    private final DoubleFFT_1D fft;
    /**
     * These are read once at construction and never refreshed, so they describe only the length
     * given to the constructor.
     */
    final int size, type, tableOffset, tableSize, bluesteinSize;
    /**
     * These arrays are the library's own objects, taken by reference, so writing into them changes
     * the state of the wrapped transform.
     */
    final int[] workBuffer;
    final double[] table, factors, chirp, chirpSpectrum;

    ComplexFft(int n) {
        fft = new DoubleFFT_1D(n);
        size = (Integer) get("n");
        // The plan enum is turned into a number starting at 1, which is the value
        // ComplexFftSwitchMap's table is indexed by after subtracting one.
        type = ((Enum<?>) get("plan")).ordinal() + 1;
        tableOffset = (Integer) get("nw");
        tableSize = (Integer) get("nc");
        bluesteinSize = (Integer) get("nBluestein");
        workBuffer = (int[]) get("ip");
        table = (double[]) get("w");
        factors = (double[]) get("wtable_r");
        chirp = (double[]) get("bk1");
        chirpSpectrum = (double[]) get("bk2");
    }

    void transform(int n, double[] a, int[] ip, int nw, double[] w) {
        // The fixed 0 is the start offset into a, so the pass always works from the first element.
        call("cftfsub", n, a, 0, ip, nw, w);
    }

    void inverseTransform(int n, double[] a, int[] ip, int nw, double[] w) {
        call("cftbsub", n, a, 0, ip, nw, w);
    }

    void radix2Pass(int ido, int l1, double[] in, double[] out, int offset) {
        // Input and output offsets are both fixed at 0; offset is handed on as the last argument,
        // as the library method expects.
        call("radf2", ido, l1, in, 0, out, 0, offset);
    }

    void radix3Pass(int ido, int l1, double[] in, double[] out, int offset) {
        call("radf3", ido, l1, in, 0, out, 0, offset);
    }

    void radix4Pass(int ido, int l1, double[] in, double[] out, int offset) {
        call("radf4", ido, l1, in, 0, out, 0, offset);
    }

    void radix5Pass(int ido, int l1, double[] in, double[] out, int offset) {
        call("radf5", ido, l1, in, 0, out, 0, offset);
    }

    void radixNPass(int ido, int ip, int l1, int idl1, double[] in, double[] out, int offset) {
        call("radfg", ido, ip, l1, idl1, in, 0, out, 0, offset);
    }

    private Object get(String name) {
        try {
            Field f = DoubleFFT_1D.class.getDeclaredField(name);
            // setAccessible is required because the fields are private; any reflective failure is
            // wrapped in IllegalStateException.
            f.setAccessible(true);
            return f.get(fft);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void call(String name, Object... args) {
        // The first declared method with a matching name and argument count is used; parameter
        // types are not compared. Primitive arguments arrive boxed and are unboxed by invoke.
        for (Method m : DoubleFFT_1D.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    // An exception thrown inside the library method arrives as
                    // InvocationTargetException, which is a ReflectiveOperationException, so it is
                    // also rethrown as IllegalStateException.
                    m.invoke(fft, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached only when no method has both the name and the argument count.
        throw new IllegalStateException(name);
    }
}
