package com.dortavex.scrameBall;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/** The home menu on a platform named like Nokia Asha 501: four entries and a BACK command. */
public class AshaTest {

    @Test
    public void fourEntriesAndBackGoesHomeThenExits() throws Exception {
        Phone.launch("IOF: No");
        Phone.await(MainCanvas.class);
        // Set after launch, so only the MainCanvas built next sees this platform name.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        MainCanvas menu = new MainCanvas(ScrameBall.midlet);
        ScrameBall.midlet.mainCanvas = menu;
        ScrameBall.midlet.callMainCanvas();
        Phone.settle();
        assertSame(menu, Phone.display().getCurrent());
        // The fourth entry's colour shows and the fifth entry's does not.
        assertNotNull(Phone.find(0xa040c0));
        assertNull(Phone.find(0xc0c0c0));

        // The help screen, then BACK: home again.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.screen();
        assertNull(Phone.find(0xa040c0));
        // A BACK command made here and sent straight to the menu.
        Command back = new Command("BACK", Command.BACK, 1);
        Phone.display().commandAction(back, menu);
        Phone.settle();
        assertNotNull(Phone.find(0xa040c0));

        // Down past the last entry selects none, and fire there does not quit.
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        assertNull(Phone.find(0xff00ff));
        Phone.key(Phone.FIRE);
        assertFalse(Phone.destroyed());

        // BACK on the home menu exits.
        Phone.display().commandAction(back, menu);
        // settle returns early once the MIDlet is destroyed.
        Phone.settle();
        assertTrue(Phone.destroyed());
    }
}
