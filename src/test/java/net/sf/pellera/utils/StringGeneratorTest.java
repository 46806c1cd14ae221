/*
 * Tests StringGenerator. Output from a range of simple regular expressions must match them, and
 * generators with the same seed must agree. One generator must not repeat a string, and
 * unsupported syntax must be reported. Pattern caches used at once from two threads must yield a
 * single shared pattern per regex.
 */
package net.sf.pellera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import net.sf.pellera.Errors;
import net.sf.pellera.JST;
import net.sf.pellera.SimpleTestToolsException;

public class StringGeneratorTest {

    @Test
    public void generatesStringsMatchingSimpleRegularExpressions() {
        StringGenerator generator = JST.createStringGenerator();
        // Covers fixed and ranged counts including {0,5}, a negated class, a literal dash, a
        // leading ] read as a literal, the dot, escape classes, open-ended {2,} and the ?, * and +
        // quantifiers.
        String[] regexes = {"[a-z]{3} [a-z]{0,5} [a-z]{3}", "[^a-y]{6}", "[a-]{8}", "[]x]{8}", ".{9}",
            "\\d\\w\\s\\W\\D\\S\\.", "[xy]{2,}", "ab*c+d?", "#[0-9A-F]{2,4}"};
        for (String regex : regexes) {
            // Output is random, so each regex is tried ten times.
            for (int i = 0; i < 10; i++) {
                String generated = generator.randomFromRegex(regex);
                assertTrue(regex + " gave " + generated, generated.matches(regex));
            }
        }
        // random() with no pattern yields 15 to 20 characters.
        assertTrue(generator.random().matches(".{15,20}"));
        // One upper-case letter, then mixed-case letters up to the length; a length of 0 is
        // rejected.
        assertTrue(generator.randomAlphabetic(6).matches("[A-Z][a-zA-Z]{5}"));
        assertThrows(IllegalArgumentException.class, () -> generator.randomAlphabetic(0));
    }

    @Test
    public void sameSeedGivesSameStringsAndOneGeneratorNeverRepeats() {
        StringGenerator first = StringGenerator.createWithSeed(7);
        StringGenerator second = StringGenerator.createWithSeed(7);
        for (int i = 0; i < 5; i++) {
            // Same seed, same sequence of strings, call for call.
            assertEquals(first.randomAlphabetic(4), second.randomAlphabetic(4));
        }

        StringGenerator generator = JST.createStringGenerator();
        String a = generator.randomFromRegex("[ab]");
        // [ab] allows only two strings. The generator remembers what it returned, so the second
        // call gives the other one and a third has nothing new to give.
        assertNotEquals(a, generator.randomFromRegex("[ab]"));
        SimpleTestToolsException e = assertThrows(SimpleTestToolsException.class,
                () -> generator.randomFromRegex("[ab]"));
        assertEquals(Errors.FAILED_GENERATING_UNIQUE_STRING, e.getContextError());
    }

    @Test
    public void unsupportedRegexIsReported() {
        SimpleTestToolsException e = assertThrows(SimpleTestToolsException.class,
                () -> StringGenerator.createWithRandomSeed().randomFromRegex("(a|b)"));
        assertEquals(Errors.GENERATED_STRING_NOT_MATCHING, e.getContextError());
    }

    @Test
    public void cachesUsedFromTwoThreadsShareOnePatternPerRegex() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            for (int i = 0; i < 200; i++) {
                // A new regex each round, so neither cache has built its pattern yet.
                String regex = "shared" + i + "[a-z]{3}";
                // The barrier releases both threads together so the two getOrCreate calls overlap
                // as closely as possible.
                CyclicBarrier barrier = new CyclicBarrier(2);
                // Two separate cache instances must still return the same pattern object, so they
                // share storage beyond the instance.
                StringGeneratorPatternCache first = new StringGeneratorPatternCache();
                StringGeneratorPatternCache second = new StringGeneratorPatternCache();
                Future<StringGeneratorPattern> a = pool.submit(() -> {
                    barrier.await();
                    return first.getOrCreate(regex);
                });
                Future<StringGeneratorPattern> b = pool.submit(() -> {
                    barrier.await();
                    return second.getOrCreate(regex);
                });
                // Identity, not equality, is asserted, with the regex as the failure message.
                assertSame(regex, a.get(), b.get());
            }
        } finally {
            // Shut down in finally so the pool's threads stop even when an assertion fails.
            pool.shutdown();
        }
    }
}
