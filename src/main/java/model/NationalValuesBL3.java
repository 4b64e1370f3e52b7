/*
 * Holds a set of national-value parameters (seven double arrays, seven scalar doubles, four
 * booleans and one int) and moves them to and from an XML NationalValues element. Values come in
 * from XML through the element constructor or load, which both go through loadFromElement, and go
 * back out through toElement under the same tag names. Each edit goes through a setter that
 * compares against the current value, snapshots the old value into an undo object, writes the new
 * value, then fires state-change and value-listener notifications. The nested undo classes restore
 * a snapshot by calling those same setters, so an undo also notifies listeners.
 */
package model;

import org.jdom.Element;

public class NationalValuesBL3 extends PackageMember {

   /**
    * The seven per-index arrays. The no-XML constructor gives each of them five entries, so the
    * index setters accept 0 to 4 there; any index outside the array throws
    * ArrayIndexOutOfBoundsException before anything changes.
    */
   public double[] kvIntFv; 
   public double[] kvIntF; 
   public double[] kvIntPv; 
   public double[] kvIntPa; 
   public double[] kvIntPb; 

   public double   aP12        = 1.0; 
   public double   aP23        = 1.0; 

   public double[] krIntL; 
   public double[] krInt; 
   public double   ktInt       = 1.1; 

   public double   aNvMaxRedAdh1 = 1.0; 
   public double   aNvMaxRedAdh2 = 0.7; 
   public double   aNvMaxRedAdh3 = 0.7; 
   public boolean  qNvInhSmicPerm = false; 
   public boolean  qNvSbtSmPerm = true; 
   public boolean  qNvSbfbPerm = false; 
   public boolean  qNvGuiPerm  = false; 
   private double  defaultDouble12 = 12;

   /**
    * setMNvAvAdh refuses values above 1.0; the int below is edited through IntegerChangeUndo's
    * EBCL constant.
    */
   public double   mNvAvAdh    = 0.0; 
   public int      mNvEbcl     = 9;

   /**
    * Builds a member with default values and no XML. The arrays are allocated here rather than at
    * their declarations, and the scalar defaults come from the field initializers. This
    * constructor does not touch creationState.
    */
   public NationalValuesBL3(Package pkg, String name){
      super(pkg, name);
      kvIntFv  = new double[] {0,0,0,0,0};
      kvIntF   = new double[] {.7,.7,.7,.7,.7};
      kvIntPv  = new double[] {0,0,0,0,0};
      kvIntPa  = new double[] {.7,.7,.7,.7,.7};
      kvIntPb  = new double[] {.7,.7,.7,.7,.7};
      krIntL   = new double[] {0,0,0,0,0};
      krInt    = new double[] {.9,.9,.9,.9,.9};
   }

   /**
    * Hands the element to the superclass first, then reads the values. A null element returns
    * before any value is read, so creationState stays as the superclass constructor left it.
    */
   public NationalValuesBL3(Package pkg, String name, Element xmlNationalValuesBL3) {
      super(pkg, name, xmlNationalValuesBL3);
      if (xmlNationalValuesBL3 == null) {
         return;
      }

      // creationState becomes OK only when the NationalValues child exists; every other outcome
      // gives NOK.
      if (loadFromElement(xmlNationalValuesBL3)) {
         creationState = Project.CreationStates.OK;
      } else {
         creationState = Project.CreationStates.NOK;
      }
   }

   /**
    * Returns false before assigning any field when the NationalValues child is absent, so a failed
    * read leaves the old values in place. Otherwise each child text goes through a Conversions
    * parse call, with the fallback passed as the last argument, and the method returns true.
    * Fields are assigned directly rather than through the setters, so loading creates no undo
    * entries and notifies no listeners.
    */
   private boolean loadFromElement(Element xmlNationalValuesBL3) {
      Element xmlNationalValues;
      if ((xmlNationalValues = xmlNationalValuesBL3.getChild("NationalValues")) == null) {
         return false;
      }

      // Each array call passes 5 and a fallback element value, the same count and values that the
      // no-XML constructor fills in. For example, KV_int_F falls back to 0.7 and KR_int to 0.9.
      kvIntFv = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_F_v"), 5, 0);
      kvIntF = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_F"), 5, 0.7);
      kvIntPv = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_P_v"), 5, 0);
      kvIntPa = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_Pa"), 5, 0.7);
      kvIntPb = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_Pb"), 5, 0.7);

      // Scalar doubles use parseDoubleOrDefault with their own fallback. For example, an absent
      // A_P12 child gives 1 and an absent KT_int gives 1.1.
      aP12 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_P12"), 1);
      aP23 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_P23"), 1);

      krIntL = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KR_int_l"), 5, 0);
      krInt = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KR_int"), 5, 0.9);
      ktInt = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("KT_int"), 1.1);

      aNvMaxRedAdh1 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_NVMaxRedAdh1"), 1);
      aNvMaxRedAdh2 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_NVMaxRedAdh2"), .7);
      aNvMaxRedAdh3 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_NVMaxRedAdh3"), .7);
      // Booleans have fallbacks of their own. For example, an absent Q_NVSBTSMPerm child gives
      // true.
      qNvInhSmicPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVInhSMICPerm"), false);
      qNvSbtSmPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVSBTSMPerm"), true);
      qNvSbfbPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVSBFBPerm"), true);
      qNvGuiPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVGUIPerm"), true);
      // M_NVEBCL is parsed as an int; every other scalar here is a double or a boolean.
      mNvEbcl = Conversions.parseIntOrDefault(xmlNationalValues.getChildText("M_NVEBCL"), 5);
      mNvAvAdh = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("M_NVAvAdh"), 0.5);
      return true;
   }

   /**
    * Runs the superclass load first and returns false if it fails, so these values are read only
    * after the base part succeeds. Unlike the element constructor, this method leaves
    * creationState alone.
    */
   @Override
   public final boolean load(Element xmlNationalValuesBL3) {
      if (!super.load(xmlNationalValuesBL3)) {
         return false;
      }
      return loadFromElement(xmlNationalValuesBL3);
   }

   /**
    * Builds on the superclass element and appends one NationalValues child. Its tag names match
    * the names loadFromElement reads, so the output can be fed back through load; renaming a tag
    * here needs the same change there. Arrays are written with Conversions.formatDoubleArray, and
    * scalars with the Double, Boolean or Integer toString.
    */
   @Override
   public final Element toElement() {
      Element xmlPackageMember = super.toElement();

      Element xmlNationalValues = new Element("NationalValues");
      Element xmlElement;
      xmlElement = new Element("KV_int_F_v");
      xmlElement.setText(Conversions.formatDoubleArray(kvIntFv));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("KV_int_F");
      xmlElement.setText(Conversions.formatDoubleArray(kvIntF));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("KV_int_P_v");
      xmlElement.setText(Conversions.formatDoubleArray(kvIntPv));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("KV_int_Pa");
      xmlElement.setText(Conversions.formatDoubleArray(kvIntPa));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("KV_int_Pb");
      xmlElement.setText(Conversions.formatDoubleArray(kvIntPb));
      xmlNationalValues.addContent(xmlElement);

      xmlElement = new Element("A_P12");
      xmlElement.setText(Double.toString(aP12));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("A_P23");
      xmlElement.setText(Double.toString(aP23));
      xmlNationalValues.addContent(xmlElement);

      xmlElement = new Element("KR_int_l");
      xmlElement.setText(Conversions.formatDoubleArray(krIntL));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("KR_int");
      xmlElement.setText(Conversions.formatDoubleArray(krInt));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("KT_int");
      xmlElement.setText(Double.toString(ktInt));
      xmlNationalValues.addContent(xmlElement);

      xmlElement = new Element("A_NVMaxRedAdh1");
      xmlElement.setText(Double.toString(aNvMaxRedAdh1));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("A_NVMaxRedAdh2");
      xmlElement.setText(Double.toString(aNvMaxRedAdh2));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("A_NVMaxRedAdh3");
      xmlElement.setText(Double.toString(aNvMaxRedAdh3));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("Q_NVInhSMICPerm");
      xmlElement.setText(Boolean.toString(qNvInhSmicPerm));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("Q_NVSBTSMPerm");
      xmlElement.setText(Boolean.toString(qNvSbtSmPerm));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("Q_NVSBFBPerm");
      xmlElement.setText(Boolean.toString(qNvSbfbPerm));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("Q_NVGUIPerm");
      xmlElement.setText(Boolean.toString(qNvGuiPerm));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("M_NVEBCL");
      xmlElement.setText(Integer.toString(this.mNvEbcl));
      xmlNationalValues.addContent(xmlElement);
      xmlElement = new Element("M_NVAvAdh");
      xmlElement.setText(Double.toString(mNvAvAdh));
      xmlNationalValues.addContent(xmlElement);

      // The NationalValues child is attached last, after everything the superclass element already
      // holds.
      xmlPackageMember.addContent(xmlNationalValues);

      return xmlPackageMember;
   }

   /**
    * Registers the scenario as a listener, so an edit of these values marks its results stale.
    */
   public void prepare(Scenarios s) {
      addListener(s);
      // Marks the scenario pending at once, not only after a later edit.
      s.changePending = true;
   }

   /**
    * Returns NOT_CHANGED with no undo when the slot already holds the value. Otherwise it records
    * the old value, writes the new one, notifies, and returns CHANGED carrying the undo. The
    * comparison uses ==, so 0.0 and -0.0 count as equal and a NaN argument always counts as a
    * change. Example: with kvIntFv[1] at 0, setKvIntFv(1, 0.5) returns CHANGED, and its undo later
    * calls setKvIntFv(1, 0).
    */
   public final EditReturn setKvIntFv(int index, double value) {
      if (kvIntFv[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      // The undo must be built before the assignment, because its constructor reads the current
      // slot as the value to restore. Swapping these two steps would make the undo restore the new
      // value.
      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KV_INT_F_V, index);

      kvIntFv[index] = value;

      // Both notifications run only on a real change and only after the field holds its new value,
      // so listeners read the updated state.
      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same compare, snapshot, write and notify steps, applied to kvIntF. Example: with kvIntF[2] at
    * 0.7, a call with 0.8 yields an undo that restores 0.7.
    */
   public final EditReturn setKvIntF(int index, double value) {
      if (kvIntF[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KV_INT_F, index);

      kvIntF[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same steps applied to kvIntPv, whose slots start at 0 in the no-XML constructor.
    */
   public final EditReturn setKvIntPv(int index, double value) {
      if (kvIntPv[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KV_INT_P_V, index);

      kvIntPv[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same steps applied to kvIntPa.
    */
   public final EditReturn setKvIntPa(int index, double value) {
      if (kvIntPa[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KV_INT_PA, index);

      kvIntPa[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same steps applied to kvIntPb.
    */
   public final EditReturn setKvIntPb(int index, double value) {
      if (kvIntPb[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KV_INT_PB, index);

      kvIntPb[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Scalar form of the same steps. DoubleChangeUndo snapshots aP12 before the write, so the undo
    * returns it to, for example, the initial 1.0.
    */
   public final EditReturn setAP12(double value) {
      if (aP12 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.A_P12);

      aP12 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same scalar steps applied to aP23.
    */
   public final EditReturn setAP23(double value) {
      if (aP23 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.A_P23);

      aP23 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same per-index steps applied to krIntL.
    */
   public final EditReturn setKrIntL(int index, double value) {
      if (krIntL[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KR_INT_L, index);

      krIntL[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same per-index steps applied to krInt. Example: krInt[3] at 0.9, set to 0.85, gives an undo
    * that calls setKrInt(3, 0.9).
    */
   public final EditReturn setKrInt(int index, double value) {
      if (krInt[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleArrayChangeUndo undo = new NationalValuesBL3.DoubleArrayChangeUndo(this, NationalValuesBL3.DoubleArrays.KR_INT, index);

      krInt[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same scalar steps applied to ktInt.
    */
   public final EditReturn setKtInt(double value) {
      if (ktInt == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.KT_INT);

      ktInt = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same scalar steps applied to aNvMaxRedAdh1.
    */
   public final EditReturn setANvMaxRedAdh1(double value) {
      if (aNvMaxRedAdh1 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.A_NVMAXREDADH1);

      aNvMaxRedAdh1 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same scalar steps applied to aNvMaxRedAdh2.
    */
   public final EditReturn setANvMaxRedAdh2(double value) {
      if (aNvMaxRedAdh2 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.A_NVMAXREDADH2);

      aNvMaxRedAdh2 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same scalar steps applied to aNvMaxRedAdh3.
    */
   public final EditReturn setANvMaxRedAdh3(double value) {
      if (aNvMaxRedAdh3 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.A_NVMAXREDADH3);

      aNvMaxRedAdh3 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Boolean form of the same steps. Because equality is checked first, setting the current value
    * returns NOT_CHANGED and fires nothing.
    */
   public final EditReturn setQNvInhSmicPerm(boolean value) {
      if (qNvInhSmicPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.BooleanChangeUndo undo = new NationalValuesBL3.BooleanChangeUndo(this, NationalValuesBL3.Booleans.Q_NVINHSMICPerm);

      qNvInhSmicPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same boolean steps applied to qNvSbtSmPerm.
    */
   public final EditReturn setQNvSbtSmPerm(boolean value) {
      if (qNvSbtSmPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.BooleanChangeUndo undo = new NationalValuesBL3.BooleanChangeUndo(this, NationalValuesBL3.Booleans.Q_NVSBTSMPerm);

      qNvSbtSmPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same boolean steps applied to qNvSbfbPerm.
    */
   public final EditReturn setQNvSbfbPerm(boolean value) {
      if (qNvSbfbPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.BooleanChangeUndo undo = new NationalValuesBL3.BooleanChangeUndo(this, NationalValuesBL3.Booleans.Q_NVSBFBPerm);

      qNvSbfbPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Same boolean steps applied to qNvGuiPerm.
    */
   public final EditReturn setQNvGuiPerm(boolean value) {
      if (qNvGuiPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.BooleanChangeUndo undo = new NationalValuesBL3.BooleanChangeUndo(this, NationalValuesBL3.Booleans.Q_NVGUIPerm);

      qNvGuiPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Int form of the same steps, using IntegerChangeUndo with the EBCL constant.
    */
   public final EditReturn setMNvEbcl(int value) {
      if (mNvEbcl == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3.IntegerChangeUndo undo = new NationalValuesBL3.IntegerChangeUndo(this, NationalValuesBL3.Integers.EBCL);

      mNvEbcl = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Equality is checked before the range, so passing the current value reports NOT_CHANGED
    * whatever that value is. Any other value above 1.0, for example 1.2, is refused with
    * OP_NOT_POSS and a message; the field stays as it was, no undo is made and nothing is
    * notified. A value of 1.0 itself is accepted.
    */
   public final EditReturn setMNvAvAdh(double value) {
      if (mNvAvAdh == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }
      if (value > 1.0) {
         return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Maximum value of M_NVAVADH is 1.0", null);
      }
      NationalValuesBL3.DoubleChangeUndo undo = new NationalValuesBL3.DoubleChangeUndo(this, NationalValuesBL3.Doubles.M_NVAVADH);

      mNvAvAdh = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Remembers one boolean field's value at construction and writes it back through that field's
    * setter. Because the restore goes through the setter, it fires both notifications and builds a
    * fresh undo, whose EditReturn is dropped here. If the field already holds the old value, the
    * setter reports NOT_CHANGED and nothing fires.
    */
   static class BooleanChangeUndo implements IUndo {
      private boolean      oldValue;
      private NationalValuesBL3.Booleans     field;
      private NationalValuesBL3 owner;

      BooleanChangeUndo(NationalValuesBL3 nv, NationalValuesBL3.Booleans which) {
         owner = nv;
         // The constant picks which field to snapshot; it is also stored in field so that undo
         // calls the matching setter.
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

   /**
    * Names the boolean fields that BooleanChangeUndo can restore; each constant maps to one setter
    * in its undo switch.
    */
   enum Booleans {
      Q_NVINHSMICPerm, 
      Q_NVSBTSMPerm, 
      Q_NVSBFBPerm, 
      Q_NVGUIPerm;

      /**
       * Returns a copy of the constants, so a caller that changes the array does not affect other
       * callers.
       */
      public static NationalValuesBL3.Booleans[] copyValues() {
         return NationalValuesBL3.Booleans.values().clone();
      }
   }

   /**
    * Snapshots one slot of one array by keeping the array's name, the index and the old value.
    * undo writes that value back into the same index through the array's setter. Example: taken on
    * krInt at index 3 while it holds 0.9, undo calls setKrInt(3, 0.9).
    */
   static class DoubleArrayChangeUndo implements IUndo {
      private double        oldValue;
      private int           index;
      private NationalValuesBL3.DoubleArrays  array;
      private NationalValuesBL3 owner;

      DoubleArrayChangeUndo(NationalValuesBL3 nv, NationalValuesBL3.DoubleArrays array, int index) {
         owner = nv;
         // Reading the slot here uses the same index the calling setter has just compared, so an
         // index outside the array fails in the setter before this point.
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

      @Override
      public final void undo() {
         // Restoring through the setter repeats the equality check, so an undo on a slot that
         // already holds oldValue returns NOT_CHANGED and notifies nobody.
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

   /**
    * One constant per array field, in the same order the arrays are declared.
    */
   enum DoubleArrays {
      KV_INT_F_V, 
      KV_INT_F, 
      KV_INT_P_V, 
      KV_INT_PA, 
      KV_INT_PB, 
      KR_INT_L, 
      KR_INT;

      /**
       * Returns a copy of the constants, so a caller that changes the array does not affect other
       * callers.
       */
      public static NationalValuesBL3.DoubleArrays[] copyValues() {
         return NationalValuesBL3.DoubleArrays.values().clone();
      }
   }

   /**
    * Same snapshot-and-restore scheme for the seven scalar double fields. For M_NVAVADH the
    * restore goes through setMNvAvAdh, so its 1.0 limit also applies to the restored value.
    */
   static class DoubleChangeUndo implements IUndo {
      private double       oldValue;
      private NationalValuesBL3.Doubles      field;
      private NationalValuesBL3 owner;

      DoubleChangeUndo(NationalValuesBL3 nv, NationalValuesBL3.Doubles which) {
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

      @Override
      public final void undo() {
         // Each case calls the setter of the field named at construction, passing the captured
         // value.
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
            case M_NVAVADH:
               owner.setMNvAvAdh(oldValue);
               break;
            default:
               break;
         }
      }
   }

   /**
    * One constant per scalar double field that has a setter and an undo case.
    */
   enum Doubles {
      A_P12, 
      A_P23, 
      KT_INT, 
      A_NVMAXREDADH1, 
      A_NVMAXREDADH2, 
      A_NVMAXREDADH3, 
      M_NVAVADH;

      /**
       * Returns a copy of the constants, so a caller that changes the array does not affect other
       * callers.
       */
      public static NationalValuesBL3.Doubles[] copyValues() {
         return NationalValuesBL3.Doubles.values().clone();
      }
   }

   /**
    * Names the int field that IntegerChangeUndo can restore.
    */
   enum Integers {
      EBCL;
   }

   /**
    * Single-field form of the scheme for mNvEbcl. undo calls setMNvEbcl with the snapshot, which
    * notifies like any other edit.
    */
   static class IntegerChangeUndo implements IUndo {
      private int       oldValue;
      private NationalValuesBL3.Integers  field;
      private NationalValuesBL3 owner;

      IntegerChangeUndo(NationalValuesBL3 nv, NationalValuesBL3.Integers which) {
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
}
