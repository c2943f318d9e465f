package descargar.historias.de.instagram.utils;

import com.tonyodev.fetch2.DownloadNotification.ActionType;
import com.tonyodev.fetch2.Status;

public final class DownloadUtils {
    /**
     * Indexed by ordinal, so the length follows the enum and stays in range when constants are
     * added. Slots never assigned stay 0, which matches no case label.
     */
    public static final int[] $SwitchMap$f$b$a$c$a = new int[ActionType.values().length];
    public static final int[] $SwitchMap$f$b$a$c$a$;
    public static final int[] $SwitchMap$f$b$a$v;

    static {
        // The values 1 to 5 are only case labels. Changing one means changing the switch that
        // reads this array.
        $SwitchMap$f$b$a$c$a[ActionType.CANCEL.ordinal()] = 1;
        $SwitchMap$f$b$a$c$a[ActionType.DELETE.ordinal()] = 2;
        $SwitchMap$f$b$a$c$a[ActionType.RESUME.ordinal()] = 3;
        $SwitchMap$f$b$a$c$a[ActionType.PAUSE.ordinal()] = 4;
        $SwitchMap$f$b$a$c$a[ActionType.RETRY.ordinal()] = 5;
        // This is a separate array because the bulk actions map to their own labels 1 to 5. These
        // overlap the single-item labels, so the two arrays must not be swapped.
        $SwitchMap$f$b$a$c$a$ = new int[ActionType.values().length];
        $SwitchMap$f$b$a$c$a$[ActionType.CANCEL_ALL.ordinal()] = 1;
        $SwitchMap$f$b$a$c$a$[ActionType.DELETE_ALL.ordinal()] = 2;
        $SwitchMap$f$b$a$c$a$[ActionType.RESUME_ALL.ordinal()] = 3;
        $SwitchMap$f$b$a$c$a$[ActionType.PAUSE_ALL.ordinal()] = 4;
        $SwitchMap$f$b$a$c$a$[ActionType.RETRY_ALL.ordinal()] = 5;
        // Only COMPLETED and FAILED get a label. Every other state reads 0 and falls through to
        // the switch default.
        $SwitchMap$f$b$a$v = new int[Status.values().length];
        $SwitchMap$f$b$a$v[Status.COMPLETED.ordinal()] = 1;
        $SwitchMap$f$b$a$v[Status.FAILED.ordinal()] = 2;
    }
}
