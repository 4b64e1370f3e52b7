package model;

/**
 * Names the boolean fields that BooleanChangeUndo can restore.
 */
enum NationalValuesBL3$Booleans {
   Q_NVINHSMICPerm, 
   Q_NVSBTSMPerm, 
   Q_NVSBFBPerm, 
   Q_NVGUIPerm;

   /**
    * Each call returns its own array, so changing it affects no other caller.
    */
   public static NationalValuesBL3$Booleans[] copyValues() {
      return NationalValuesBL3$Booleans.values().clone();
   }
}
