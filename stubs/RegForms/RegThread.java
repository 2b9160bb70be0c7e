// Stand-in for the outside licence and registration library's registration thread, which can't
// be had here: a plain thread that does nothing.
package RegForms;

import javax.microedition.midlet.MIDlet;

import Reg.Registrator;

public class RegThread extends Thread {

    public RegThread(MIDlet midlet, Registrator registrator) {
    }
}
