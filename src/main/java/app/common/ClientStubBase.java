/*
 * Base for client stubs that passes null to BaseStub and sets INITIAL_VALUE to 0 in a static
 * block.
 */
package app.common;

public abstract class ClientStubBase extends BaseStub implements ClientService {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    protected ClientStubBase() {
        super(null);
    }
}
