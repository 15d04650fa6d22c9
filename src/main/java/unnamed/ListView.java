package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** A read-only list of a match holder's group values; a group that took no part is "". */
public class ListView extends AbstractList<String> {
    public final MultiStateHolder holder;

    public ListView(MultiStateHolder holder) {
        this.holder = holder;
    }

    @Override
    public String get(int index) {
        String group = ((Matcher) holder.primary).group(index);
        return group == null ? "" : group;
    }

    @Override
    public int size() {
        return ((Matcher) holder.primary).groupCount() + 1;
    }
}
