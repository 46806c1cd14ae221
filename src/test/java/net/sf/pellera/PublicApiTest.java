/*
 * Exercises the library from a package outside its own, as client code would. readmeExample lets a
 * context built from this test instance fill its Random and Runnable fields, then checks string
 * generation, a fresh sequence and copying. The other two tests probe how a filter on an added
 * object decides which consumers receive it. Each test builds its own context, so the only state
 * the context touches is this instance's two fields.
 */
package net.sf.pellera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import net.sf.pellera.context.Filter;
import net.sf.pellera.context.FilterUtils;
import net.sf.pellera.context.Filters;
import net.sf.pellera.context.InjectionDefinition;
import net.sf.pellera.context.InjectionModifier;
import net.sf.pellera.context.SimpleContext;

/** Calls the library from outside its packages, as a user's test does. */
public class PublicApiTest {

    /**
     * Consumer with a package-private Random field and no setter; the last test expects
     * FilterUtils to report the missing setter by a message built from this class name.
     */
    static class Holder {
        Random random;
    }

    /**
     * Same field as Holder but with a public setter, so FilterUtils returns a Method for it
     * instead of throwing.
     */
    static class WithSetter {
        Random random;

        public void setRandom(Random random) {
            this.random = random;
        }
    }

    /**
     * Left null by the test itself; readmeExample expects the context made from
     * createContextForTest(this) to fill both after add and mock.
     */
    private Random random;
    private Runnable task;

    /** The README's example. */
    @Test
    public void readmeExample() {
        SimpleContext context = JST.createContextForTest(this);
        context.add(new Random(42));
        context.mock(Runnable.class);
        assertNotNull(random);
        assertNotNull(task);

        String name = JST.createStringGenerator().randomFromRegex("[A-Z][a-z]{4,9}");
        assertTrue(name.matches("[A-Z][a-z]{4,9}"));
        long id = JST.createSequence().nextLong();
        // A newly created sequence starts at 0, which SequenceTest also checks.
        assertEquals(0, id);
        String copy = JST.copy(name);
        assertEquals(name, copy);
        // The copy must be equal in value yet a distinct instance.
        assertNotSame(name, copy);
    }

    @Test
    public void definitionMarkedInjectUnfilteredSkipsTheInjectedObjectsFilter() {
        SimpleContext context = JST.createContext();
        Holder unfiltered = new Holder();
        // The definition wraps an existing holder. CONSUMER_ONLY makes it a receiver that get()
        // never returns. INJECT_UNFILTERED lets it receive even when the added object's filter
        // rejects every field.
        InjectionDefinition definition = new InjectionDefinition(unfiltered);
        definition.setInjectionKey(Holder.class);
        definition.addModifier(InjectionModifier.CONSUMER_ONLY);
        definition.addModifier(InjectionModifier.INJECT_UNFILTERED);
        context.add(definition);
        Holder filtered = new Holder();
        context.wire(filtered);

        Random rejected = new Random();
        // invert(EMPTY_FILTER) rejects every field, since EMPTY_FILTER accepts all six fields in
        // FiltersTest. So only the definition marked INJECT_UNFILTERED is filled, and the ordinary
        // holder stays null.
        context.add(Random.class, rejected, Filters.invert(Filters.EMPTY_FILTER));
        assertSame(rejected, unfiltered.random);
        assertNull(filtered.random);
        // CONSUMER_ONLY keeps the wrapped holder out of lookups, so get returns an empty list.
        assertTrue(context.get(Holder.class).isEmpty());
    }

    @Test
    public void filterUtilsFindsThePublicSetterOrNamesTheMissingOne() throws Exception {
        List<Object> found = new ArrayList<>();
        // For each field the filter is asked about, records either the public setter Method or the
        // exception message that names the missing setter. Returning true lets every field be
        // wired.
        Filter recordSetter = data -> {
            try {
                found.add(FilterUtils.getPublicFieldSetter(data));
            } catch (NoSuchMethodException e) {
                found.add(e.getMessage());
            }
            return true;
        };
        SimpleContext context = JST.createContext();
        context.wire(new Holder(), new WithSetter());
        context.add(Random.class, new Random(), recordSetter);
        // The expected order follows the order passed to wire: Holder has no setter, so its
        // message comes first, then WithSetter's method.
        assertEquals(Arrays.asList(Holder.class.getName() + ".setRandom()",
                WithSetter.class.getMethod("setRandom", Random.class)), found);
    }
}
