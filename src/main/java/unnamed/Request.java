/*
 * Names a request. Requests are equal exactly when their names are, and they hash by name, so they
 * can serve as map keys.
 */
package unnamed;

/** What a caller asks for, by name. */
public class Request {
    public final String name;

    public Request(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Request && name.equals(((Request) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
