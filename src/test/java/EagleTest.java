/*
 * Each test starts Eagle afresh on an in-memory device, then drives it only through key codes,
 * pop-up menu picks and soft keys, and waits for the right screen with history(), editor() or
 * alert(). Private state is read by reflection through field(). The history and editor screens
 * must come back as the same objects after each round trip, so a new screen where an old one was
 * expected fails assertSame. Timing matters: until() polls for up to five seconds, which covers
 * the editor's delayed commit of a tapped symbol.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1 to 11 through Eagle, started in MicroEmulator's headless runtime and driven by its keys.
 */
public class EagleTest extends Host
{
    /**
     * Host.start runs before every test, so no history or record store carries over between tests.
     */
    @Before
    public void startEagle()
    {
        start("Eagle");
    }

    /**
     * Reads the history's private "sayi" by reflection; the tests treat it as the number of
     * history images: 1 at start, 4 after one computed formula.
     */
    private static int images(MeniMenyum history)
    {
        return (Integer) field(history, "sayi");
    }

    @Test
    public void job1StartOpensTheHistory()
    {
        assertEquals(1, images(history()));
    }

    @Test
    public void job2OkComputesTheFormulaIntoTheHistory()
    {
        MeniMenyum history = history();
        // The left soft key on the history opens the editor.
        keys(LEFT_SOFT);
        Equation editor = editor();
        // a pending symbol is committed about a second after the tap; the same key within a
        // second takes the next symbol
        keys('2');
        // The token list is still "{}" right after the tap because the symbol is pending, so the
        // commit is awaited with until().
        assertEquals("{}", tokens(editor.daxilEdilen));
        until(() -> tokens(editor.daxilEdilen).equals("{2}"));
        // Two quick taps of '0' land on the key's second symbol, committed as "+".
        keys('0', '0');
        until(() -> tokens(editor.daxilEdilen).equals("{2+}"));
        keys('3');
        until(() -> tokens(editor.daxilEdilen).equals("{2+3}"));
        // In the editor the left soft key is Ok: it computes, returns to the same history and adds
        // three images, 1 + 3 = 4, the last at index 3 being history.xett.
        keys(LEFT_SOFT);
        assertSame(history, history());
        assertEquals(4, images(history));
        assertSame(history.xett, ((Image[]) field(history, "menyuElementleri"))[3]);
        assertEquals("{=5}", join(((Rasional) field(editor, "cavabSekil")).getRasional()));
    }

    @Test
    public void job3ModesSwitchTheKeypad()
    {
        keys(LEFT_SOFT);
        Equation editor = editor();
        // Each mode changes what a digit key inserts: in mode 1, '2' twice gives sin with the
        // cursor inside its slot.
        menu(" trigonometric");
        assertEquals(1, editor.rejimNumber);
        keys('2', '2', '3');
        until(() -> tokens(editor.daxilEdilen).equals("{sin{3}}"));
        // Moves the cursor out of the sin call, so the next call lands after it.
        keys(RIGHT);
        menu(" logarithmic, hiperb.");
        assertEquals(2, editor.rejimNumber);
        keys('4', '4', '2');
        // Log opens with two slots and the cursor in the first, where the 2 goes.
        until(() -> tokens(editor.daxilEdilen).equals("{sin{3}Log{2,}}"));
        menu(" default");
        assertEquals(0, editor.rejimNumber);
        keys('1', '1', '1', DOWN);
        // No until() is needed here because DOWN commits the pending sqrt at once, inside Log's
        // first slot.
        assertEquals("{sin{3}Log{2sqrt{},}}", tokens(editor.daxilEdilen));
    }

    @Test
    public void job4ARejectedFormulaGetsItsProductSign()
    {
        keys(LEFT_SOFT);
        Equation editor = editor();
        // Ok on an empty formula shows the "!" alert and keeps the same editor.
        keys(LEFT_SOFT);
        assertEquals("!", alert());
        soft("OK");
        assertSame(editor, editor());
        keys('2', '7', '7', RIGHT);
        // RIGHT commits the pending constant without waiting.
        assertEquals("{2п}", tokens(editor.daxilEdilen));
        keys(LEFT_SOFT);
        assertEquals("!", alert());
        soft("OK");
        assertSame(editor, editor());
        // The refused Ok still changed the formula: the product sign is inserted between 2 and п,
        // so the next Ok succeeds.
        assertEquals("{2•п}", tokens(editor.daxilEdilen));
        keys(LEFT_SOFT);
        assertEquals(4, images(history()));
    }

    @Test
    public void job5ArrowsClearSelectCopyAndPaste()
    {
        keys(LEFT_SOFT);
        Equation editor = editor();
        // LEFT commits '2' and leaves the cursor between 1 and 2, so CLEAR deletes the 1 before
        // it.
        keys('1', '2', LEFT, CLEAR);
        assertEquals("{2}", tokens(editor.daxilEdilen));
        keys(RIGHT);
        menu("Select");
        keys(LEFT);
        // Copy ends the selection, so RIGHT moves the cursor instead of growing it.
        menu("Copy");
        keys(RIGHT);
        menu("Past");
        assertEquals("{22}", tokens(editor.daxilEdilen));
        menu("Select");
        keys(LEFT);
        // The selection covers the second 2 only, so Cut leaves one 2.
        menu("Cut");
        assertEquals("{2}", tokens(editor.daxilEdilen));
    }

    @Test
    public void job6MovePansTheFormulaUntilADigit()
    {
        keys(LEFT_SOFT);
        Equation editor = editor();
        menu("move");
        // In move mode, one RIGHT and one DOWN leave the pan offsets at 15 each.
        keys(RIGHT, DOWN);
        assertEquals(15, field(editor, "formulX"));
        assertEquals(15, field(editor, "formulY"));
        // A digit leaves move mode: kursorRejimi turns true and RIGHT no longer changes formulX.
        keys('4', RIGHT);
        assertEquals(15, field(editor, "formulX"));
        assertEquals(true, field(editor, "kursorRejimi"));
    }

    @Test
    public void job7ClearAsksBeforeEmptyingTheFormula()
    {
        keys(LEFT_SOFT);
        Equation editor = editor();
        keys('5', RIGHT);
        menu("Clear");
        assertEquals("Clear", alert());
        // Answering No keeps the formula; only Yes empties it, and both return to the same editor.
        soft("No");
        assertSame(editor, editor());
        assertEquals("{5}", tokens(editor.daxilEdilen));
        menu("Clear");
        soft("Yes");
        assertSame(editor, editor());
        assertEquals("{}", tokens(editor.daxilEdilen));
    }

    @Test
    public void job8BackReturnsToTheHistory()
    {
        MeniMenyum history = history();
        keys(LEFT_SOFT);
        editor();
        menu("Back");
        assertSame(history, history());
    }

    @Test
    public void job9TheHistoryScrollsKeepsSixtyAndClears()
    {
        MeniMenyum history = history();
        keys(LEFT_SOFT);
        Equation editor = editor();
        keys('5', RIGHT);
        // The editor keeps its formula between visits, so each pass computes "5" once more: 1 + 21
        // × 3 = 64 images would be made, but the history stops at 60.
        for (int i = 0; i < 21; i++)
        {
            keys(LEFT_SOFT);
            assertSame(history, history());
            keys(LEFT_SOFT);
            assertSame(editor, editor());
        }
        menu("Back");
        assertEquals(60, images(history));
        assertEquals(57, field(history, "movqe"));
        // UP, UP, DOWN leaves a net move of one up, from 57 to 56; LEFT shifts the view sideways
        // by -15.
        keys(UP, UP, DOWN, LEFT);
        assertEquals(56, field(history, "movqe"));
        assertEquals(-15, field(history, "sagaSola"));
        menu("Clear");
        assertEquals("Clear?", alert());
        soft("Yes");
        assertSame(history, history());
        assertEquals(1, images(history));
    }

    @Test
    public void job10AboutScrollsUntilYes()
    {
        MeniMenyum history = history();
        menu("About");
        Haqqinda about = (Haqqinda) current();
        // The About screen scrolls by itself: movqe passes 5 with no key pressed.
        until(() -> (Integer) field(about, "movqe") > 5);
        soft("Yes");
        assertSame(history, history());
        // Leaving About with Yes clears its veziyyet flag.
        assertFalse((Boolean) field(about, "veziyyet"));
    }

    @Test
    public void job11ExitAsksThenEndsTheMidlet()
    {
        MeniMenyum history = history();
        Object eagle = MIDletBridge.getCurrentMIDlet();
        menu("Exit");
        assertEquals("Exit?", alert());
        soft("No");
        assertSame(history, history());
        menu("Exit");
        soft("Yes");
        // After Yes the emulator's current MIDlet changes, and the old instance has let go of its
        // ekran.
        until(() -> MIDletBridge.getCurrentMIDlet() != eagle);
        assertNull(field(eagle, "ekran"));
    }
}
