import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a class of its own: once destroyed, the MIDlet is gone for the rest of its JVM. */
public class ExitTest {
	@Test
	public void exitShowsTheBrandLineThenDestroysTheMidlet() throws Exception {
		HunterMIDlet midlet = GameDriver.midlet();
		GameDriver d = MenuTest.pick(5);
		d.frames(13);
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		d.frames(1);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
