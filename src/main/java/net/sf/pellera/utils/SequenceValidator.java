package net.sf.pellera.utils;

import net.sf.pellera.Errors;

/**
 * Validates that a given long value won't cause numbers overflow.
 * 
 *
 */
class SequenceValidator {

    /**
     * Rejects a value whose next increment would pass Long.MAX_VALUE, or Long.MIN_VALUE for a
     * negative step.
     */
    public static void validateLong(long value, long step) {
        if (step > 0 ? value > Long.MAX_VALUE - step : value < Long.MIN_VALUE - step) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("long");
        }
    }

    /**
     * The type's maximum itself is rejected. For example, nextByte throws at 127, so 126 is the
     * largest byte returned. A value below the type's minimum is rejected too.
     */
    public static void validateInteger(long value) {
        if (value >= Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("integer");
        }
    }

    public static void validateShort(long value) {
        if (value >= Short.MAX_VALUE || value < Short.MIN_VALUE) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("short");
        }
    }

    public static void validateByte(long value) {
        if (value >= Byte.MAX_VALUE || value < Byte.MIN_VALUE) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("byte");
        }
    }
}
