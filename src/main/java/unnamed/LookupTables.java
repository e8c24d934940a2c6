/*
 * Holds constant int and long tables that are reached through static fields. The private
 * constructor keeps the class from being instantiated, and the class has no behaviour of its own.
 */
package unnamed;

public final class LookupTables
{    
    /**
     * 21 entries.
     */
    public final static int[] lengths = new int[]
    {
				5, 5, 5, 5, 5, 5, 5, 6, 5, 5, 6, 6, 6, 6, 7, 7, 6, 7, 6, 8, 15
    };  
    /**
     * 20 entries that cycle through 0, 1, 2, 3 five times.
     */
    public final static int[] indices = new int[]
    {
				0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3
    };
    /**
     * 18 entries, typed long.
     */
    public final static long[] durations = new long[]
    {
				200, 20, 20, 1, 1, 1, 0, 1, 1, 0, 20, 0, 20, 20, 20, 20, 20, 20
    };  
    public final static int[] coordinates = new int[]
    {
		    1, 0, 24, 1, 0, 0, 1, 24, 0, 1, 48, 0, 0, 48, 0, 0, 72, 0, 0, 0, 0, 0, 24, 0, 1, 24, 24,
		    0, 48, 24, 0, 72, 24, 1, 48, 24, 1, 48, 24, 1, 48, 24, 0, 0, 24, 0, 24, 24, 0, 0, 48, 
		    0, 24, 48, 0, 48, 48, 0, 72, 48, 0, 96, 48, 0, 120, 48, 0, 144, 48, 0, 168, 48, 0, 0, 
		    72, 0, 24, 72, 0, 48, 72, 0, 72, 72, 0, 96, 72, 0, 120, 72, 0, 144, 72, 0, 168, 72, 0,
		    0, 96, 0, 24, 96, 0, 48, 96, 0, 72, 96, 0, 96, 96, 0, 120, 96, 0, 144, 96, 0, 168, 96, 0,
		    0, 120, 0, 24, 120, 0, 48, 120, 0, 72, 120, 0, 96, 120, 0, 120, 120, 0, 144, 120, 0, 168, 120
    };
    public final static int[] offsets = new int[]
    {
		    0, 0, 0, 0, 24, 0, 0, 48, 0, 0, 72, 0, 0, 96, 0, 0, 120, 0, 0, 144, 0, 0, 0, 32, 0, 24,
		    32, 0, 48, 32, 0, 72, 32, 0, 96, 32, 0, 120, 32, 0, 144, 32, 0, 0, 64, 0, 24, 64, 0, 48, 
		    64, 0, 72, 64, 0, 96, 64, 0, 120, 64, 0, 144, 64, 0, 0, 96, 0, 24, 96, 0, 48, 96, 0, 72,
		    96, 0, 96, 96, 0, 120, 96, 0, 144, 96, 1, 0, 0, 1, 24, 0, 1, 48, 0, 1, 0, 32, 1, 24, 32, 
		    1, 48, 32, 2, 0, 0, 2, 24, 0, 2, 48, 0, 2, 0, 32, 2, 24, 32, 2, 48, 32
    };

    private LookupTables(){
    }   
}
