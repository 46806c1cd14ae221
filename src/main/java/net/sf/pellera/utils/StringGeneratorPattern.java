/*
 * Turns a simple regular expression into a linked chain of generator nodes and checks generated
 * strings against the compiled form. The constructor scans the expression left to right with a
 * shared index. Each literal, escape, dot or bracket class fills the current node with its allowed
 * characters and moves on to a fresh node. Each quantifier sets repeat bounds on the node filled
 * just before it.
 */
package net.sf.pellera.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.pellera.Errors;

/**
 * Builds a chain of generator nodes from a simple regular expression, starting at the head node,
 * and validates generated strings against the compiled expression.
 */
class StringGeneratorPattern {

    /**
     * Group 1 captures the minimum, group 2 the comma part and group 3 an explicit maximum, so
     * "{3}", "{3,}" and "{3,6}" are told apart.
     */
    private static final Pattern repetitionPattern = Pattern.compile("\\{(\\d+)(,(\\d+)?)?\\}");

    private static final String ALL = StringGenCharClassHelper.ALL_CHARS;
    private static final String WORD = "[0-9a-zA-Z_]";
    private static final String DIGIT = "[0-9]";
    private static final String NON_WORD = "[^0-9a-zA-Z_]";
    private static final String NON_DIGIT = "[^0-9]";
    private static final String NON_WHITE = "[^ \t\n\r]";

    /**
     * Upper repeat bound used for * and +, which set no limit in the expression itself.
     */
    private static final int STAR_PLUS_MAX_REPEAT = 10;

    public final String regex;
    public final Pattern regexPattern;

    /**
     * Position of the next unread character; every handler advances it past what it consumed.
     */
    private int index;

    private StringGeneratorNode headNode;
    private StringGeneratorNode currentNode;
    /**
     * Node most recently given values; quantifiers apply their bounds here because currentNode is
     * still empty.
     */
    private StringGeneratorNode lastNode;

    public StringGeneratorPattern(String regex) {
        this.regex = regex;
        regexPattern = Pattern.compile(regex);
        headNode = new StringGeneratorNode();
        currentNode = headNode;
        lastNode = headNode;
        buildStructure();
        // The cursors are only needed while building, so they are dropped afterwards.
        currentNode = null;
        lastNode = null;
    }

    private void buildStructure() {
        index = 0;
        while (index < regex.length()) {
            char c = regex.charAt(index);
            if (c == '\\') {
                handleEscapedCharacter();
            } else if (c == '.') {
                addFixedCharacterClass(ALL);
            } else if (c == '[') {
                addCharacterClass();
            } else if (c == '{') {
                handleRepetition();
            } else if (c == '*') {
                repeatLastGroup(0, STAR_PLUS_MAX_REPEAT);
            } else if (c == '+') {
                repeatLastGroup(1, STAR_PLUS_MAX_REPEAT);
            } else if (c == '?') {
                repeatLastGroup(0, 1);
            } else {
                addFixedTransition();
            }
        }
    }


    private void handleEscapedCharacter() {
        // The index moves onto the escaped character and the add method then steps past it, so two
        // characters are consumed in total; unrecognised escapes such as \. become that literal
        // character.
        char c = regex.charAt(++index);
        if (c == 'w') {
            addFixedCharacterClass(WORD);
        } else if (c == 'W') {
            addFixedCharacterClass(NON_WORD);
        } else if (c == 'd') {
            addFixedCharacterClass(DIGIT);
        } else if (c == 'D') {
            addFixedCharacterClass(NON_DIGIT);
        } else if (c == 's') {
            // \s generates only a space character.
            addFixedTransitionWithValue(' ');
        } else if (c == 'S') {
            addFixedCharacterClass(NON_WHITE);
        } else {
            addFixedTransition();
        }
    }

    private void addFixedCharacterClass(String fixedCharClass) {
        moveForward(StringGenCharClassHelper.getClassFrom(fixedCharClass));
        ++index;
    }

    private void addCharacterClass() {
        // The helper returns the position of the closing bracket, and adding one keeps it in the
        // substring: "[a-c]x" at index 0 yields "[a-c]" and index 5.
        int pos = StringGenCharClassHelper.findEndOfCharacterClass(regex, index) + 1;
        String characterClass = regex.substring(index, pos);
        moveForward(StringGenCharClassHelper.getClassFrom(characterClass));
        index = pos;
    }

    private void addFixedTransition() {
        addFixedTransitionWithValue(regex.charAt(index));
    }

    private void addFixedTransitionWithValue(char c) {
        moveForward(new char[]{c});
        ++index;
    }

    /**
     * Fills the current node and links a new empty one after it, so the chain always ends in an
     * unfilled node.
     */
    private void moveForward(char[] characters) {
        StringGeneratorNode nextNode = currentNode.createNext();
        currentNode.setValues(characters);
        lastNode = currentNode;
        currentNode = nextNode;
    }

    private void handleRepetition() {
        Matcher matcher = repetitionPattern.matcher(regex);
        matcher.find(index);
        int minRepeat = Integer.parseInt(matcher.group(1));
        int maxRepeat = minRepeat;
        if (matcher.group(2) != null) {
            // open-ended range "{n,}": allow up to five extra repetitions
            maxRepeat = minRepeat + 5;
        }
        // Worked examples: "{3}" gives 3..3, "{3,}" gives 3..8 and "{3,6}" gives 3..6.
        if (matcher.group(3) != null) {
            maxRepeat = Integer.parseInt(matcher.group(3));
        }
        repeatLastGroup(minRepeat, maxRepeat);
        // Skips past the closing brace so the whole quantifier is consumed.
        index = regex.indexOf('}', index) + 1;
    }

    private void repeatLastGroup(int minRepeat, int maxRepeat) {
        lastNode.setRepeatCount(minRepeat, maxRepeat);
        ++index;
    }

    public StringGeneratorNode getHeadNode() {
        return headNode;
    }

    /**
     * Throws when the whole string fails to match the expression; matching only a prefix is not
     * enough.
     */
    public void validate(String generated) {
        if (!regexPattern.matcher(generated).matches()) {
            throw Errors.GENERATED_STRING_NOT_MATCHING.exception(regexPattern.pattern(), generated);
        }
    }
}
