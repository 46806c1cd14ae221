package net.sf.pellera.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.sf.pellera.Errors;

/**
 * Generates random Strings matching simple regular expressions.
 *
 * Note that all values are guaranteed not to have the same value of a word previously generated
 * by the same instance.
 *
 *
 */
public class StringGenerator {

    /**
     * Caps the attempts to find a string not produced before. A pattern with few outputs, such as
     * "[ab]" with only two, exhausts it quickly.
     */
    private static int MAX_TRY_COUNT_FOR_DUPLICATES = 50;

    private static StringGeneratorPatternCache patternCache = new StringGeneratorPatternCache();

    private Random javaRandom;
    /**
     * Grows with every returned string for the life of the instance. Uniqueness holds across all
     * regexes used with the same instance.
     */
    private Set<String> allGenerated = Collections.synchronizedSet(new HashSet<>());

    public static StringGenerator create() {
        // Uses a fixed seed of 0, so instances from create() produce the same strings for the same
        // calls.
        return createWithSeed(0);
    }

    public static StringGenerator createWithRandomSeed() {
        return new StringGenerator(new Random());
    }

    public static StringGenerator createWithSeed(long seed) {
        return new StringGenerator(new Random(seed));
    }

    private StringGenerator(Random random) {
        this.javaRandom = random;
    }

    /**
     * Returns a random String of 15 to 20 characters.
     *
     * @return a string matching the regular expression ".{15,20}".
     */
    public String random() {
        return randomFromRegex(".{15,20}");
    }

    /**
     * Generates an alphabetic random String.
     * @param length the length of the word to create
     * @return a new word starting with an upper case letter followed by letters of either case
     */
    public String randomAlphabetic(int length) {
        if (length < 1) {
            throw new IllegalArgumentException("length must be one or greater.");
        }
        // Length 5 builds "[A-Z][a-zA-Z]{4}".
        return randomFromRegex("[A-Z][a-zA-Z]{" + (length - 1) + "}");
    }

    /**
     *
     * Returns random strings using predefined regular expression.
     * This regular expression capabilities is limited to the content of the charset
     * and mainly of its ability to search for specific types of words.
     * <b>Examples:</b>
     * <ul>
     *  <li>Three letters, a space, up to five letters, a space and three letters:
     * [a-z]{3} [a-z]{0,5} [a-z]{3}</li>
     * </ul>
     *
     * @param regex the regular expression the generated string must match
     * @return a string not generated before by this instance
     */
    public String randomFromRegex(String regex) {
        StringGeneratorPattern generatorPattern = patternCache.getOrCreate(regex);
        for (int i = 0; i < MAX_TRY_COUNT_FOR_DUPLICATES; i++) {
            String generated = generate(generatorPattern);
            // add returns false for a duplicate, which triggers another attempt.
            if (allGenerated.add(generated)) {
                generatorPattern.validate(generated);
                return generated;
            }
        }
        throw Errors.FAILED_GENERATING_UNIQUE_STRING.exception(MAX_TRY_COUNT_FOR_DUPLICATES, regex);
    }

    private String generate(StringGeneratorPattern pattern) {
        StringBuilder generated = new StringBuilder();
        for (StringGeneratorNode node = pattern.getHeadNode(); node != null; node = node.getNext()) {
            int repeatCount = getRepeatCount(node);
            // A node without values adds nothing, but its repeat count has still taken a random
            // draw.
            if (node.getValueSize() > 0) {
                for (int i = 0; i < repeatCount; i++) {
                    int nextValueIndex = javaRandom.nextInt(node.getValueSize());
                    generated.append(node.getValueAt(nextValueIndex));
                }
            }
        }
        return generated.toString();
    }

    private int getRepeatCount(StringGeneratorNode node) {
        int min = node.getMinRepeat();
        int max = node.getMaxRepeat();
        // The range is inclusive: min 15 and max 20 give nextInt(6) + 15, which is 15 to 20. max
        // must be at least min, or nextInt throws.
        return javaRandom.nextInt(max - min + 1) + min;
    }
}
