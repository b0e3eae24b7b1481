/*
 * Iterator base in which next returns computeNext and remove always throws
 * UnsupportedOperationException.
 */
package app.common;

public abstract class DelegatingIterator implements ElementIterator {
    @Override
    public final Object next() {
        return computeNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
