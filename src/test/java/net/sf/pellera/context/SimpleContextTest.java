/*
 * Covers core SimpleContext behaviour: which registered objects receive an added object, which
 * ones get returns, what add rejects, how mocks are made, and how ContextRules limit consumers and
 * dependencies. The nested Service types and holders are shared with FiltersTest. So is
 * assertError, which expects a SimpleTestToolsException carrying a given Errors code and returns
 * it for further checks.
 */
package net.sf.pellera.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.mockito.Mockito;

import net.sf.pellera.Errors;
import net.sf.pellera.JST;
import net.sf.pellera.SimpleTestToolsException;
import net.sf.pellera.context.ContextRules.Permission;
import net.sf.pellera.context.ContextRules.Type;

public class SimpleContextTest {

    /**
     * Service, SpecialService and ServiceImpl form a chain, so filters in FiltersTest can tell
     * apart the exact interface, a subinterface and a class.
     */
    interface Service {}
    interface SpecialService extends Service {}
    static class ServiceImpl implements SpecialService {}

    static class Host {
        Service service;
    }

    static class Outer {
        Host host;
    }

    static class OpenBox {
        Service service;
    }

    static class ClosedBox {
        Service service;
    }

    static class HiddenService implements Service {}

    /**
     * Its only Service field is static final. After wiring it, the test expects add to fail with
     * FIELD_INJECTION_FAILED.
     */
    static class Frozen {
        static final Service FIXED = new ServiceImpl();
    }

    /**
     * Filled by the context built from this instance in the first test.
     */
    private Service service;

    @Test
    public void wiresTheNewestObjectIntoConsumersAddedBeforeOrAfterIt() {
        SimpleContext context = JST.createContextForTest(this);
        Host before = new Host();
        context.wire(before);
        Service first = new ServiceImpl();
        // Adding after wire injects straight away into existing consumers, including this test
        // instance.
        context.add(Service.class, first);
        assertSame(first, before.service);
        assertSame(first, service);

        Service second = new ServiceImpl();
        // A second object under the same key replaces the first in every consumer.
        context.add(Service.class, second);
        Host after = new Host();
        // A consumer added later receives the newest object at once.
        context.addConsumers(after);
        assertSame(second, before.service);
        assertSame(second, after.service);
        // get lists objects newest first.
        assertEquals(Arrays.asList(second, first), context.get(Service.class));
    }

    @Test
    public void dependencyIsInjectedButNeverReceivesAndConsumerIsNeverInjected() {
        SimpleContext context = JST.createContext();
        Outer outer = new Outer();
        context.wire(outer);
        Host dependency = new Host();
        // addDependency makes this holder available for injection into Outer, but it never
        // receives objects itself.
        context.addDependency(dependency);
        Host consumer = new Host();
        // wire makes this holder a receiver only; the get assertion below shows it is not offered
        // to others.
        context.wire(consumer);
        Service added = new ServiceImpl();
        context.add(Service.class, added);

        assertSame(dependency, outer.host);
        assertNull(dependency.service);
        assertSame(added, consumer.service);
        // Only the dependency is returned; the holders registered with wire are not.
        assertEquals(Arrays.asList(dependency), context.get(Host.class));
    }

    @Test
    public void rejectsInvalidObjectsAndFailedInjection() {
        SimpleContext context = JST.createContext();
        // The cast to Object selects the add(Class, Object) overload for the null.
        assertError(Errors.CANNOT_ADD_NULL_TO_CONTEXT, () -> context.add(Service.class, (Object) null));
        assertError(Errors.OBJECT_NOT_OF_KEY_TYPE, () -> context.add(Service.class, "text"));
        assertError(Errors.CANNOT_ADD_CONTEXT_TO_CONTEXT, () -> context.add(JST.createContext()));
        // A context is refused whether added on its own or under a key, including the context
        // itself.
        assertError(Errors.CANNOT_ADD_CONTEXT_TO_CONTEXT, () -> context.add(Object.class, context));

        context.wire(new Frozen());
        assertError(Errors.FIELD_INJECTION_FAILED, () -> context.add(Service.class, new ServiceImpl()));
    }

    @Test
    public void mockUsesMockitoOrTheGivenMocker() {
        SimpleContext context = JST.createContext();
        Host host = new Host();
        context.wire(host);
        // With no mocker set, the context uses Mockito, checked through mockingDetails.
        context.mock(Service.class);
        assertTrue(Mockito.mockingDetails(host.service).isMock());

        Service own = new ServiceImpl();
        // useMocker returns the context, so calls chain. The mocker gets the requested type, and
        // its result replaces the earlier mock in host.
        context.useMocker(type -> own).mock(Service.class);
        assertSame(own, host.service);
    }

    @Test
    public void rulesDecideConsumersAndDependenciesAndTheLastMatchWins() {
        SimpleContext defaults = JST.createContext();
        AtomicReference<Object> javaObject = new AtomicReference<>();
        // AtomicReference is a JDK class; under default rules it receives nothing, even though an
        // Object is added next.
        defaults.add(javaObject);
        defaults.add(Object.class, new ServiceImpl());
        assertNull(javaObject.get());

        // Rules apply in order and the last match wins. .*Box bars both boxes as consumers, and
        // the OpenBox rule allows it again. HiddenService is barred as a dependency. The escaped $
        // shows patterns are matched against nested classes' binary names.
        ContextRules rules = new ContextRules();
        rules.addRule(Permission.DISALLOW, Type.CONSUMER, ".*Box");
        rules.addRule(Permission.ALLOW, Type.BOTH, Pattern.compile(".*\\$OpenBox"));
        rules.addRule(Permission.DISALLOW, Type.DEPENDENCY, ".*\\$HiddenService");
        SimpleContext context = JST.createContext().useRules(rules);
        OpenBox open = new OpenBox();
        ClosedBox closed = new ClosedBox();
        context.wire(open, closed);
        Service allowed = new ServiceImpl();
        context.add(Service.class, allowed);
        // HiddenService is barred as a dependency, so it reaches neither box nor the result of
        // get.
        context.add(Service.class, new HiddenService());

        assertSame(allowed, open.service);
        assertNull(closed.service);
        assertEquals(Arrays.asList(allowed), context.get(Service.class));

        // Each of permission, type and pattern is checked for null separately.
        assertError(Errors.RULE_COMPONENT_MUST_NOT_BE_NULL, () -> rules.addRule(null, Type.BOTH, "x"));
        assertError(Errors.RULE_COMPONENT_MUST_NOT_BE_NULL, () -> rules.addRule(Permission.ALLOW, null, "x"));
        assertError(Errors.RULE_COMPONENT_MUST_NOT_BE_NULL,
                () -> rules.addRule(Permission.ALLOW, Type.BOTH, (String) null));
    }

    /**
     * Shared with FiltersTest; returns the exception so callers can inspect its cause.
     */
    static SimpleTestToolsException assertError(Errors expected, ThrowingRunnable call) {
        SimpleTestToolsException e = assertThrows(SimpleTestToolsException.class, call);
        assertEquals(expected, e.getContextError());
        return e;
    }
}
