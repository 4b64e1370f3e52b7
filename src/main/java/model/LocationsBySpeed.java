/*
 * Holds a table of distances and speeds, one row per entry of a speed array given in m/s. The
 * constructor copies the speeds and allocates every other array at the same length, so index i in
 * any array belongs to estimatedSpeed[i]. Callers fill the arrays in place, because only the
 * references are final. toCsv writes the table row by row.
 */
package model;

import java.util.ArrayList;

/**
 * Data class that holds location data indexed by speeds in m/s
 *
 */
public class LocationsBySpeed
{
    /**
     * Speeds (all indexes are related to this) in m/s
     */
    public final double[] estimatedSpeed;
	public final double[] uraSpeed;
	public final double[] becSpeed;
	public final double[] becxEbdVestDistance;
	public final double[] xEbdVbec;
	public final double[] xEbi;
	public final double[] xEbiSfe;
	public final double[] xSbi2;
	public final double[] xSbi;
	public final double[] xSbiSfe;
	public final double[] xSbi2Sfe;
	public final double[] xSbi1;
	public final double[] xWarn;
	public final double[] xWarnSfe;
	public final double[] xPerm;
	public final double[] xPermSfe;
	public final double[] xInd;
	public final double[] xIndSfe;
	public final double[] xGui;
	public final double[] xGuiSfe;
	public final double[] xSbd1;
	public final double[] xSbd2;
	public final double[] xSpare;
	public final double[] xSpare2;
	public 		double targetDistance;
	
	/**
	 * Raw list that the constructor creates empty; toCsv does not write it.
	 */
	public ArrayList markers;
	
	public double maxSpeed;
	
	public LocationsBySpeed (double[] speeds)
	{
		// Cloning keeps later changes to the caller's array from altering the row speeds.
		this.estimatedSpeed = speeds.clone();
		int l = speeds.length;
		this.uraSpeed 			= new double[l];
		this.becSpeed 			= new double[l];
		this.becxEbdVestDistance = new double[l];
		this.xEbdVbec 			= new double[l];
		this.xEbi 				= new double[l];
		this.xEbiSfe 			= new double[l];
		this.xSbi2 				= new double[l];
		this.xSbi 				= new double[l];
		this.xSbiSfe 			= new double[l];
		this.xSbi2Sfe 			= new double[l];
		this.xSbi1 			= new double[l];
		this.xWarn 			= new double[l];
		this.xWarnSfe 			= new double[l];
		this.xPerm 			= new double[l];
		this.xPermSfe 			= new double[l];
		this.xInd 			= new double[l];
		this.xIndSfe 			= new double[l];
		this.xGui 				= new double[l];
		this.xGuiSfe 			= new double[l];
		this.xSbd1 			= new double[l];
		this.xSbd2 			= new double[l];
		this.xSpare 			= new double[l];
		this.xSpare2 			= new double[l];
		// NaN marks targetDistance and maxSpeed as not yet set, while the arrays start at zero.
		this.targetDistance		= Double.NaN;
		markers = new ArrayList();
		this.maxSpeed				= Double.NaN;
	}

	
    /**
     * Builds a semicolon-separated table, one row per speed; speeds are converted to km/h
     */
    public final String toCsv(){
        // The header names 22 columns in an order that differs from the field declarations, with
        // SBI2 before SBI1 and SBI. Rows follow the header order and leave out xSpare, xSpare2,
        // targetDistance, markers and maxSpeed.
        String csv = "v_est; v_ura; v_bec; d_becx_EBDvest; x_EBDvbec; x_EBI; x_EBISFE; x_SBI2; x_SBI2SFE; x_SBI1; x_SBI; x_SBISFE; x_warn; x_warnSFE; x_perm; x_permSFE; x_ind; x_indSFE; x_gui; x_guiSFE; x_SBD1; x_SBD2\n";
         int n = estimatedSpeed.length;
         for(int i = 0; i < n; i++){
        	 // Multiplying by 3.6 converts m/s to km/h, so 10 m/s becomes 36.0. Only the three
        	 // speed columns are scaled, and distances are written unchanged.
        	 csv += Double.toString(estimatedSpeed[i] * 3.6)+ ";";
             csv += Double.toString(uraSpeed[i] * 3.6) + ";";
             csv += Double.toString(becSpeed[i] * 3.6) + ";";
             csv += Double.toString(becxEbdVestDistance[i] ) + ";";
             csv += Double.toString(xEbdVbec[i]) + ";";
             csv += Double.toString(xEbi[i]) + ";";
             csv += Double.toString(xEbiSfe[i]) + ";";
             csv += Double.toString(xSbi2[i]) + ";";
             csv += Double.toString(xSbi2Sfe[i]) + ";";
             csv += Double.toString(xSbi1[i]) + ";";
             csv += Double.toString(xSbi[i]) + ";";
             csv += Double.toString(xSbiSfe[i]) + ";";
             csv += Double.toString(xWarn[i]) + ";";
             csv += Double.toString(xWarnSfe[i]) + ";";
             csv += Double.toString(xPerm[i]) + ";";
             csv += Double.toString(xPermSfe[i]) + ";";
             csv += Double.toString(xInd[i]) + ";";
             csv += Double.toString(xIndSfe[i]) + ";";
             csv += Double.toString(xGui[i]) + ";";
             csv += Double.toString(xGuiSfe[i]) + ";";
             csv += Double.toString(xSbd1[i]) + ";";
             // Each row ends in a semicolon before the newline, unlike the header.
             csv += Double.toString(xSbd2[i]) + ";\n";
         }
		 return csv;
	}
	
}
