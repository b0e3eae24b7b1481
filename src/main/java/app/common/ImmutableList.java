/*
 * Abstract random-access list base that passes false to the j_2 constructor.
 */
package app.common;

import java.util.RandomAccess;

public abstract class ImmutableList extends ads_mobile_sdk.j_2 implements RandomAccess, MutabilityAwareList {
    protected ImmutableList() {
        super(false);
    }
}
