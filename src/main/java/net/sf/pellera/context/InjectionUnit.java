/*
 * Wraps one object being added to a context, together with its resolved injection key, modifiers
 * and filter. The constructor must run its steps in order: it validates the object, resolves the
 * key, applies the context rules, and only then builds the two lists that Context reads. The field
 * list makes the object a consumer that can receive values. The injection types list the classes
 * under which the object can itself be injected into others. canWire runs the filter for each
 * candidate wiring and turns any failure into a library exception.
 */
package net.sf.pellera.context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import net.sf.pellera.Errors;

class InjectionUnit {

    private Object contextObject;

    private Class<?> injectionKey;
    private Set<InjectionModifier> modifiers;
    private Filter filter;

    /**
     * Declared fields of the object's class and all its superclasses, including private and static
     * ones; stays empty for DEPENDENCY_ONLY units.
     */
    private ArrayList<Field> fields = new ArrayList<Field>();
    /**
     * Types under which the object can be injected; stays empty for CONSUMER_ONLY units.
     */
    private HashSet<Class<?>> injectionTypes = new HashSet<Class<?>>();
    
    public InjectionUnit(InjectionDefinition injectionDef, ContextRules rules) {

        contextObject = injectionDef.contextObject;
        // Runs before the key is resolved, because resolving a missing key calls getClass on the
        // object and would fail on null.
        validateContextObject();
        
        injectionKey = getEffectiveInjectionKey(injectionDef);
        validateInjectionKey();
        
        // Works on a copy, so modifiers added by the rules below do not change the caller's
        // definition. An empty definition set still copies, because it is an EnumSet.
        this.modifiers = EnumSet.copyOf(injectionDef.modifiers);
        
        // With no explicit key, any filter set on the definition is replaced by EMPTY_FILTER.
        filter = getEffectiveFilter(injectionDef);
        
        // Must come before buildFieldList and buildInjectionTypes, which skip their work based on
        // the modifiers added here.
        adjustModifiersForRules(rules);
        
        buildFieldList();
        buildInjectionTypes();
    }

    private void validateContextObject() {
        if(contextObject==null){
            throw Errors.CANNOT_ADD_NULL_TO_CONTEXT.exception();
        }
        if(contextObject instanceof SimpleContext){
            throw Errors.CANNOT_ADD_CONTEXT_TO_CONTEXT.exception();
        }
    }
    
    private void validateInjectionKey() {
        // The key must be the object's class or one of its supertypes. For example, the key Number
        // with an Integer object passes, but the key String would throw.
        if(! injectionKey.isInstance(contextObject)) {
            throw Errors.OBJECT_NOT_OF_KEY_TYPE.exception();
        }
        
        if(SimpleContext.class.isAssignableFrom(injectionKey)){
            
            throw Errors.CANNOT_ADD_CONTEXT_TO_CONTEXT.exception();
        }
    }

    private Class<? extends Object> getEffectiveInjectionKey(InjectionDefinition injectionDef) {
        
        if(injectionDef.injectionKey != null) {
            
            return injectionDef.injectionKey;
        } 
        else {
            
            return injectionDef.contextObject.getClass();
        }
    }

    //the filter should only be respected if precise injectionKey is set. 
    private Filter getEffectiveFilter(InjectionDefinition injectionDef) {
        if(injectionDef.injectionKey != null) {
            
            return injectionDef.filter;
        } else {
            
            return Filters.EMPTY_FILTER;
        }
    }
    
    private void adjustModifiersForRules(ContextRules rules) {
        // An object the rules refuse as a consumer becomes DEPENDENCY_ONLY, unless it is already
        // marked so. By default, classes under java. are refused as consumers.
        if(isNotSet(InjectionModifier.DEPENDENCY_ONLY) && !rules.isValidConsumer(contextObject)){
            modifiers.add(InjectionModifier.DEPENDENCY_ONLY);
        }
        if(isNotSet(InjectionModifier.CONSUMER_ONLY) && !rules.isValidDependency(contextObject)){
            modifiers.add(InjectionModifier.CONSUMER_ONLY);
        }
    }

    private boolean isSet(InjectionModifier modifier) {
        return modifiers.contains(modifier);
    }
    private boolean isNotSet(InjectionModifier modifier) {
        return !isSet(modifier);
    }

    private void buildFieldList() {

        if(isSet(InjectionModifier.DEPENDENCY_ONLY)) 
            return;

        Class<? extends Object> clazz = contextObject.getClass();

        // Stops after Object, whose getSuperclass is null.
        while(clazz != null){

            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));

            clazz = clazz.getSuperclass();
        }
    }

    private void buildInjectionTypes() {
        
        if(isSet(InjectionModifier.CONSUMER_ONLY))
            return;
        
        Class<? extends Object> clazz = contextObject.getClass();
        addPossibleInjectionTypes(clazz);
    }

    private void addPossibleInjectionTypes(Class<?> klass) {
        
        if(klass == null )
            return;
        // Keeps only subtypes of the key, and prunes the whole branch above any type that fails
        // the check. For example, with key Number and an Integer object, Integer and Number are
        // added, but Object and Integer's interfaces are not. With no explicit key, the key is the
        // object's own class, so only that class is added.
        if(!injectionKey.isAssignableFrom(klass))
            return;
        
        injectionTypes.add(klass);
        
        addPossibleInjectionTypes(klass.getSuperclass());
        
        for(Class<?> implemented : klass.getInterfaces()){
            
            addPossibleInjectionTypes(implemented);
        }
    }

    /**
     * @return the contextObject
     */
    public Object getObject() {
        return contextObject;
    }

    /**
     * @return the fields
     */
    public Collection<Field> getFields() {
        return fields;
    }

    /**
     * @return the injection types
     */
    public Collection<Class<?>> getAllTypes() {
        return injectionTypes;
    }

    /**
     * @return the contextKey
     */
    public Class<?> getInjectionKey() {
        return injectionKey;
    }

    /**
     * @return true if the unit is marked for unfiltered injection
     */
    public boolean isWiredUnfiltered(){
        return isSet(InjectionModifier.INJECT_UNFILTERED);
    }
    
    /**Applies this unit's filter to decide whether the wiring described by the filter data may happen.
     * @param filterData the data describing the wiring
     * @return true if the wiring is allowed; false otherwise
     */
    public boolean canWire(FilterData filterData){
        
        try{
            
            return filter.canWire(filterData);
        }
        catch(Exception e){
            
            // Any exception from the filter, checked or not, is wrapped with the filter's class,
            // the cause and the filter data.
            throw Errors.FILTER_EXCEPTION.exception(e, filter.getClass(), e, filterData);
        }
    }
    
}
