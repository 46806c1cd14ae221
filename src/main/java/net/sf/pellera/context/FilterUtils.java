package net.sf.pellera.context;

import java.lang.reflect.Method;

/**A collection of utility data & methods for implementing filters.*/
public class FilterUtils {

    /**Utility to look for the setter that can be used to inject the objectToInject into the host object in this field.
     * @param filterData the host object, the field and the object to be injected
     * @return the setter for the field.
     * @throws NoSuchMethodException if no proper setter can be found
     */
    public static Method getPublicFieldSetter(FilterData filterData) throws NoSuchMethodException {
        
        // Example: field "random" gives "setRandom", and field "x" gives "setX".
        String fieldName = filterData.field.getName();
        
        //make SetterName out of fieldName:
        String setterName = "set" + String.valueOf(fieldName.charAt(0)).toUpperCase() + fieldName.substring(1);
        
        Class<?> hostType = filterData.host.getClass();
        Class<?> injectClass = filterData.objectToInject.getClass();
    
        // Only public methods are searched, including inherited ones.
        for(Method method : hostType.getMethods()){
    
            if(isMethodDefined(setterName, injectClass, method)){
    
                return method;
            }
        }
    
        // The class name and the setter name are joined with a '.', as in "a.b.Host.setRandom()".
        throw new NoSuchMethodException(hostType.getName() + "." + setterName + "()");
    }


    private static boolean isMethodDefined(String setterName, Class<?> injectClass, Method method) {
        
        if(! method.getName().equals(setterName)) return false;

        if(method.getParameterTypes().length != 1) return false;

        // The parameter must accept the injected object's runtime class, not merely the field
        // type. The first match in getMethods order is returned.
        return method.getParameterTypes()[0].isAssignableFrom(injectClass);
        
    }
}
