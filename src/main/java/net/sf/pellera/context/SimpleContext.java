package net.sf.pellera.context;

import java.util.List;

/**
 *
 * A fluent interface for {@link net.sf.pellera.context Context}.
 *
 * Allows configuring the injection context and then wiring the consumers with the
 * providers.
 * each instance of this class is using new separate context instance,
 *
 *
 * Two important concepts should be understood, the {@code provider} and the
 * {@code consumer}.
 * the provider is the object that provides the configuration for another class,
 * for example, an instance for database connection.
 * The provider can be defined using {@link SimpleContext#add(Class, Object) add} method
 * or using the provider injectable fields.
 * The {@code consumer} is the object that expects these configuration to be provided, its required
 * internal behavior can be injected by the context itself, the consumer can be defined using {@link
 * SimpleContext#addConsumers(Object...) addConsumers}, although it is usually best
 * to use the {@link Consumer} annotation.
 *
 *
 * <h2>Basic usage</h2>
 *
 * <p>
 * Adding a provider
 *
 * The below example creates a provider {@code String} with a value "Hello".
 * not necessary to add types directly, normally usage of {@link
 * SimpleContext#add(java.lang.Object) add(Object)}  is preferred.
 * The provider is added as type {@code String}.

 * <pre>SimpleContext simpleContext = new SimpleContext();
 * simpleContext.add(String.class, "Hello");
 * </pre>
 *
 * Adding a dependency
 *
 * The below example creates a dependency {@code String} with a value "Hello".
 * a dependency will not be wired to any consumer in the default rules.
 * The dependency is added as type {@code String}.

 * <pre>SimpleContext simpleContext = new SimpleContext();
 * simpleContext.addDependency(String.class, "Hello");
 * </pre>
 *
 * Getting a provider
 *
 * To get the provider call the {@link
 * net.sf.pellera.context.SimpleContext#get(Class) context.get} method

 * The below example shows how to get from the context the previously added String.
 * <pre>SimpleContext simpleContext = new SimpleContext();
 * simpleContext.add(String.class, "Hello");
 * List&lt;String&gt; str = simpleContext.get(String.class);
 * assertEquals(1, str.size())
 * assertEquals("Hello", str.get(0));
 * </pre>
 *
 * <h3>Adding a consumer to the context</h3>
 *
 * The following example shows a specific configuration as the following steps:
 *
 * <li>Stand alone provider is available on port 8080</li>
 * <li>client configuration to point to the specific port</li>
 * <li>the new client is created</li>
 * <li>wire the new instance into a consumer.</li>
 *
 * <pre>
 * SimpleContext context = new SimpleContext();
 * context.add(Integer.class, 8080, inPort(8080, "port"));
 * ClientConfig config = new ClientConfig();
 * context.add(config, on(8080));
 * Client client = ClientFactory.createClient(config, context);
 * Provider provider = new Provider(client);
 * context.add(provider);
 * context.wire(this);
 * </pre>
 * When the above code is executed, the following will happen:
 * <li>An instance of {@code int} with the value 8080 is added when filter "port" is fulfilled.</li>
 * <li>instance of configuration is created and filtered for port 8080</li>
 * <li>create a factory using the configuration and context
 * {@code ClientFactory}</li>
 * <li>create the client with the context</li>
 * <li>inject the context with values of the context.</li>
 * <li>the consumer 'this' will have the client</li>
 *
 *
 */
public class SimpleContext {

    /**
     * Shared by every instance. useRules replaces only this instance's rules and leaves the shared
     * default untouched.
     */
    private static final ContextRules DEFAULT_RULES = new ContextRules();
    private Context context = new Context();
    private Mocker mocker;

    public SimpleContext() {
        this.context.rules = DEFAULT_RULES;
    }

    public void add(InjectionDefinition injectionDef) {
        context.add(injectionDef);
    }

    public void add(Class<?> injectionKey, Object objectToInject) {
        InjectionDefinition injectionDefinition = new InjectionDefinition(objectToInject);
        injectionDefinition.setInjectionKey(injectionKey);
        add(injectionDefinition);
    }

    public void add(Class<?> injectionKey, Object objectToInject, Filter filter) {
        InjectionDefinition injectionDefinition = new InjectionDefinition(objectToInject);
        injectionDefinition.setInjectionKey(injectionKey);
        injectionDefinition.setFilter(filter);
        add(injectionDefinition);
    }

    /**
     * The key is the object's runtime class, so the value is found under its concrete class and
     * not under an interface it implements. Use add(Class, Object) to key it by the interface. A
     * null object fails here with NullPointerException.
     */
    public void add(Object objectToInject) {
        add(objectToInject.getClass(), objectToInject);
    }

    public void add(Object objectToInject, Filter filter) {
        add(objectToInject.getClass(), objectToInject, filter);
    }

    /**
     * Same as add, except the definition carries the DEPENDENCY_ONLY modifier.
     */
    public void addDependency(Class<?> injectionKey, Object objectToInject) {
        InjectionDefinition injectionDefinition = new InjectionDefinition(objectToInject);
        injectionDefinition.setInjectionKey(injectionKey);
        injectionDefinition.addModifier(InjectionModifier.DEPENDENCY_ONLY);
        add(injectionDefinition);
    }

    public void addDependency(Class<?> injectionKey, Object objectToInject, Filter filter) {
        InjectionDefinition injectionDefinition = new InjectionDefinition(objectToInject);
        injectionDefinition.setInjectionKey(injectionKey);
        injectionDefinition.setFilter(filter);
        injectionDefinition.addModifier(InjectionModifier.DEPENDENCY_ONLY);
        add(injectionDefinition);
    }

    public void addDependency(Object objectToInject) {
        addDependency(objectToInject.getClass(), objectToInject);
    }

    public void addDependency(Object objectToInject, Filter filter) {
        addDependency(objectToInject.getClass(), objectToInject, filter);
    }

    /**
     * Identical to addConsumers; it only registers the objects as consumers.
     */
    public void wire(Object... consumersToWire) {
        addConsumers(consumersToWire);
    }

    /**
     * Each consumer is keyed by its runtime class and marked CONSUMER_ONLY. A null element throws
     * NullPointerException, while elements before it stay added.
     */
    public void addConsumers(Object... consumersToWire) {
        for (Object o : consumersToWire) {
            InjectionDefinition injectionDefinition = new InjectionDefinition(o);
            injectionDefinition.setInjectionKey(o.getClass());
            injectionDefinition.addModifier(InjectionModifier.CONSUMER_ONLY);
            add(injectionDefinition);
        }
    }

    /**
     * Affects only later mock calls. Mocks already added keep the implementation they were created
     * with.
     */
    public SimpleContext useMocker(Mocker newMocker) {
        this.mocker = newMocker;
        return this;
    }

    public void mock(Class<?> injectionKey) {
        mock(injectionKey, Filters.EMPTY_FILTER);
    }

    public void mock(Class<?> injectionKey, Filter filter) {
        // The default mocker is fetched only when none was set, and it is kept for later calls.
        if (mocker == null) {
            mocker = DefaultMockers.getDefaultMocker();
        }
        // Keyed by the requested type rather than the mock's runtime class, so it is found under
        // that type. It is added as a dependency, not as a provider.
        addDependency(injectionKey, mocker.mock(injectionKey), filter);
    }

    public SimpleContext useRules(ContextRules newRules) {
        this.context.rules = newRules;
        return this;
    }

    /**
     * Registers the test instance as a consumer and returns this for chaining.
     */
    public SimpleContext useTestClass(Object testClass) {
        wire(testClass);
        return this;
    }


    /**
     * Get the value from the context.
     * Note that this method always returns a list of values.
     *
     * the following example shows retrieval of a single value.
     *
     * <pre>
     * List&lt;String&gt; str = context.get(String.class);
     * assertEquals(1, str.size())
     * assertEquals("Hello", str.get(0));
     *</pre>
     *
     * @param injectionKey the key the values were added with
     * @param <T> the type of the values
     * @return the values found for the key
     */
    public <T> List<T> get(Class<T> injectionKey) {
        return context.get(injectionKey);
    }


}
