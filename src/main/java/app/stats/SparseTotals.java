package app.stats;

import android.util.SparseIntArray;

public abstract class SparseTotals {

    /**
     * Three counts over one histogram: all values, values whose key is above 16, and values whose
     * key is above 700.
     */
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
         * Subtracts field by field. Results go negative when the argument is larger.
         */
        public Totals minus(Totals totals) {
            return new Totals(this.total - totals.getTotal(), this.overSixteen - totals.getOverSixteen(), this.overSevenHundred - totals.getOverSevenHundred());
        }
    }

    /**
     * Only element 0 is read. A null array or a null first element gives all zeros.
     */
    public static Totals fromArrays(SparseIntArray[] sparseIntArrayArr) {
        int i = 0;
        int iTotal = 0;
        int iOverSixteen = 0;
        int iOverSevenHundred = 0;
        if (sparseIntArrayArr != null) {
            SparseIntArray sparseIntArray = sparseIntArrayArr[0];
            if (sparseIntArray != null) {
                while (i < sparseIntArray.size()) {
                    int iKeyAt = sparseIntArray.keyAt(i);
                    int iValueAt = sparseIntArray.valueAt(i);
                    iTotal += iValueAt;
                    // A key above 700 is also above 16, so its value adds to both counts. Keys
                    // 10→3, 20→4 and 800→5 give total 12, overSixteen 9 and overSevenHundred 5.
                    if (iKeyAt > 700) {
                        iOverSevenHundred += iValueAt;
                    }
                    if (iKeyAt > 16) {
                        iOverSixteen += iValueAt;
                    }
                    i++;
                }
            }
        }
        return new Totals(iTotal, iOverSixteen, iOverSevenHundred);
    }
}
