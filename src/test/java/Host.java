import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Drives a MIDlet in MicroEmulator's headless runtime the way a user does: keys, soft keys and the
 * pop-up menu of a Formam.
 */
class Host
{
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3,
            RIGHT = -4, CLEAR = -8;

    /** A new device with empty record stores, as at a first start. */
    static void start(String midlet)
    {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midlet});
        until(() -> current() != null);
    }

    /** Starts the MIDlet again on the same device, keeping its record stores. */
    static void restart()
    {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        idle();
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current()
    {
        return display().getCurrent();
    }

    /** Waits until the event queue has run what the last action put into it. */
    static void idle()
    {
        for (int i = 0; i < 3; i++)
        {
            CountDownLatch done = new CountDownLatch(1);
            display().getDisplay().callSerially(done::countDown);
            try
            {
                done.await(2, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    static void until(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean())
        {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    static void keys(int... codes)
    {
        for (int code : codes)
        {
            display().keyPressed(code);
            display().keyReleased(code);
            idle();
        }
    }

    /** Picks an item of the current Formam's pop-up menu: right soft key, down, select. */
    static void menu(String label)
    {
        Komanda[] kom = (Komanda[]) field(current(), "kom");
        int i = 1;
        while (!kom[i].getYazi().equals(label))
        {
            i++;
        }
        keys(RIGHT_SOFT);
        for (int j = 1; j < i; j++)
        {
            keys(DOWN);
        }
        keys(SELECT);
    }

    /** Presses the soft key on which the host shows the command with this label. */
    static void soft(String label)
    {
        idle();
        for (Object button : DeviceFactory.getDevice().getSoftButtons())
        {
            SoftButton soft = (SoftButton) button;
            if (soft.getCommand() != null && soft.getCommand().getLabel().equals(label))
            {
                J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
                input.buttonPressed((J2SEButton) soft, '\0');
                input.buttonReleased((J2SEButton) soft, '\0');
                sleep(100);
                idle();
                return;
            }
        }
        Assert.fail("no soft key shows " + label);
    }

    /** Waits for an alert and returns its text. */
    static String alert()
    {
        until(() -> current() instanceof Alert);
        return ((Alert) current()).getString();
    }

    static Equation editor()
    {
        until(() -> current() instanceof Equation);
        return (Equation) current();
    }

    static MeniMenyum history()
    {
        until(() -> current() instanceof MeniMenyum);
        return (MeniMenyum) current();
    }

    /** The tokens of a formula, joined: "{2+3}". */
    static String tokens(FormulMassiv formula)
    {
        return join(formula.getSekil());
    }

    static String join(Element[] elements)
    {
        StringBuilder s = new StringBuilder();
        for (Element e : elements)
        {
            s.append(e.setir);
        }
        return s.toString();
    }

    static Object field(Object o, String name)
    {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
                continue;
            }
            catch (IllegalAccessException e)
            {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Runs the action and returns what it printed on standard output. */
    static String output(Runnable action)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            action.run();
        }
        finally
        {
            System.setOut(out);
        }
        return printed.toString();
    }
}
