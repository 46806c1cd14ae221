package net.sf.pellera.utils;

import java.util.ArrayList;

/**
 * A helper class for the string generator class, to lighten up the load for associated work
 * for character classes.
 *
 *
 */
class StringGenCharClassHelper {

    /**
     * Covers the characters from '!' to '~' plus the space. It has no leading '^' and must never
     * have one, because negatedFrom reads ALL_CHARS_LIST, which is still null while it is being
     * built.
     */
    static final String ALL_CHARS = "[!-~ ]";

    private static ArrayList<Character> ALL_CHARS_LIST = buildClassRange(ALL_CHARS);

    static char[] getClassFrom(String characterClass) {
        return toArray(buildClassRange(characterClass));
    }

    private static ArrayList<Character> buildClassRange(String characterClass) {

        ArrayList<Character> values = new ArrayList<Character>();
        // Starts just after the opening '['. The input must be a complete class ending in ']', or
        // charAt runs past the end.
        int index = 1;
        boolean negated = false;

        // Checking for negated class (e.g. [^a-c])
        if (characterClass.charAt(index) == '^') {
            negated = true;
            index++;
        }

        // Checking for a leading ']' taken literally (for example "[]]").
        if (characterClass.charAt(index) == ']') {
            values.add(']');
            index++;
        }

        // Gathering all possible values

        while (characterClass.charAt(index) != ']') {
            // A '-' just before the closing ']' is literal, so "[a-]" gives 'a' and '-'. "[a-c]"
            // gives 'a', 'b', 'c', while a reversed range such as "[c-a]" adds nothing.
            if (characterClass.charAt(index + 1) == '-' &&
                    characterClass.charAt(index + 2) != ']') {
                // This is a range (e.g. [0-9])
                for (char c = characterClass.charAt(index); c <= characterClass.charAt(index + 2); c++) {
                    values.add(c);
                }
                index += 3;
            } else {
                values.add(characterClass.charAt(index));
                index++;
            }
        }
        if (negated) {
            // Negation is relative to ALL_CHARS only, so "[^a]" never yields characters outside
            // that set.
            return negatedFrom(values);
        }
        return values;
    }

    private static ArrayList<Character> negatedFrom(ArrayList<Character> values) {
        ArrayList<Character> charList = new ArrayList<Character>(ALL_CHARS_LIST);
        charList.removeAll(values);
        return charList;
    }

    private static char[] toArray(ArrayList<Character> values) {
        char[] array = new char[values.size()];
        for (int i = 0; i < values.size(); i++) {
            array[i] = values.get(i);
        }
        return array;
    }

    /**
     * Finds the end index of a character class, given the start of the characterClass.
     * The start index would point to the starting symbol ('['). This information is used when running a scan on a regular
     * expression, in order to get the substring associated with the next character class.
     * The index returned points to the ending symbol (']'); a ']' directly after the opening '[' or '[^'
     * is taken literally.
     *
     * @param expression the regex expression in which the character class may reside
     * @param startPos   the expected start position of the class (will point to the '[' symbol)
     * @return the pointer for it's closing symbol
     */
    static int findEndOfCharacterClass(String expression, int startPos) {
        int index = startPos + 1;
        if (expression.charAt(index) == '^') {
            index++;
        }
        if (expression.charAt(index) == ']') {
            index++;
        }
        // Returns -1 when no closing ']' follows.
        return expression.indexOf(']', index);
    }

}
