package net.sf.pellera.utils;

import net.sf.pellera.Errors;

/**
 * Validates that a given long value won't cause numbers overflow.
 * 
 *
 */
class SequenceValidator {

    /**
     * Rejects a value whose next increment would pass Long.MAX_VALUE.
     */
    public static void validateLong(long value, long step) {
        if (value > Long.MAX_VALUE - step) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("long");
        }
    }

    /**
     * The type's maximum itself is rejected. For example, nextByte throws at 127, so 126 is the
     * largest byte returned.
     */
    public static void validateInteger(long value) {
        if (value >= Integer.MAX_VALUE) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("integer");
        }
    }

    public static void validateShort(long value) {
        if (value >= Short.MAX_VALUE) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("short");
        }
    }

    public static void validateByte(long value) {
        if (value >= Byte.MAX_VALUE) {
            throw Errors.SEQUENCE_MAX_VALUE_REACHED.exception("byte");
        }
    }
}
