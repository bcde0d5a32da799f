/*
 * Lookup table from a mode's position to its drawable resource.
 */
package app.booster.core.model;

import com.zenvitix.gamebooster6.R;

/**
 * The images a mode can show, indexed by ModeItem.position.
 */
public class ModeTypes {
    /**
     * Valid positions run from 0 to 6.
     */
    public static final int[] DEFAULT = {R.drawable.mode_0, R.drawable.mode_1, R.drawable.mode_2, R.drawable.mode_3, R.drawable.mode_4, R.drawable.mode_5, R.drawable.mode_6};
}
