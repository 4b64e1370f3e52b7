package model;

/**
 * Undo record for the one int field, mNvEbcl. It stores the value held when the record was built.
 */
class NationalValuesBL3$IntegerChangeUndo implements IUndo {
   private int       oldValue;
   private NationalValuesBL3$Integers  field;
   private NationalValuesBL3 owner;

   NationalValuesBL3$IntegerChangeUndo(NationalValuesBL3 nv, NationalValuesBL3$Integers which) {
      owner = nv;
      switch (which) {
         case EBCL:
            oldValue = nv.mNvEbcl;
            break;
         default:
            break;
      }
      field = which;
   }

   /**
    * Restores through setMNvEbcl, so listeners fire again and no change happens if the value
    * already matches.
    */
   @Override
   public final void undo() {
      switch (field) {
         case EBCL:
            owner.setMNvEbcl(oldValue);
            break;
         default:
            break;
      }
   }
}
