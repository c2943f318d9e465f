package descargar.historias.de.instagram.fragments;

import descargar.historias.de.instagram.enums.ItemAction;

/**
 * Maps each {@link ItemAction} ordinal to its case index in a switch.
 */
public final class ActionSwitchMap {
    /**
     * The array is sized from values(), so every ordinal is a valid index. Actions not set below
     * stay 0, which matches no case.
     */
    public static final int[] ITEM_ACTION_CASES = new int[ItemAction.values().length];

    static {
        // The case numbers start at 1 so that 0 can mean "no case".
        ITEM_ACTION_CASES[ItemAction.DELETE.ordinal()] = 1;
        ITEM_ACTION_CASES[ItemAction.REPOST.ordinal()] = 2;
        ITEM_ACTION_CASES[ItemAction.SHARE.ordinal()] = 3;
    }
}
