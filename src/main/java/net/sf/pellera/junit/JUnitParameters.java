package net.sf.pellera.junit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Methods for creating JUnit parameterized test parameters.
 *
 */
public class JUnitParameters {

    /**
     * Creates a parameter set from a collection of values.  Each value
     * given is passed as a separate parameter set to the test method.
     *
     * <p>For single value types, the method can be invoked this way:
     * <pre>&#64;Parameters(method = "values")
     * public Collection&lt;Object[]&gt; values()
     * {
     *     return JUnitParameters.fromValues(1, 2, 3);
     * }</pre>
     * <p>For multi-value types, the array should contain arrays.  i.e.:
     * <pre>&#64;Parameters(method = "values")
     * public Collection&lt;Object[]&gt; values()
     * {
     *     return JUnitParameters.fromValues(
     *         new Object[]{101, 'a', 1.5},
     *         new Object[]{102, 'b', 2.5},
     *         new Object[]{103, 'c', 3.5}
     *     );
     * }</pre>
     *
     * @param values The values.
     * @return The parameter sets.
     */
    public static Collection<Object[]> fromValues(Object... values) {
        // A single Object[] argument, such as an Object[][], becomes the varargs array itself.
        // Each of its elements then forms one parameter set, as in fromArray.
        return fromArray(values);
    }

    /**
     * Creates a parameter set from an array.  Each entry in this array will
     * be passed to a separate test method.
     *
     * <p>For single value types, the array should be typed appropriately i.e.:
     * <pre>&#64;Parameters(method = "numbers")
     * public Collection&lt;Object[]&gt; numbers()
     * {
     *     Integer[] numbers = {1, 2, 3};
     *     return JUnitParameters.fromArray(numbers);
     * }</pre>
     * <p>For multi-value types, the array should contain arrays.  i.e.:
     * <pre>&#64;Parameters(method = "values")
     * public Collection&lt;Object[]&gt; values()
     * {
     *     Object[][] values = new Object[][]{
     *         new Object[]{101, 'a', 1.5},
     *         new Object[]{102, 'b', 2.5},
     *         new Object[]{103, 'c', 3.5}
     *     };
     *
     *     return JUnitParameters.fromArray(values);
     * }</pre>
     *
     * @param values The values.
     * @return The parameter sets.
     */
    public static Collection<Object[]> fromArray(Object[] values) {
        // Each element is wrapped in its own one-element array, so {1, 2, 3} gives {{1}, {2},
        // {3}}. An element that is itself an Object[] is a whole parameter set and is kept as it
        // is. An empty array gives an empty collection.
        Object[][] parameters = new Object[values.length][];
        for (int i = 0; i < values.length; i++) {
            parameters[i] = values[i] instanceof Object[] ? (Object[]) values[i] : new Object[]{values[i]};
        }
        // Arrays.asList returns a fixed-size list backed by this array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(parameters);
    }

    /**
     * Creates a parameter set from an iterable.  Each entry in this iterable will
     * be passed to a separate test method.
     *
     * <p>This method should not be invoked with a multi-value iterable. Each entry in the iterable
     * should contain just a single test value.  i.e.:
     * <pre>&#64;Parameters(method = "values")
     * public Collection&lt;Object[]&gt; values()
     * {
     *     List&lt;Integer&gt; values = new ArrayList&lt;Integer&gt;();
     *
     *     for (int i = 0; i &lt; 100; i++)
     *         values.add(i * 2);
     *
     *     return JUnitParameters.fromIterable(values);
     * }</pre>
     *
     * @param iterable The values.
     * @return The parameter sets.
     */
    public static Collection<Object[]> fromIterable(Iterable<?> iterable) {
        // Unlike fromArray, the result here is a growable ArrayList.
        ArrayList<Object[]> parameters = new ArrayList<Object[]>();
        for (Object o : iterable) {
            Object[] newArray = new Object[]{o};
            parameters.add(newArray);
        }

        return parameters;
    }

    /**
     * Creates a parameter set from the values of a map.  Each value in this map will
     * be passed to a separate test method.
     *
     * <p>This method should not be invoked with a map whose values are multi-value objects.
     * The map's values should be single test values.  i.e.:
     * <pre>&#64;Parameters(method = "moreValues")
     * public Collection&lt;Object[]&gt; moreValues()
     * {
     *     Map&lt;String, Integer&gt; values = new HashMap&lt;String, Integer&gt;();
     *
     *     for (int i = 0; i &lt; 100; i++)
     *         values.put("value" + i, i * 7);
     *
     *     return JUnitParameters.fromMapValues(values);
     * }</pre>
     *
     * @param map The values.
     * @return The parameter sets.
     */
    public static Collection<Object[]> fromMapValues(Map<?, ?> map) {
        // Parameter sets follow the map's value iteration order. Keys are dropped, and duplicate
        // values give duplicate sets.
        return fromIterable(map.values());
    }
}
