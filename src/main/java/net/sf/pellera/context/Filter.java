package net.sf.pellera.context;

/** An interface representing a functional generic filter that can be implemented for the needs of the injections. */
public interface Filter {

    /** Decides whether the object should be wired into context at this field in this object.
     * @param data the host object, the field and the object that can be injected
     * @return true if the objectToInject object should be injected into the field in the host object; false if no injection into the field should be done
     * @throws Exception any exception that might have happened. These will be wrapped and marked as coming from the class implementing this interface.  
     */
    public boolean canWire(FilterData data) throws Exception;

}
