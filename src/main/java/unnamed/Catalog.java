package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The entries that requests are matched against, in order. */
public class Catalog {
    public final List<String> entries = new ArrayList<>();
}
