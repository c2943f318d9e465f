/*
 * Exposes two public one-element arrays of integer resource identifiers for other code to read.
 */
package descargar.historias.de.instagram;

public final class ResourceIds {

    public static final int[] primaryIds = {
            2130903091,
    };

    public static final int[] secondaryIds = {
            2130903429,
    };
}
