package net.sf.pellera.context;

import java.lang.annotation.Annotation;
import java.util.regex.Pattern;

/** Collection of prefabricated methods that should be viewed as the initial implementation of the factory, also commonly used filters.
 * The filters use the data provided by the FilterData class to return a boolean that allows for controlling what can be used to fill what field in a class.
 * <br>For explanation on how to write own filters, please see the {@link FilterData} class.
 *
 */
public final class Filters {

    /**
     * Static factory only, never instantiated.
     */
    private Filters() {}
    
    
    /** The default top-most Filter, that will cause all the objects that can be wired to be wired into all fields that they can be injected to.*/
    public static final Filter EMPTY_FILTER = new MetaFilters.EmptyFilter();

    /**Create a new meta filter which passes when any of the subfilters pass.
     * @param subFilters the filters to pass.
     * @return new meta filter 
     */
    public static Filter oneOf(Filter... subFilters) {

        return new MetaFilters.OneOfMetaFilter(subFilters);
    }

    
    /**Create a new meta filter which passes when all the subfilters pass.
     * @param subFilters the filters to pass.
     * @return new meta filter 
     */
    public static Filter allOf(Filter... subFilters) {

        return new MetaFilters.AllOfMetaFilter(subFilters);

    }

    public static Filter invert(Filter filterToInvert) {

        return new MetaFilters.InvertMetaFilter(filterToInvert);

    }

    /**Create a new filter which will throw exception if any of the fields cannot be injected into due to incompatibility or the filter's settings.
     * @param mandatoryFilter the filter to use. It will be used to validate all of the fields of a class and then if even one of the fields that could be wired isn't wired, the throwing filter will be used.  
     * @return new Filter that can be used for mandatory context validation.
     */
    public static Filter mandatory(Filter mandatoryFilter) {

        return new MetaFilters.MandatoryFilter(mandatoryFilter);
    }

    /**Create a new filter which passes for only the requested field name.
     * @param fieldName name of the field to be checked.
     * @return new field name filter
     */
    public static Filter fieldName(String fieldName) {

        // The name is compiled as a regular expression that must match the whole field name.
        // Metacharacters in it keep their regex meaning.
        return new InternalFilters.FilterByName(fieldName);
    }

    /**Create a new filter which passes for only these fields whose name fits the regular expression.
     * @param fieldNameRegex regular expression for the field name.
     * @return new field name filter
     */
    public static Filter fieldName(Pattern fieldNameRegex) {

        return new InternalFilters.FilterByRegex(fieldNameRegex);
    }

    /**Create a new filter which passes for fields that have a none-null public setter method.
     */
    public static Filter hasPublicSetter() {

        // Passes only if the host has a public setter named after the field whose single parameter
        // accepts the injected object's runtime class.
        return new InternalFilters.HasPublicSetterFilter();

    }

    /**Create a new filter which will allow only for variable of the type that is requested as the key for context in that object.
     * @return new filter
     */
    public static Filter requestedTypeOnly() {

        // The field's declared type must equal the injection key exactly. A field of a subtype of
        // the key is rejected.
        return new InternalFilters.RequestedTypeOnly();
    }
    
    /**Create a new filter which will allow only for fields of Interface classes to agree to be filled.
     * @return new filter
     */
    public static Filter interfacesOnly() {

        // Decided by the field's declared type alone, whatever the injected object is.
        return new InternalFilters.InterfacesOnly();
    }

    /**
     * getAnnotation only sees annotations retained at runtime.
     */
    public static Filter fieldIsAnnotated(Class<? extends Annotation> annotationClass) {
        
        return new InternalFilters.FieldAnnotated(annotationClass);
    }
    
    public static Filter setterIsAnnotated(Class<? extends Annotation> annotationClass) {
        
        // A host without a matching public setter does not pass.
        return new InternalFilters.SetterAnnotated(annotationClass);
    }
    
    public static Filter fieldOrSetterIsAnnotated(Class<? extends Annotation> annotationClass) {
        
        // Passes when either the field or its setter carries the annotation.
        return Filters.oneOf(fieldIsAnnotated(annotationClass), setterIsAnnotated(annotationClass));
    }

}
