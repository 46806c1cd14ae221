package net.sf.pellera.context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Data model holding the dependencies and consumers of a context.
 * 
 */
class ContextObjects {

	/**The internal field containing the mappings and used by the context class to map classes and check them for injection compatibility.*/
    Map<Class<?>, LinkedList<InjectionUnit>> dependencies = new HashMap<Class<?>, LinkedList<InjectionUnit>>();

	/**
	 * 20 is only the initial capacity, and the list grows as needed.
	 */
	private Collection<InjectionUnit> consumers = new ArrayList<InjectionUnit>(20);

    /**Provide a list of objects that was wired for the requested type (latest added objects will come first) */
    public List<InjectionUnit> getDependencies(Class<?> type) {

        // The lookup is by exact Class. No supertype or subtype search is made.
        List<InjectionUnit> collection = dependencies.get(type);
        if(collection == null){
            collection= Collections.emptyList();
        }

        // A read-only view of the live list, so units registered later show up in it.
        return Collections.unmodifiableList(collection);

    }

    /**Add a new dependency to the context.
     * @param klass the reported dependency. Usually the class of the object that is put into context.
     *      Covers both a superclass, individual implemented interfaces and the actual class, depending on the settings.
     * @param newIUnit the InjectionUnit related to the dependency.
     */
    public void addDependency(Class<?> klass, InjectionUnit newIUnit) {
        LinkedList<InjectionUnit> units = getOrCreateDependencyListFor(klass);
        // addFirst keeps each list ordered newest first, which callers rely on.
        units.addFirst(newIUnit);
    }

    /**Method compacting the check if the injection key list exists and creation code inside.
     * @param klass
     * @return the list for the requested class.
     */
    private LinkedList<InjectionUnit> getOrCreateDependencyListFor(Class<?> klass) {
        LinkedList<InjectionUnit> units = dependencies.get(klass);

        if (units == null) {
            units = new LinkedList<InjectionUnit>();
            dependencies.put(klass, units);
        }

        return units;
    }

	public void addConsumer(InjectionUnit newIUnit) {
		
		// There is no deduplication. Adding the same object twice creates two consumer units.
		this.consumers.add(newIUnit);
		
	}

	public Collection<InjectionUnit> getAllConsumers() {
		return Collections.unmodifiableCollection(this.consumers);
	}


}
