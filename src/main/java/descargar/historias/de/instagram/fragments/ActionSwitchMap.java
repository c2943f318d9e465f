package descargar.historias.de.instagram.fragments;

import descargar.historias.de.instagram.enums.PostAction;

/**
 * Maps each {@link PostAction} ordinal to its case index in a switch.
 */
public final class ActionSwitchMap {
    /**
     * The array is sized from values(), so every ordinal is a valid index. Actions not set below
     * stay 0, which matches no case.
     */
    public static final int[] ITEM_ACTION_CASES = new int[PostAction.values().length];

    static {
        // The case numbers start at 1 so that 0 can mean "no case".
        ITEM_ACTION_CASES[PostAction.DELETE.ordinal()] = 1;
        ITEM_ACTION_CASES[PostAction.REPOST.ordinal()] = 2;
        ITEM_ACTION_CASES[PostAction.SHARE.ordinal()] = 3;
    }
}
