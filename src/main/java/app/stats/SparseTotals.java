/*
 * Sums the counts of the first histogram in an array of key-to-count histograms into a Totals
 * record: the count for every key, the count for keys above 16 and the count for keys above 700.
 * Two Totals can be subtracted to get the change between snapshots.
 */
package app.stats;

import android.util.SparseIntArray;

public abstract class SparseTotals {

    public static class Totals {
        int total, overSixteen, overSevenHundred;

        public Totals(int total, int overSixteen, int overSevenHundred) {
            this.total = total;
            this.overSixteen = overSixteen;
            this.overSevenHundred = overSevenHundred;
        }

        public int getTotal() {
            return this.total;
        }

        public int getOverSixteen() {
            return this.overSixteen;
        }

        public int getOverSevenHundred() {
            return this.overSevenHundred;
        }

        /**
         * Subtracts field by field with no clamping, so a smaller left side gives negative counts.
         */
        public Totals minus(Totals other) {
            return new Totals(this.total - other.getTotal(), this.overSixteen - other.getOverSixteen(), this.overSevenHundred - other.getOverSevenHundred());
        }
    }

    /**
     * Only element 0 is read. A null array or a null first element gives all zeros, and an empty
     * array throws at the index.
     */
    public static Totals fromArrays(SparseIntArray[] histograms) {
        int i = 0;
        int total = 0;
        int overSixteen = 0;
        int overSevenHundred = 0;
        if (histograms != null) {
            SparseIntArray histogram = histograms[0];
            if (histogram != null) {
                while (i < histogram.size()) {
                    int key = histogram.keyAt(i);
                    int value = histogram.valueAt(i);
                    total += value;
                    // Both tests are strict and independent. For example, key 800 with count 3
                    // adds 3 to all three totals, while key 16 adds only to total.
                    if (key > 700) {
                        overSevenHundred += value;
                    }
                    if (key > 16) {
                        overSixteen += value;
                    }
                    i++;
                }
            }
        }
        return new Totals(total, overSixteen, overSevenHundred);
    }
}
