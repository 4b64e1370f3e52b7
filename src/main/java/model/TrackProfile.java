/*
 * Holds one track profile of a project package: an MA type, a level, two flags, several scalar
 * distances and speeds, three inh locations and fixed-size paired tables of locations and values.
 * Reading from a JDOM element goes through loadFromElement, which both the element constructor and
 * load share, and toElement writes the same tag names back, converting speeds between km/h in the
 * file and m/s in memory. Each edit method returns NOT_CHANGED for an equal value, otherwise
 * captures the old value in an undo object, assigns, fires a state change and notifies value
 * listeners. Each undo object restores by calling the same edit method again, so listeners also
 * hear about undos.
 */
package model;

import org.jdom.Element;

public class TrackProfile extends PackageMember {

    /**
     * Capacity of the redAdh and gradient tables. The index setters reject any index at or above
     * it with OP_NOT_POSS, and loading asks Conversions.parseDoubleArray for arrays of this
     * length.
     */
    public final static int  LENGTH_DOUBLEARRAYS     = 50;
    /**
     * Capacity of the bgLocations/bgAccuracies pair, checked the same way by setBgLocation and
     * setBgAccuracy, so index 10 is refused while index 9 is accepted.
     */
    public final static int  LENGTH_DOUBLEARRAYS_BGA = 10;
    
    // =========================================================================
    // model parameters
    // =========================================================================
    public MAtypes       maType       = MAtypes.BL3R2;
    public Levels        level        = Levels.L23;
    public boolean       isLoA        = false;
    public boolean       isFixRs      = false;
    public double        eoaLoa       = 2000.0;
    public double        svl          = 2500.0;
    /**
     * Kept in m/s. 44.444... m/s is 160 km/h, so a fresh profile written by toElement shows about
     * 160 in V_MRSPn.
     */
    public double        vMrsp        = 44.44444444444444;
    public double        vTarget      = 0.0;
    public double        vRs          = 0.0;
    /**
     * Paired by index with redAdhLengths. loadFromElement replaces both arrays only when a
     * RedAdhLocations tag exists, so a file holding lengths alone leaves both arrays as they were.
     */
    public double[] redAdhLocations = new double[LENGTH_DOUBLEARRAYS];
    public double[] redAdhLengths   = new double[LENGTH_DOUBLEARRAYS];
    /**
     * Paired by index with gradients, and loaded under the same rule: the GradientLocations tag
     * gates both arrays.
     */
    public double[] gradientLocations   = new double[LENGTH_DOUBLEARRAYS];
    public double[] gradients         = new double[LENGTH_DOUBLEARRAYS];
    /**
     * Paired by index with bgAccuracies. The file-less constructor fills every slot with -1.0, the
     * same fallback that loadFromElement passes when parsing BGLocations. Field initialisation
     * alone leaves 0.0 in each slot.
     */
    public double[] bgLocations       = new double[LENGTH_DOUBLEARRAYS_BGA];
    public double[] bgAccuracies         = new double[LENGTH_DOUBLEARRAYS_BGA];
    /**
     * The three inh locations start as NaN. Their setters treat NaN replacing NaN as no change,
     * while loading passes 0.0 as the fallback when a tag is absent.
     */
    public double inhRegBrakeLoc = Double.NaN;
    public double inhMgBrakeLoc = Double.NaN;
    public double inhEddyCurrentBrakeLoc = Double.NaN;
    /**
     * Used by the limits chart. No editor or file entry sets them, so they keep these values.
     */
    public double        initialSpeed = 0.0;
    public boolean       useCalculatedMaxSpeed = true;
    public boolean       isSimplified = false;
    
    // =========================================================================
    // Enums, inner class
    // =========================================================================
    private enum Booleans  {IS_LOA, IS_FIX_RS;

        /**
         * Returns the constants in declaration order, in an array the caller may change without
         * affecting the enum itself.
         */
        public static Booleans[] copyValues() {
            return Booleans.values().clone();
        }
    }
    /**
     * Tags for the eight scalar double fields. DoubleChangeUndo uses them to choose which field to
     * snapshot and which setter to call on undo.
     */
    private enum Doubles  {EOA_LOA_LOC, SVL, V_MRSP, V_TGT, V_RS,
                           INH_REGBRAKELOC, INH_MGBRAKELOC, INH_EDDYCURRENTBRAKELOC;

        public static Doubles[] copyValues() {
            return Doubles.values().clone();
        }
    }
    /**
     * Tags for the six arrays. DoubleArrayChangeUndo pairs one of them with an index to name a
     * single slot.
     */
    private enum DoubleArrays {REDADH_LOCS, REDADH_LENGTHS, 
                               GRAD_LOCS, GRADIENTS, BG_LOCS, BG_ACCS;

        public static DoubleArrays[] copyValues() {
            return DoubleArrays.values().clone();
        }
    }

    /**
     * Stored in maType. Loading maps only the exact texts BL2 and BL3MR1. Every other text,
     * including a missing tag, becomes BL3R2.
     */
    public enum MAtypes {
        BL2,
        BL3MR1,
        BL3R2;
        
        public static MAtypes[] copyValues() {
            return MAtypes.values().clone();
        }
    }
    /**
     * Written as the text L1 or L23. When loading, any text other than L1 gives L23.
     */
    public enum Levels {
        L1,
        L23
    }
    
    /**
     * Reads the TrackProfile child of p into the fields. When that child is absent it returns
     * false before changing anything. Single values are always overwritten, using the passed
     * fallback when a tag is missing, while each array pair is replaced only when its locations
     * tag exists.
     */
    private boolean loadFromElement(final Element  p) {
        String      s;
        Element     efile;
        if ((efile=p.getChild("TrackProfile")) == null) { return false; }
            
        // getChildText gives null for a missing tag. Calling equals on the literal rather than on
        // s keeps that null from throwing, so it falls through to BL3R2.
        s = efile.getChildText("MAtype");
        if ("BL2".equals(s)) {
            this.maType = MAtypes.BL2;
        }
        else if ("BL3MR1".equals(s)) {
            this.maType = MAtypes.BL3MR1;
        }
        else {
            this.maType = MAtypes.BL3R2;
        }
        // Same null-tolerant comparison: a missing Level tag or any other text yields L23.
        s = efile.getChildText("Level");
        if ("L1".equals(s)) {
            this.level = Levels.L1;
        }
        else {
            this.level = Levels.L23;
        }
        // speeds are stored in km/h and kept in m/s
        this.isLoA        = Conversions.parseBooleanOrDefault(efile.getChildText("IsLoA"),false);
        this.eoaLoa       = Conversions.parseDoubleOrDefault(efile.getChildText("EOA_LOA"), 0.0);
        this.svl          = Conversions.parseDoubleOrDefault(efile.getChildText("SVL"), 0.0);
        // Example: a V_MRSPn text of 160 becomes 160 / 3.6 ≈ 44.44 m/s. V_RS and V_Target are
        // divided the same way, while EOA_LOA and SVL are stored as read.
        this.vMrsp        = Conversions.parseDoubleOrDefault(efile.getChildText("V_MRSPn"), 0.0) / 3.6;
        this.isFixRs      = Conversions.parseBooleanOrDefault(efile.getChildText("IsFixRS"),false);
        this.vRs          = Conversions.parseDoubleOrDefault(efile.getChildText("V_RS"), 0.0) / 3.6;
        this.vTarget      = Conversions.parseDoubleOrDefault(efile.getChildText("V_Target"), 0.0) / 3.6;
        // Only the locations tag gates each pair. If it is present but the matching second tag is
        // missing, the second array is parsed from a null text with the 0.0 fallback.
        if ((s= efile.getChildText("RedAdhLocations")) != null) {
            this.redAdhLocations = Conversions.parseDoubleArray(s, LENGTH_DOUBLEARRAYS, 0.0);
            this.redAdhLengths = Conversions.parseDoubleArray(efile.getChildText("RedAdhLengths"), LENGTH_DOUBLEARRAYS, 0.0);
        }
        if ((s= efile.getChildText("GradientLocations")) != null) {
            this.gradientLocations = Conversions.parseDoubleArray(s, LENGTH_DOUBLEARRAYS, 0.0);
            this.gradients = Conversions.parseDoubleArray(efile.getChildText("Gradients"), LENGTH_DOUBLEARRAYS, 0.0);
        }
        if ((s=efile.getChildText("BGLocations")) != null) {
            // BG entries use -1.0 as the location fallback and 12.0 as the accuracy fallback,
            // unlike the 0.0 used for the other four arrays.
            this.bgLocations = Conversions.parseDoubleArray(s, LENGTH_DOUBLEARRAYS_BGA, -1.0);
            this.bgAccuracies = Conversions.parseDoubleArray(efile.getChildText("BGAccuracies"), LENGTH_DOUBLEARRAYS_BGA, 12.0);
        }
        // These three use 0.0 as the fallback, so a file without them yields 0.0 rather than the
        // NaN the fields start with.
        inhRegBrakeLoc = Conversions.parseDoubleOrDefault(efile.getChildText("Inh_RegBrakeLoc"), 0.0);
        inhMgBrakeLoc = Conversions.parseDoubleOrDefault(efile.getChildText("Inh_MgBrakeLoc"), 0.0);
        inhEddyCurrentBrakeLoc = Conversions.parseDoubleOrDefault(efile.getChildText("Inh_EddyCurrentBrakeLoc"), 0.0);
        return true;
    }
    
    
    // =========================================================================
    // public methods
    // =========================================================================
    public TrackProfile(final Package  parent, String  fileName) {
        // Creates a profile with the field defaults and then sets every bgLocations slot to -1.0,
        // which matches the location fallback used by loadFromElement.
        super(parent, fileName);
        for (int i = 0; i < this.bgLocations.length; i++) {
            this.bgLocations[i] = -1.0;
        }
    }
    
    /**
     * Builds a profile from a stored element. creationState becomes OK when the TrackProfile child
     * was found and NOK when it was not. With a null eroot it returns right after the parent
     * constructor, leaving creationState as the parent set it and the fields at their initial
     * values.
     */
    public TrackProfile(final Package  parent, String  fileName, final Element  eroot) {
        super(parent, fileName, eroot);
        if (eroot == null) { return; }
        if  (this.loadFromElement(eroot)) {
            this.creationState = Project.CreationStates.OK;
        }
        else {
            this.creationState = Project.CreationStates.NOK;
        }
    }

    /**
     * Reloads from erootpart only after the parent's own load succeeds. A parent failure returns
     * false before any field here is touched, and a missing TrackProfile child also returns false
     * with the fields unchanged.
     */
    @Override
    public final boolean load(final Element  erootpart) {
        if (!super.load(erootpart)) { return false; }
        return this.loadFromElement(erootpart);
    }

    /**
     * Adds one TrackProfile child to the parent's element, using the tag names that
     * loadFromElement reads. Speeds are multiplied by 3.6 back to km/h, so 44.44 m/s is written as
     * about 160. Loading looks children up by name, so the write order here need not match the
     * read order.
     */
    @Override
    public final Element toElement() {
        Element       retVal, e, efile;
        
        retVal = super.toElement();
        
        efile = new Element("TrackProfile");
            
        e = new Element("MAtype");
        // Any maType other than BL2 and BL3MR1 is written as BL3R2, which is also the text loading
        // falls back to.
        if      (this.maType == TrackProfile.MAtypes.BL2) {
            e.setText("BL2");
        }
        else if (this.maType == TrackProfile.MAtypes.BL3MR1) {
            e.setText("BL3MR1");
        }
        else {
            e.setText("BL3R2");
        }
        efile.addContent(e);
        e = new Element("Level");
        if (this.level == TrackProfile.Levels.L1) {
            e.setText("L1");
        }
        else {
            e.setText("L23");
        }
        efile.addContent(e);
        e = new Element("IsLoA");          e.setText(Boolean.toString(this.isLoA));        efile.addContent(e);
        e = new Element("EOA_LOA");        e.setText(Double.toString(this.eoaLoa));       efile.addContent(e);
        e = new Element("SVL");            e.setText(Double.toString(this.svl));           efile.addContent(e);
        e = new Element("V_MRSPn");        e.setText(Double.toString(this.vMrsp * 3.6));      efile.addContent(e);
        e = new Element("V_Target");       e.setText(Double.toString(this.vTarget * 3.6));      efile.addContent(e);
        e = new Element("IsFixRS");        e.setText(Boolean.toString(this.isFixRs));       efile.addContent(e);
        e = new Element("V_RS");           e.setText(Double.toString(this.vRs * 3.6));           efile.addContent(e);
        e = new Element("Inh_RegBrakeLoc");           e.setText(Double.toString(this.inhRegBrakeLoc));           efile.addContent(e);
        e = new Element("Inh_MgBrakeLoc");           e.setText(Double.toString(this.inhMgBrakeLoc));           efile.addContent(e);
        e = new Element("Inh_EddyCurrentBrakeLoc");           e.setText(Double.toString(this.inhEddyCurrentBrakeLoc));           efile.addContent(e);
        // All six arrays are always written, so a reload of this output finds every locations tag
        // and replaces each pair.
        e = new Element("RedAdhLocations");e.setText(Conversions.formatDoubleArray(this.redAdhLocations));efile.addContent(e);
        e = new Element("RedAdhLengths");  e.setText(Conversions.formatDoubleArray(this.redAdhLengths));  efile.addContent(e);
        e = new Element("GradientLocations");      e.setText(Conversions.formatDoubleArray(this.gradientLocations));efile.addContent(e);
        e = new Element("Gradients");e.setText(Conversions.formatDoubleArray(this.gradients));efile.addContent(e);
        e = new Element("BGLocations");      e.setText(Conversions.formatDoubleArray(this.bgLocations));efile.addContent(e);
        e = new Element("BGAccuracies");e.setText(Conversions.formatDoubleArray(this.bgAccuracies));efile.addContent(e);
        retVal.addContent(efile);
        
        return retVal;
    }

    /**
     * Registers the scenario as a listener, so an edit of this profile marks its results stale.
     */
    public void prepare(Scenarios s) {
        // The pending flag is set at registration, so the scenario is marked before any edit of
        // this profile arrives, not only after one.
        addListener(s);
        s.changePending = true;
    }

    // =========================================================================
    // Modifiers with undo
    // =========================================================================
    public final EditReturn setMaType(final TrackProfile.MAtypes  maType) {
        if (this.maType == maType) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final MAtypeChangeUndo u = new MAtypeChangeUndo(this);
        this.maType= maType;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Same compare, snapshot, assign and notify sequence as setMaType, applied to the level.
     */
    public final EditReturn setLevel(final TrackProfile.Levels  level) {
        if (this.level == level) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final LevelChangeUndo u = new LevelChangeUndo(this);
        this.level = level;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Turns the flag on. A call when it is already on returns NOT_CHANGED with a null undo and
     * fires no notification.
     */
    public final EditReturn enableIsLoA() {
        if (this.isLoA) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final BooleanChangeUndo u = new BooleanChangeUndo(this, TrackProfile.Booleans.IS_LOA);
        this.isLoA= true;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Mirror of enableIsLoA. The shared BooleanChangeUndo records the current true value before it
     * is cleared.
     */
    public final EditReturn disableIsLoA() {
        if (!this.isLoA) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final BooleanChangeUndo u = new BooleanChangeUndo(this, TrackProfile.Booleans.IS_LOA);
        this.isLoA= false;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Uses an exact == test: 2000.0 against 2000.0000001 counts as a change and produces an undo.
     * No unit conversion happens here.
     */
    public final EditReturn setEoaLoa(final double eoaLoa) {
        if (this.eoaLoa == eoaLoa) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.EOA_LOA_LOC);
        this.eoaLoa= eoaLoa;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Same pattern for svl. The value is stored as given, because only file reading and writing
     * touch units.
     */
    public final EditReturn setSvl(final double  svl) {
        if (this.svl == svl) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.SVL);
        this.svl= svl;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Takes m/s, the unit the fields are kept in. The km/h conversion happens only in
     * loadFromElement and toElement.
     */
    public final EditReturn setVTarget(final double vTarget) {
        if (this.vTarget == vTarget) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.V_TGT);
        this.vTarget= vTarget;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Same pattern as setVTarget. The argument must already be in m/s, for example 160 km/h passed
     * as 44.44.
     */
    public final EditReturn setVMrsp(final double vMrsp) {
        if (this.vMrsp == vMrsp) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.V_MRSP);
        this.vMrsp= vMrsp;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * The second check is needed because NaN == NaN is false. Example: with the field NaN and the
     * argument NaN, the first test is false and the second is true, so the method returns
     * NOT_CHANGED instead of recording a change and firing listeners.
     */
    public final EditReturn setInhRegBrakeLoc(final double  inhRegBrakeLoc) {
        if (this.inhRegBrakeLoc == inhRegBrakeLoc) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        if (Double.isNaN(inhRegBrakeLoc) && Double.isNaN(this.inhRegBrakeLoc)) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.INH_REGBRAKELOC);
        this.inhRegBrakeLoc= inhRegBrakeLoc;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Same two-step equality as setInhRegBrakeLoc, so NaN over NaN is also reported as NOT_CHANGED
     * here.
     */
    public final EditReturn setInhMgBrakeLoc(final double  inhMgBrakeLoc) {
        if (this.inhMgBrakeLoc == inhMgBrakeLoc) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        if (Double.isNaN(inhMgBrakeLoc) && Double.isNaN(this.inhMgBrakeLoc)) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.INH_MGBRAKELOC);
        this.inhMgBrakeLoc= inhMgBrakeLoc;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    /**
     * Same two-step equality, with NaN over NaN treated as no change, for the eddy-current
     * location.
     */
    public final EditReturn setInhEddyCurrentBrakeLoc(final double  inhEddyCurrentBrakeLoc) {
        if (this.inhEddyCurrentBrakeLoc == inhEddyCurrentBrakeLoc) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        if (Double.isNaN(inhEddyCurrentBrakeLoc) && Double.isNaN(this.inhEddyCurrentBrakeLoc)) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.INH_EDDYCURRENTBRAKELOC);
        this.inhEddyCurrentBrakeLoc= inhEddyCurrentBrakeLoc;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    /**
     * Turns isFixRs on. An already-set flag gives NOT_CHANGED and no undo.
     */
    public final EditReturn enableIsFixRs() {
        if (this.isFixRs) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final BooleanChangeUndo u = new BooleanChangeUndo(this, TrackProfile.Booleans.IS_FIX_RS);
        this.isFixRs= true;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Clears isFixRs. The undo built first records the true value so that undo calls
     * enableIsFixRs.
     */
    public final EditReturn disableIsFixRs() {
        if (!this.isFixRs) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final BooleanChangeUndo u = new BooleanChangeUndo(this, TrackProfile.Booleans.IS_FIX_RS);
        this.isFixRs= false;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    /**
     * Plain == test as in setVTarget. The value is in m/s.
     */
    public final EditReturn setVRs(final double vRs) {
        if (this.vRs == vRs) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleChangeUndo u = new DoubleChangeUndo(this, TrackProfile.Doubles.V_RS);
        this.vRs= vRs;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }

    /**
     * Rejects an index outside 0..LENGTH_DOUBLEARRAYS-1 with OP_NOT_POSS before the array is read.
     * This also keeps the undo constructor, which indexes the array directly, in range. Example:
     * index 50 is refused, while index 49 goes on to the equality test.
     */
    public final EditReturn setRedAdhLocation(int index, double val) {
        if (index < 0) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        else if (index >= LENGTH_DOUBLEARRAYS) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        if (this.redAdhLocations[index] == val) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleArrayChangeUndo u = new DoubleArrayChangeUndo(this, TrackProfile.DoubleArrays.REDADH_LOCS, index);
        this.redAdhLocations[index] = val;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    /**
     * Same bounds and equality checks as setRedAdhLocation, writing one slot of redAdhLengths.
     */
    public final EditReturn setRedAdhLength(int index, double val) {
        if (index < 0) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        else if (index >= LENGTH_DOUBLEARRAYS) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        if (this.redAdhLengths[index] == val) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleArrayChangeUndo u = new DoubleArrayChangeUndo(this, TrackProfile.DoubleArrays.REDADH_LENGTHS, index);
        this.redAdhLengths[index] = val;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    /**
     * Bounded by LENGTH_DOUBLEARRAYS. Edits one slot of gradientLocations and leaves the paired
     * gradients entry alone.
     */
    public final EditReturn setGradientLocation(int index, double val) {
        if (index < 0) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        else if (index >= LENGTH_DOUBLEARRAYS) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        if (this.gradientLocations[index] == val) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleArrayChangeUndo u = new DoubleArrayChangeUndo(this, TrackProfile.DoubleArrays.GRAD_LOCS, index);
        this.gradientLocations[index] = val;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    /**
     * Edits one slot of gradients with the same bounds as its paired locations array.
     */
    public final EditReturn setGradient(int index, double val) {
        if (index < 0) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        else if (index >= LENGTH_DOUBLEARRAYS) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        if (this.gradients[index] == val) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleArrayChangeUndo u = new DoubleArrayChangeUndo(this, TrackProfile.DoubleArrays.GRADIENTS, index);
        this.gradients[index] = val;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
   
    /**
     * Bounded by the smaller LENGTH_DOUBLEARRAYS_BGA capacity, not by LENGTH_DOUBLEARRAYS.
     */
    public final EditReturn setBgLocation(int index, double val) {
        if (index < 0) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        else if (index >= LENGTH_DOUBLEARRAYS_BGA) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        if (this.bgLocations[index] == val) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleArrayChangeUndo u = new DoubleArrayChangeUndo(this, TrackProfile.DoubleArrays.BG_LOCS, index);
        this.bgLocations[index] = val;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    /**
     * Same ten-slot bound as setBgLocation, writing one slot of bgAccuracies.
     */
    public final EditReturn setBgAccuracy(int index, double val) {
        if (index < 0) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        else if (index >= LENGTH_DOUBLEARRAYS_BGA) {
            return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "", null);
        }
        if (this.bgAccuracies[index] == val) {
            return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
        }
        final DoubleArrayChangeUndo u = new DoubleArrayChangeUndo(this, TrackProfile.DoubleArrays.BG_ACCS, index);
        this.bgAccuracies[index] = val;
        this.fireStateChanged();
        this.notifyValueListeners();
        return new EditReturn(EditReturn.Editcodes.CHANGED, "", u);
    }
    
    // =========================================================================
    // private nested classes (undo classes)
    // =========================================================================
    /* ------------------------------------------------------------------------
     * class MAtypeChangeUndo
     * ---------------------------------------------------------------------- */
    private static class MAtypeChangeUndo implements IUndo {
        /**
         * The type in force when the edit began. It is copied once in the constructor and never
         * updated.
         */
        private MAtypes                oldMaType;
        private TrackProfile         profile;
        
        /**
         * Must be built before profile.maType is assigned, because it copies the current value at
         * construction.
         */
        MAtypeChangeUndo(final TrackProfile  profile) {
            this.profile = profile;
            this.oldMaType = profile.maType;
        }
        
        /**
         * Restores through setMaType, so listeners also hear about the undo. If the type already
         * equals the saved one, the setter returns NOT_CHANGED and nothing fires. The EditReturn
         * that call produces is not used here.
         */
        @Override
        public final void undo() {
            this.profile.setMaType(this.oldMaType);
        }
    }
    
    /* ------------------------------------------------------------------------
     * class LevelChangeUndo
     * ---------------------------------------------------------------------- */
    private static class LevelChangeUndo implements IUndo {
        private Levels                oldLevel;
        private TrackProfile         profile;
        
        /**
         * Copies the current level. setLevel builds it before assigning, so it holds the value
         * being replaced.
         */
        LevelChangeUndo(final TrackProfile  profile) {
            this.profile = profile;
            this.oldLevel = profile.level;
        }
        
        /**
         * Same restore path as MAtypeChangeUndo: the saved level goes back through setLevel and
         * its notifications.
         */
        @Override
        public final void undo() {
            this.profile.setLevel(this.oldLevel);
        }
    }
    
    /* ------------------------------------------------------------------------
     * class BooleanChangeUndo
     * ---------------------------------------------------------------------- */
    private static class BooleanChangeUndo implements IUndo {
        /**
         * Names the flag this record belongs to. oldValue only has meaning together with it.
         */
        private Booleans                field;
        private boolean               oldValue;
        private TrackProfile  profile;
        
        /**
         * Snapshots the flag named by field. With the two current constants, the default branch
         * leaves oldValue at false and is not taken.
         */
        BooleanChangeUndo(final TrackProfile profile, final TrackProfile.Booleans field) {
            this.profile = profile;
            switch (field) {
            case IS_LOA:
                this.oldValue = profile.isLoA;
                break;
            case IS_FIX_RS:
                this.oldValue=profile.isFixRs;
                break;
            default:
                break;
            }
            this.field = field;
            return;
        }
        
        @Override
        public final void undo() {
            // The saved boolean chooses enable or disable rather than assigning directly, so the
            // restore runs through the public edit methods, their equality test and their
            // notifications.
            switch (field) {
            case IS_LOA:
                if (oldValue) {
                    this.profile.enableIsLoA();
                }
                else {
                    this.profile.disableIsLoA();
                }
                break;
            case IS_FIX_RS:
                if (oldValue) {
                    this.profile.enableIsFixRs();
                }
                else {
                    this.profile.disableIsFixRs();
                }
                break;
            default:
                break;
            }
        }
    }
    
    /* ------------------------------------------------------------------------
     * class DoubleChangeUndo
     * ---------------------------------------------------------------------- */
    private static class DoubleChangeUndo implements IUndo {
        /**
         * Names which scalar field oldValue came from and which setter undo calls.
         */
        private Doubles                    field;
        private double                   oldValue;
        private TrackProfile  profile;
        
        /**
         * Reads the current value of the tagged field. Each scalar setter builds this object
         * before assigning, so the copy is the value being replaced.
         */
        DoubleChangeUndo(final TrackProfile profile, final TrackProfile.Doubles field) {
            this.profile = profile;
            switch (field) {
            case EOA_LOA_LOC:
                this.oldValue = profile.eoaLoa;
                break;
            case SVL:
                this.oldValue = profile.svl;
                break;
            case V_MRSP:
                this.oldValue = profile.vMrsp;
                break;
            case V_TGT:
                this.oldValue=profile.vTarget;
                break;
            case V_RS:
                this.oldValue=profile.vRs;
                break;
            case INH_REGBRAKELOC:
                this.oldValue=profile.inhRegBrakeLoc;
                break;
            case INH_MGBRAKELOC:
                this.oldValue=profile.inhMgBrakeLoc;
                break;
            case INH_EDDYCURRENTBRAKELOC:
                this.oldValue=profile.inhEddyCurrentBrakeLoc;
                break;
            default:
                break;
            }
            this.field = field;
            return;
        }
        
        @Override
        public final void undo() {
            // Calls the matching setter with the saved value. For the three inh fields this passes
            // through the NaN check, so restoring NaN over NaN reports no change.
            switch (field) {
            case EOA_LOA_LOC:
                this.profile.setEoaLoa(oldValue);
                break;
            case SVL:
                this.profile.setSvl(oldValue);
                break;
            case V_MRSP:
                this.profile.setVMrsp(oldValue);
                break;
            case V_TGT:
                this.profile.setVTarget(oldValue);
                break;
            case V_RS:
                this.profile.setVRs(oldValue);
                break;
            case INH_REGBRAKELOC:
                this.profile.setInhRegBrakeLoc(oldValue);
                break;
            case INH_MGBRAKELOC:
                this.profile.setInhMgBrakeLoc(oldValue);
                break;
            case INH_EDDYCURRENTBRAKELOC:
                this.profile.setInhEddyCurrentBrakeLoc(oldValue);
                break;
            default:
                break;
            }
        }
    }
    
    /* ------------------------------------------------------------------------
     * class DoubleArrayChangeUndo
     * ---------------------------------------------------------------------- */
    private static class DoubleArrayChangeUndo implements IUndo {
        /**
         * Slot within the tagged array. Each case assigns it, and the default branch leaves it at
         * 0.
         */
        private int                 index;
        private double              oldValue;
        private DoubleArrays                array;
        private TrackProfile            profile;
       
        
        /**
         * The index must already be valid for the tagged array, because the constructor reads
         * profile's array at that index directly. Each index setter guarantees this by checking
         * bounds before construction.
         */
        DoubleArrayChangeUndo(TrackProfile profile, DoubleArrays array,
                        int index) {
            this.profile = profile;
            switch (array) {
            case REDADH_LOCS:
                this.oldValue = profile.redAdhLocations[index];
                this.index = index;
                break;
            case REDADH_LENGTHS:
                this.oldValue = profile.redAdhLengths[index];
                this.index = index;
                break;
            case GRAD_LOCS:
                this.oldValue = profile.gradientLocations[index];
                this.index = index;
                break;
            case GRADIENTS:
                this.oldValue = profile.gradients[index];
                this.index = index;
                break;
            case BG_LOCS:
                this.oldValue = profile.bgLocations[index];
                this.index = index;
                break;
            case BG_ACCS:
                this.oldValue = profile.bgAccuracies[index];
                this.index = index;
                break;
            default:
                break;
            }
            this.array = array;
            return;
        }
        
        @Override
        public final void undo() {
            // Restores one slot through its setter, which checks the index and compares values
            // again before writing and notifying.
            switch (array) {
            case REDADH_LOCS:
                this.profile.setRedAdhLocation(index, oldValue);
                break;
            case REDADH_LENGTHS:
                this.profile.setRedAdhLength(index, oldValue);
                break;
            case GRAD_LOCS:
                this.profile.setGradientLocation(index, oldValue);
                break;
            case GRADIENTS:
                this.profile.setGradient(index,oldValue);
                break;
            case BG_LOCS:
                this.profile.setBgLocation(index,oldValue);
                break;
            case BG_ACCS:
                this.profile.setBgAccuracy(index, oldValue);
                break;
            default:
                break;
            }
            return;
        }
    }
}
