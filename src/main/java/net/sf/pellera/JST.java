package net.sf.pellera;

import net.sf.pellera.context.SimpleContext;
import net.sf.pellera.utils.Replicator;
import net.sf.pellera.utils.Sequence;
import net.sf.pellera.utils.StringGenerator;

/** Entry point for creation of the main test utilities. For all of the utilities, plese see individual methods descriptions.
 * 
 */
public class JST {

    
    public static <T> T copy(T object) {
        
        // Copying is left entirely to Replicator.
        return Replicator.copy(object);
        
    }
    
    public static StringGenerator createStringGenerator(){
        
        return StringGenerator.create();
    }
    
    public static Sequence createSequence(){
        
        return Sequence.create();
    }
    
    /**
     * Each call builds a new context, so contexts from separate calls share no objects.
     */
    public static SimpleContext createContext(){
        
        return new SimpleContext();
    }
    
    /**Create a new Context and set the passed object as the current Test Class.
     * @param testClass the object to be the Test Class for the context.
     * @return new SimpleContext
     */
    public static SimpleContext createContextForTest(Object testClass) {
        
        // The context returned is the value of useTestClass.
        return new SimpleContext().useTestClass(testClass);
    }

    /**This method does nothing and does not have to be called.
     */
    public static void JUnitParameters(){
    }
}
