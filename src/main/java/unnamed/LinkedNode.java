package unnamed;

import java.util.ArrayList;

/** A node of the grouped map's ring: one key and the values put under it. */
public class LinkedNode {
    public Key key;
    public ArrayList<Object> values;
    public LinkedNode prev;
    public LinkedNode next;

    /** A new node links to itself. */
    public LinkedNode(Key key) {
        this.key = key;
        prev = this;
        next = this;
    }
}
