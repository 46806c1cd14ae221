/*
 * Runs under JUnitParamsRunner with parameter sets built by each JUnitParameters factory. Every
 * invocation records itself in a static list, and one after-class check compares the full set.
 * singleValue draws from three providers and multiValue from two. The check sorts the records, so
 * it does not depend on the order in which invocations run.
 */
package net.sf.pellera.junit;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import junitparams.JUnitParamsRunner;
import junitparams.Parameters;

@RunWith(JUnitParamsRunner.class)
public class JUnitParametersTest {

    /**
     * Static and synchronized because each invocation gets a new test instance and the after-class
     * method reads the list.
     */
    private static final List<String> runs = Collections.synchronizedList(new ArrayList<>());

    public Collection<Object[]> singleValues() {
        return JUnitParameters.fromValues(1, 2, 3);
    }

    /**
     * Each Object[] passed in becomes one row of three arguments.
     */
    public Collection<Object[]> rowValues() {
        return JUnitParameters.fromValues(new Object[]{101, 'a', 1.5}, new Object[]{102, 'b', 2.5});
    }

    public Collection<Object[]> rowArray() {
        return JUnitParameters.fromArray(new Object[][]{{103, 'c', 3.5}, {104, 'd', 4.5}});
    }

    public Collection<Object[]> iterable() {
        return JUnitParameters.fromIterable(Arrays.asList(4, 5));
    }

    /**
     * TreeMap orders keys, putting seven before six. Only the values are passed, and the final
     * check sorts anyway.
     */
    public Collection<Object[]> mapValues() {
        Map<String, Integer> values = new TreeMap<>();
        values.put("six", 6);
        values.put("seven", 7);
        return JUnitParameters.fromMapValues(values);
    }

    @Test
    @Parameters(method = "singleValues, iterable, mapValues")
    public void singleValue(int value) {
        runs.add("single " + value);
    }

    @Test
    @Parameters(method = "rowValues, rowArray")
    public void multiValue(int number, char letter, double amount) {
        runs.add(number + " " + letter + " " + amount);
    }

    @AfterClass
    public static void everySetRanOnceWithItsValues() {
        List<String> sorted = new ArrayList<>(runs);
        Collections.sort(sorted);
        // In sorted order the rows starting with digits come before those starting with single,
        // and 1 to 7 are single digits so they sort numerically.
        assertEquals(Arrays.asList("101 a 1.5", "102 b 2.5", "103 c 3.5", "104 d 4.5", "single 1", "single 2",
                "single 3", "single 4", "single 5", "single 6", "single 7"), sorted);
    }
}
