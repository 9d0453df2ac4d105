/*
 * Checks SparseTotals on small SparseIntArray histograms: fromArrays sums all counts, and those
 * past two key thresholds, from the first array alone; minus subtracts field by field.
 */
package app.stats;

import static org.junit.Assert.assertEquals;

import android.util.SparseIntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SparseTotalsTest {

    private static SparseIntArray histogram(int... keysAndValues) {
        SparseIntArray array = new SparseIntArray();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            array.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return array;
    }

    private static void assertTotals(int total, int overSixteen, int overSevenHundred, SparseTotals.Totals totals) {
        assertEquals(total, totals.getTotal());
        assertEquals(overSixteen, totals.getOverSixteen());
        assertEquals(overSevenHundred, totals.getOverSevenHundred());
    }

    @Test
    public void countsAllValuesAndThoseAboveEachThreshold() {
        // Keys 10, 20 and 800 hold 3, 4 and 5: all keys give 12, keys 20 and 800 give 9, and key
        // 800 alone gives 5.
        assertTotals(12, 9, 5, SparseTotals.fromArrays(new SparseIntArray[] {histogram(10, 3, 20, 4, 800, 5)}));
    }

    @Test
    public void readsOnlyTheFirstArrayAndGivesZerosWithoutOne() {
        assertTotals(0, 0, 0, SparseTotals.fromArrays(null));
        // A null first array gives zeros even beside data; otherwise only the first array counts,
        // so the next line gives 3, not 8.
        assertTotals(0, 0, 0, SparseTotals.fromArrays(new SparseIntArray[] {null, histogram(800, 5)}));
        assertTotals(3, 0, 0, SparseTotals.fromArrays(new SparseIntArray[] {histogram(10, 3), histogram(800, 5)}));
    }

    @Test
    public void minusSubtractsFieldByFieldAndGoesNegative() {
        // 5-2, 4-6 and 3-3 give 3, -2 and 0; nothing is clamped at zero.
        SparseTotals.Totals difference = new SparseTotals.Totals(5, 4, 3).minus(new SparseTotals.Totals(2, 6, 3));
        assertTotals(3, -2, 0, difference);
    }
}
