package net.sf.pellera.utils;

/**
 * Sequence object for generating different numeric types of values.
 * The numeric types are: long, int, short and byte. This implementation increases the value by the step argument, by default
 * the step is 1.
 * Taking the next value is synchronized.
 *
 */
public class Sequence {
    private long nextVal;
    private final long step;

    public static Sequence create() {
        return new Sequence(0, 1);
    }

    public static Sequence createWithFirstValue(long firstValue) {
        return new Sequence(firstValue, 1);
    }

    public static Sequence createWithIncrementsOf(int step) {
        return new Sequence(0, step);
    }

    public static Sequence createWithFirstValueAndIncrements(long firstValue, int step) {
        return new Sequence(firstValue, step);
    }

    private Sequence(long startValue, int step) {
        this.nextVal = startValue;
        this.step = step;
    }

    /**
     * The check runs before the increment, so a throw leaves the counter unchanged. With step 1,
     * the last value returned is Long.MAX_VALUE - 1.
     */
    public synchronized long nextVal() {
        SequenceValidator.validateLong(nextVal, step);
        long value = nextVal;
        nextVal += step;
        return value;
    }

    public Long nextLongObject() {
        return new Long(nextLong());
    }

    public long nextLong() {
        return nextVal();
    }

    public Integer nextIntegerObject() {
        return new Integer(nextInt());
    }

    public int nextInt() {
        long val = nextVal();
        // The counter has already advanced when this throws, so the rejected value is used up. The
        // same applies to short and byte.
        SequenceValidator.validateInteger(val);
        return (int) val;
    }

    public Short nextShortObject() {
        return new Short(nextShort());
    }

    public short nextShort() {
        long val = nextVal();
        SequenceValidator.validateShort(val);
        return (short) val;
    }

    public Byte nextByteObject() {
        return new Byte(nextByte());
    }

    public byte nextByte() {
        long val = nextVal();
        SequenceValidator.validateByte(val);
        return (byte) val;
    }
}
