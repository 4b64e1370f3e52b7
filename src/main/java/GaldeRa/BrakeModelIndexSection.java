package GaldeRa;

import java.util.ArrayList;

import view.TextOutput;

/**
 * Represents a part of the brake model index. It has a lowest bit index and the corresponding bitmask.
 */
public class BrakeModelIndexSection {
    
    /** Lowest bit index in 16 bit brake model index */
    public final int firstBit;
    
    /** bit mask of model index that corresponds to this index section */
    public int bitMask;
    
    public ArrayList items = new ArrayList();
    
    public BrakeModelIndexSection(int firstBit, int count, ArrayList items){
        this.firstBit = firstBit;
        this.items = items;
        this.bitMask = 0;
        if (firstBit + count > 16)
            TextOutput.appendIfAbsent("Error: Brake model index range (16 bits) exceeded.", TextOutput.TextCategories.Error);
        // Sets count consecutive bits from firstBit: firstBit 3 with count 2 gives 8 + 16 = 24.
        // Exceeding 16 bits only logs an error, and the mask is still built.
        int bitValue = 1 << firstBit;
        for (int bitIndex = firstBit; bitIndex < firstBit + count; bitIndex++){
            this.bitMask += bitValue;
            bitValue = bitValue << 1;
        }
    }
}
