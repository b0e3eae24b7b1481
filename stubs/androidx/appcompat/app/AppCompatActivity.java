// Stand-in for androidx.appcompat (not served by Maven Central): a plain Activity, enough for this app's pages.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {}
