/*
 * Declares one public int constant; javac copies its value into every class that reads it.
 */
package app.res.ids;

public final class StringResources {

    public static final int stringResId = 2131689472;
}
