/*
 * One link in a singly linked chain of character choices. StringGenerator walks it from the head
 * through getNext, appending a random count of random picks from values.
 */
package net.sf.pellera.utils;

class StringGeneratorNode {
    private char[] values;
    private StringGeneratorNode next;
    /**
     * With both bounds at 1, a node emits exactly one character until setRepeatCount changes them.
     */
    private int minRepeat = 1;
    private int maxRepeat = 1;

    StringGeneratorNode createNext() {
        next = new StringGeneratorNode();
        return next;
    }

    public void setValues(char[] values) {
        this.values = values;
    }

    public int getValueSize() {
        // Unset values count as zero, and StringGenerator then appends nothing for this node.
        if (values == null) {
            return 0;
        }
        return values.length;
    }

    public char getValueAt(int index) {
        return values[index];
    }

    public StringGeneratorNode getNext() {
        return next;
    }

    public void setRepeatCount(int minRepeat, int maxRepeat) {
        this.minRepeat = minRepeat;
        this.maxRepeat = maxRepeat;
    }

    public int getMinRepeat() {
        return minRepeat;
    }

    public int getMaxRepeat() {
        return maxRepeat;
    }
}
