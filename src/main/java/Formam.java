/*
 * A full-screen Canvas that draws its own soft-key bar and a pop-up command menu. Commands are
 * added in order: kom[0] is fired by the left soft key, and the rest are listed in the menu that
 * the right soft key toggles. Choices go to the Hadiseler callback set by setHadiseler. While the
 * menu is open, it is drawn into the off-screen image sekil, which is then drawn above the bar.
 * keyPressed moves the selection and the scroll state that paint reads.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Formam extends Canvas
{
    /**
     * Fixed room for 20 commands. A 21st addKomandam throws ArrayIndexOutOfBoundsException.
     */
    private Komanda kom[] = new Komanda[20] ;
    private int n = 0 ;
    /**
     * secilen is the highlighted index and ilkGorunen the first index shown. Both start at 1
     * because kom[0] belongs to the left soft key.
     */
    private int secilen = 1 ;
    private int ilkGorunen = 1 ;
    /**
     * True while the pop-up menu is open.
     */
    private boolean acil = false ;
    private Hadiseler hadise ;
    private String sag = "Menu" ;
    private String sec = "Select" ;
    private String legvEt = "Cancel" ;
    private boolean tutmadi ;
    private Image sekil ;
    private Graphics gSekil ;
    
    public Formam()
    {
        setFullScreenMode(true);
        // The image is 20 pixels taller than the screen.
        sekil = Image.createImage(getWidth(), getHeight() + 20) ;
        gSekil = sekil.getGraphics() ;
    }
            
    protected void paint(Graphics g)
    {
        // Line height of the current font. It sizes menu rows and the soft-key bar.
        int h = g.getFont().getHeight() ;
        
        if (acil)
        {
            int y = 3 ;

            gSekil.setColor(0xb0c4de) ;
            gSekil.fillRect(0, y, gSekil.getClipWidth(),
                                     gSekil.getClipHeight());
            
            // Covers a wrap from the last entry up to entry 1: scrolling jumps back so the
            // selection is the first row.
            if (ilkGorunen > secilen)
            {
                ilkGorunen = secilen ;
            }
            
            int i = ilkGorunen ;
            gSekil.setColor(0x0) ;
            
            // Rows stop at three quarters of the clip height, less room for two lines and a
            // margin, or when the commands run out.
            while (y < g.getClipHeight()/4*3 - 2*h - 3 && i < n)
            {
                y += 3 ;
                
                if (i == secilen)
                {
                    gSekil.setColor(0xffffff) ;
                    gSekil.fillRect(5, y, g.getClipWidth() - 10, 
                                                             g.getFont().getHeight()) ;
                    gSekil.setColor(0x0) ;
                    gSekil.drawRect(5, y, g.getClipWidth() - 10, 
                                                            g.getFont().getHeight()) ;
                }
                gSekil.drawString(kom[i].getYazi(), 7, y, 0) ;
                y += g.getFont().getHeight() ;
                i++ ;
            }
            
            // The selected entry didn't fit, so scrolling moves down one and repaints. Over
            // several paints this repeats until the selection is visible, for example after a wrap
            // from entry 1 to entry n-1.
            if (secilen > i - 1)
            {
                ilkGorunen++ ;
                repaint() ;
            }
            
            // A short menu is placed so its last row ends at the top of the bar. With clip height
            // 320, h=16 and y=100, it is drawn at 199 and ends at 299. A full menu starts at a
            // quarter of the screen height.
            if (y < g.getClipHeight()/4*3 - 2*h - 3)
                g.drawImage(sekil, 0, g.getClipHeight() - h - 5 - y, 0);
            else
                g.drawImage(sekil, 0, g.getClipHeight()/4, 0);
        }
        
        g.setColor(0x4682B4);
        // The bar is h+5 pixels tall along the bottom edge, and its labels sit h pixels up from
        // the bottom.
        g.fillRect(0, g.getClipHeight() - h - 5, g.getClipWidth(), h + 5);
        g.setColor(0x0);
        
        if (acil)
        {
            g.drawString(sec, 2, g.getClipHeight() - h, 0) ;
            g.drawString(legvEt, g.getClipWidth() - 
                                     g.getFont().stringWidth(legvEt) - 4,
                                     g.getClipHeight() - h, 0) ;
        }
        else
        {
            // At least one command must be added before the first paint, since kom[0] is read
            // here.
            g.drawString(kom[0].getYazi(), 2, g.getClipHeight() - h, 0) ;
            g.drawString(sag, g.getClipWidth() - 
                               g.getFont().stringWidth(sag) - 4,
                               g.getClipHeight() - h, 0) ;
        }
    }
    
    public void setHadiseler(Hadiseler hadise)
    {
        this.hadise = hadise ;
    }
    
    /**
     * The first command added becomes the left soft key, so the calling order decides the layout.
     */
    public void addKomandam(Komanda komanda)
    {
        kom[n] = komanda ;
        n++ ;
    }
    
    // raw device key codes: -1 up, -2 down, -5 fire, -6 left soft key, -7 right soft key
    protected void keyPressed(int keyCode)
    {
        // tutmadi stays true only for a key the form ignored: menu closed and neither soft key
        // pressed. egerTutmasa reports that.
        tutmadi = true ;
        if (acil)
        {
            if (keyCode == -1)
            {
                if (secilen > 1)
                    secilen-- ;
                else
                    secilen = n - 1 ;
                
                repaint() ;
            }
            else
            if (keyCode == -2)
            {
                if (secilen < n - 1)
                    secilen++ ;
                else
                    secilen = 1 ;
                
                repaint() ;
            }
            else
            if (keyCode == -6 || keyCode == -5)
            {
                // The fire key also selects. The callback runs before the menu closes, so it sees
                // the form with the menu still open.
                hadise.basVerende(this, kom[secilen]) ;
                acil = false ;
                repaint() ;
            }
            // Any key pressed while the menu is open counts as handled, even one with no effect.
            tutmadi = false ;
        }
        else
        if (keyCode == -6)
        {
            hadise.basVerende(this, kom[0]) ;
            tutmadi = false ;
        }
        
        // The right soft key toggles the menu. It opens only when there are entries beyond kom[0],
        // and opening it resets the selection and scroll to the first entry.
        if (keyCode == -7)
        {
            tutmadi = false ;
            if (acil)
            {
                acil = false ;
            }
            else
            if (n > 1)
            {
                acil = true ;
                secilen = 1 ;
                ilkGorunen = 1 ;
            }
            repaint() ;
        }
    }
    
    /**
     * Reports on the last keyPressed call only. It is meant to be read right after a key press.
     */
    public boolean egerTutmasa()
    {
        return tutmadi ;
    }
}
