package model;

/**
 * Undo record for one boolean field. It stores the value the field had when the record was built.
 */
class NationalValuesBL3$BooleanChangeUndo implements IUndo {
   private boolean      oldValue;
   private NationalValuesBL3$Booleans     field;
   private NationalValuesBL3 owner;

   NationalValuesBL3$BooleanChangeUndo(NationalValuesBL3 nv, NationalValuesBL3$Booleans which) {
      owner = nv;
      // Every constant of the enum is handled, so oldValue is always set from the named field.
      switch (which) {
         case Q_NVINHSMICPerm:
            oldValue = nv.qNvInhSmicPerm;
            break;
         case Q_NVSBTSMPerm:
            oldValue = nv.qNvSbtSmPerm;
            break;
         case Q_NVSBFBPerm:
            oldValue = nv.qNvSbfbPerm;
            break;
         case Q_NVGUIPerm:
            oldValue = nv.qNvGuiPerm;
            break;
         default:
            break;
      }
      field = which;
   }

   /**
    * Restores through the public setter. Listeners fire again, the setter's returned EditReturn is
    * dropped, and nothing happens if the field already holds oldValue.
    */
   @Override
   public final void undo() {
      switch (field) {
         case Q_NVINHSMICPerm:
            owner.setQNvInhSmicPerm(oldValue);
            break;
         case Q_NVSBTSMPerm:
            owner.setQNvSbtSmPerm(oldValue);
            break;
         case Q_NVSBFBPerm:
            owner.setQNvSbfbPerm(oldValue);
            break;
         case Q_NVGUIPerm:
            owner.setQNvGuiPerm(oldValue);
            break;
         default:
            break;
      }
   }
}
