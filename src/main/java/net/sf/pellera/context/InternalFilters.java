/*
 * Filter implementations behind the Filters factory. Each one decides from a FilterData whether
 * one candidate object may be written into one field. Some look only at the field's name, type or
 * annotations. The setter-based ones ask FilterUtils for a public one-argument method named after
 * the field, and treat a missing setter as a refusal instead of an error.
 */
package net.sf.pellera.context;

import java.lang.annotation.Annotation;
import java.util.regex.Pattern;

/**Internal and reused code for filters implementation. */
abstract class InternalFilters {

    public static class HasPublicSetterFilter implements Filter {

        @Override
        public boolean canWire(FilterData filterData) throws Exception {

            // The setter must be public, including an inherited one, be named "set" plus the
            // capitalised field name, and accept the injected object's runtime class. For field
            // "random" that is setRandom.
            try{

                FilterUtils.getPublicFieldSetter(filterData);
                return true;
            }
            catch(NoSuchMethodException e){

                return false;
            }
        }

    }

    public static class FilterByName extends FilterByRegex{

        public FilterByName(String name) {
            // The name is compiled as a regular expression, so characters such as '.' or '$' keep
            // their regex meaning.
            super(Pattern.compile(name));
        }
    }

    public static class FilterByRegex implements Filter {

        private Pattern pattern;

        public FilterByRegex(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public boolean canWire(FilterData filterData) {

            // Needs a full match: the pattern "random" accepts the field "random" but not
            // "randomizer".
            return pattern.matcher(filterData.field.getName()).matches();
        }
    }

    public static class RequestedTypeOnly implements Filter {

        @Override
        public boolean canWire(FilterData filterData) throws Exception {

            // The field's declared type must equal the key exactly. For example, an object keyed
            // as Number is refused for a field typed Integer or Object.
            return filterData.contextInjectionKey.equals(filterData.field.getType());
        }
    }
    
    public static class InterfacesOnly implements Filter {

        @Override
        public boolean canWire(FilterData filterData) throws Exception {

            return filterData.field.getType().isInterface();
        }
    }
    
    
    public static class FieldAnnotated implements Filter {
        
        private Class<? extends Annotation> annotation;

        public FieldAnnotated(Class<? extends Annotation> annotation) {

            this.annotation = annotation;
        }

        @Override
        public boolean canWire(FilterData filterData) throws Exception {

            // Only annotations retained at runtime are visible to getAnnotation.
            return filterData.field.getAnnotation(annotation) != null;
        }

    }

    
    public static class SetterAnnotated implements Filter {

        private Class<? extends Annotation> annotation;

        public SetterAnnotated(Class<? extends Annotation> annotation) {
            this.annotation = annotation;
        }

        @Override
        public boolean canWire(FilterData filterData) {

            try {
                
                // A field with no matching setter is refused rather than raising an error, unlike
                // a filter that lets NoSuchMethodException escape.
                return FilterUtils.getPublicFieldSetter(filterData).getAnnotation(annotation) != null;
            }
            catch (NoSuchMethodException e) {
                return false;
            }
        }
    }

}
