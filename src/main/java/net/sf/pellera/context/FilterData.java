package net.sf.pellera.context;

import java.lang.reflect.Field;

/** Data for filter implementation. Used to provide a data object for the filters to use.
 *  
 */
public class FilterData{

    /**the host object the objectToInject will be placed into at the field*/
    public final Object host;
    
    /**the object that can be injected*/
    public final Object objectToInject;
    
    /**the field to be considered*/
    public final Field field;
    
    /**the injection key under which the objectToInject was placed in context.*/
    public final Class<?> contextInjectionKey;
    
    
    /**
     * The first unit is always the one whose field will be written. In wireObjectIntoContext that
     * is the existing consumer, not the newly added object.
     */
    public FilterData(InjectionUnit hostUnit, InjectionUnit objectToInject, Field field) {
        this.host = hostUnit.getObject();
        this.objectToInject = objectToInject.getObject();
        this.field = field;
        // This is the injected unit's key, which can be a supertype of the field's type. Example:
        // key Number injected into a field of type Integer.
        this.contextInjectionKey = objectToInject.getInjectionKey();
    }


    @Override
    public String toString() {
        
        // This text ends up inside the FILTER_EXCEPTION message.
        String s = ( "\nFilterData:"
                   + "\n\t Injecting: %s"
                   + "\n\t Into field: %s"
                   + "\n\t Of Host Object: %s"
                   + "\n\t Injection Bound: %s."
                   );
        
        String injecting = objectToInject.getClass().getName();
        String fieldName = field.getName();
        String hostName = host.getClass().getName();
        String injectionKeyName = contextInjectionKey.getName();
        
        return String.format(s, injecting, fieldName, hostName, injectionKeyName);
    }


    /**
     * Hashing and equality use the host's and the injected object's own equals and hashCode, not
     * identity.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + contextInjectionKey.hashCode();
        result = prime * result + field.hashCode();
        result = prime * result + host.hashCode();
        result = prime * result + objectToInject.hashCode();
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FilterData other = (FilterData) obj;
        
        if (!contextInjectionKey.equals(other.contextInjectionKey))
            return false;
        if (!field.equals(other.field))
            return false;
        if (!host.equals(other.host))
            return false;
        if (!objectToInject.equals(other.objectToInject))
            return false;
        return true;
    }
    
}
