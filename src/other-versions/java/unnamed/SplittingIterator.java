/*
 * Lazily splits a CharSequence into string pieces, with subclasses giving where each separator
 * starts and ends. hasNext computes the next piece once and caches it in nextValue; next hands it
 * out and resets the state so the following hasNext computes again. searchPosition marks where the
 * next search begins and limit caps how many cuts are made before the rest is returned whole.
 */
package unnamed;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.annotation.CheckForNull;

public abstract class SplittingIterator implements Iterator, j$.util.Iterator {
    public final CharSequence input;
    // 1 = value ready, 2 = not computed yet, 3 = done, 4 = computing
    public int state = 2;
    /**
     * Becomes -1 once the end of the input has been reached.
     */
    public int searchPosition = 0;
    /**
     * The constructor sets Integer.MAX_VALUE, so every separator cuts unless this is changed.
     */
    public int limit;
    @CheckForNull
    public String nextValue;

    public SplittingIterator(SplitterConfig splitter, CharSequence input) {
        Object setting = splitter.q;
        this.limit = Integer.MAX_VALUE;
        this.input = input;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            this.state = 2;
            String str = this.nextValue;
            this.nextValue = null;
            return str;
        }
    }

    @Override
    public final boolean hasNext() {
        // For input "a,b" with a one-character comma separator, the first call cuts "a" and sets
        // searchPosition to 2, the second cuts "b" to the end and sets it to -1, and the third
        // returns false.
        int current = this.state;
        // State 4 is set while a piece is computed and stays set if a finder throws, so any later
        // call fails here.
        if (current == 4)
            throw new IllegalStateException();
        int i = current - 1;
        String s = null;
        // This class never assigns state 0; reaching it throws NullPointerException.
        if (current == 0)
            throw null;
        boolean flag = true;
        if (i != 0) {
            if (i != 2) {
                state = 4;
                // start stays fixed through retries, so a skipped empty match does not move where
                // the piece begins.
                int start = searchPosition;
                while (true) {
                    int position = searchPosition;
                    if (position == -1) {
                        state = 3;
                        break;
                    }
                    int end = findSeparatorStart(position);
                    int next;
                    if (end == -1) {
                        end = input.length();
                        searchPosition = -1;
                        next = -1;
                    } else {
                        next = findSeparatorEnd(end);
                        searchPosition = next;
                    }
                    // an empty separator match at the start position is skipped
                    if (next == start) {
                        next++;
                        searchPosition = next;
                        if (next > input.length())
                            searchPosition = -1;
                        continue;
                    }
                    if (start < end)
                        input.charAt(start);
                    if (start < end)
                        input.charAt(end - 1);
                    int remaining = limit;
                    if (remaining == 1) {
                        // last allowed piece takes the rest of the input
                        end = input.length();
                        searchPosition = -1;
                        if (end > start)
                            input.charAt(end - 1);
                    } else {
                        limit = remaining - 1;
                    }
                    s = input.subSequence(start, end).toString();
                    break;
                }
                nextValue = s;
                if (state != 3) {
                    state = 1;
                    return flag;
                }
            }
            flag = false;
        }
        return flag;
    }

    public abstract int findSeparatorStart(int i);

    public abstract int findSeparatorEnd(int j);

    @Override
    public final void forEachRemaining(Consumer consumer) {
        // Both overloads use the library's default loop over hasNext and next; the java.util one
        // wraps the consumer first.
        Iterator$_CC.$default$forEachRemaining(this, consumer);
    }

    @Override
    public final void forEachRemaining(java.util.function.Consumer consumer) {
        Iterator$_CC.$default$forEachRemaining(this, Consumer$VivifiedWrapper.convert(consumer));
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
