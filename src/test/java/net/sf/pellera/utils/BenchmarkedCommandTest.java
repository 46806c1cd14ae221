/*
 * Checks BenchmarkedCommand through a subclass that counts calls to its benchmarked code. execute
 * should run that code the asked number of times and return the average in nanoseconds. Reading an
 * average before any run, or executing with zero iterations, should fail.
 */
package net.sf.pellera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.sf.pellera.utils.BenchmarkedCommand.DummyRun;

public class BenchmarkedCommandTest {

    static class CountingCommand extends BenchmarkedCommand {
        int runs;

        @Override
        public void benchmarkedCode() {
            runs++;
        }
    }

    @Test
    public void runsTheCommandTheAskedNumberOfTimes() {
        CountingCommand command = new CountingCommand();
        // The returned average must equal what the nanosecond getter reports afterwards.
        long average = command.execute(5);
        assertEquals(5, command.runs);
        assertEquals(average, command.getAverageRunTimeInNanos());
        assertTrue(command.getAverageRunTimeInMillis() >= 0);
        assertTrue(command.getAverageRunTimeInSeconds() >= 0);

        // DummyRun.PERFORMED adds one extra run to the three asked for, so the count grows by 4,
        // to 9.
        command.execute(3, DummyRun.PERFORMED);
        assertEquals(5 + 3 + 1, command.runs);
    }

    @Test
    public void rejectsReadingBeforeExecuteAndNoIterations() {
        CountingCommand command = new CountingCommand();
        // Each getter throws until execute has completed once.
        assertThrows(IllegalStateException.class, command::getAverageRunTimeInNanos);
        assertThrows(IllegalStateException.class, command::getAverageRunTimeInMillis);
        assertThrows(IllegalStateException.class, command::getAverageRunTimeInSeconds);
        // Zero iterations give a RuntimeException whose cause is IllegalArgumentException, and the
        // benchmarked code never runs.
        RuntimeException e = assertThrows(RuntimeException.class, () -> command.execute(0));
        assertTrue(e.getCause() instanceof IllegalArgumentException);
        assertEquals(0, command.runs);
    }
}
