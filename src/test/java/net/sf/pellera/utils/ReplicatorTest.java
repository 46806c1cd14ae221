/*
 * Exercises JST.copy: built-in copies of core value types, a custom Replicator that takes effect
 * just by being constructed, and the error codes for unhandled types and for replicators that
 * return the original, a value of another type, or throw. FaultyReplicator is constructed in a
 * static initializer, so its four cases are in place before any test in this class runs.
 */
package net.sf.pellera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;

import net.sf.pellera.Errors;
import net.sf.pellera.JST;
import net.sf.pellera.SimpleTestToolsException;

public class ReplicatorTest {

    static class Point {
        final int x;

        Point(int x) {
            this.x = x;
        }
    }

    /**
     * Returns null for anything but Point. An unhandled Object still yields
     * REPLICATOR_UNHANDLED_TYPE, so a null result means the type is not handled.
     */
    static class PointReplicator extends Replicator {
        @Override
        public Object replicate(Object original) {
            return original instanceof Point ? new Point(((Point) original).x) : null;
        }
    }

    static class ReturnsSame {}
    static class ReturnsOther {}
    static class Throws {}

    static class FaultyReplicator extends Replicator {
        @Override
        public Object replicate(Object original) throws Exception {
            if (original instanceof ReturnsSame) {
                return original;
            }
            if (original instanceof ReturnsOther) {
                return "other";
            }
            if (original instanceof Throws) {
                throw new Exception("replication failed");
            }
            return null;
        }
    }

    static {
        // Constructing a replicator registers it, as the Point test shows; doing it here serves
        // every test in the class.
        new FaultyReplicator();
    }

    @Test
    public void copiesEachCoreTypeAsAnEqualDistinctInstance() {
        Timestamp timestamp = new Timestamp(10);
        // Timestamp equality includes nanos, so the copy must keep the sub-millisecond part set
        // here and not just the millisecond time.
        timestamp.setNanos(123456789);
        Object[] originals = {(byte) 1, (short) 2, 3, 4L, 5.5f, 6.5d, new BigDecimal("7.25"), BigInteger.TEN,
            true, 'c', "text", UUID.randomUUID(), new Date(8), new java.sql.Date(9), timestamp, new Time(11)};
        for (Object original : originals) {
            Object copy = JST.copy(original);
            assertEquals(original, copy);
            assertNotSame(original, copy);
            // The class must match exactly, so java.sql.Date and Timestamp are not copied as
            // java.util.Date.
            assertSame(original.getClass(), copy.getClass());
        }
        // Copying null returns null instead of failing.
        assertNull(JST.copy(null));
    }

    @Test
    public void usesAReplicatorRegisteredByConstructingIt() {
        new PointReplicator();
        Point original = new Point(4);
        Point copy = JST.copy(original);
        assertNotSame(original, copy);
        assertEquals(4, copy.x);
    }

    @Test
    public void rejectsUnhandledTypesAndFaultyReplicas() {
        assertError(Errors.REPLICATOR_UNHANDLED_TYPE, new Object());
        assertError(Errors.REPLICATOR_RETURNED_SAME_INSTANCE, new ReturnsSame());
        assertError(Errors.REPLICATOR_RETURNED_DIFFERENT_TYPE, new ReturnsOther());
        // The checked exception from replicate is kept as the cause, with its message.
        SimpleTestToolsException e = assertError(Errors.REPLICATOR_EXCEPTION_THROWN_BY_INNER_CALL, new Throws());
        assertEquals("replication failed", e.getCause().getMessage());
    }

    private static SimpleTestToolsException assertError(Errors expected, Object original) {
        SimpleTestToolsException e = assertThrows(SimpleTestToolsException.class, () -> JST.copy(original));
        assertEquals(expected, e.getContextError());
        return e;
    }
}
