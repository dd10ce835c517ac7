/*
 * Checks DashedStrokePaint.alphaForLevel across levels -3 to 5 against a fixed table.
 */
package com.tencent.zebra.ui.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face marks' fade by level. */
@RunWith(RobolectricTestRunner.class)
public class DashedStrokePaintTest
{
    @Test
    public void levelsFadeInToFullThenOutAndOthersHaveNoAlpha()
    {
        // Indexed by level + 3: level -2 gives 0, -1 gives 127, 0 gives the peak 255, then 189,
        // 126, 63 and 0 at level 4; levels -3 and 5 give -1.
        int[] alphas = {-1, 0, 127, 255, 189, 126, 63, 0, -1};
        DashedStrokePaint paint = new DashedStrokePaint();
        for (int level = -3; level <= 5; level++)
        {
            assertEquals("level " + level, alphas[level + 3], paint.alphaForLevel(level));
        }
    }
}
