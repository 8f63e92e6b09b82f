// Stand-in for the old Android support library's Fragment (com.android.support, not on Maven
// Central), so that Glide 3.7.0's Glide.with(Fragment) overload resolves. Nothing extends it.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment with its lifecycle methods.
 */
public class Fragment {
}
