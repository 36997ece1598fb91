/**
 * Turns the double in eded into string tokens that show it as an exact fraction, possibly times a
 * constant such as e, π or a square root, followed by a shortened decimal. cevir must run after
 * eded is set and before getRasional, which wraps each token in an Element. Values near zero,
 * above 99999 in size or within 1e-6 of an integer become a single "=" token between braces. Any
 * other value goes to cevirBir, which expands the value divided by each of 16 constants as
 * continued fractions in lockstep and formats the first one that terminates; topla joins the token
 * pieces.
 */
public class Rasional
{
  /**
   * Input value; cevir and cevirBir read it but never change it.
   */
  public double eded;
  /**
   * Token list built by cevir; null until cevir has run.
   */
  private String[] rasionalSekil;
  
  public void cevir()
  {
    double x = eded;
    // Values within 1e-6 of zero, and those above 99999 in size, skip the fraction search and show
    // only the shortened decimal.
    if (Math.abs(x) < 1.0E-006)
    {
      this.rasionalSekil = new String[3];
      this.rasionalSekil[0] = "{";
      this.rasionalSekil[1] = ("=" + Riyaziyyat.sixistir(x));
      this.rasionalSekil[2] = "}";
    }
    else
    {
      if (Math.abs(x) > 99999.0D)
      {
        this.rasionalSekil = new String[3];
        this.rasionalSekil[0] = "{";
        this.rasionalSekil[1] = ("=" + Riyaziyyat.sixistir(x));
        this.rasionalSekil[2] = "}";
      }
      else
      {
        // Although round cuts at 4/9, the 1e-6 test passes only values within 1e-6 of an integer,
        // so 3.0000004 gives "=3" while 2.5 goes on to cevirBir.
        if (Math.abs(x - round(x)) < 1.0E-006)
        {
          this.rasionalSekil = new String[3];
          this.rasionalSekil[0] = "{";
          this.rasionalSekil[1] = ("=" + (int)round(x));
          this.rasionalSekil[2] = "}";
        }
        else
        {
          cevirBir();
        }
      }
    }
  }
  
  /**
   * Needs cevir first, since length on a null rasionalSekil throws NullPointerException; builds
   * one Element per token, in order.
   */
  public Element[] getRasional()
  {
    int n = this.rasionalSekil.length;
    Element[] elements = new Element[n];
    for (int i = 0; i < n; i++) {
      elements[i] = new Element(this.rasionalSekil[i]);
    }
    return elements;
  }
  
  /**
   * Floor, plus one when the fractional part exceeds 4/9: 2.45 gives 3 and 2.44 gives 2. The
   * quotient loop in cevirBir steps upward results back down to the floor.
   */
  private double round(double x)
  {
    double y = Math.floor(x);
    if (x - y > 0.4444444444444444D) {
      y += 1.0D;
    }
    return y;
  }
  
  /**
   * Works on the magnitude and puts the sign back into the "=" tokens; the chosen candidate's
   * numerator ends in kesr[0], its denominator in kesr[1] and its multiplier tokens in vuruq.
   */
  private void cevirBir()
  {
    double value = eded;
    String isare = "";
    if (value < 0.0D)
    {
      isare = "-";
      value = -value;
    }
    int sonu = 0;
    int say = 16;
    int found = 0;
    int[] kesr = new int[0];
    String[] vuruq = new String[0];
    // Index order is priority: within one round the loop breaks at the first candidate that
    // terminates, so the plain fraction at index 0 beats every constant.
    RasionalSekil[] sekiller = new RasionalSekil[say];
    int i;
    for (i = 0; i < say; i++) {
      sekiller[i] = new RasionalSekil();
    }
    // Index 0 keeps the empty multiplier array from RasionalSekil, so it prints as a plain
    // fraction.
    sekiller[0].onluqSekil = value;
    sekiller[1].onluqSekil = (value / Math.E);
    sekiller[1].rasionalSekil = new String[1];
    sekiller[1].rasionalSekil[0] = "e";
    sekiller[2].onluqSekil = (value / Math.PI);
    sekiller[2].rasionalSekil = new String[1];
    sekiller[2].rasionalSekil[0] = "п";
    sekiller[3].onluqSekil = (value / Math.sqrt(2.0D));
    sekiller[3].rasionalSekil = new String[4];
    sekiller[3].rasionalSekil[0] = "sqrt";
    sekiller[3].rasionalSekil[1] = "{";
    sekiller[3].rasionalSekil[2] = "2";
    sekiller[3].rasionalSekil[3] = "}";
    sekiller[4].onluqSekil = (value / Math.sqrt(3.0D));
    sekiller[4].rasionalSekil = new String[4];
    sekiller[4].rasionalSekil[0] = "sqrt";
    sekiller[4].rasionalSekil[1] = "{";
    sekiller[4].rasionalSekil[2] = "3";
    sekiller[4].rasionalSekil[3] = "}";
    sekiller[5].onluqSekil = (value / Math.sqrt(5.0D));
    sekiller[5].rasionalSekil = new String[4];
    sekiller[5].rasionalSekil[0] = "sqrt";
    sekiller[5].rasionalSekil[1] = "{";
    sekiller[5].rasionalSekil[2] = "5";
    sekiller[5].rasionalSekil[3] = "}";
    sekiller[6].onluqSekil = (value / Math.sqrt(6.0D));
    sekiller[6].rasionalSekil = new String[4];
    sekiller[6].rasionalSekil[0] = "sqrt";
    sekiller[6].rasionalSekil[1] = "{";
    sekiller[6].rasionalSekil[2] = "6";
    sekiller[6].rasionalSekil[3] = "}";
    sekiller[7].onluqSekil = (value / Math.sqrt(7.0D));
    sekiller[7].rasionalSekil = new String[4];
    sekiller[7].rasionalSekil[0] = "sqrt";
    sekiller[7].rasionalSekil[1] = "{";
    sekiller[7].rasionalSekil[2] = "7";
    sekiller[7].rasionalSekil[3] = "}";
    sekiller[8].onluqSekil = (value / Math.sqrt(10.0D));
    sekiller[8].rasionalSekil = new String[4];
    sekiller[8].rasionalSekil[0] = "sqrt";
    sekiller[8].rasionalSekil[1] = "{";
    sekiller[8].rasionalSekil[2] = "10";
    sekiller[8].rasionalSekil[3] = "}";
    sekiller[9].onluqSekil = (value / Math.sqrt(11.0D));
    sekiller[9].rasionalSekil = new String[4];
    sekiller[9].rasionalSekil[0] = "sqrt";
    sekiller[9].rasionalSekil[1] = "{";
    sekiller[9].rasionalSekil[2] = "11";
    sekiller[9].rasionalSekil[3] = "}";
    // Sums and differences are bracketed with "(" and ")" so the multiplier reads as one factor
    // after the numerator.
    sekiller[10].onluqSekil = (value / (Math.sqrt(5.0D) - 1.0D));
    sekiller[10].rasionalSekil = new String[8];
    sekiller[10].rasionalSekil[0] = "(";
    sekiller[10].rasionalSekil[1] = "sqrt";
    sekiller[10].rasionalSekil[2] = "{";
    sekiller[10].rasionalSekil[3] = "5";
    sekiller[10].rasionalSekil[4] = "}";
    sekiller[10].rasionalSekil[5] = "-";
    sekiller[10].rasionalSekil[6] = "1";
    sekiller[10].rasionalSekil[7] = ")";
    sekiller[11].onluqSekil = (value / (Math.sqrt(5.0D) + 1.0D));
    sekiller[11].rasionalSekil = new String[8];
    sekiller[11].rasionalSekil[0] = "(";
    sekiller[11].rasionalSekil[1] = "sqrt";
    sekiller[11].rasionalSekil[2] = "{";
    sekiller[11].rasionalSekil[3] = "5";
    sekiller[11].rasionalSekil[4] = "}";
    sekiller[11].rasionalSekil[5] = "+";
    sekiller[11].rasionalSekil[6] = "1";
    sekiller[11].rasionalSekil[7] = ")";
    sekiller[12].onluqSekil = (value / (Math.sqrt(6.0D) - Math.sqrt(2.0D)));
    sekiller[12].rasionalSekil = new String[11];
    sekiller[12].rasionalSekil[0] = "(";
    sekiller[12].rasionalSekil[1] = "sqrt";
    sekiller[12].rasionalSekil[2] = "{";
    sekiller[12].rasionalSekil[3] = "6";
    sekiller[12].rasionalSekil[4] = "}";
    sekiller[12].rasionalSekil[5] = "-";
    sekiller[12].rasionalSekil[6] = "sqrt";
    sekiller[12].rasionalSekil[7] = "{";
    sekiller[12].rasionalSekil[8] = "2";
    sekiller[12].rasionalSekil[9] = "}";
    sekiller[12].rasionalSekil[10] = ")";
    sekiller[13].onluqSekil = (value / (Math.sqrt(6.0D) + Math.sqrt(2.0D)));
    sekiller[13].rasionalSekil = new String[11];
    sekiller[13].rasionalSekil[0] = "(";
    sekiller[13].rasionalSekil[1] = "sqrt";
    sekiller[13].rasionalSekil[2] = "{";
    sekiller[13].rasionalSekil[3] = "6";
    sekiller[13].rasionalSekil[4] = "}";
    sekiller[13].rasionalSekil[5] = "+";
    sekiller[13].rasionalSekil[6] = "sqrt";
    sekiller[13].rasionalSekil[7] = "{";
    sekiller[13].rasionalSekil[8] = "2";
    sekiller[13].rasionalSekil[9] = "}";
    sekiller[13].rasionalSekil[10] = ")";
    sekiller[14].onluqSekil = (value / (2.0D - Math.sqrt(3.0D)));
    sekiller[14].rasionalSekil = new String[8];
    sekiller[14].rasionalSekil[0] = "(";
    sekiller[14].rasionalSekil[1] = "2";
    sekiller[14].rasionalSekil[2] = "-";
    sekiller[14].rasionalSekil[3] = "sqrt";
    sekiller[14].rasionalSekil[4] = "{";
    sekiller[14].rasionalSekil[5] = "3";
    sekiller[14].rasionalSekil[6] = "}";
    sekiller[14].rasionalSekil[7] = ")";
    sekiller[15].onluqSekil = (value / (2.0D + Math.sqrt(3.0D)));
    sekiller[15].rasionalSekil = new String[8];
    sekiller[15].rasionalSekil[0] = "(";
    sekiller[15].rasionalSekil[1] = "2";
    sekiller[15].rasionalSekil[2] = "+";
    sekiller[15].rasionalSekil[3] = "sqrt";
    sekiller[15].rasionalSekil[4] = "{";
    sekiller[15].rasionalSekil[5] = "3";
    sekiller[15].rasionalSekil[6] = "}";
    sekiller[15].rasionalSekil[7] = ")";
    // expand every candidate as a continued fraction until one terminates
    do
    {
      found = 0;
      for (i = 0; i < say; i++) {
        // Only in the first round can a value be below 1, giving a leading quotient 0; later
        // values are reciprocals of remainders under 1.
        if (sekiller[i].onluqSekil < 1.0D)
        {
          sekiller[i].cebriSekil[sonu] = 0;
        }
        else
        {
          // round may go up, so e-- turns it into the floor when it overshot by more than 1e-8;
          // within 1e-8 the value is snapped to e so the remainder is exactly 0. For 2.5, round
          // gives 3, mod is 0.5 and e becomes 2.
          int e = (int)round(sekiller[i].onluqSekil);
          double mod = e - sekiller[i].onluqSekil;
          if (Math.abs(mod) < 1.0E-008D) {
            sekiller[i].onluqSekil = e;
          } else if (mod > 1.0E-008D) {
            e--;
          }
          sekiller[i].cebriSekil[sonu] = e;
          sekiller[i].onluqSekil -= e;
        }
        // Remainders of at most 1e-8 count as zero, which ends this candidate's expansion.
        if (sekiller[i].onluqSekil > 1.0E-008D) {
          sekiller[i].onluqSekil = (1.0D / sekiller[i].onluqSekil);
        } else {
          sekiller[i].onluqSekil = 0.0D;
        }
        if (sekiller[i].onluqSekil == 0.0D)
        {
          // kesr shares the candidate's quotient array, which the fold below overwrites in place;
          // the 1 written past the last quotient seeds that fold.
          kesr = sekiller[i].cebriSekil;
          vuruq = sekiller[i].rasionalSekil;
          kesr[sonu + 1] = 1;
          found = 1;
          break;
        }
      }
      // sonu counts rounds; after a hit it is one past the last quotient's index, which is where
      // the fold starts.
      sonu++;
    } while ((found == 0) && (sonu < 21));
    // No candidate terminated within 21 rounds, so only the sign and shortened decimal are shown.
    if (sonu > 20)
    {
      this.rasionalSekil = new String[3];
      this.rasionalSekil[0] = "{";
      this.rasionalSekil[1] = ("=" + isare + Riyaziyyat.sixistir(Riyaziyyat.yuvarlaq(value)));
      this.rasionalSekil[2] = "}";
      return;
    }
    // fold the partial quotients back into numerator kesr[0] and denominator kesr[1]
    for (int j = sonu; j > 0; j--) {
      // For 0.75 the quotients are 0, 1, 3 and sonu is 3. This gives kesr[2] = 0 + 1·3 = 3,
      // kesr[1] = 1 + 3·1 = 4 and kesr[0] = 3 + 4·0 = 3, so 3/4.
      kesr[(j - 1)] = (kesr[(j + 1)] + kesr[j] * kesr[(j - 1)]);
    }
    // tam and qaliq serve only the mixed-number branch: 2.5 folds to 5/2, so tam is 2 and qaliq is
    // 1.
    int tam = kesr[0] / kesr[1];
    int qaliq = kesr[0] - tam * kesr[1];
    String[] cavab;
    // Denominator 1: the numerator goes before the multiplier, e.g. "3","п" for 3π, and a
    // numerator of 1 leaves just the multiplier.
    if (kesr[1] == 1) {
      if (kesr[0] == 1)
      {
        cavab = vuruq;
      }
      else
      {
        String[] suret = new String[1];
        suret[0] = (kesr[0] + "");
        cavab = topla(suret, vuruq);
      }
    } else if ((kesr[1] > kesr[0]) || (vuruq.length != 0))
    {
      // Reached for a proper fraction or any constant, giving "/","{", numerator and multiplier,
      // ",", denominator, "}"; 1.5π through candidate п yields "/","{","3","п",",","2","}".
      if (kesr[0] == 1)
      {
        // A numerator of 1 is left out before a multiplier, but a plain unit fraction needs it
        // written as "1".
        if (vuruq.length == 0)
        {
          vuruq = new String[1];
          vuruq[0] = "1";
        }
        String[] bas = new String[2];
        bas[0] = "/";
        bas[1] = "{";
        String[] son = new String[3];
        son[0] = ",";
        son[1] = (kesr[1] + "");
        son[2] = "}";
        cavab = topla(bas, vuruq, son);
      }
      else
      {
        String[] bas = new String[3];
        bas[0] = "/";
        bas[1] = "{";
        bas[2] = (kesr[0] + "");
        String[] son = new String[3];
        son[0] = ",";
        son[1] = (kesr[1] + "");
        son[2] = "}";
        cavab = topla(bas, vuruq, son);
      }
    }
    else
    {
      // An improper plain fraction is shown as a mixed number: 5/2 gives
      // "2","/","{","1",",","2","}".
      cavab = new String[7];
      cavab[0] = (tam + "");
      cavab[1] = "/";
      cavab[2] = "{";
      cavab[3] = (qaliq + "");
      cavab[4] = ",";
      cavab[5] = (kesr[1] + "");
      cavab[6] = "}";
    }
    // Final wrap: "{", "=" with the sign, the fraction tokens, "=" with the sign and shortened
    // decimal, then "}"; for -2.5 the list starts "{","=-","2".
    String[] basliq = new String[2];
    basliq[0] = "{";
    basliq[1] = ("=" + isare);
    String[] sonluq = new String[2];
    sonluq[0] = ("=" + isare + Riyaziyyat.sixistir(Riyaziyyat.yuvarlaq(value)));
    sonluq[1] = "}";
    this.rasionalSekil = topla(basliq, cavab, sonluq);
  }
  
  /**
   * Returns a new array holding a's elements followed by b's.
   */
  private String[] topla(String[] a, String[] b)
  {
    int n = a.length;
    int k = b.length;
    int m = n + k;
    String[] g = new String[m];
    int i;
    for (i = 0; i < n; i++) {
      g[i] = a[i];
    }
    for (i = 0; i < k; i++) {
      g[(n + i)] = b[i];
    }
    return g;
  }
  
  /**
   * Same as the two-array form with c appended after b; n is advanced past b to place c.
   */
  private String[] topla(String[] a, String[] b, String[] c)
  {
    int n = a.length;
    int k = b.length;
    int h = c.length;
    int m = n + k + h;
    String[] g = new String[m];
    int i;
    for (i = 0; i < n; i++) {
      g[i] = a[i];
    }
    for (i = 0; i < k; i++) {
      g[(n + i)] = b[i];
    }
    n += k;
    for (i = 0; i < h; i++) {
      g[(n + i)] = c[i];
    }
    return g;
  }
}
