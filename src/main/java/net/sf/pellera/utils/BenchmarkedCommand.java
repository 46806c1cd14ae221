package net.sf.pellera.utils;

/**
 * Runs command for a given number of iterations and takes the average of the performance.
 * <br><br>
 * <b>Usage:</b><br>
 * The method {@link net.sf.pellera.utils.BenchmarkedCommand#benchmarkedCode benchmarkedCode()}
 * must be overridden, and should include all the code which is the subject of the benchmarking.
 *
 */
public abstract class BenchmarkedCommand {

    public enum DummyRun { PERFORMED, NOT_PERFORMED }

    private int iterations;
    private DummyRun dummyRun;

    /**
     * -1 marks that no run has completed, and the getters reject it. A failed execute leaves any
     * earlier result in place.
     */
    private long runTimeInNanos = -1;

    /**
     * This method contains the code which is being benchmarked.
     */
    public abstract void benchmarkedCode() throws Exception;

    /**
     * Runs the benchmark.
     * @param numberOfRuns the number of times to run the benchmark.
     * @param dummyRunStatus Whether to run the code once before the measured runs.
     * @return the average time taken per run, in nanoseconds.
     */
    public long execute(int numberOfRuns, DummyRun dummyRunStatus) {
        iterations = numberOfRuns;
        dummyRun = dummyRunStatus;
        executeAndWrapExceptions();
        return runTimeInNanos;
    }

    /**
     * Runs the benchmark.
     * A dummy run will not be performed. See: <code>{@link #execute(int, DummyRun) execute(int, DummyRun)}</code>
     * @param numberOfRuns the number of times to run the benchmark.
     * @return the average time taken per run, in nanoseconds.
     */
    public long execute(int numberOfRuns) {
        iterations = numberOfRuns;
        dummyRun = DummyRun.NOT_PERFORMED;
        executeAndWrapExceptions();
        return runTimeInNanos;
    }

    /**
     * Every exception reaches the caller wrapped in a RuntimeException, including the
     * IllegalArgumentException from validation.
     */
    private void executeAndWrapExceptions() {
        try {
            innerExecute();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void innerExecute() throws Exception {
        validateBeforeExecution(iterations);

        // The warm-up call runs before the clock starts, so it is excluded from the average.
        if (dummyRun == DummyRun.PERFORMED) {
            benchmarkedCode();
        }

        long start = System.nanoTime();
        for (int i = 0; i < iterations; i++) {
            benchmarkedCode();
        }
        // Integer division truncates: 10 runs over 1_000_009 ns give 100_000. Validation
        // guarantees iterations is at least 1, so this never divides by zero.
        runTimeInNanos = (System.nanoTime() - start) / iterations;
    }

    /**
     * Returns the average run time in nanoseconds.
     * The benchmark must have been performed before.
     */
    public long getAverageRunTimeInNanos() {
        validateCommandHasRun();
        return runTimeInNanos;
    }

    /**
     * Returns the average run time in milliseconds.
     * The benchmark must have been performed before.
     */
    public long getAverageRunTimeInMillis() {
        validateCommandHasRun();
        // Rounds half up: 1_499_999 ns gives 1 ms, and 1_500_000 ns gives 2 ms.
        return ((runTimeInNanos + 500_000) / 1_000_000);
    }

    /**
     * Returns the average run time in seconds.
     * The benchmark must have been performed before.
     */
    public double getAverageRunTimeInSeconds() {
        validateCommandHasRun();
        // Not rounded: 1_500_000 ns gives 0.0015.
        return runTimeInNanos / 1_000_000_000d;
    }

    private void validateBeforeExecution(int numberOfIterations) {
        if (numberOfIterations < 1) {
            throw new IllegalArgumentException("Number of iterations must be a positive integer value.");
        }
    }

    private void validateCommandHasRun() {
        if (runTimeInNanos == -1) {
            throw new IllegalStateException("The execute() method must be called first");
        }
    }
}
