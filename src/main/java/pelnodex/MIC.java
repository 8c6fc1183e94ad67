/*
 * Compares two numeric profiles in three ways: the mutual information of their binned joint
 * distribution, the Pearson correlation and the Euclidean distance. Each measure is also checked
 * against a permutation baseline. Both public entry points find the value ranges and bin the pairs
 * into an Nbins-by-Nbins contingency table with GetContingencyTable, which CalculateEntropies
 * reduces. They then repeatedly shuffle X in place while Y stays fixed and recompute all three
 * measures. Results come back as a raw ArrayList of strings rounded to at most four fraction
 * digits with US symbols. Separate helpers build a one-dimensional histogram and its entropy.
 */
package pelnodex;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class MIC {

    static int TEST = 0;

    /**
     * Returns a list laid out as: 0 a list holding the observed mutual information and Pearson r,
     * 1 the permuted mutual information values, 2 the permuted r values, 3 a list holding
     * entropy[1] of the observed table, 4 the observed distance, 5 the permuted distances, then
     * 6-7, 8-9 and 10-11 the minimum and maximum of the permuted mutual information, r and
     * distance. Both inputs must be non-empty and N_perm at least 1, or the min/max lookups throw.
     */
    public static ArrayList CalcMICandPearsonSimple(float[] valuesXIn, float[] valuesYIn, int Nbins, int N_perm){
        
        // X is shuffled in place below, so it is cloned to leave the caller's array in its
        // original order.
        float[] valuesX = valuesXIn.clone();
        float[] valuesY = valuesYIn.clone();

        // US symbols fix the decimal separator as a dot whatever the default locale, and the
        // pattern has no grouping, so a formatted number never contains a comma.
        DecimalFormat format = new DecimalFormat("###.####");
        DecimalFormatSymbols formatLocale = new DecimalFormatSymbols(Locale.US);
        format.setDecimalFormatSymbols(formatLocale);

        int s_x = valuesX.length;
        int s_y = valuesY.length;

        double r;
        double dist;

        ArrayList permuttedMIC = new ArrayList();
        ArrayList permuttedPearson = new ArrayList();
        ArrayList permuttedDist = new ArrayList();

        ArrayList MIC_P = new ArrayList();
        ArrayList main = new ArrayList();
        ArrayList entr = new ArrayList();

        double[] micArrMinMax = new double[N_perm];
        double[] pearsonArrMinMax = new double[N_perm];
        double[] distArrMinMax = new double[N_perm];

        double permdist;


        // The observed statistics are taken before any shuffle, on the original pairing.
        r = CalculatePearsonCorrelation(valuesX, s_x, valuesY, s_y, "Y");
        dist = CalculateEucledianDistance(valuesX, s_x, valuesY, s_y, "Y");




        double minX, maxX;

        // Ranges are found once, before shuffling; a permutation keeps the same values, so the
        // observed and every permuted table share the same bin edges.
        maxX = minX = valuesX[0];
        for (int i = 0; i < valuesX.length; i++) {
            if (valuesX[i] > maxX) {
                maxX = valuesX[i];
            }
            if (valuesX[i] < minX) {
                minX = valuesX[i];
            }
        }

        double minY, maxY;

        maxY = minY = valuesY[0];
        for (int i = 0; i < valuesY.length; i++) {
            if (valuesY[i] > maxY) {
                maxY = valuesY[i];
            }
            if (valuesY[i] < minY) {
                minY = valuesY[i];
            }
        }

        int[][] ct = GetContingencyTable(valuesX, Nbins, minX, maxX, valuesY, Nbins, minY, maxY);

        // entropy[7] is the mutual information in bits and entropy[1] the entropy of the row sums,
        // which are the Y bins.
        double[] entropy = CalculateEntropies(ct, Nbins, Nbins);

        MIC_P.add(format.format(entropy[7]).toString());
        MIC_P.add(format.format(r).toString());
        entr.add(format.format(entropy[1]).toString());



        float x;
        int j;
        Random rnd = new Random();


        // Only X is reordered and Y stays fixed, which breaks the pairing while keeping both value
        // distributions.
        for (int i = 1; i <= N_perm; i++) {

            // Fisher–Yates shuffle from the end: j is drawn uniformly from 0..k, e.g. k = 3 and
            // nextDouble 0.6 give j = (int) 2.4 = 2, so positions 3 and 2 swap.
            for (int k = s_x - 1; 0 < k; k--) {
                j = (int) ((k + 1) * rnd.nextDouble());
                // swap elements
                x = valuesX[k];
                valuesX[k] = valuesX[j];
                valuesX[j] = x;
            }



            //MIC PEARSON

            r = CalculatePearsonCorrelation(valuesX, s_x, valuesY, s_y, "Y");
            permuttedPearson.add(format.format(r).toString());
            // i counts from 1, so i - 1 indexes the raw arrays kept for the minimum and maximum.
            pearsonArrMinMax[i - 1] = r;

            //EUCLEDIAN DISTANCE

            permdist = CalculateEucledianDistance(valuesX, s_x, valuesY, s_y, "Y");
            permuttedDist.add(format.format(permdist).toString());
            distArrMinMax[i - 1] = permdist;

            ct = GetContingencyTable(valuesX, Nbins, minX, maxX, valuesY, Nbins, minY, maxY);
            entropy = CalculateEntropies(ct, Nbins, Nbins);

            permuttedMIC.add(format.format(entropy[7]).toString());
            micArrMinMax[i - 1] = entropy[7];

        }

        main.add(MIC_P);
        main.add(permuttedMIC);
        main.add(permuttedPearson);
        main.add(entr);

        // The observed distance is stored as a bare string, not wrapped in a list like the
        // observed r.
        main.add(format.format(dist).toString());
        main.add(permuttedDist);

        // After sorting, index 0 holds the permutation minimum and the last index the maximum.
        Arrays.sort(micArrMinMax);
        Arrays.sort(pearsonArrMinMax);
        Arrays.sort(distArrMinMax);


        main.add(format.format(micArrMinMax[0]).toString());
        main.add(format.format(micArrMinMax[micArrMinMax.length-1]).toString());

        main.add(format.format(pearsonArrMinMax[0]).toString());
        main.add(format.format(pearsonArrMinMax[pearsonArrMinMax.length-1]).toString());

        main.add(format.format(distArrMinMax[0]).toString());
        main.add(format.format(distArrMinMax[distArrMinMax.length-1]).toString());

        return main;
    }

    /**
     * Same computation and result layout as CalcMICandPearsonSimple, but element 0 of each input
     * list is itself a list of values parsed through their toString. The permutation extremes are
     * found by reparsing the already rounded strings, so they carry at most four fraction digits.
     * With N_perm zero the reparse meets an empty string and throws NumberFormatException.
     */
    public static ArrayList CalcMICandPearson(ArrayList al1, ArrayList al2, int Nbins, int N_perm) {

        DecimalFormat format = new DecimalFormat("###.####");
        format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

        ArrayList vx = (ArrayList) al1.get(0);
        int s_x = vx.size();
        ArrayList vy = (ArrayList) al2.get(0);
        int s_y = vy.size();

        double r;
        double dist;

        int[][] ct;

        ArrayList permuttedMIC = new ArrayList();
        ArrayList permuttedPearson = new ArrayList();
        ArrayList permuttedDist = new ArrayList();

        ArrayList MIC_P = new ArrayList();
        ArrayList main = new ArrayList();
        ArrayList entr = new ArrayList();


        // These are fresh arrays, so the in-place shuffle leaves the lists in al1 untouched.
        float[] valuesX = GetFloatValuesFromArrayList(vx, s_x);
        float[] valuesY = GetFloatValuesFromArrayList(vy, s_y);

        r = CalculatePearsonCorrelation(valuesX, s_x, valuesY, s_y, "Y");
        dist = CalculateEucledianDistance(valuesX, s_x, valuesY, s_y, "Y");




        double minX, maxX;

        maxX = minX = valuesX[0];
        for (int i = 0; i < valuesX.length; i++) {
            if (valuesX[i] > maxX) {
                maxX = valuesX[i];
            }
            if (valuesX[i] < minX) {
                minX = valuesX[i];
            }
        }

        double minY, maxY;

        maxY = minY = valuesY[0];
        for (int i = 0; i < valuesY.length; i++) {
            if (valuesY[i] > maxY) {
                maxY = valuesY[i];
            }
            if (valuesY[i] < minY) {
                minY = valuesY[i];
            }
        }

        ct = GetContingencyTable(valuesX, Nbins, minX, maxX, valuesY, Nbins, minY, maxY);

        double[] entropy = CalculateEntropies(ct, Nbins, Nbins);

        MIC_P.add(format.format(entropy[7]).toString());
        MIC_P.add(format.format(r).toString());
        entr.add(format.format(entropy[1]).toString());



        float x;
        int j;
        Random rnd = new Random();


        for (int i = 1; i <= N_perm; i++) {

            for (int k = s_x - 1; 0 < k; k--) {
                j = (int) ((k + 1) * rnd.nextDouble());
                // swap elements
                x = valuesX[k];
                valuesX[k] = valuesX[j];
                valuesX[j] = x;
            }



            //MIC PEARSON

            r = CalculatePearsonCorrelation(valuesX, s_x, valuesY, s_y, "Y");
            permuttedPearson.add(format.format(r).toString());

            //EUCLEDIAN DISTANCE

            permuttedDist.add(format.format(CalculateEucledianDistance(valuesX, s_x, valuesY, s_y, "Y")).toString());

            ct = GetContingencyTable(valuesX, Nbins, minX, maxX, valuesY, Nbins, minY, maxY);
            entropy = CalculateEntropies(ct, Nbins, Nbins);

            permuttedMIC.add(format.format(entropy[7]).toString());

        }

        main.add(MIC_P);
        main.add(permuttedMIC);
        main.add(permuttedPearson);
        main.add(entr);

        main.add(format.format(dist).toString());
        main.add(permuttedDist);

        float[] mic_arr = new float[permuttedMIC.size()];
        float[] pearson_arr = new float[permuttedPearson.size()];
        float[] dist_arr = new float[permuttedDist.size()];

        // List toString joins items with a comma and a space inside brackets. Once the brackets
        // are stripped the split is exact, because the format never emits a comma.
        // Float.parseFloat ignores the space before each item.
        String[] mic_arr_str = permuttedMIC.toString().replace("[", "").replace("]", "").split(",");
        String[] pearson_arr_str = permuttedPearson.toString().replace("[", "").replace("]", "").split(",");
        String[] dist_arr_str = permuttedDist.toString().replace("[", "").replace("]", "").split(",");

        for (int i = 0; i < mic_arr_str.length; i++) {
            mic_arr[i] = Float.parseFloat(mic_arr_str[i]);
        }

         for (int i = 0; i < pearson_arr_str.length; i++) {
            pearson_arr[i] = Float.parseFloat(pearson_arr_str[i]);
        }

         for (int i = 0; i < dist_arr_str.length; i++) {
            dist_arr[i] = Float.parseFloat(dist_arr_str[i]);
        }

        Arrays.sort(mic_arr);
        Arrays.sort(pearson_arr);
        Arrays.sort(dist_arr);




        // Minimum and maximum come from the sorted, reparsed arrays, so they are rounded twice.
        main.add(format.format(mic_arr[0]).toString());
        main.add(format.format(mic_arr[mic_arr.length-1]).toString());

        main.add(format.format(pearson_arr[0]).toString());
        main.add(format.format(pearson_arr[pearson_arr.length-1]).toString());

        main.add(format.format(dist_arr[0]).toString());
        main.add(format.format(dist_arr[dist_arr.length-1]).toString());


        return main;
    }

    /**
     * size sets the array length and must be at least al.size(). Each element is parsed from its
     * trimmed toString, and a non-numeric entry is printed and rethrown, which aborts the whole
     * calculation.
     */
    private static float[] GetFloatValuesFromArrayList(ArrayList al, int size) {
        float[] vals = new float[size];
        int i;
        Object[] vxo = al.toArray();

        for (i = 0; i < vxo.length; i++) {

            String s = vxo[i].toString();
            try {
                vals[i] = Float.valueOf(s.trim());
            } catch (NumberFormatException nfe) {
                System.out.println("NumberFormatException: " + nfe.getMessage());
                throw nfe;
            }

        }
        return vals;
    }

    private static String[] GetFloatABSCALLSFromArrayList(ArrayList al, int size) {
        String[] calls = new String[size];
        int i;
        Object[] vxo = al.toArray();

        for (i = 0; i < vxo.length; i++) {
            calls[i] = vxo[i].toString().trim();

        }
        return calls;
    }

    /**
     * Rows are Y bins and columns X bins; bin width is range divided by bin count. A value equal
     * to the maximum goes to the last bin, because its computed index would equal the bin count.
     * Example: min 0, max 10, 5 bins give width 2, so 3 lands in bin 1 and 10 in bin 4. When all
     * values are equal the width is zero, but each value equals the maximum, so all land in the
     * last bin.
     */
    private static int[][] GetContingencyTable(float[] valueX, int NbinsX, double minX, double maxX,
            float[] valueY, int NbinsY, double minY, double maxY) {

        float delX = (float) (maxX - minX) / NbinsX;
        float delY = (float) (maxY - minY) / NbinsY;
        int binX;
        int binY;

        int[][] ctable = new int[NbinsY][NbinsX];

        int len_x, len_y;

        len_x = valueX.length;
        len_y = valueY.length;

        // Paired positions are counted first, up to the shorter length.
        for (int i = 0; i < Math.min(len_x, len_y); i++) {
            if (valueY[i] == maxY) {
                binY = NbinsY - 1;
            } else {
                binY = (int) ((valueY[i] - minY) / delY);
            }
            if (valueX[i] == maxX) {
                binX = NbinsX - 1;
            } else {
                binX = (int) ((valueX[i] - minX) / delX);
            }
            ctable[binY][binX] = ctable[binY][binX] + 1;
        }

        // Surplus X values have no partner and are counted in Y bin 0; surplus Y values below
        // likewise go to X bin 0.
        if (len_x > len_y) {
            for (int i = len_y; i < len_x; i++) {
                binY = 0;
                if (valueX[i] == maxX) {
                    binX = NbinsX - 1;
                } else {
                    binX = (int) ((valueX[i] - minX) / delX);
                }
                ctable[binY][binX] = ctable[binY][binX] + 1;
            }
        }

        if (len_y > len_x) {
            for (int i = len_x; i < len_y; i++) {
                binX = 0;
                if (valueY[i] == maxY) {
                    binY = NbinsY - 1;
                } else {
                    binY = (int) ((valueY[i] - minY) / delY);
                }
                ctable[binY][binX] = ctable[binY][binX] + 1;
            }
        }




        return ctable;
    }

    /**
     * Returns eight values in bits: 0 joint entropy, 1 entropy of the row sums, 2 entropy of the
     * column sums, 3 and 4 joint minus each of those, 5 and 6 the two uncertainty coefficients, 7
     * the mutual information 1 + 2 - 0. Example: the table [[2,0],[0,2]] gives 1, 1 and 1 bit and
     * mutual information 1.
     */
    private static double[] CalculateEntropies(int[][] ctable, int NbinsX, int NbinsY) {

        double h, hygx, hxgy, hx, hy, uygx, uxgy, uxy;
        double[] sumi, sumj, entropy;

        double p, TINY, sum = 0.0;

        entropy = new double[8];

        // TINY keeps the two ratios finite when a marginal entropy is zero, as when all counts
        // fall in one row; the ratio is then 0 rather than NaN.
        TINY = 1e-30;

        int nj = NbinsX;
        int ni = NbinsY;

        sumi = new double[ni];
        sumj = new double[nj];

        for (int i = 0; i < sumi.length; i++) {
            sumi[i] = 0.0;
            for (int j = 0; j < nj; j++) {
                sumi[i] = sumi[i] + ctable[i][j];
                sum = sum + ctable[i][j];
            }
        }

        for (int j = 0; j < sumj.length; j++) {
            sumj[j] = 0.0;
            for (int i = 0; i < ni; i++) {
                sumj[j] = sumj[j] + ctable[i][j];
            }
        }

        hx = 0.0;

        for (int i = 0; i < sumi.length; i++) {
            // Empty rows are skipped, taking 0·log 0 as 0, and dividing by ln 2 turns natural logs
            // into bits. An all-zero table leaves every entropy at 0.
            if (sumi[i] > 0.0) {
                p = sumi[i] / sum;
                hx -= p * (Math.log(p) / Math.log(2.0));
            }
        }

        hy = 0.0;

        for (int j = 0; j < sumj.length; j++) {
            if (sumj[j] > 0.0) {
                p = sumj[j] / sum;
                hy -= p * (Math.log(p) / Math.log(2.0));
            }
        }

        h = 0.0;

        for (int i = 0; i < sumi.length; i++) {
            for (int j = 0; j < nj; j++) {
                if (ctable[i][j] > 0) {
                    p = ctable[i][j] / sum;
                    h -= p * (Math.log(p) / Math.log(2.0));
                }
            }
        }

        hygx = h - hx;
        hxgy = h - hy;
        uygx = (hy - hygx) / (hy + TINY);
        uxgy = (hx - hxgy) / (hx + TINY);
        uxy = hx + hy - h;


        entropy[0] = h;
        entropy[1] = hx;
        entropy[2] = hy;
        entropy[3] = hygx;
        entropy[4] = hxgy;
        entropy[5] = uygx;
        entropy[6] = uxgy;
        entropy[7] = uxy;

        return entropy;
    }

    /**
     * Returns Pearson correlation coefficient
     *
     * @param X
     * @param Y
     * @return double
     */
    public static double CalculatePearsonCorrelation(float[] X, int l_x, float[] Y, int l_y, String pad) {
        // l_x and l_y give how many leading elements of X and Y are used. Equal lengths are used
        // as they are, and pad "N" cuts both to the shorter length. Pad "Y" extends the shorter
        // with zeros, e.g. 3 X values and 5 Y values give x = [X0, X1, X2, 0, 0]. If no branch
        // applies, r stays 0.0.
        double r = 0.0;


        if ((l_x == l_y)) {
            int n = l_y;



            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, n);
            System.arraycopy(Y, 0, y, 0, n);


            r = CalculatePearsonCorrelation_EqualArrays(x, y, n);
        }




        if ((l_x != l_y) && (pad == "N")) {




            int n = Math.min(l_x, l_y);

            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, n);
            System.arraycopy(Y, 0, y, 0, n);


            r = CalculatePearsonCorrelation_EqualArrays(x, y, n);

        }

        if ((l_x < l_y) && (pad == "Y")) {
            int n = l_y;

            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, l_x);
            System.arraycopy(Y, 0, y, 0, n);

            Arrays.fill(x, l_x, l_y - 1, 0);


            r = CalculatePearsonCorrelation_EqualArrays(x, y, n);

        }

        if ((l_x > l_y) && (pad == "Y")) {


            int n = l_x;

            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, n);
            System.arraycopy(Y, 0, y, 0, l_y);

            Arrays.fill(y, l_y, l_x - 1, 0);


            r = CalculatePearsonCorrelation_EqualArrays(x, y, n);




        }




        return (r);
    }

    /**
     * Length handling matches CalculatePearsonCorrelation: pad "N" truncates, and pad "Y"
     * zero-pads, so each surplus value of the longer array adds its own square to the distance.
     */
    public static double CalculateEucledianDistance(float[] X, int l_x, float[] Y, int l_y, String pad) {
        double r = 0.0;


        if ((l_x == l_y)) {
            int n = l_y;



            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, n);
            System.arraycopy(Y, 0, y, 0, n);


            r = CalculateEucledianDistance_EqualArrays(x, y, n);
        }




        if ((l_x != l_y) && (pad == "N")) {




            int n = Math.min(l_x, l_y);

            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, n);
            System.arraycopy(Y, 0, y, 0, n);


            r = CalculateEucledianDistance_EqualArrays(x, y, n);

        }

        if ((l_x < l_y) && (pad == "Y")) {
            int n = l_y;

            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, l_x);
            System.arraycopy(Y, 0, y, 0, n);

            Arrays.fill(x, l_x, l_y - 1, 0);


            r = CalculateEucledianDistance_EqualArrays(x, y, n);

        }

        if ((l_x > l_y) && (pad == "Y")) {


            int n = l_x;

            float[] x = new float[n];
            float[] y = new float[n];

            System.arraycopy(X, 0, x, 0, n);
            System.arraycopy(Y, 0, y, 0, l_y);

            Arrays.fill(y, l_y, l_x - 1, 0);


            r = CalculateEucledianDistance_EqualArrays(x, y, n);




        }




        return (r);
    }

    /**
     * Two passes: the means first, then the centred sums of squares and cross products, giving r =
     * sxy / sqrt(sxx·syy). Example: x = [1,2,3], y = [2,4,6] give sxx 2, syy 8, sxy 4 and r = 4/4
     * = 1. A constant array makes the denominator zero and r NaN.
     */
    private static double CalculatePearsonCorrelation_EqualArrays(float[] x, float[] y, int n) {

        double r, sxy, syy, sxx, yt, xt, ay, ax;
        r = sxy = syy = sxx = yt = xt = ay = ax = 0.0;


        for (int j = 0; j < n; j++) {

            ax += x[j];
            ay += y[j];
        }

        ax /= n;
        ay /= n;

        for (int j = 0; j < n; j++) {
            xt = x[j] - ax;
            yt = y[j] - ay;
            sxx += xt * xt;
            syy += yt * yt;
            sxy += xt * yt;
        }
        r = (sxy) / (Math.sqrt(sxx * syy));

        return r;
    }

    /**
     * Square root of the summed squared differences; x = [0,0], y = [3,4] give 5.
     */
    private static double CalculateEucledianDistance_EqualArrays(float[] x, float[] y, int n) {

        double dist = 0.0;

        for (int j = 0; j < n; j++) {

            dist += (x[j] - y[j]) * (x[j] - y[j]);
        }

        dist = Math.sqrt(dist);

        return dist;
    }

    /**
     * Uses the binning rule of GetContingencyTable in one dimension: width (max - min)/Nbins, with
     * the maximum forced into the last bin. values must be non-empty.
     */
    public static int[] GeneIntensityHistogram(double[] values, int Nbins) {

        double min, max, del;
        int bin, i;

        max = min = values[0];
        for (i = 0; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
            if (values[i] < min) {
                min = values[i];
            }
        }

        del = (max - min) / Nbins;
        int[] hist = new int[Nbins];

        for (i = 0; i < values.length; i++) {
            if (values[i] == max) {
                bin = Nbins - 1;
            } else {
                bin = (int) (((values[i] - min)) / del);
            }
            hist[bin] = hist[bin] + 1;


        }

        return hist;
    }

    /**
     * Shannon entropy in bits of the first Nbins counts, with empty bins skipped. Example: [2,2]
     * gives 1 bit and [4,0] gives 0. All-zero counts also give 0, since no bin contributes.
     */
    public static double GeneEnropy(int[] hist, int Nbins) {
        double sum = 0.0;
        double p = 0;
        double hx = 0;


        for (int i = 0; i < Nbins; i++) {
            sum = sum + hist[i];
        }

        for (int i = 0; i < Nbins; i++) {
            if (hist[i] > 0.0) {
                p = hist[i] / sum;
                hx -= p * (Math.log(p) / Math.log(2.0));
            }
        }

        return hx;
    }
}
