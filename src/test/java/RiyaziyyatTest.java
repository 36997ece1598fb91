/*
 * Checks Riyaziyyat's functions against java.lang.Math at sample points, its out-of-domain
 * results, its errors on bad combination arguments, and its digit-cutting helpers. Most checks
 * allow 1e-9; where the results grow large, the allowance grows with the value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Riyaziyyat's series and Newton steps against java.lang.Math, and its digit cuts.
 */
public class RiyaziyyatTest
{
    private static final double[] X = {-0.9, -0.3, 0, 0.2, 0.5, 0.99};

    /**
     * The timeout fails the test if an iteration never settles; arguments outside -1 to 1 give
     * NaN.
     */
    @Test(timeout = 5000)
    public void newtonInversesMatchMath()
    {
        for (double x : X)
        {
            assertEquals(Math.asin(x), Riyaziyyat.asin(x), 1e-9);
            assertEquals(Math.acos(x), Riyaziyyat.acos(x), 1e-9);
        }
        for (double x : new double[] {-5, -1, -0.5, 0, 0.5, 1, Math.sqrt(3), 5})
        {
            assertEquals(Math.atan(x), Riyaziyyat.atan(x), 1e-9);
        }
        assertEquals(Double.NaN, Riyaziyyat.asin(2), 0);
        assertEquals(Double.NaN, Riyaziyyat.acos(-2), 0);
    }

    @Test
    public void seriesMatchMath()
    {
        for (double x : new double[] {-20, -3, -1, 0.5, 2, 4, 30})
        {
            // The tolerance grows with cosh(x) because at x = 30 the values are near 5.3e12, where
            // an absolute 1e-9 is below the precision of a double.
            assertEquals(Math.sinh(x), Riyaziyyat.sinh(x), 1e-9 * Math.cosh(x));
            assertEquals(Math.cosh(x), Riyaziyyat.cosh(x), 1e-9 * Math.cosh(x));
            assertEquals(Math.tanh(x), Riyaziyyat.tanh(x), 1e-9);
            assertEquals(1 / Math.tanh(x), Riyaziyyat.ctanh(x), 1e-9);
        }
        for (double x : new double[] {0.01, 0.5, 1, 2.5, 10, 1000})
        {
            assertEquals(Math.log(x), Riyaziyyat.ln(x), 1e-9);
            assertEquals(Math.log10(x), Riyaziyyat.lg(x), 1e-9);
        }
        assertEquals(Double.NaN, Riyaziyyat.ln(-1), 0);
        // Here the base comes first: log(2, 8) is 3.
        assertEquals(3, Riyaziyyat.log(2, 8), 1e-9);
    }

    @Test
    public void powersAreExactForWholeExponents()
    {
        // Whole exponents must match exactly. Results such as 2^50.5 ≈ 1.6e15 are compared by
        // their ratio, which must stay within 1e-12 of 1.
        assertEquals(1024, Riyaziyyat.pow(2, 10), 0);
        assertEquals(0.25, Riyaziyyat.pow(2, -2), 0);
        assertEquals(1, Riyaziyyat.pow(7, 0), 0);
        assertEquals(Math.sqrt(2), Riyaziyyat.pow(2, 0.5), 1e-9);
        assertEquals(Math.pow(10, 1.5), Riyaziyyat.pow(10, 1.5), 1e-7);
        assertEquals(1, Riyaziyyat.pow(2, 50.5) / Math.pow(2, 50.5), 1e-12);
        assertEquals(1, Riyaziyyat.pow(10, -20.5) / Math.pow(10, -20.5), 1e-12);
    }

    @Test
    public void combinationsAndArrangementsRefuseBadArguments() throws Exception
    {
        // comb(2, 5) = comb(3, 5) = 10, so the first argument is k and the second n; k > n and
        // negative k throw.
        assertEquals(10, Riyaziyyat.comb(2, 5), 0);
        assertEquals(10, Riyaziyyat.comb(3, 5), 0);
        assertEquals(20, Riyaziyyat.aranj(2, 5), 0);
        assertEquals(360, Riyaziyyat.aranj(4, 6), 0);
        assertEquals(1, Riyaziyyat.comb(0, 4), 0);
        try
        {
            Riyaziyyat.comb(5, 2);
            fail();
        }
        catch (Exception expected)
        {
        }
        try
        {
            Riyaziyyat.aranj(-1, 2);
            fail();
        }
        catch (Exception expected)
        {
        }
    }

    @Test
    public void digitCutsTruncateOrCarryTrailingNines()
    {
        // sixistir keeps nine significant digits and cuts the rest: 1.2345678901234E10 becomes
        // 1.23456789E10. Trailing nines stay, as in 0.299999999, unless yuvarlaq first carries
        // them up to 0.3.
        assertEquals(1.23456789, Riyaziyyat.sixistir(1.2345678901234), 0);
        assertEquals(1.23456789E10, Riyaziyyat.sixistir(1.2345678901234E10), 0);
        assertEquals(0.299999999, Riyaziyyat.sixistir(0.29999999999999), 0);
        assertEquals(0.3, Riyaziyyat.sixistir(Riyaziyyat.yuvarlaq(0.29999999999999)), 0);
    }
}
