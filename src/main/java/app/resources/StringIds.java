/*
 * Four distinct fixed int constants; callers inline them, so edits require recompiling those
 * callers.
 */
package app.resources;

public final class StringIds {
  public static final int stringIdA = 2131886085;

  public static final int stringIdB = 2131886486;

  public static final int stringIdC = 2131886498;

  public static final int stringIdD = 2131886499;
}
