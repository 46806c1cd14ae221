/*
 * Runtime exception for this library that keeps the Errors constant whose message template
 * produced its text. The two constructors that take only a plain message leave that constant null.
 */
package net.sf.pellera;

public class SimpleTestToolsException extends RuntimeException {

    Errors contextError;
    
    public SimpleTestToolsException(Throwable cause, Errors error, Object... messageParams){
        
        // The message is formatted before the super call, so too few parameters for the template
        // make String.format throw instead of building the exception.
        super(error.getFormattedMessage(messageParams), cause);
        this.contextError = error;
    }
    
    public SimpleTestToolsException(Errors error, Object... messageParams){
        
        this(null, error, messageParams);
    }
    
    public Errors getContextError(){
        
        return this.contextError;
    }

    public SimpleTestToolsException(String message, Throwable cause) {
        super(message,cause);
        
    }
    
    public SimpleTestToolsException(String message) {
        super(message);
        
    }

}
