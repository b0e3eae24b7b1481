/*
 * Reads and writes at a long position, each call taking a continuation.
 */
package app.common;

import async.Resumption;

public interface TimedValueAccessor {

    Object readAt(long pos, Resumption continuation);

    Object writeAt(long pos, Resumption continuation);
}
