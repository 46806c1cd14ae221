/*
 * Builds a new, equal-valued instance of the same class for each core type it recognises, and
 * returns null for any other class so Replicator.copy moves on. Classes are compared exactly, so a
 * subclass such as java.sql.Date never takes the java.util.Date branch; it reaches its own branch
 * instead.
 */
package net.sf.pellera.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

/**
 * Replicates the core java types (boxed primitives, String, BigDecimal, BigInteger, UUID and dates).
 * It is registered by the static initializer of Replicator.
 *
 */
class CoreReplicator extends Replicator {
    @Override
    public Object replicate(Object obj) {
        Class<? extends Object> objClass = obj.getClass();
        if (objClass == Byte.class) {
            // The constructor is needed because Byte.valueOf can hand back the cached original
            // object, which Replicator rejects as the same instance.
            return new Byte(((Byte) obj).byteValue());
        } else if (objClass == Short.class) {
            return new Short(((Short) obj).shortValue());
        } else if (objClass == Integer.class) {
            return new Integer(((Integer) obj).intValue());
        } else if (objClass == Long.class) {
            return new Long(((Long) obj).longValue());
        } else if (objClass == Float.class) {
            return new Float(((Float) obj).floatValue());
        } else if (objClass == Double.class) {
            return new Double(((Double) obj).doubleValue());
        } else if (objClass == BigDecimal.class) {
            // The string round trip keeps the scale, so 1.50 copies as 1.50 with scale 2, not 1.5.
            return new BigDecimal(obj.toString());
        } else if (objClass == BigInteger.class) {
            return new BigInteger(obj.toString());
        } else if (objClass == Boolean.class) {
            return new Boolean(((Boolean) obj).booleanValue());
        } else if (objClass == Character.class) {
            return new Character(((Character) obj).charValue());
        } else if (objClass == String.class) {
            // new String gives a distinct object; returning obj itself would fail the
            // same-instance check.
            return new String((String) obj);
        } else if (objClass == UUID.class) {
            UUID uuid = (UUID) obj;
            // The two 64-bit halves together hold all 128 bits of the UUID.
            return new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
        } else if (objClass == Date.class) {
            return new Date(((Date) obj).getTime());
        } else if (objClass == java.sql.Date.class) {
            return new java.sql.Date(((java.sql.Date) obj).getTime());
        } else if (objClass == Timestamp.class) {
            Timestamp timestamp = new Timestamp(((Timestamp) obj).getTime());
            // getTime keeps whole milliseconds only, so without this a nanos value of 123456789
            // would come back as 123000000.
            timestamp.setNanos(((Timestamp) obj).getNanos());
            return timestamp;
        } else if (objClass == Time.class) {
            return new Time(((Time) obj).getTime());
        }
        // Any replicator constructed after this one is added ahead of it, so this is the fallback;
        // if every replicator returns null, copy throws the unhandled-type error.
        return null;
    }
}
