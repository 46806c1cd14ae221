package net.sf.pellera.context;

/**
 * A mocker is used for creating an object implementation to an interface.
 * Such instances can then be added to the context easily.
 *
 */
public interface Mocker {

    /**
     * Creates an implementation for the given type
     *
     * @param type the type required to implement
     * @return an implementation for the given interface
     */
    Object mock(Class<?> type);
}
