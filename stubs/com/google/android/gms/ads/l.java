// Stand-in for the full-screen callback of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout
// uses: a() dismissed, b(error) failed to show, d() shown.
package com.google.android.gms.ads;

public interface l {
    void a();

    void b(a_2 error);

    void d();
}
