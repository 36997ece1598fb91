/*
 * form() sets eded, runs cevir and renders getRasional: "{=" then an exact form, then "=" and a
 * decimal cut to nine digits whenever an exact form was found.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The answer's exact form that Rasional finds, or its decimal fall-back.
 */
public class RasionalTest
{
    private static String form(double value)
    {
        Rasional r = new Rasional();
        r.eded = value;
        r.cevir();
        return Host.join(r.getRasional());
    }

    @Test
    public void nearIntegersTinyAndLargeValuesAreDecimals()
    {
        // Values within about 1e-7 of an integer print as that integer, while 1e-9 and 123456.7
        // keep their decimal.
        assertEquals("{=5}", form(4.9999999999));
        assertEquals("{=-2}", form(-1.9999999));
        assertEquals("{=1.0E-9}", form(1e-9));
        assertEquals("{=123456.7}", form(123456.7));
    }

    @Test
    public void fractionsAndMixedNumbers()
    {
        assertEquals("{=/{3,4}=0.75}", form(0.75));
        assertEquals("{=1/{3,4}=1.75}", form(7 / 4.0));
        // -1/3 gets its sign before the fraction and a decimal cut, not rounded, to nine places.
        assertEquals("{=-/{1,3}=-0.333333333}", form(-1 / 3.0));
        assertEquals("{=/{1,2}=0.5}", form(Math.sin(Math.PI / 6)));
    }

    @Test
    public void multiplesOfConstantsAndRoots()
    {
        assertEquals("{=п=3.141592653}", form(Math.PI));
        assertEquals("{=2sqrt{2}=2.828427124}", form(Math.sqrt(8)));
        // Exact forms cover multiples and quotients of п, e, square roots and sums such as
        // (sqrt{5}-1)/4.
        assertEquals("{=/{sqrt{2},2}=0.707106781}", form(Math.sqrt(2) / 2));
        assertEquals("{=/{2e,3}=1.812187885}", form(2 * Math.E / 3));
        assertEquals("{=/{(sqrt{5}-1),4}=0.309016994}", form((Math.sqrt(5) - 1) / 4));
    }

    @Test
    public void valuesWithNoFormStayDecimal()
    {
        assertEquals("{=0.123456789}", form(0.1234567891234));
    }
}
