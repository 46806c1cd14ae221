/*
 * Keeps built patterns keyed by regex string, so each distinct expression is parsed into a node
 * chain once; entries are never removed.
 */
package net.sf.pellera.utils;

import java.util.HashMap;

class StringGeneratorPatternCache {

    private static HashMap<String, StringGeneratorPattern> map = new HashMap<>();

    /**
     * Synchronized so concurrent callers cannot build and store the same regex twice; create runs
     * under the same lock.
     */
    public static synchronized StringGeneratorPattern getOrCreate(String regex) {
        StringGeneratorPattern patternFromCache = map.get(regex);
        if (patternFromCache != null) {
            return patternFromCache;
        }
        return create(regex);
    }

    private static StringGeneratorPattern create(String regex) {
        StringGeneratorPattern patternFromCache = map.get(regex);
        if (patternFromCache != null) {
            return patternFromCache;
        }
        StringGeneratorPattern newPattern = new StringGeneratorPattern(regex);
        map.put(regex, newPattern);
        return newPattern;
    }
}
