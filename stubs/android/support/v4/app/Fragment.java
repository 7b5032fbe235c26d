/*
 * Stand-in for the old Android support library's Fragment (not on Maven Central): Glide 3.7.0 names it
 * in its Glide.with overloads, so javac needs the class to choose among them. Nothing here uses it.
 */
package android.support.v4.app;

/**
 * Empty here; none of the support library's Fragment members exist, only the type.
 */
public class Fragment
{
}
