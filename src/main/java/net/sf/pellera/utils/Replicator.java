package net.sf.pellera.utils;

import java.util.LinkedList;

import net.sf.pellera.Errors;

/**
 * This class provides a mechanism to replicate objects with an arbitrary implementation.
 * By default the core java types are handled: the boxed primitives
 * (Byte, Short, Integer, Long, Float, Double, Boolean, Character), String,
 * BigDecimal, BigInteger, UUID and the date types.
 *
 */
public abstract class Replicator {

    /**
     * Must stay declared before the static block below. Otherwise the CoreReplicator constructor
     * would run while this list is still null.
     */
    private static LinkedList<Replicator> replicators = new LinkedList<Replicator>();

    // Constructing the CoreReplicator registers it, so the core types are always handled.
    static {
        new CoreReplicator();
    }

    public static <T> T copy(T original) {
        if (original == null) {
            return null;
        }
        // The newest registrations come first, so a custom replicator takes precedence over
        // CoreReplicator for types both handle.
        for (Replicator replicator : replicators) {
            T replica = getReplica(original, replicator);
            if (replica != null) {
                return replica;
            }
        }
        // Reached only when every replicator returned null for this type.
        throw Errors.REPLICATOR_UNHANDLED_TYPE.exception(original.getClass());
    }

    private static <T> T getReplica(T original, Replicator replicator) {
        Object replica = callReplicator(original, replicator);
        if (replica == null) {
            return null;
        }
        validate(original, replica, replicator);
        return (T) replica;
    }

    private static <T> Object callReplicator(T original, Replicator replicator) {
        try {
            return replicator.replicate(original);
        } catch (Exception e) {
            // Checked and unchecked exceptions alike are wrapped together with the failing
            // replicator's class.
            throw Errors.REPLICATOR_EXCEPTION_THROWN_BY_INNER_CALL.exception(e, replicator.getClass());
        }
    }

    private static <T> void validate(T original, Object replica, Replicator replicator) {
        // Compares identity, not equals, so an equal but distinct object passes.
        if (original == replica) {
            throw Errors.REPLICATOR_RETURNED_SAME_INSTANCE.exception(replicator.getClass());
        }
        // Requires an exact class match, so a replica of a subclass is rejected.
        if (original.getClass() != replica.getClass()) {
            throw Errors.REPLICATOR_RETURNED_DIFFERENT_TYPE.exception(replicator.getClass(),
                    replica.getClass(), original.getClass());
        }
    }

    public Replicator() {
        // Each replicator class is registered once; the latest registered is tried first.
        if (!replicators.contains(this)) {
            replicators.addFirst(this);
        }
    }

    /**
     * Equality and hash depend only on the class, which limits registration to one instance per
     * replicator class.
     */
    @Override
    public final int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && getClass().equals(obj.getClass());
    }

    /**
     * Replicates the given object and returns the replica.
     * This replica must be:<br>
     * 1. new instances, and not a reference to the given argument.<br>
     * 2. of exactly the same type as the original.<br>
     *
     * Exceptions thrown by this method are wrapped and rethrown to the caller of copy.
     * If a replicator returns null, the next replicator will be called, the object
     * entered as an argument is guaranteed not null.
     */
    public abstract Object replicate(Object original) throws Exception;

}
