/*
 * Builds three lookup tables, each indexed by an enum constant's ordinal, that map Fetch
 * notification actions or download statuses to small case numbers; every constant not set below
 * reads as 0.
 */
package descargar.historias.de.instagram.utils;

import com.tonyodev.fetch2.DownloadNotification.ActionType;
import com.tonyodev.fetch2.Status;

public final class DownloadUtils {
    public static final int[] ACTION_CASES = new int[ActionType.values().length];
    public static final int[] BULK_ACTION_CASES;
    public static final int[] STATUS_CASES;

    static {
        ACTION_CASES[ActionType.CANCEL.ordinal()] = 1;
        ACTION_CASES[ActionType.DELETE.ordinal()] = 2;
        ACTION_CASES[ActionType.RESUME.ordinal()] = 3;
        ACTION_CASES[ActionType.PAUSE.ordinal()] = 4;
        ACTION_CASES[ActionType.RETRY.ordinal()] = 5;
        // Sized like ACTION_CASES but filled only with the _ALL actions, so CANCEL is 1 in
        // ACTION_CASES and 0 here.
        BULK_ACTION_CASES = new int[ActionType.values().length];
        BULK_ACTION_CASES[ActionType.CANCEL_ALL.ordinal()] = 1;
        BULK_ACTION_CASES[ActionType.DELETE_ALL.ordinal()] = 2;
        BULK_ACTION_CASES[ActionType.RESUME_ALL.ordinal()] = 3;
        BULK_ACTION_CASES[ActionType.PAUSE_ALL.ordinal()] = 4;
        BULK_ACTION_CASES[ActionType.RETRY_ALL.ordinal()] = 5;
        // Only COMPLETED (1) and FAILED (2) are set; every other Status reads as 0.
        STATUS_CASES = new int[Status.values().length];
        STATUS_CASES[Status.COMPLETED.ordinal()] = 1;
        STATUS_CASES[Status.FAILED.ordinal()] = 2;
    }
}
