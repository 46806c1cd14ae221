package net.sf.pellera.context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.pellera.Errors;

/** A class representing context, used to inject values into the fields of arbitrary Objects. It can be used as a notebook of the values that can be injected into the fields.
 * The Values are held using the value's class as the key, which allows for easy creation of the default mappings for the well-known objects like e.g. java.util.Random.
 * The notebook can be referenced later when the fields of an object need to be initialized with an appropriate values.
 * 
 * <br>The default wiring behaviour can be customized using Filters.
 * 
 * <br>For example, if a Context is populated like this:
 * <ol>
 *  <li>context.add(new Random())</li>
 *  <li>DateTime now = new DateTime();</li>
 *  <li>context.add(now)</li>
 * </ol> 
 * Then a class like this:
 * 
 * <pre>
 * public class MyClass {
 *      String field1 = "don't modify me. I will stay the same"
 *      
 *      public Random random;
 *      private DateTime date = new DateTime(2001, 01, 01, 0, 0, 0, 0);
 *      
 *      public void randomize(){
 *          field1 = new BigInteger(130, random).toString(32);
 *      }
 *      
 *      public void advanceTheDate(){
 *          date = date.plusDays(1);
 *      }
 *  } 
 * </pre>
 *            
 * will change into:
 * 
 * <pre>
 * public class MyClass {
 *      String field1 = "don't modify me. I will stay the same"
 *      
 *      public Random random;
 *      private DateTime date = new DateTime(<b>&#60;now&#62;</b>);
 *      
 *      public void randomize(){
 *          field1 = new BigInteger(130, <b>&#60;previously created and injected Random&#62;</b>).toString(32);
 *      }
 *      
 *      public void advanceTheDate(){
 *          date = date.plusDays(1);
 *      }
 *  } 
 * </pre>
 * 
 * 
 * <p> To use Filters, use the class wide methods of {@link SimpleContext}.
 * 
 */
class Context {

    /**The internal field containing the mappings and contains logic used to map classes and check them for injection.*/
    private ContextObjects contextObjects = new ContextObjects();

    /**Context rules for the context.*/
    ContextRules rules;


    /**Add the Object to context under all of its injection types.
     * 
     * @param injectionDef the definition of the object to be added to context
     */
    public void add(InjectionDefinition injectionDef) {

        // The constructor validates the object and may throw, in which case nothing has been
        // registered.
        InjectionUnit injectionUnit = new InjectionUnit(injectionDef, rules);

        // Order matters. The new object first takes existing dependencies and is recorded as a
        // consumer, then offers itself to all consumers. Because it is already a consumer at that
        // point, its own field of a matching type can receive itself.
        wireContextIntoObject(injectionUnit);
        wireObjectIntoContext(injectionUnit);

    }

    /**Loads all of the objects that the provided object's fields are dependent on into the fields and registers it as a dependency to objects that will be putting it into context. 
     * @param newIUnit the newly added Object
     */
    private void wireContextIntoObject(InjectionUnit newIUnit) {

        // Fields include private and inherited ones of every class up the hierarchy.
        for (Field field : newIUnit.getFields()) {

            // Candidates come newest first, and the break keeps only the first allowed one. So the
            // most recently added permitted object fills the field.
            for (InjectionUnit objectToInject : contextObjects.getDependencies(field.getType())) {

                // The filter consulted belongs to the object being injected, not to the host.
                if (wiringAllowed(newIUnit, field, objectToInject)) {
                    
                    inject(field, newIUnit, objectToInject);
                    break;
                }
            }
        }

        // Put the object in consumers category
        contextObjects.addConsumer(newIUnit);
    }

    private void wireObjectIntoContext(InjectionUnit newIUnit) {

        // A read-only view of the live consumer list, which already contains the new unit.
        Collection<InjectionUnit> consumers = contextObjects.getAllConsumers();

        for (Class<?> klass : newIUnit.getAllTypes()) {

            for (InjectionUnit host : consumers) {

                for (Field field : host.getFields()) {

                    // Types are compared for exact equality, never assignability. The field type
                    // must be one of the new object's registered injection types.
                    if (field.getType() == klass) {

                        if (wiringAllowed(host, field, newIUnit)) {

                            // There is no break here, so existing consumers are overwritten with
                            // the newer object. This keeps fields holding the newest permitted
                            // object.
                            inject(field, host, newIUnit);
                        }
                    }

                }

            }

            // The unit is registered under a type only after it has been offered to consumers for
            // that type.
            contextObjects.addDependency(klass, newIUnit);
        }
    }

    private boolean wiringAllowed(InjectionUnit host, Field field, InjectionUnit objectToInject) {

        // INJECT_UNFILTERED on the host bypasses the injected object's filter entirely.
        if (host.isWiredUnfiltered()) {

            return true;
        } else {

            FilterData filterData = new FilterData(host, objectToInject, field);

            return objectToInject.canWire(filterData);
        }
    }

    private void inject(Field field, InjectionUnit host, InjectionUnit newValue) {

        // Needed so that private fields can be written.
        field.setAccessible(true);

        try {

            field.set(host.getObject(), newValue.getObject());

        } catch (Exception e) {
            
            // e is passed twice, once as the cause and once as the third message argument.
            throw Errors.FIELD_INJECTION_FAILED.exception(e, field, host.getObject(), e);
        }
    }
    
 
    /**
     * Returns the objects registered under exactly this key, newest first. Returns an empty list
     * when none are registered.
     */
    public <T> List<T> get(Class<T> injectionKey) {
        
        ArrayList<T> list = new ArrayList<T>();
        
        for(InjectionUnit injectionUnit : contextObjects.getDependencies(injectionKey)){
            
            if(injectionUnit != null) {
                
                // The cast holds because a unit is registered only under classes and interfaces
                // from its own object's hierarchy.
                list.add((T)injectionUnit.getObject());
            }
        }
        
        return list;
    }
    
}
