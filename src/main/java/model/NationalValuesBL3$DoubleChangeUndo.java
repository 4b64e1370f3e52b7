package model;

/**
 * Undo record for one single double field. It stores the value the field had when the record was
 * built.
 */
class NationalValuesBL3$DoubleChangeUndo implements IUndo {
   private double       oldValue;
   private NationalValuesBL3$Doubles      field;
   private NationalValuesBL3 owner;

   /**
    * Every constant is handled, so oldValue is always copied from the named field.
    */
   NationalValuesBL3$DoubleChangeUndo(NationalValuesBL3 nv, NationalValuesBL3$Doubles which) {
      owner = nv;
      switch (which) {
         case A_P12:
            oldValue = nv.aP12;
            break;
         case A_P23:
            oldValue = nv.aP23;
            break;
         case KT_INT:
            oldValue = nv.ktInt;
            break;
         case A_NVMAXREDADH1:
            oldValue = nv.aNvMaxRedAdh1;
            break;
         case A_NVMAXREDADH2:
            oldValue = nv.aNvMaxRedAdh2;
            break;
         case A_NVMAXREDADH3:
            oldValue = nv.aNvMaxRedAdh3;
            break;
         case M_NVAVADH:
            oldValue = nv.mNvAvAdh;
            break;
         default:
            break;
      }
      field = which;
   }

   /**
    * Restores through the public setter, so listeners fire again and the setter's return value is
    * dropped.
    */
   @Override
   public final void undo() {
      switch (field) {
         case A_P12:
            owner.setAP12(oldValue);
            break;
         case A_P23:
            owner.setAP23(oldValue);
            break;
         case KT_INT:
            owner.setKtInt(oldValue);
            break;
         case A_NVMAXREDADH1:
            owner.setANvMaxRedAdh1(oldValue);
            break;
         case A_NVMAXREDADH2:
            owner.setANvMaxRedAdh2(oldValue);
            break;
         case A_NVMAXREDADH3:
            owner.setANvMaxRedAdh3(oldValue);
            break;
         // This goes through the 1.0 limit in setMNvAvAdh, so an old value above 1.0 (possible
         // after loading) is refused and the field keeps its current value.
         case M_NVAVADH:
            owner.setMNvAvAdh(oldValue);
            break;
         default:
            break;
      }
   }
}
