/*
 * Runs tasks on one shared cached thread pool and supplies power-of-two helpers and a parallelism
 * value. Callers submit Runnables, keep the returned Futures and pass them to awaitAll. Threads
 * come from HandlerThreadFactory, so an uncaught exception in a pool thread is printed by
 * PrintingExceptionHandler. parallelism is fixed once, in the static block, as the processor count
 * rounded down to a power of two.
 */
package unnamed;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public final class TaskExecutor {
    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper bound on their
     * count.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new HandlerThreadFactory(new PrintingExceptionHandler()));

    private static int parallelism, smallBufferSize = 8192, bufferSize = 65536,
            largeBufferSize = 65536, maxBufferSize = 65536;

    public static int getParallelism() {
        return TaskExecutor.parallelism;
    }

    public static int getSmallBufferSize() {
        return TaskExecutor.smallBufferSize;
    }

    public static int getBufferSize() {
        return TaskExecutor.bufferSize;
    }

    /**
     * Smears the highest set bit into every lower bit, then adds one: 5 (101) becomes 111 and then
     * 8. A power of two returns unchanged. On an int the >>> 32 step shifts by 0, and inputs above
     * 2^30 overflow to Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int x) {
        if (x <= 0) {
            throw new IllegalArgumentException("x must be greater or equal 1");
        }

        if ((x & (x - 1)) != 0) { // not only a single bit set
            x |= (x >>> 1);
            x |= (x >>> 2);
            x |= (x >>> 4);
            x |= (x >>> 8);
            x |= (x >>> 16);
            x |= (x >>> 32);
            x++;
        }
        return x;
    }

    public static boolean isPowerOfTwo(int x) {
        // x & (x - 1) clears the lowest set bit, so the result is 0 only when a single bit is set;
        // 12 (1100) gives 8, so 12 is not a power of two.
        return x > 0 && (x & (x - 1)) == 0;
    }

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        if (processors <= 0) {
            throw new IllegalArgumentException("x must be greater or equal 1");
        }
        // floor(log2(processors)): 6 processors give log2 6 ≈ 2.58, floored to 2, so parallelism
        // is 4.
        TaskExecutor.parallelism = (int) Math.pow(2, Math.floor(Math.log(processors) / Math.log(2)));
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /**
     * Waits in array order. The first failure or interrupt stops the wait for the rest and is
     * thrown to the caller, an interrupt with the thread's interrupt flag set again.
     */
    public static void awaitAll(Future<?>[] futures) {
        try {
            for (Future<?> f : futures) {
                f.get();
            }
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    static final class HandlerThreadFactory implements ThreadFactory {
        private static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        private final UncaughtExceptionHandler handler;

        HandlerThreadFactory(UncaughtExceptionHandler handler) {
            this.handler = handler;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = HandlerThreadFactory.defaultFactory.newThread(r);
            t.setUncaughtExceptionHandler(this.handler);
            return t;
        }
    }

    static final class PrintingExceptionHandler implements UncaughtExceptionHandler {
        private PrintingExceptionHandler()
        {

        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            e.printStackTrace();
        }
    }
}
