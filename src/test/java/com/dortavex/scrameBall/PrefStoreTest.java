/*
 * An unknown key reads as an empty string. setValue on a new key returns an empty string, and a
 * second set overwrites the first.
 */
package com.dortavex.scrameBall;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class PrefStoreTest {

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch("IOF: No");
    }

    @Test
    public void absentKeyGivesEmptyThenSetGetAndOverwrite() {
        assertEquals("", PrefStore.getValue("level"));
        assertEquals("", PrefStore.setValue("level", "3"));
        assertEquals("3", PrefStore.getValue("level"));
        PrefStore.setValue("level", "4");
        assertEquals("4", PrefStore.getValue("level"));
    }
}
