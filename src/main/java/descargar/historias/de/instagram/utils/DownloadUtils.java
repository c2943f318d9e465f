package descargar.historias.de.instagram.utils;

import f.b.a.v;

public final class DownloadUtils {
    /**
     * Indexed by ordinal, so the length follows the enum and stays in range when constants are
     * added. Slots never assigned stay 0, which matches no case label.
     */
    public static final int[] $SwitchMap$f$b$a$c$a = new int[f.b.a.c.a.values().length];
    public static final int[] $SwitchMap$f$b$a$c$a$;
    public static final int[] $SwitchMap$f$b$a$v;

    static {
        // The values 1 to 5 are only case labels. Changing one means changing the switch that
        // reads this array.
        $SwitchMap$f$b$a$c$a[f.b.a.c.a.CANCEL.ordinal()] = 1;
        $SwitchMap$f$b$a$c$a[f.b.a.c.a.DELETE.ordinal()] = 2;
        $SwitchMap$f$b$a$c$a[f.b.a.c.a.RESUME.ordinal()] = 3;
        $SwitchMap$f$b$a$c$a[f.b.a.c.a.PAUSE.ordinal()] = 4;
        $SwitchMap$f$b$a$c$a[f.b.a.c.a.RETRY.ordinal()] = 5;
        // This is a separate array because the bulk actions map to their own labels 1 to 5. These
        // overlap the single-item labels, so the two arrays must not be swapped.
        $SwitchMap$f$b$a$c$a$ = new int[f.b.a.c.a.values().length];
        $SwitchMap$f$b$a$c$a$[f.b.a.c.a.CANCEL_ALL.ordinal()] = 1;
        $SwitchMap$f$b$a$c$a$[f.b.a.c.a.DELETE_ALL.ordinal()] = 2;
        $SwitchMap$f$b$a$c$a$[f.b.a.c.a.RESUME_ALL.ordinal()] = 3;
        $SwitchMap$f$b$a$c$a$[f.b.a.c.a.PAUSE_ALL.ordinal()] = 4;
        $SwitchMap$f$b$a$c$a$[f.b.a.c.a.RETRY_ALL.ordinal()] = 5;
        // Only COMPLETED and FAILED get a label. Every other state reads 0 and falls through to
        // the switch default.
        $SwitchMap$f$b$a$v = new int[v.values().length];
        $SwitchMap$f$b$a$v[v.COMPLETED.ordinal()] = 1;
        $SwitchMap$f$b$a$v[v.FAILED.ordinal()] = 2;
    }
}
