/*
 * Builds a FormulMassiv from tokens, takes its getHesab form and evaluates it with
 * Funksiya.FuQiymet, checking precedence, call arguments and postfix operators against known
 * values.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Evaluation of the token list that Ok hands on: FormulMassiv.getHesab into Funksiya.FuQiymet.
 */
public class FunksiyaTest
{
    private static double value(String... tokens)
    {
        FormulMassiv f = new FormulMassiv();
        for (String t : tokens)
        {
            f.add(t);
        }
        return new Funksiya().FuQiymet(f.getHesab());
    }

    @Test
    public void productsAndQuotientsComeBeforeSums()
    {
        // "•" binds tighter than "+" and "-", and ":" runs left to right: 8:4:2 = 2:2 = 1.
        assertEquals(14, value("2", "+", "3", "•", "4"), 0);
        assertEquals(-10, value("2", "-", "3", "•", "4"), 0);
        assertEquals(10, value("2", "•", "3", "+", "4"), 0);
        assertEquals(1, value("8", ":", "4", ":", "2"), 0);
        // A leading "-" negates the first number: -5 + 2 = -3.
        assertEquals(-3, value("-", "5", "+", "2"), 0);
        assertEquals(1.75, value("1", ".", "5", "+", "0", ".", "2", "5"), 0);
    }

    @Test
    public void twoArgumentCallsReadBothSlots()
    {
        assertEquals(0.75, value("/", "{", "3", ",", "4", "}"), 0);
        // A digit before "/{" makes a mixed number, 1 + 3/4 = 1.75, not a product.
        assertEquals(1.75, value("1", "/", "{", "3", ",", "4", "}"), 1e-12);
        // Log takes the argument first and the base second: log base 2 of 8 is 3. nsqrt takes the
        // root index first: the cube root of 27 is 3.
        assertEquals(3, value("Log", "{", "8", ",", "2", "}"), 1e-9);
        assertEquals(3, value("nsqrt", "{", "3", ",", "2", "7", "}"), 1e-9);
        // C{2,5} = 10 and A{2,5} = 20, so the smaller argument comes first.
        assertEquals(10, value("C", "{", "2", ",", "5", "}"), 0);
        assertEquals(20, value("A", "{", "2", ",", "5", "}"), 0);
        assertEquals(5, value("2", "+", "/", "{", "6", ",", "2", "}"), 0);
    }

    @Test
    public void prefixAndPostfixFunctionsTakeTheirArgument()
    {
        assertEquals(0.5, value("sin", "{", "3", "0", "°", "}"), 1e-12);
        // "°" turns degrees into radians, so 180° is π and sin of 30° is 0.5.
        assertEquals(Math.PI, value("1", "8", "0", "°"), 1e-12);
        assertEquals(1, value("ln", "{", "e", "}"), 1e-9);
        assertEquals(2, value("sqrt", "{", "sqrt", "{", "1", "6", "}", "}"), 0);
        assertEquals(3, value("| |", "{", "-", "3", "}"), 0);
        assertEquals(14, value("2", "•", "()", "{", "3", "+", "4", "}"), 0);
        assertEquals(1024, value("2", "^", "{", "1", "0", "}"), 0);
        // "!" applies to the 4 alone before the sum: 2 + 24 = 26.
        assertEquals(26, value("2", "+", "4", "!"), 0);
        assertEquals(6, value("2", ".", "5", "!"), 0);
        assertEquals(2 * Math.PI, value("2", "•", "п"), 1e-12);
        assertEquals(Math.cosh(1), value("ch", "{", "1", "}"), 1e-9);
    }

    /**
     * The timeout fails the test rather than letting it hang if evaluation never ends.
     */
    @Test(timeout = 5000)
    public void aGroupLeftOpenIsClosedAtTheEnd()
    {
        // A "{" left unclosed is treated as closed at the end: 2 + 3 = 5.
        assertEquals(5, value("2", "+", "{", "3"), 0);
    }
}
