/*
 * An item that is either a text string or a block of pixels cut from an image, with a width and
 * the heights above (maxUst) and below (maxAlt) a middle line. The image constructor copies
 * ust+alt rows centred on the image's middle into RGB, then paints that band white with 5 spare
 * pixels above and below, erasing it from the image. For example, height 40, ust 8, alt 4 copies
 * rows 12 to 23 and whitens rows 7 to 28.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Element
{    
    private boolean tip ;
    
    /**
     * Returns true for a text item and false for a pixel block.
     */
    public boolean tipiSetir()
    {
        return tip ;
    }
    
    public Element(String setir)
    {
        w = 0 ;
        maxAlt = 0 ;
        maxUst = 5 ;
        tip = true ;
        this.setir = setir ;
    }
    
    public Element(Image img, int ust, int alt, int genish)
    {
        tip = false ;
        setir = "" ;
        Graphics g = img.getGraphics() ;
        int yO = (img.getHeight()/2 - ust) ;
        int n = ust + alt ;
        RGB = new int[n*genish] ;
        img.getRGB(RGB, 0, genish, 0, yO, genish, n) ;
        
        g.setColor(0xffffff) ;
        g.fillRect(0, yO - 5, genish, n + 10) ;
        
        maxAlt = alt ;
        maxUst = ust ;
        w = genish ;
    }
    public int w ;
    public int maxAlt ;
    public int maxUst ;
    public String setir = "" ;
    /**
     * Pixels stored row by row, with a stride of w, and with ust+alt rows in all.
     */
    int[] RGB ;
}
