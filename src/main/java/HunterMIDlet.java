/*
 * Entry point for the application. The canvas is built with the MIDlet itself, startApp makes it
 * the current display, pauseApp stops music through game.screen, and destroyApp does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class HunterMIDlet extends MIDlet {
	public HunterCanvas game = new HunterCanvas(this);

	public HunterMIDlet() {
	}

	public final void destroyApp(boolean paramBoolean)
		throws MIDletStateChangeException {
		
	}

	public final void pauseApp() {
		this.game.screen.stopMusic();
	}

	public final void startApp()
		throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(this.game);
	}
}
