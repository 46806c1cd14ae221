/*
 * Checks each Filter factory in Filters by adding one ServiceImpl under the Service key to a fresh
 * context that holds a single Target, then reading back which Target fields now hold that exact
 * instance. Target's six fields cover the cases the filters tell apart: exact key type,
 * subinterface, concrete class, an annotated field, a plain public setter, and an annotated setter
 * taking the concrete class. assertWired compares the field names as sets, so order does not
 * matter. The error tests reuse SimpleContextTest.assertError to check the Errors code.
 */
package net.sf.pellera.context;

import static net.sf.pellera.context.SimpleContextTest.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.Test;

import net.sf.pellera.Errors;
import net.sf.pellera.JST;
import net.sf.pellera.SimpleTestToolsException;
import net.sf.pellera.context.SimpleContextTest.Service;
import net.sf.pellera.context.SimpleContextTest.ServiceImpl;
import net.sf.pellera.context.SimpleContextTest.SpecialService;

public class FiltersTest {

    /**
     * Runtime retention is required for reflection to see the annotation on the field and on the
     * setter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Marked {}

    static class Target {
        Service service;
        SpecialService special;
        ServiceImpl impl;
        @Marked Service marked;
        Service withSetter;
        /**
         * The field is typed Service while its annotated setter takes ServiceImpl.
         * requestedTypeOnly still wires it, so that filter goes by the field's declared type.
         */
        Service annotatedSetter;

        public void setWithSetter(Service withSetter) {
            this.withSetter = withSetter;
        }

        @Marked
        public void setAnnotatedSetter(ServiceImpl annotatedSetter) {
            this.annotatedSetter = annotatedSetter;
        }
    }

    @Test
    public void eachFilterDecidesWhichFieldsAreWired() {
        // EMPTY_FILTER accepts all six fields, giving the baseline every other line narrows.
        assertWired(Filters.EMPTY_FILTER, "service", "special", "impl", "marked", "withSetter", "annotatedSetter");
        assertWired(Filters.fieldName("service"), "service");
        assertWired(Filters.fieldName(Pattern.compile(".*Setter")), "withSetter", "annotatedSetter");
        assertWired(Filters.hasPublicSetter(), "withSetter", "annotatedSetter");
        // Keeps fields declared exactly as Service and drops special (SpecialService) and impl
        // (ServiceImpl).
        assertWired(Filters.requestedTypeOnly(), "service", "marked", "withSetter", "annotatedSetter");
        // Drops only impl, the one field whose type is a class.
        assertWired(Filters.interfacesOnly(), "service", "special", "marked", "withSetter", "annotatedSetter");
        assertWired(Filters.fieldIsAnnotated(Marked.class), "marked");
        // Only a setter annotation counts here, so the annotated field marked is excluded.
        assertWired(Filters.setterIsAnnotated(Marked.class), "annotatedSetter");
        assertWired(Filters.fieldOrSetterIsAnnotated(Marked.class), "marked", "annotatedSetter");
    }

    @Test
    public void metaFiltersCombineOtherFilters() {
        assertWired(Filters.oneOf(Filters.fieldName("service"), Filters.fieldName("impl")), "service", "impl");
        // allOf intersects the two results. requestedTypeOnly leaves service, marked, withSetter
        // and annotatedSetter, and of these only service matches s.*.
        assertWired(Filters.allOf(Filters.requestedTypeOnly(), Filters.fieldName("s.*")), "service");
        assertWired(Filters.invert(Filters.interfacesOnly()), "impl");
        // mandatory passes the inner result through when the inner filter accepts at least one
        // field.
        assertWired(Filters.mandatory(Filters.fieldName(".*")),
                "service", "special", "impl", "marked", "withSetter", "annotatedSetter");

        // When the inner filter accepts no field, the MANDATORY_FILTER error comes out as the
        // cause of a FILTER_EXCEPTION.
        SimpleTestToolsException e = assertError(Errors.FILTER_EXCEPTION,
                () -> wire(Filters.mandatory(Filters.fieldName("nothing"))));
        assertEquals(Errors.MANDATORY_FILTER, ((SimpleTestToolsException) e.getCause()).getContextError());
    }

    @Test
    public void exceptionFromAFilterIsWrapped() {
        IllegalStateException thrown = new IllegalStateException("filter failed");
        // A runtime exception thrown by a filter must end up as the cause of the FILTER_EXCEPTION,
        // and it must be the same instance.
        SimpleTestToolsException e = assertError(Errors.FILTER_EXCEPTION, () -> wire(data -> {
            throw thrown;
        }));
        assertSame(thrown, e.getCause());
    }

    private static void assertWired(Filter filter, String... expected) {
        assertEquals(new HashSet<>(Arrays.asList(expected)), wire(filter));
    }

    /**
     * Fresh Target and context per call keep results from leaking between assertions. Target is
     * wired before the service is added, so injection happens at add time.
     */
    private static Set<String> wire(Filter filter) {
        Target target = new Target();
        SimpleContext context = JST.createContext();
        context.wire(target);
        ServiceImpl injected = new ServiceImpl();
        context.add(Service.class, injected, filter);
        Set<String> wired = new HashSet<>();
        // Fields are compared by identity with the injected instance, so null fields and fields
        // holding anything else are not counted. No setAccessible is needed because the fields are
        // package-private and read from the same package.
        for (Field field : Target.class.getDeclaredFields()) {
            try {
                if (field.get(target) == injected) {
                    wired.add(field.getName());
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return wired;
    }
}
