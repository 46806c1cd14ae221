/*
 * Checks Sequence: one counter shared by all typed next methods, the three factories for start
 * value and step, and the error raised when a type's maximum would be reached.
 */
package net.sf.pellera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.function.ToLongFunction;

import org.junit.Test;

import net.sf.pellera.Errors;
import net.sf.pellera.JST;
import net.sf.pellera.SimpleTestToolsException;

public class SequenceTest {

    @Test
    public void countsInEachTypeFromTheGivenStartAndStep() {
        // All typed methods draw from the same counter, so the values run 0 to 7 across eight
        // types.
        Sequence sequence = JST.createSequence();
        assertEquals(0L, sequence.nextLong());
        assertEquals(1, sequence.nextInt());
        assertEquals((short) 2, sequence.nextShort());
        assertEquals((byte) 3, sequence.nextByte());
        assertEquals(Long.valueOf(4), sequence.nextLongObject());
        assertEquals(Integer.valueOf(5), sequence.nextIntegerObject());
        assertEquals(Short.valueOf((short) 6), sequence.nextShortObject());
        assertEquals(Byte.valueOf((byte) 7), sequence.nextByteObject());

        assertEquals(10L, Sequence.createWithFirstValue(10).nextVal());
        Sequence stepped = Sequence.createWithIncrementsOf(3);
        stepped.nextVal();
        // Step 3 from 0 gives 0, then 3.
        assertEquals(3L, stepped.nextVal());
        Sequence both = Sequence.createWithFirstValueAndIncrements(100, 5);
        both.nextVal();
        // Start 100 with step 5 gives 100, then 105.
        assertEquals(105L, both.nextVal());
    }

    @Test
    public void stopsAtEachTypesMaximum() {
        assertStopsBefore(Long.MAX_VALUE, Sequence::nextLong);
        assertStopsBefore(Integer.MAX_VALUE, Sequence::nextInt);
        assertStopsBefore(Short.MAX_VALUE, Sequence::nextShort);
        assertStopsBefore(Byte.MAX_VALUE, Sequence::nextByte);
    }

    /**
     * Starting at max - 1, the first call returns max - 1. The next must fail with
     * SEQUENCE_MAX_VALUE_REACHED instead of returning max. For byte, 126 is returned and 127 is
     * refused.
     */
    private static void assertStopsBefore(long max, ToLongFunction<Sequence> next) {
        Sequence sequence = Sequence.createWithFirstValue(max - 1);
        assertEquals(max - 1, next.applyAsLong(sequence));
        assertEquals(Errors.SEQUENCE_MAX_VALUE_REACHED,
                assertThrows(SimpleTestToolsException.class, () -> next.applyAsLong(sequence)).getContextError());
    }
}
