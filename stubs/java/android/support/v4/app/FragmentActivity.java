// Stand-in for the old Android support library's FragmentActivity (com.android.support, not on
// Maven Central). Glide 3.7.0 has Glide.with(FragmentActivity) overloads and checks
// "instanceof FragmentActivity"; this empty class lets those compile and load. Nothing extends it.
package android.support.v4.app;

/**
 * Adds nothing to Activity, unlike the support library's FragmentActivity, which hosts fragments
 * through its fragment manager.
 */
public class FragmentActivity extends android.app.Activity {
}
