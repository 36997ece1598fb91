/*
 * Tests FormulMassiv directly, with no emulator: tokens are added one at a time, the cursor is
 * moved with sola, saga, asagi and yuxari, and selections are made either with secim or by setting
 * kursorStart and kursorEnd by hand. tokens() renders the bare list through getSekil, while
 * shown() renders toArray with the cursor as "|" and any selection wrapped in sec{...}. The
 * rendered list always opens with "{" at index 0, so index 1 is the first real token.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The editor's token list: insertion, deletion, calls, cursor moves, selection, the clipboard and
 * the check that Ok runs first.
 */
public class FormulMassivTest
{
    /**
     * JUnit makes a new test object for each method, so every test starts from an empty list.
     */
    private final FormulMassiv f = new FormulMassiv();

    private void add(String... tokens)
    {
        for (String t : tokens)
        {
            f.add(t);
        }
    }

    private String tokens()
    {
        return Host.tokens(f);
    }

    /** Cursor and selection shown the way toArray renders them: "|" or sec{...}. */
    private String shown()
    {
        return Host.join(f.toArray());
    }

    @Test
    public void addInsertsAtTheCursorAndRemoveDeletesBeforeIt()
    {
        add("1", "3");
        // sola moves the cursor between 1 and 3, so "2" is inserted there, and remove then deletes
        // the token just before the cursor.
        f.sola();
        add("2");
        assertEquals("{12|3}", shown());
        f.remove();
        assertEquals("{1|3}", shown());
    }

    @Test
    public void removeOntoABraceSelectsTheWholeCallFirst()
    {
        add("2");
        f.addFuBir("sqrt");
        assertEquals("{2sqrt{}|}", shown());
        // The first remove after a call only selects the whole call; the second deletes it.
        f.remove();
        assertTrue(f.secim);
        assertEquals("{2sec{sqrt{}}}", shown());
        f.remove();
        assertEquals("{2|}", shown());
    }

    @Test
    public void callsWrapTheSelectionInTheirSlots()
    {
        add("1", "2");
        // kursorStart = 1 with kursorEnd at the end selects every token, so the call takes them
        // into its slot.
        f.kursorStart = 1;
        f.addFuBir("sin");
        assertEquals("{sin{12}|}", shown());
        f.kursorStart = 1;
        f.addFuIki("/");
        // A two-slot call puts the selection in its first slot and a three-slot call in its
        // second, as nsqrt{,8} shows.
        assertEquals("{/{sin{12},}|}", shown());
        f.clear();
        add("8");
        f.kursorStart = 1;
        f.addFuUc("nsqrt");
        assertEquals("{nsqrt{,8}|}", shown());
        // a selection made leftwards ends the same way
        f.clear();
        add("1", "2");
        // Setting kursorEnd instead makes a leftward selection, and each call gives the same
        // result.
        f.kursorEnd = 1;
        f.addFuBir("sin");
        assertEquals("{sin{12}|}", shown());
        f.kursorEnd = 1;
        f.addFuIki("/");
        assertEquals("{/{sin{12},}|}", shown());
        f.kursorEnd = 1;
        f.addFuUc("nsqrt");
        assertEquals("{nsqrt{,/{sin{12},}}|}", shown());
    }

    @Test
    public void arrowsStepOverBracesAndSlotsAndWrap()
    {
        add("2");
        f.addFuIki("Log");
        // Steps back over "}" and ",", putting the cursor in Log's first slot.
        f.kursorEnd -= 2;
        f.kursorStart = f.kursorEnd;
        assertEquals("{2Log{|,}}", shown());
        // sola from the first slot skips over "Log{" to before the call, and saga steps straight
        // back in.
        f.sola();
        assertEquals("{2|Log{,}}", shown());
        f.saga();
        assertEquals("{2Log{|,}}", shown());
        // asagi moves to the next slot, then out of the call; yuxari reverses it.
        f.asagi();
        assertEquals("{2Log{,|}}", shown());
        f.asagi();
        assertEquals("{2Log{,}|}", shown());
        f.yuxari();
        assertEquals("{2Log{,|}}", shown());
        f.saga();
        // saga at the end wraps to the start, and sola at the start wraps back to the end.
        f.saga();
        assertEquals("{|2Log{,}}", shown());
        f.sola();
        assertEquals("{2Log{,}|}", shown());
    }

    @Test
    public void selectionGrowsOverWholeCalls()
    {
        add("5");
        f.addFuBir("sqrt");
        f.secim = true;
        // With secim set, each arrow grows or shrinks the selection by a whole call or a single
        // token.
        f.sola();
        assertEquals("{5sec{sqrt{}}}", shown());
        f.sola();
        assertEquals("{sec{5sqrt{}}}", shown());
        f.saga();
        assertEquals("{5sec{sqrt{}}}", shown());
    }

    @Test
    public void copyCutAndPasteMoveTokens()
    {
        // Pasting with an empty clipboard changes nothing.
        f.paste();
        assertEquals("{}", tokens());
        add("1", "2");
        f.secim = true;
        f.sola();
        f.copy();
        assertFalse(f.secim);
        assertEquals("{12}", tokens());
        // Index 3 is just before the closing brace of "{12}".
        f.kursorStart = f.kursorEnd = 3;
        f.paste();
        assertEquals("{122}", tokens());
        // Cut with no selection leaves the list unchanged.
        f.cut();
        assertEquals("{122}", tokens());
        f.secim = true;
        f.sola();
        f.sola();
        f.cut();
        assertEquals("{1}", tokens());
        // The clipboard now holds the two cut 2s, so paste restores "{122}".
        f.paste();
        assertEquals("{122}", tokens());
    }

    @Test
    public void okInsertsTheImpliedProducts()
    {
        add("2", "п", "3", "sin", "{", "1", "}", "4", "!", "5");
        // getVeziyyet returns false when it had to insert "•" signs, here after digits, constants,
        // calls and "!"; once they are in place, a second call returns true.
        assertFalse(f.getVeziyyet());
        assertEquals("{2•п•3•sin{1}•4!•5}", tokens());
        // The cursor ends at sayi - 1, just before the closing brace.
        assertEquals(f.sayi - 1, f.kursorEnd);
        assertTrue(f.getVeziyyet());
        // the cursor stays after the constant, and inside the call
        f.clear();
        add("2", "п");
        assertFalse(f.getVeziyyet());
        assertEquals("{2•п|}", shown());
        f.clear();
        add("2");
        f.addFuBir("sin");
        f.sola();
        assertFalse(f.getVeziyyet());
        assertEquals("{2•sin{|}}", shown());
    }

    @Test
    public void okKeepsExponentsAndMixedNumbersWhole()
    {
        add("2", "^", "{", "3", "}", "+", "1", "/", "{", "3", ",", "4", "}");
        // No "•" goes before "^{" or between a digit and "/{", so a power and the mixed number
        // 1/{3,4} stay whole and the check passes first time.
        assertTrue(f.getVeziyyet());
        assertEquals("{2^{3}+1/{3,4}}", tokens());
    }

    @Test
    public void okRefusesEmptyFormulasAndSlots()
    {
        // An empty formula, an empty slot in either position and an empty call are each refused,
        // and the refusal leaves the tokens unchanged.
        assertFalse(f.getVeziyyet());
        add("/", "{", ",", "4", "}");
        assertFalse(f.getVeziyyet());
        f.clear();
        add("/", "{", "3", ",", "}");
        assertFalse(f.getVeziyyet());
        f.clear();
        f.addFuBir("sqrt");
        assertFalse(f.getVeziyyet());
        assertEquals("{sqrt{}}", tokens());
    }
}
