package model;

import org.jdom.Element;

/**
 * Holds one national-values set: five arrays of five doubles each, plus single doubles, flags and
 * one int. All of it is read from and written to a "NationalValues" child element, and every
 * setter returns an undo record.
 */
public class NationalValuesBL3 extends PackageMember {

   /**
    * The arrays are indexed 0..4. Both constructors give them length 5, and setters throw
    * ArrayIndexOutOfBoundsException for any other index before anything changes.
    */
   public double[] kvIntFv; 
   public double[] kvIntF; 
   public double[] kvIntPv; 
   public double[] kvIntPa; 
   public double[] kvIntPb; 

   /**
    * These initial values stand only when nothing is loaded. When the XML is loaded, every field
    * is overwritten by the fallback passed in loadFromElement.
    */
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

   public double   mNvAvAdh    = 0.0; 
   public int      mNvEbcl     = 9;

   /**
    * Fills every array with five entries, so the indexed setters work straight away.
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
    * This constructor does not allocate the arrays. With a null element they stay null, and
    * creationState is left as the super constructor set it.
    */
   public NationalValuesBL3(Package pkg, String name, Element xmlNationalValuesBL3) {
      super(pkg, name, xmlNationalValuesBL3);
      if (xmlNationalValuesBL3 == null) {
         return;
      }

      // creationState is NOK only when the "NationalValues" child is missing.
      if (loadFromElement(xmlNationalValuesBL3)) {
         creationState = Project.CreationStates.OK;
      } else {
         creationState = Project.CreationStates.NOK;
      }
   }

   /**
    * Reads every value from the "NationalValues" child. Returns false, with no field touched, if
    * that child is absent. Otherwise each child element is read on its own, with the fallback
    * given here, and true is returned.
    */
   private boolean loadFromElement(Element xmlNationalValuesBL3) {
      Element xmlNationalValues;
      if ((xmlNationalValues = xmlNationalValuesBL3.getChild("NationalValues")) == null) {
         return false;
      }

      // Each array call passes 5 as the length and a per-array fallback (0, 0.7 or 0.9).
      kvIntFv = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_F_v"), 5, 0);
      kvIntF = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_F"), 5, 0.7);
      kvIntPv = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_P_v"), 5, 0);
      kvIntPa = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_Pa"), 5, 0.7);
      kvIntPb = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KV_int_Pb"), 5, 0.7);

      aP12 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_P12"), 1);
      aP23 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_P23"), 1);

      krIntL = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KR_int_l"), 5, 0);
      krInt = Conversions.parseDoubleArray(xmlNationalValues.getChildText("KR_int"), 5, 0.9);
      ktInt = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("KT_int"), 1.1);

      aNvMaxRedAdh1 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_NVMaxRedAdh1"), 1);
      aNvMaxRedAdh2 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_NVMaxRedAdh2"), .7);
      aNvMaxRedAdh3 = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("A_NVMaxRedAdh3"), .7);
      // The element names must match those written in toElement, or a saved value is not read back
      // and its fallback is used instead.
      qNvInhSmicPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVInhSMICPerm"), false);
      qNvSbtSmPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVSBTSMPerm"), true);
      qNvSbfbPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVSBFBPerm"), true);
      qNvGuiPerm = Conversions.parseBooleanOrDefault(xmlNationalValues.getChildText("Q_NVGUIPerm"), true);
      // The fallbacks here are what a file without the element gets: 5 for M_NVEBCL and 0.5 for
      // M_NVAvAdh.
      mNvEbcl = Conversions.parseIntOrDefault(xmlNationalValues.getChildText("M_NVEBCL"), 5);
      mNvAvAdh = Conversions.parseDoubleOrDefault(xmlNationalValues.getChildText("M_NVAvAdh"), 0.5);
      return true;
   }

   /**
    * Final, so the base-then-own loading order cannot be changed by a subclass.
    */
   @Override
   public final boolean load(Element xmlNationalValuesBL3) {
      // The base part loads first. If it fails, this class's fields keep their current values.
      if (!super.load(xmlNationalValuesBL3)) {
         return false;
      }
      return loadFromElement(xmlNationalValuesBL3);
   }

   /**
    * Writes the base element, then appends a "NationalValues" child that uses the same element
    * names loadFromElement reads.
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
      // Double.toString writes values such as "1.0", and the loader reads them back under the same
      // name.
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
      // Written as "true" or "false".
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

      // The child is appended last, after everything the base class wrote.
      xmlPackageMember.addContent(xmlNationalValues);

      return xmlPackageMember;
   }

   /**
    * Every setter follows the same pattern. An equal value returns NOT_CHANGED with no undo and
    * fires no events. Otherwise the undo is built, the field is written, listeners are notified,
    * and CHANGED carries the undo.
    */
   public final EditReturn setKvIntFv(int index, double value) {
      // Compared with ==, so 0.0 and -0.0 count as equal, and NaN always counts as a change.
      if (kvIntFv[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      // Must be built before the write below, because its constructor copies the current value as
      // the one to restore.
      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KV_INT_F_V, index);

      kvIntFv[index] = value;

      // State listeners fire before value listeners, and both run only after the field holds the
      // new value.
      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKvIntF(int index, double value) {
      if (kvIntF[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KV_INT_F, index);

      kvIntF[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKvIntPv(int index, double value) {
      if (kvIntPv[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KV_INT_P_V, index);

      kvIntPv[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKvIntPa(int index, double value) {
      if (kvIntPa[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KV_INT_PA, index);

      kvIntPa[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKvIntPb(int index, double value) {
      if (kvIntPb[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KV_INT_PB, index);

      kvIntPb[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setAP12(double value) {
      if (aP12 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.A_P12);

      aP12 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setAP23(double value) {
      if (aP23 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.A_P23);

      aP23 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKrIntL(int index, double value) {
      if (krIntL[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KR_INT_L, index);

      krIntL[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKrInt(int index, double value) {
      if (krInt[index] == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleArrayChangeUndo undo = new NationalValuesBL3$DoubleArrayChangeUndo(this, NationalValuesBL3$DoubleArrays.KR_INT, index);

      krInt[index] = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setKtInt(double value) {
      if (ktInt == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.KT_INT);

      ktInt = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setANvMaxRedAdh1(double value) {
      if (aNvMaxRedAdh1 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.A_NVMAXREDADH1);

      aNvMaxRedAdh1 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setANvMaxRedAdh2(double value) {
      if (aNvMaxRedAdh2 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.A_NVMAXREDADH2);

      aNvMaxRedAdh2 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setANvMaxRedAdh3(double value) {
      if (aNvMaxRedAdh3 == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.A_NVMAXREDADH3);

      aNvMaxRedAdh3 = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setQNvInhSmicPerm(boolean value) {
      if (qNvInhSmicPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$BooleanChangeUndo undo = new NationalValuesBL3$BooleanChangeUndo(this, NationalValuesBL3$Booleans.Q_NVINHSMICPerm);

      qNvInhSmicPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setQNvSbtSmPerm(boolean value) {
      if (qNvSbtSmPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$BooleanChangeUndo undo = new NationalValuesBL3$BooleanChangeUndo(this, NationalValuesBL3$Booleans.Q_NVSBTSMPerm);

      qNvSbtSmPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setQNvSbfbPerm(boolean value) {
      if (qNvSbfbPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$BooleanChangeUndo undo = new NationalValuesBL3$BooleanChangeUndo(this, NationalValuesBL3$Booleans.Q_NVSBFBPerm);

      qNvSbfbPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setQNvGuiPerm(boolean value) {
      if (qNvGuiPerm == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$BooleanChangeUndo undo = new NationalValuesBL3$BooleanChangeUndo(this, NationalValuesBL3$Booleans.Q_NVGUIPerm);

      qNvGuiPerm = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   public final EditReturn setMNvEbcl(int value) {
      if (mNvEbcl == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }

      NationalValuesBL3$IntegerChangeUndo undo = new NationalValuesBL3$IntegerChangeUndo(this, NationalValuesBL3$Integers.EBCL);

      mNvEbcl = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }

   /**
    * Only this setter checks a range. Values above 1.0 are refused with OP_NOT_POSS and nothing
    * changes. There is no lower limit.
    */
   public final EditReturn setMNvAvAdh(double value) {
      // The equality check runs before the range check, so re-setting a loaded value above 1.0
      // returns NOT_CHANGED rather than OP_NOT_POSS.
      if (mNvAvAdh == value) {
         return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
      }
      if (value > 1.0) {
         return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Maximum value of M_NVAVADH is 1.0", null);
      }
      NationalValuesBL3$DoubleChangeUndo undo = new NationalValuesBL3$DoubleChangeUndo(this, NationalValuesBL3$Doubles.M_NVAVADH);

      mNvAvAdh = value;

      this.fireStateChanged();
      notifyValueListeners();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
   }
}
