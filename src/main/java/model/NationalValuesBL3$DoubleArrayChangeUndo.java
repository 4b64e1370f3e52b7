package model;

/**
 * Undo record for one element of one of the five-entry arrays. It stores the index and that
 * element's old value.
 */
class NationalValuesBL3$DoubleArrayChangeUndo implements IUndo {
   private double        oldValue;
   private int           index;
   private NationalValuesBL3$DoubleArrays  array;
   private NationalValuesBL3 owner;

   /**
    * Reads the array element at once, so an out-of-range index throws here rather than when
    * undone.
    */
   NationalValuesBL3$DoubleArrayChangeUndo(NationalValuesBL3 nv, NationalValuesBL3$DoubleArrays array, int index) {
      owner = nv;
      // Every constant is handled, so index and oldValue are always set.
      switch (array) {
         case KV_INT_F_V:
            oldValue = nv.kvIntFv[index];
            this.index = index;
            break;
         case KV_INT_F:
            oldValue = nv.kvIntF[index];
            this.index = index;
            break;
         case KV_INT_P_V:
            oldValue = nv.kvIntPv[index];
            this.index = index;
            break;
         case KV_INT_PA:
            oldValue = nv.kvIntPa[index];
            this.index = index;
            break;
         case KV_INT_PB:
            oldValue = nv.kvIntPb[index];
            this.index = index;
            break;
         case KR_INT_L:
            oldValue = nv.krIntL[index];
            this.index = index;
            break;
         case KR_INT:
            oldValue = nv.krInt[index];
            this.index = index;
            break;
         default:
            break;
      }
      this.array = array;
   }

   /**
    * Restores through the indexed setter. Listeners fire again, its EditReturn is dropped, and an
    * element already equal to oldValue is left alone.
    */
   @Override
   public final void undo() {
      switch (array) {
         case KV_INT_F_V:
            owner.setKvIntFv(index, oldValue);
            break;
         case KV_INT_F:
            owner.setKvIntF(index, oldValue);
            break;
         case KV_INT_P_V:
            owner.setKvIntPv(index, oldValue);
            break;
         case KV_INT_PA:
            owner.setKvIntPa(index, oldValue);
            break;
         case KV_INT_PB:
            owner.setKvIntPb(index, oldValue);
            break;
         case KR_INT_L:
            owner.setKrIntL(index, oldValue);
            break;
         case KR_INT:
            owner.setKrInt(index, oldValue);
            break;
         default:
            break;
      }
   }
}
