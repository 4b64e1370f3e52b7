package model;

/**
 * Names the single double fields that DoubleChangeUndo can restore.
 */
enum NationalValuesBL3$Doubles {
   A_P12, 
   A_P23, 
   KT_INT, 
   A_NVMAXREDADH1, 
   A_NVMAXREDADH2, 
   A_NVMAXREDADH3, 
   M_NVAVADH;

   /**
    * Each call returns its own array, so changing it affects no other caller.
    */
   public static NationalValuesBL3$Doubles[] copyValues() {
      return NationalValuesBL3$Doubles.values().clone();
   }
}
