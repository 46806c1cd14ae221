package net.sf.pellera;

/**
 * Each message is a String.format template, and the arguments passed to exception() fill its
 * placeholders in order. Keep the number and kind of arguments in step with the placeholders when
 * editing a message.
 */
public enum Errors {
    
    //CONTEXT RELATED ERRORS
    OBJECT_NOT_OF_KEY_TYPE("The Object to place in context must be an instance of the injection key class or its subclass"),
    CANNOT_ADD_NULL_TO_CONTEXT("Null objects cannot be placed in context."),
    MOCKER_NOT_SET("The mocker object must be set before attempting to use the mock() method. Set it using the useMocker() method."),
    CANNOT_ADD_CONTEXT_TO_CONTEXT("The context object cannot be added to context or wired using context."),
    /**
     * The three placeholders take the filter class, the exception it threw and the FilterData, in
     * that order.
     */
    FILTER_EXCEPTION("Error while applying filter (%s)\nto context: %s. %s "),
    MANDATORY_FILTER("Filter is mandatory:%s"),
    FIELD_INJECTION_FAILED("Could not inject field [%s], into object [%s]. \nCause: %s"),
    CANNOT_MODIFY_INJECTION_UNIT_ONCE_WIRED("Injection Units cannot be changed once wired into context."),
    RULE_COMPONENT_MUST_NOT_BE_NULL("%s rule component must be provided, it cannot be null"),
    
    //REPLICATOR RELATED ERRORS
    REPLICATOR_RETURNED_SAME_INSTANCE("Post-condition check failed: %s replicator returned same instance."),
    REPLICATOR_RETURNED_DIFFERENT_TYPE("Post-condition check failed: %s replicator returned object of type %s, expected %s."),
    REPLICATOR_EXCEPTION_THROWN_BY_INNER_CALL("Replication failed: call to %s.replicate() threw an error."),
    REPLICATOR_UNHANDLED_TYPE("Could not find specific Replicator for: %s."),
    
    
    //ERRORS RELATED TO GENERATORS
    SEQUENCE_MAX_VALUE_REACHED("Maximum value for %s sequence has been reached."),
    GENERATED_STRING_NOT_MATCHING("Failed to generate random string from provided regex. Please, keep in mind that only simple regular expressions are supported. \n" + 
                                  "Requested: \"%s\", what was generated: \"%s\".\n" +
                                  "The reason you are seeing this message is probably because your are using a regular expression that is more complex than what is implemented in the generator. \n" +
                                  "The generator will always validate generated strings against the requested regular expression. This ensures that the generated string will always be a match for the regex."),
    /**
     * %d needs an integral argument. Any other type makes formatting throw
     * IllegalFormatConversionException.
     */
    FAILED_GENERATING_UNIQUE_STRING("Could not generate unique string after %d attempts. Requested: \"%s\".")
    ;
    
    private String message;

    Errors(String message) {
        this.message = message;
    }

    /*value for package and test visibility only.*/
    String getFormattedMessage(Object... params) {
        // Formatting happens when the exception is built. Too few params throw
        // MissingFormatArgumentException at that point, and extra params are silently ignored.
        return String.format(message, params);
    }
    
    /**A method for convenient creating of exceptions. 
     * @param params parameters that will be inserted into the message.
     * @return exception with formatted message containing the parameters, if properly inserted.
     */
    public SimpleTestToolsException exception(Object... params){
        
        // A null cause leaves the exception without a cause.
        return exception(null, params);
    }
    
    /**A method for convenient creating of exceptions. 
     * @param cause the cause of the exception.
     * @param params parameters that will be inserted into the message.
     * @return exception with formatted message containing the parameters, if properly inserted.
     */
    public SimpleTestToolsException exception(Throwable cause, Object... params){
        
        // The constant itself is stored on the exception, so callers can tell errors apart without
        // parsing the message.
        return new SimpleTestToolsException(cause, this, params);
    }


}
