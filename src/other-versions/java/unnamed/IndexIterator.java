/*
 * Iterates over the positions of the source string, yielding each index as a StringHolder of its
 * decimal text; for "abc" it gives "0", "1", "2".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator {
    public final StringHolder source;
    public int index;

    @Override
    public final boolean hasNext() {
        // Length is read on every call, so it follows changes to source.value.
        return this.index < this.source.value.length();
    }

    @Override
    public final Object next() {
        if (this.index >= this.source.value.length()) {
            throw new NoSuchElementException();
        }
        int i = this.index;
        this.index = i + 1;
        return new StringHolder(String.valueOf(i));
    }

    public IndexIterator(StringHolder reference) {
        this.source = reference;
        this.index = 0;
    }
}
