/*
 * Starts Kalkulyator on a new device for each test; restart() starts it again with the same record
 * stores, so the start counter in "say" carries over. The tests create the "ak" store themselves,
 * and its mere presence switches the program to activated. SMS sending goes through
 * org.microemu.cldc.sms.Connection, which throws for any number that is not ten digits and prints
 * delivered messages; output() captures that printing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * Kalkulyator's start, trial, activation and sending to a friend, each from a first start on a
 * new device.
 */
public class KalkulyatorTest extends Host
{
    /**
     * Shown once the free starts are used up, both at start and when Ok is pressed in the history.
     */
    private static final String EXPIRED = "İstifadə imkanınız bitmişdir. İstifadə üçün proqramı aktivləşdirin.";

    @Before
    public void firstStart()
    {
        start("Kalkulyator");
    }

    /** The test alone creates the activation's store; nothing in the program may. */
    private static void activationStore() throws Exception
    {
        // Creating and closing "ak" leaves it empty; the tests show that its existence alone is
        // enough.
        RecordStore.openRecordStore("ak", true).closeRecordStore();
    }

    @Test
    public void job1StartCountsTheFreeStartsLeft()
    {
        assertEquals("2  istifadə imkanınız qaldı", alert());
        soft("OK");
        history();
    }

    @Test
    public void job12TheTrialEndsAfterThreeStarts() throws Exception
    {
        assertEquals("2  istifadə imkanınız qaldı", alert());
        // Each restart counts down, and a start with "0" left still opens the editor.
        restart();
        assertEquals("1  istifadə imkanınız qaldı", alert());
        restart();
        assertEquals("0  istifadə imkanınız qaldı", alert());
        soft("OK");
        keys(LEFT_SOFT);
        editor();
        restart();
        // On the fourth start the trial has expired; "say" holds three records, so that start
        // added none.
        assertEquals(EXPIRED, alert());
        soft("OK");
        keys(LEFT_SOFT);
        assertEquals(EXPIRED, alert());
        assertEquals(3, RecordStore.openRecordStore("say", false).getNumRecords());

        activationStore();
        // With "ak" present, the start alert is gone and the editor opens again.
        restart();
        history();
        keys(LEFT_SOFT);
        editor();
    }

    @Test
    public void job13ActivationIsRefusedUnpaid() throws Exception
    {
        // Dismisses the start alert.
        alert();
        soft("OK");
        menu("Aktivləşdir");
        assertEquals("Aktivləşdirmək üçün balansınızda 1.37 AZN vəsait olmalıdır.", alert());
        soft("Xeyir");
        history();
        menu("Aktivləşdir");
        // Yes sends a paid SMS, which the connection refuses for a number that is not ten digits,
        // so the program reports its error and creates no "ak", leaving only "say".
        soft("Bəli");
        until(() -> "Səhv oldu.".equals(alert()));
        assertArrayEquals(new String[] {"say"}, RecordStore.listRecordStores());
        soft("OK");
        history();

        activationStore();
        menu("Aktivləşdir");
        assertEquals("Sizin proqram artıq aktivləşdirilib.", alert());
        soft("OK");
        history();
    }

    @Test
    public void job14SendToAFriendChecksTheNumber()
    {
        alert();
        soft("OK");
        keys(LEFT_SOFT);
        editor();
        // Ok on the empty formula raises this alert and then returns to the editor.
        keys(LEFT_SOFT);
        assertEquals("Vurma əməlini əlavə edirəm.", alert());
        soft("OK");
        editor();
        menu("Geriyə");
        history();
        menu("Dosta göndər");
        until(() -> current() instanceof Form);
        TextField number = (TextField) ((Form) current()).get(0);
        assertEquals("050", number.getString());

        // This number has ten digits and would be delivered, yet the program rejects it before
        // sending, so nothing is printed.
        number.setString("0551234567");
        String printed = output(() -> {
            soft("Təsdiq et");
            until(() -> "Nömrə düzgün daxil edilməyib.".equals(alert()));
        });
        assertFalse(printed.contains("SMS to"));
        soft("OK");
        history();

        menu("Dosta göndər");
        number.setString("0501234567");
        printed = output(() -> {
            soft("Təsdiq et");
            until(() -> "Mesaj dosta göndərildi.".equals(alert()));
        });
        // Delivery prints the full address, port 50000 included.
        assertTrue(printed.contains("SMS to sms://0501234567:50000: "));
        soft("OK");
        MeniMenyum history = history();

        menu("Dosta göndər");
        // The form's Back soft key returns to the same history.
        soft("Geriyə");
        assertSame(history, history());
    }
}
