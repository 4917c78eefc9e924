/*
 * Starts the game on a 360 by 640 canvas. Once the title text frames are loaded, the screen is
 * black with texts 174 and 175 drawn, taps start nothing and loading does not begin. Resizing the
 * display to 640 by 360 and calling sizeChanged lets loading go on to the title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class WrongSizeTest {
    @Test
    public void aCanvasNot640WideShowsTexts174And175AndDropsTapsUntilItIs() {
        final GolfGameScreen game = Emulator.start(360, 640);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return game.titleTextFrames != null;
            }
        });
        // Gives ten frames for the texts to be drawn.
        Emulator.sleep(10 * GameCanvas.FRAME_MS);
        assertEquals(0x000000, Emulator.pixel(5, 5));
        // the first glyphs of texts 174 and 175 in the title text font
        assertEquals(0xFFE650, Emulator.pixel(40, 305));
        assertEquals(0xFFE650, Emulator.pixel(45, 325));
        // A tap at the bottom left queues no action.
        Emulator.tap(5, 635);
        assertEquals(0, GolfGameScreen.pendingAction);
        // a tap that reaches the slot tests before any frame is loaded
        Emulator.tap(180, 320);
        // pressedZone records the tap, yet initStep stays -1 because loading has not started.
        assertEquals(7, GolfGameScreen.pressedZone);
        assertEquals(-1, GolfGameScreen.initStep);
        ((DeviceDisplayImpl)DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 640, 360));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return TitleScreen.state == 7;
            }
        });
        Emulator.sleep(200);
        assertEquals(0x1E6E32, Emulator.pixel(5, 5));
    }
}
