// Stand-in for the outside licence and registration library, which can't be had here. Its
// check always refuses and nothing here registers, so a MIDlet guarded by it never runs past it.
package Reg;

import javax.microedition.midlet.MIDlet;

public class Registrator {

    public Registrator(MIDlet midlet) {
    }

    /**
     * Returns the reason the MIDlet may not run; an empty string would let it run, and this
     * stand-in never returns one.
     */
    public static String CheckMidletsSecutiry(MIDlet midlet, String[] keys) {
        return "licence check refused: no licence server";
    }

    public int getDemoModeElapsed() {
        return 0;
    }

    public boolean isRegistered() {
        return false;
    }
}
