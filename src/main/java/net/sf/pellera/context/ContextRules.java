package net.sf.pellera.context;

import java.util.ArrayList;
import java.util.regex.Pattern;

import net.sf.pellera.Errors;

/** Collection of rules to be applied when adding the Object to the context.
 *  Rules are matched against the class name of the object; the last matching rule for a role (consumer or dependency) decides whether the object may take that role.
 */
public class ContextRules {

    /**
     * Matches any class name starting with "java.".
     */
    private static final Pattern JAVA_PACKAGE = Pattern.compile("^java\\..*");
    private ArrayList<Rule> rules = new ArrayList<Rule>();

    public static enum Permission{ALLOW, DISALLOW}

    public static enum Type{CONSUMER,DEPENDENCY,BOTH}
    
    private static class Rule {
        
        Permission permission;
        Type type;
        Pattern pattern;
        
        public Rule(Permission permission, Type type, Pattern pattern){
            this.permission=permission;
            this.type=type;
            this.pattern=pattern;
        }
    }
    

    /** Creates a new instance of ContextRules containing the default rules. */
    public ContextRules() {
        
        setDefaultRules();
    }
    
    
    private void setDefaultRules(){

        // By default, java.* objects never become consumers, so their fields are never injected. A
        // later ALLOW rule can override this, because the last match wins.
        addRule(Permission.DISALLOW, Type.CONSUMER, JAVA_PACKAGE);
    }

    /**Add a new rule to the rules collection.
     * @param permission rule information whether this rule declares permission or denial
     * @param type rule information whether this rule refers to consumers/dependencies/both.
     * @param regex regular expression to find matching classes in the incoming Objects.
     */
    public void addRule(Permission permission, Type type, String regex){
        
        // The null check comes before Pattern.compile. An invalid regex still throws
        // PatternSyntaxException from compile.
        validate(regex, "Regular Expression");
        addRule(permission, type, Pattern.compile(regex));
    }

    private void validate(Object ruleComponent, String objectName) {
        if (ruleComponent == null) {
            throw Errors.RULE_COMPONENT_MUST_NOT_BE_NULL.exception(objectName);
        }
        
    }

    /**Add a new rule to the rules collection.
     * @param permission rule information whether this rule declares permission or denial
     * @param type rule information whether this rule refers to consumers/dependencies/both.
     * @param pattern regular expression to find matching classes in the incoming Objects.
     */
    public void addRule(Permission permission, Type type, Pattern pattern){
        
        validate(permission, "Permission");
        validate(type, "Type");
        validate(pattern, "Regular Expression pattern");
        rules.add(new Rule(permission, type, pattern));
    }
    
    boolean isValidConsumer(Object object) {
        
        return isValid(object, Type.CONSUMER);
    }

    boolean isValidDependency(Object object) {
        
        return isValid(object, Type.DEPENDENCY);
    }
    
    private boolean isValid(Object object, Type type) {
        
        // With no matching rule, every object is valid in every role.
        boolean valid = true;
        String className = object.getClass().getName();
        
        for(Rule rule : rules){
            
            // BOTH rules take part in both consumer and dependency checks.
            if(rule.type != type && rule.type != Type.BOTH)
                continue;
            
            // matches() must cover the whole class name as returned by getName, so nested classes
            // contain '$'.
            if(!rule.pattern.matcher(className).matches())
                continue;
            
            // The last matching rule decides, so rule order matters. Example: after the default,
            // adding ALLOW BOTH "java\\.util\\..*" makes java.util.Random a valid consumer, while
            // java.lang.String stays disallowed.
            valid = (rule.permission == Permission.ALLOW); 
        }
        
        return valid;
    }

    
    
}
