/**
 * One continued-fraction candidate: remaining value, partial quotients, multiplier tokens.
 */
public class RasionalSekil
{
  public double onluqSekil;
  public int[] cebriSekil = new int[21];
  public String[] rasionalSekil = new String[0];
}
