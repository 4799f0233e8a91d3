/*
 * Pairs a text with an integer index in two public, mutable fields.
 */
package sk.melverio.meninyamena;

public class NamedIndex {

    public String text;
    public int index;

    public NamedIndex(String text, int index) {
        this.text = text;
        this.index = index;

    }
}
