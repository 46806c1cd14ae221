package net.sf.pellera.context;

import java.util.EnumSet;
import java.util.Set;

public class InjectionDefinition {

    Object contextObject;
    Class<?> injectionKey;
    Set<InjectionModifier> modifiers  = EnumSet.noneOf(InjectionModifier.class);
    /**
     * This filter is ignored by InjectionUnit unless an injection key has also been set.
     */
    Filter filter  = Filters.EMPTY_FILTER;

    public InjectionDefinition(Object contextObject) {
        this.contextObject = contextObject;
    }

    /** Sets the injection key for the Object to be put in context.
     * @param injectionKey
     */
    public void setInjectionKey(Class<?> injectionKey) {
        this.injectionKey = injectionKey;
    }

    /**Adds the modifier for the Object to be put in context.
     * @param modifier
     */
    public void addModifier(InjectionModifier modifier) {
        // Null modifiers are ignored.
        if(modifier != null)
        modifiers.add(modifier);
    }

    /**Sets the filter for the Object to be put in context.
     * @param filter
     */
    public void setFilter(Filter filter) {
        // A null filter is stored as given.
        this.filter = filter;
    }
    
    

}
