/*
 * Builds a Failure through the FailureResults builder with the given cause set, after checking the
 * error is non-null under the given name.
 */
package app.common;

import ads_mobile_sdk.Failure;
import ads_mobile_sdk.FailureBuilder;
import ads_mobile_sdk.FailureResults;

import nullness.NullChecks;

public abstract class ErrorResultFactory {
    public static Failure buildFailure(Exception error, String name, Exception cause) {
        NullChecks.checkParameter(error, name);
        FailureBuilder builder = FailureResults.newBuilder();
        builder.setCause(cause);
        return builder.build();
    }
}
