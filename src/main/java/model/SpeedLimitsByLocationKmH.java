/*
 * Holds nineteen parallel double arrays of one shared length, so a single index addresses the same
 * row in every array.
 */
package model;

public class SpeedLimitsByLocationKmH {
  public final double[] distance;
  public final double[] vEBD;
  public final double[] vEBI;
  public final double[] vEBISFE;
  public final double[] vSBD1;
  public final double[] vSBI1;
  public final double[] vSBI2;
  public final double[] vSBI2SFE;
  public final double[] vSBI;
  public final double[] vSBISFE;
  public final double[] vWarn;
  public final double[] vWarnSFE;
  public final double[] vPerm;
  public final double[] vPermSFE;
  public final double[] vInd;
  public final double[] vIndSFE;
  public final double[] vGUI;
  public final double[] vGUISFE;
  public final double[] vRS;

  static {
    String[] columnNames = {"d", "v_EBD", "v_EBI", "v_EBI_SFE", "v_SBD1", "v_SBI1", "v_SBI2", "v_SBI2_SFE", "v_SBI",
            "v_SBI_SFE", "v_Warn", "v_Warn_SFE", "v_Perm", "v_Perm_SFE", "v_Ind", "v_Ind_SFE", "v_GUI", "v_GUI_SFE",
            "v_RS"};
  }

  /**
   * Every array starts filled with 0.0. The references are final, but their contents can still be
   * written. A length of 0 gives empty arrays, and a negative length throws
   * NegativeArraySizeException.
   */
  SpeedLimitsByLocationKmH(int length) {
    distance = new double[length];
    vEBD = new double[length];
    vEBI = new double[length];
    vEBISFE = new double[length];
    vSBD1 = new double[length];
    vSBI1 = new double[length];
    vSBI2 = new double[length];
    vSBI2SFE = new double[length];
    vSBI = new double[length];
    vSBISFE = new double[length];
    vWarn = new double[length];
    vWarnSFE = new double[length];
    vPerm = new double[length];
    vPermSFE = new double[length];
    vInd = new double[length];
    vIndSFE = new double[length];
    vGUI = new double[length];
    vGUISFE = new double[length];
    vRS = new double[length];
  }
}
