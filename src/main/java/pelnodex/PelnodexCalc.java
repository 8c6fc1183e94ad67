/*
 * Shows an internal window that reads the bin and permutation counts, asks for an output file and
 * then runs a pairwise calculation over every gene pair on a separate thread. Input comes from
 * shared state in Common: the sample list, the per-sample gene-to-value maps in DataMap, the gene
 * list and the pairs built from it. The worker builds one float vector per gene, passes each pair
 * to MIC.CalcMICandPearsonSimple and appends one tab-separated row per pair to the chosen file.
 * The button is disabled when a run starts and is enabled again only by the worker, when it ends
 * or fails, so one run per window is active at a time.
 */
package pelnodex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class PelnodexCalc extends javax.swing.JInternalFrame {

    /**
     * Creates new form PelnodexCalc
     */
    public PelnodexCalc() {
        // The flags passed here make the frame resizable, closable, maximizable and iconifiable,
        // but initComponents runs afterwards and turns all four off, so the setters there decide
        // the final state.
        super("Pelnodex Calculation", true, true,true, true);            
        initComponents();    
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblSamples = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblGenes = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtBins = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtPerm = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        calculateButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();

        // These four setters override the true flags given to the superclass constructor.
        setClosable(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Calculation parameters"));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Number of samples:");
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        lblSamples.setText("0");
        jPanel1.add(lblSamples, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 60, -1));

        jLabel2.setText("Number of genes:");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        lblGenes.setText("0");
        jPanel1.add(lblGenes, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 60, -1));

        jLabel3.setText("Number of bins");
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

        txtBins.setText("30");
        jPanel1.add(txtBins, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 90, 60, -1));

        jLabel4.setText("Permutations");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        txtPerm.setText("40");
        jPanel1.add(txtPerm, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 120, 60, -1));

        jLabel5.setText("Calculation progress (Calculated/All pairs)");
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 180, -1, -1));

        jProgressBar1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jProgressBar1.setMaximumSize(new java.awt.Dimension(200, 30));
        jProgressBar1.setMinimumSize(new java.awt.Dimension(200, 30));
        jProgressBar1.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel1.add(jProgressBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, -1, -1));

        calculateButton.setText("START CALCULATION");
        calculateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calculateButtonActionPerformed(evt);
            }
        });
        jPanel1.add(calculateButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 240, 200, -1));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 300, 300));

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Calculation Info"));
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The help text is HTML so the label wraps it into a bulleted list inside the fixed 320 by
        // 230 area below.
        jLabel6.setText("<html>\n<body>\n<ul>\n<li> Select file for output and begin calculating. <br/> The data in the file will be tab separated. </li>\n<li>On the number of samples depends the length of the vectors calculated. </li>\n<li>Genes with the same ID_REF will be compiled in a vector and then \nevery vector correlated with the rest. </li>\n<li>If N samples and M genes in each -> M vectors with length of N, (N-M)/2 calculations. </li>\n<li>Each vector is binned with Nbins and correlated with the other vector, which is randomized (permuted), Nperm times.</li>\n\n</ul>\n</body>\n</html>");
        jLabel6.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanel2.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 320, 230));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, 340, 300));

    }// </editor-fold>                        

    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameActivated
        // Counts are refreshed each time the frame is activated, so data imported after the frame
        // was created is shown once it regains focus.
        lblSamples.setText(String.valueOf(Common.GetSamplesCount()));
        lblGenes.setText(String.valueOf(Common.GetGeneCount()));
    }//GEN-LAST:event_formInternalFrameActivated

    private void calculateButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // Returns early while a worker still holds the button disabled.
        if (!calculateButton.isEnabled()) return;
        
        // At least two samples are needed; with fewer, each gene vector would have at most one
        // value.
        if (Common.Samples.size() < 2) {
            JOptionPane.showMessageDialog(this, "Please import 2 or more data files!");
            return;
        }
        
        try{
            // The limit comes from GlobalVars.genecount as a string; if it, or later the bins or
            // permutation text, is not an integer, the NumberFormatException reaches the outer
            // catch and the parse error dialog is shown.
            if (Common.GetGeneCount() > Integer.parseInt(GlobalVars.genecount)) {
                Object[] options = {"Continue anyway", "Cancel"};
                // With custom options the dialog returns the index of the chosen button, so
                // "Cancel" gives 1, which equals NO_OPTION; closing the dialog returns -1 and the
                // run goes on.
                int value = JOptionPane.showOptionDialog(this, "We recommend you to use the cluster application to calculate these pairwise comparisons.\r\n" +
                        "The number of genes is too large!", "Warning",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
                if (value == JOptionPane.NO_OPTION) 
                    return;
            }
            
            JFileChooser jf = new JFileChooser();
            jf.setCurrentDirectory(new File(Common.lastPath));
            int openValue = jf.showOpenDialog(this);
            if ( openValue == JFileChooser.APPROVE_OPTION){
                String path = jf.getSelectedFile().getPath();
                // A name without the extension gets it appended, so "results" becomes
                // "results.txt"; "results.csv" becomes "results.csv.txt".
                if (!path.endsWith(".txt"))
                    path += ".txt";
                f = new File(path);
                try {
                    // An existing file is deleted and recreated because the worker opens it in
                    // append mode; without this, new rows would follow the old contents.
                    if (f.exists()) {
                        f.delete();
                        f.createNewFile();
                    }
                } catch (IOException ex) {
                    System.out.println("Error");
                    ex.printStackTrace();

                }
                // The parent folder is saved so the next chooser opens where this file was picked.
                Common.lastPath = jf.getSelectedFile().getParent();

                try {
                    jProgressBar1.setStringPainted(true);
                    jProgressBar1.setValue(0);
                    jProgressBar1.setMinimum(0);
                    // Minimum and maximum are both 0 until the worker knows how many pairs there
                    // are.
                    jProgressBar1.setMaximum(0);
                    jProgressBar1.setString("");
                    // Disabled here and enabled again only at the end of Calc.Calculate, on
                    // success or on error.
                    calculateButton.setEnabled(false);
                }catch(Exception e){
                    
                }

                // The bins and permutation values are parsed now, so edits to the text fields
                // during a run do not affect it.
                Thread t = new Thread(new Calc(f, Integer.parseInt(txtBins.getText()), Integer.parseInt(txtPerm.getText())));
                t.start();
            }
        }catch(Exception ex){
            JOptionPane.showMessageDialog(this,"Error while parsing the propetries file.\r\n" +
                        "Can't parse string to integer!", "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        
        
    }                                               

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the frame */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Runs on the Swing event thread through invokeLater.
            public void run() {
               new PelnodexCalc().setVisible(true);
            }
        });
    }
    
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton calculateButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JLabel lblGenes;
    private javax.swing.JLabel lblSamples;
    private javax.swing.JTextField txtBins;
    private javax.swing.JTextField txtPerm;
    /**
     * Output file of the most recent run; each Calc keeps its own reference, so a later selection
     * does not change a run already started.
     */
    File f;
    // End of variables declaration                   
    
    
    class Calc implements Runnable{

        /**
         * Background task that performs one full calculation for the file, bin count and
         * permutation count given at construction.
         */
        File f;
        int bins;
        int perm;

        public Calc(File f, int bins, int perm) {
            this.f = f;
            this.bins = bins;
            this.perm = perm;
        }
        
        /**
         * Works in four steps: reset the progress bar, fetch the genes and pairs, build one vector
         * per gene, then write the gene index, a header and one row per pair. The order matters
         * because each pair row looks up both vectors in shortTable, which must be filled first.
         */
        private void Calculate(File f, int bins, int perm){            
            try{
                jProgressBar1.setMinimum(0);
                jProgressBar1.setMaximum(0);
                jProgressBar1.setValue(0);
                jProgressBar1.setString("");
                jProgressBar1.updateUI();
            }catch(Exception e){
                    
            }
            
            // Maps each gene ID to its vector; each array has one slot per sample, in the order of
            // Common.Samples.
            HashMap shortTable = new HashMap();
            ArrayList genes = Common.genes;
            // Each element is a String array whose first two entries are the gene IDs of one pair,
            // used below as keys into shortTable.
            ArrayList pairs = Common.GetPairs(genes);
            
            try{
                // With minimum 1 and maximum equal to the pair count, setting value i + 1 for pair
                // i fills the bar at the last pair; for 10 pairs the bar reads 1/10 through 10/10.
                jProgressBar1.setMinimum(1);
                jProgressBar1.setMaximum(pairs.size());
                jProgressBar1.setValue(0);
                jProgressBar1.setString("");
                jProgressBar1.updateUI();
            }catch(Exception ex){
                
            }
            
            // Index block at the top of the file, one line per gene in list order, such as "#1", a
            // tab and the first gene ID.
            StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < genes.size(); i++){
                        sb.append("#" + String.valueOf(i + 1) + "\t" + (String)genes.get(i) + "\r\n");
                    }
            
            // Build one vector per gene, with one value per sample
            for (int j = 0; j < genes.size(); j++) {
                for ( int i = 0; i < Common.Samples.size(); i++) {
                    // Gene-to-value map of sample i; values are strings and are parsed below.
                    HashMap temp = (HashMap) Common.DataMap.get((String)Common.Samples.get(i));
                    // A new array is allocated each pass but only stored when the gene has no
                    // vector yet; later samples fill the array stored at the first sample.
                    float[] data = new float[Common.Samples.size()];
                    if (!shortTable.containsKey((String)genes.get(j))) {
                        shortTable.put((String)genes.get(j),data);
                    } else {
                        data = (float[])shortTable.get((String)genes.get(j));
                    }
                    
                    try {
                        // A missing gene gives null and a non-numeric value fails to parse; both
                        // throw and store 0, so for three samples with "1.5", no entry and "2" the
                        // vector is [1.5, 0.0, 2.0].
                        data[i] = Float.parseFloat((String)temp.get((String)genes.get(j)));
                    } catch (Exception ex) {
                        data[i] = 0;
                    }
                    
                    shortTable.put((String)genes.get(j), data);
                }
            }
            
            // Opened in append mode, so the gene index and header follow whatever the file holds;
            // the click handler empties an existing file first. The try-with-resources block
            // closes the writer before the catch runs, so rows already written stay in the file
            // when a later pair fails.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(f, true))) {
                bw.write(sb.toString());
                // The 18 header columns match, in order, the 18 fields written per row below.
                bw.write("ID\tid_ref_1\tid_ref_2\tmic\tpearson\tN_perm\tpermuttedMIC\tpermuttedPearson\t"+
                      "entropy\tdist\tpermutedDistance\tminmic\tmaxmic\tminpearson\tmaxpearson\tmindist\tmaxdist\ttime_stamp\r\n");
                for (int i = 0; i < pairs.size(); i++) {
                    try {
                        jProgressBar1.setString(String.valueOf(i + 1) + "/" + String.valueOf(pairs.size()));
                        jProgressBar1.setValue(i + 1);
                        jProgressBar1.updateUI();
                    } catch (Exception ex) {                                        
                    
                    }
                    
                            
                    String[] temp = (String[]) pairs.get(i);
                    float[] flArrOne = ((float[]) shortTable.get(temp[0]));
                    float[] flArrTwo = ((float[]) shortTable.get(temp[1]));
                    
                    // The result is read by position: 0 holds MIC and Pearson, 1 and 2 the
                    // permuted MIC and Pearson lists, 3 a list whose first entry is the entropy, 4
                    // the distance, 5 the permuted distances, and 6 to 11 the values for the
                    // minmic through maxdist columns.
                    ArrayList result = MIC.CalcMICandPearsonSimple(flArrOne,flArrTwo,bins,perm);
                    
                    ArrayList MIC_P = (ArrayList)result.get(0);
                    String mic = MIC_P.get(0).toString();  
                    String pearson = MIC_P.get(1).toString();
                    String nPerm = Integer.toString(perm);
                    String dist = result.get(4).toString();
                    
                    ArrayList entr = (ArrayList)result.get(3);
                    String entropy = entr.get(0).toString();
                    
                    ArrayList permuttedMIC = (ArrayList)result.get(1);
                    // A permuted list is joined with commas into one tab column, so [0.1, 0.2,
                    // 0.3] becomes "0.1,0.2,0.3"; get(0) needs at least one element, and an empty
                    // list throws, which ends the run through the catch below.
                    String pMIC = permuttedMIC.get(0).toString();
                    for (int pM = 1; pM < permuttedMIC.size(); pM++) {
                        pMIC = pMIC + "," + permuttedMIC.get(pM).toString();
                    }
                    
                    ArrayList permuttedPearson = (ArrayList)result.get(2);
                    String pPearson = permuttedPearson.get(0).toString();
                    for (int pP = 1; pP < permuttedPearson.size(); pP++) {
                        pPearson = pPearson + "," + permuttedPearson.get(pP).toString();
                    }
                    
                    ArrayList permutedDist = (ArrayList)result.get(5);
                    String pDist = permutedDist.get(0).toString();
                    for (int pD = 1; pD < permutedDist.size(); pD++) {
                        pDist = pDist + "," + permutedDist.get(pD).toString();
                    }
                    
                    // Stamped per row to the millisecond, so the last column shows when each pair
                    // finished.
                    java.text.DateFormat myformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    String now = myformat.format(new java.util.Date());
                    
                    // Row ID is the 1-based pair index, matching the progress bar text.
                    bw.write(String.valueOf(i + 1) + "\t" + temp[0] + "\t" + temp[1] + "\t" + mic + "\t" + pearson + "\t"+ nPerm
                                    + "\t" + pMIC + "\t" + pPearson + "\t" + entropy + "\t" + dist + "\t" + pDist + "\t" 
                                    + result.get(6).toString() + "\t" + result.get(7).toString() +"\t"
                                    + result.get(8).toString() + "\t" + result.get(9).toString() + "\t"
                                    + result.get(10).toString() + "\t" + result.get(11).toString() + "\t"
                                    + now + "\r\n");
                }
                bw.close();
                // Re-enables the button only after every pair has been written.
                calculateButton.setEnabled(true);
            } catch (Exception ex) {
                // Any failure, whether opening the file, a missing vector or a short result list,
                // ends the whole run with a message and re-enables the button.
                JOptionPane.showMessageDialog(null, ex.toString());
                calculateButton.setEnabled(true);
            }        

        }

        @Override
        public void run() {
            // Runs the whole calculation on the thread started by the click handler.
            Calculate(f,bins,perm);
        }
    }
}
