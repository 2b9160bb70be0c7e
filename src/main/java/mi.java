import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class mi extends MIDlet {

	public static mi instance;
	private static Display display;
	public static GameCanvas session;

	public mi () {
		// This runs before instance and display are set, so start() can rely only on the MIDlet
		// passed in.
		RegStarter.start(this);
		
		instance = this;
		display = Display.getDisplay(this);
		session = new GameCanvas(this);
		
		display.setCurrent(session);
		
	
	}
	
	public static void openHomePage() {
		try {
			// instance is set only in the constructor, so this needs a mi object to exist first.
			instance.platformRequest("http://games.example/gamecms/go/jpgd");
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		};
	}
	
	public void pauseApp() {
	}

	public void startApp() throws MIDletStateChangeException {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// This only clears session.running, which the constructor has already created.
		session.running = false;
	}
}
