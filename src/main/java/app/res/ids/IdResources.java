/*
 * Declares two public int constants; javac copies their values into every class that reads them.
 */
package app.res.ids;

public final class IdResources {

    public static final int firstResId = 2131361794;

    public static final int secondResId = 2131361810;
}
