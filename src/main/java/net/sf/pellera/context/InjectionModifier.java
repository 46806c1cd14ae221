package net.sf.pellera.context;

/**Modifiers to be used when adding the Object to the Context.
 * Context rules may add modifiers to an object that is not allowed to act as a consumer or a dependency.
 */
public enum InjectionModifier {
    
    /**
     * CONSUMER_ONLY gives a unit no injection types, so it is never injected anywhere.
     * DEPENDENCY_ONLY gives it no fields, so it never receives anything. INJECT_UNFILTERED makes
     * the host skip the injected object's filter.
     */
    CONSUMER_ONLY, DEPENDENCY_ONLY, INJECT_UNFILTERED;

}
