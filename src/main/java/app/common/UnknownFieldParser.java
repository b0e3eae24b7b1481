/*
 * Reads protobuf fields that have no known slot and stores them in a ug3 builder, keyed by their
 * original tag. parseField switches on the wire type in the tag last read into input.b_4. It reads
 * varint, fixed64, length-delimited or fixed32 values directly and recurses for groups. Subclasses
 * give access to a message's builder and make that builder immutable.
 */
package app.common;

import ads_mobile_sdk.dg1;
import ads_mobile_sdk.oq;
import ads_mobile_sdk.tu;
import ads_mobile_sdk.ug3;

import java.io.IOException;

public abstract class UnknownFieldParser {
    public abstract ug3 getBuilder(Object message);

    public abstract void setBuilder(Object message, Object builder);

    public abstract void makeImmutable(Object builder);

    //! Reads one field from the input into the builder; returns false at the end of a group.
    public final boolean parseField(int startingDepth, tu input, Object builder) throws IOException {
        final int tag = input.b_4;
        // The field number is the tag shifted right by three. For example, tag 26 is field 3 with
        // wire type 2.
        final int fieldNumber = tag >>> 3;
        switch (tag & 7) {
            case 0:
                input.b(0);
                long varint = input.a.k();
                ((ug3) builder).a(fieldNumber << 3 | 0, varint);
                return true;
            case 1:
                input.b(1);
                long fixed64 = input.a.h();
                ((ug3) builder).a(fieldNumber << 3 | 1, fixed64);
                return true;
            case 2:
                input.b(2);
                oq bytes = input.a.d();
                ((ug3) builder).a(fieldNumber << 3 | 2, bytes);
                return true;
            case 3:
                // A start-group tag gathers the nested fields into a fresh ug3. The matching end
                // tag has the same field number with wire type 4: field 3 opens with tag 27 and
                // must close with tag 28.
                final ug3 groupBuilder = ug3.b();
                final int endGroupTag = fieldNumber << 3 | 0x4;
                final int depth = startingDepth + 1;
                // Depth counts up from the caller's startingDepth, and reaching 100 throws dg1,
                // which bounds recursion on deeply nested input.
                if (depth >= 100) {
                    throw new dg1("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }
                int nextTag;
                // The loop stops when input.a() returns Integer.MAX_VALUE or when a nested call
                // returns false on an end-group tag. The check below then requires input.b_4 to
                // equal endGroupTag.
                do {
                    nextTag = input.a();
                    if (nextTag == Integer.MAX_VALUE) {
                        break;
                    }
                } while (this.parseField(depth, input, groupBuilder));
                if (endGroupTag != input.b_4) {
                    throw new dg1("Protocol message end-group tag did not match expected tag.");
                }
                // The group builder's e flag is cleared before the group is stored under tag wire
                // type 3.
                if (groupBuilder.e) {
                    groupBuilder.e = false;
                }
                ((ug3) builder).a((fieldNumber << 3) | 3, groupBuilder);
                return true;
            case 4:
                // At depth 0 there is no open group to close, so an end-group tag throws. At
                // deeper levels, returning false ends the enclosing group loop.
                if (startingDepth == 0) {
                    throw new dg1("Protocol message end-group tag did not match expected tag.");
                }
                return false;
            case 5:
                input.b(5);
                int fixed32 = input.a.g();
                ((ug3) builder).a(fieldNumber << 3 | 5, fixed32);
                return true;
            default:
                // Wire types 6 and 7 have no case and throw InvalidWireTypeException.
                throw new InvalidWireTypeException();
        }
    }
}
