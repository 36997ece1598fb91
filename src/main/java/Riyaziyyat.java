public class Riyaziyyat
{
  private static double logon = ln(10.0D);
  
  /**
   * Truncates, not rounds, to 9 digits after the point of Double.toString, keeping any exponent:
   * "1.2345678901234E10" becomes 1.234567890E10.
   */
  public static double sixistir(double x)
  {
    char[] chars = Double.toString(x).toCharArray();
    int n = chars.length;
    int g = 0;
    String s = "";
    for (int i = 0; i < n; i++)
    {
      if ((chars[i] == '.') || (g != 0)) {
        g++;
      }
      if (g < 11)
      {
        s = s + chars[i];
        if (chars[i] == 'E') {
          g = 0;
        }
      }
      else if (chars[i] == 'E')
      {
        s = s + 'E';
        g = 0;
      }
    }
    return Double.parseDouble(s);
  }
  
  /**
   * Same cut, but the tenth fractional digit, tripled, is appended once for each digit beyond it.
   * A tail like ...99999 therefore keeps going, and parsing can round it up.
   */
  public static double yuvarlaq(double x)
  {
    char[] chars = Double.toString(x).toCharArray();
    int n = chars.length;
    int g = 0;
    String s = "";
    String tekrar = "";
    for (int i = 0; i < n; i++)
    {
      if ((chars[i] == '.') || (g != 0)) {
        g++;
      }
      if (g < 11)
      {
        s = s + chars[i];
        if (chars[i] == 'E') {
          g = 0;
        }
      }
      else if (chars[i] == 'E')
      {
        s = s + 'E';
        g = 0;
      }
      else if (g == 11)
      {
        tekrar = "" + chars[i] + chars[i] + chars[i];
      }
      else
      {
        s = s + tekrar;
      }
    }
    return Double.parseDouble(s);
  }
  
  /**
   * Newton's method on sin(t) = x starting from 0. Stops once two steps differ by at most 1e-12.
   * Outside [-1, 1] there is no root, so it returns NaN, as ln does below 0.
   */
  public static double asin(double x)
  {
    if (Math.abs(x) > 1.0D) {
      return Double.NaN;
    }
    double prev = 0.0D;
    double cur = 0.0D;
    do
    {
      prev = cur;
      cur -= (Math.sin(cur) - x) / Math.cos(cur);
    } while (Math.abs(prev - cur) > 1.0E-12D);
    return prev;
  }
  
  /**
   * Newton's method on cos(t) = x starting from π/2; NaN outside [-1, 1].
   */
  public static double acos(double x)
  {
    if (Math.abs(x) > 1.0D) {
      return Double.NaN;
    }
    double prev = 1.5707963267948966D;
    double cur = 1.5707963267948966D;
    do
    {
      prev = cur;
      cur += (Math.cos(cur) - x) / Math.sin(cur);
    } while (Math.abs(prev - cur) > 1.0E-12D);
    return prev;
  }
  
  public static double atan(double x)
  {
    // Handled directly because the Newton step divides by cos, which is zero at the root π/2.
    if (Math.abs(x - 1.0D) < 1.0E-008D) {
      return 0.7853981633974483D;
    }
    if (Math.abs(x + 1.0D) < 1.0E-008D) {
      return -0.7853981633974483D;
    }
    double f = x;
    double prev = 0.0D;
    double cur = 0.0D;
    // Uses sin(2θ) = 2x/(1+x²) with x = tan θ. For |x| > 1, asin gives π − 2θ (or −π − 2θ), hence
    // the branches below. For x = √3, asin(0.866) is π/3, so the result is π/2 − π/6 = π/3.
    x = 2.0D * x / (1.0D + x * x);
    do
    {
      prev = cur;
      cur -= (Math.sin(cur) - x) / Math.cos(cur);
    } while (Math.abs(prev - cur) > 1.0E-12D);
    if (f > 1.0D) {
      return 1.5707963267948966D - prev / 2.0D;
    }
    if (f > 0.0D) {
      return prev / 2.0D;
    }
    if (f > -1.0D) {
      return prev / 2.0D;
    }
    return -1.5707963267948966D - prev / 2.0D;
  }
  
  /**
   * Taylor series up to x^41/41!, evaluated from the highest term down. It is accurate only for
   * small x, so x is first halved k times down to |x| <= 1 and the sum doubled back k times with
   * sh(2t) = 2 sh(t) ch(t).
   */
  public static double sinh(double x)
  {
    double s = 0.0D;
    int k = halvings(x);
    x /= pow(2.0D, k);
    double p = x * x;
    for (double i = 41.0D; i > 1.0D; i -= 2.0D) {
      s = (s + 1.0D) * p / i / (i - 1.0D);
    }
    s = (s + 1.0D) * x;
    for (; k > 0; k--) {
      s = 2.0D * s * Math.sqrt(1.0D + s * s);
    }
    return s;
  }
  
  /**
   * Taylor series up to x^40/40!, on x halved as in sinh and doubled back with
   * ch(2t) = 2 ch(t)² − 1.
   */
  public static double cosh(double x)
  {
    double s = 0.0D;
    int k = halvings(x);
    x /= pow(2.0D, k);
    double p = x * x;
    for (double i = 40.0D; i > 1.0D; i -= 2.0D) {
      s = (s + 1.0D) * p / i / (i - 1.0D);
    }
    s += 1.0D;
    for (; k > 0; k--) {
      s = 2.0D * s * s - 1.0D;
    }
    return s;
  }
  
  public static double tanh(double x)
  {
    // e^(2x) is computed as exp(x) squared.
    x = exp(x);
    x *= x;
    x = (x - 1.0D) / (x + 1.0D);
    return x;
  }
  
  public static double ctanh(double x)
  {
    x = exp(x);
    x *= x;
    x = (x + 1.0D) / (x - 1.0D);
    return x;
  }
  
  public static double pow(double x, double y)
  {
    double p = 1.0D;
    // integer exponents are done by repeated multiplication
    if (Math.floor(y) - y == 0.0D)
    {
      double f = y;
      if (y < 0.0D) {
        f = -y;
      }
      f += 1.0D;
      for (double i = 1.0D; i < f; i += 1.0D) {
        p *= x;
      }
      f = p;
      if (y < 0.0D) {
        f = 1.0D / p;
      }
      return f;
    }
    return exp(y * ln(x));
  }
  
  /**
   * Forty terms of the series on x halved k times down to |x| <= 1, squared back k times:
   * e^x = (e^(x/2^k))^(2^k).
   */
  private static double exp(double x)
  {
    double s = 0.0D;
    int k = halvings(x);
    x /= pow(2.0D, k);
    for (double i = 40.0D; i > 0.0D; i -= 1.0D) {
      s = (s + 1.0D) * x / i;
    }
    s += 1.0D;
    for (; k > 0; k--) {
      s *= s;
    }
    return s;
  }
  
  /**
   * How many halvings bring |x| down to at most 1. An infinite x takes none.
   */
  private static int halvings(double x)
  {
    int k = 0;
    while ((Math.abs(x) > 1.0D) && (!Double.isInfinite(x)))
    {
      x /= 2.0D;
      k++;
    }
    return k;
  }
  
  /**
   * Divides or multiplies by e until x lies in [0.5, 1.5], counting in k, then sums 40 terms of
   * −Σ(1−x)^i/i. For ln(10), two divisions leave 1.353 and k = 2.
   */
  public static double ln(double x)
  {
    double k = 0.0D;
    double s = 0.0D;
    if (x <= 0.0D) {
      return Double.NaN;
    }
    while (x > 1.5D)
    {
      x /= Math.E;
      k += 1.0D;
    }
    while (x < 0.5D)
    {
      x *= Math.E;
      k -= 1.0D;
    }
    x = 1.0D - x;
    for (double i = 40.0D; i > 0.0D; i -= 1.0D) {
      s = (s + 1.0D / i) * x;
    }
    s = k - s;
    return s;
  }
  
  public static double lg(double x)
  {
    return ln(x) / logon;
  }
  
  /**
   * Logarithm of y in base x.
   */
  public static double log(double x, double y)
  {
    return ln(y) / ln(x);
  }
  
  /**
   * Requires 0 ≤ m ≤ n before flooring, otherwise throws. Uses the larger of m and n−m: comb(2, 5)
   * = 4·5/2 = 10.
   */
  public static double comb(double m, double n)
    throws Exception
  {
    if ((m < 0.0D) || (n < 0.0D) || (m > n)) {
      throw new Exception("");
    }
    m = Math.floor(m);
    n = Math.floor(n);
    double k = n - m;
    if (k > m)
    {
      double tmp = k;
      k = m;
      m = tmp;
    }
    m += 1.0D;
    double p = 1.0D;
    n += 1.0D;
    double i;
    for (i = m; i < n; i += 1.0D) {
      p *= i;
    }
    k += 1.0D;
    for (i = 2.0D; i < k; i += 1.0D) {
      p /= i;
    }
    return p;
  }
  
  /**
   * Product of the integers from n−m+1 to n: aranj(2, 5) = 4·5 = 20, aranj(4, 6) = 3·4·5·6 = 360.
   */
  public static double aranj(double m, double n)
    throws Exception
  {
    if ((m < 0.0D) || (n < 0.0D) || (m > n)) {
      throw new Exception("");
    }
    m = Math.floor(m);
    n = Math.floor(n);
    m = n - m + 1.0D;
    double p = 1.0D;
    n += 1.0D;
    for (double i = m; i < n; i += 1.0D) {
      p *= i;
    }
    return p;
  }
}
