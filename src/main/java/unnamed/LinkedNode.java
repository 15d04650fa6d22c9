package unnamed;

import java.util.ArrayList;

/** A node of the grouped map's ring: one key and the values put under it. */
public class LinkedNode {
    public Object key;
    public ArrayList<Object> values;
    public LinkedNode prev;
    public LinkedNode next;

    /** A new node links to itself. */
    public LinkedNode(Object key) {
        this.key = key;
        prev = this;
        next = this;
    }
}
