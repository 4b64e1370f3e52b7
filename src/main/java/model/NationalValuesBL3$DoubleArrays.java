package model;

/**
 * Names the array fields that DoubleArrayChangeUndo can restore.
 */
enum NationalValuesBL3$DoubleArrays {
   KV_INT_F_V, 
   KV_INT_F, 
   KV_INT_P_V, 
   KV_INT_PA, 
   KV_INT_PB, 
   KR_INT_L, 
   KR_INT;

   /**
    * Each call returns its own array, so changing it affects no other caller.
    */
   public static NationalValuesBL3$DoubleArrays[] copyValues() {
      return NationalValuesBL3$DoubleArrays.values().clone();
   }
}
