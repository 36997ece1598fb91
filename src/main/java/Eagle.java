/*
 * A MIDlet that moves between a main menu form, an equation-entry form, an about screen and two
 * alerts. Both forms report soft-key and menu choices to basVerende through the Hadiseler
 * callback. The alerts and the about screen report through commandAction. A confirmation alert
 * (mesaj) shows a question, and indicator records which action is waiting. When the user answers,
 * commandAction reads indicator to pick the screen to return to and, if the answer is Yes, to run
 * that action. Confirmed equations are evaluated, and their results are appended to the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Eagle extends MIDlet implements CommandListener, Hadiseler
{
    /**
     * All screens are shown through this one Display.
     */
    private Display ekran = Display.getDisplay(this);
    private MeniMenyum esasMenyu = new MeniMenyum();
    private Equation formul = new Equation();
    /**
     * mesaj is the Yes/No confirmation alert. gedMesaj shows a notice and has no commands of its
     * own, so closing it reaches commandAction through the alert's default dismiss command.
     */
    private Alert mesaj = new Alert("Message", "Error", null, AlertType.INFO);
    private Alert gedMesaj = new Alert("Message", "Error", null, AlertType.INFO);
    private Haqqinda mellif = new Haqqinda();
        
    /**
     * The order of registration matters: in each Formam, the first command goes on the left soft
     * key and the rest fill the right-key menu. So Insert and Ok are the direct actions. Without
     * setHadiseler the forms would throw NullPointerException on the first soft-key press.
     */
    public Eagle()
    {
        esasMenyu.addKomandam(hesab);
        esasMenyu.addKomandam(silme);
        esasMenyu.addKomandam(haqda);
        esasMenyu.addKomandam(cixis);
        esasMenyu.setHadiseler(this);
        
        mesaj.addCommand(beli);
        mesaj.addCommand(xeyir);
        mesaj.setCommandListener(this);
        gedMesaj.setCommandListener(this);
        
        mellif.addCommand(beli);
        mellif.setCommandListener(this);
        
        formul.addKomandam(tesdiq);
        formul.addKomandam(surusdur);
        formul.addKomandam(yapisdir);
        formul.addKomandam(sec);
        formul.addKomandam(kopyala);
        formul.addKomandam(kes);
        formul.addKomandam(hesabRejim1);
        formul.addKomandam(hesabRejim2);
        formul.addKomandam(hesabRejim3);
        // The same silme command is registered on both forms, and basVerende tells the two apart
        // by which form sent it.
        formul.addKomandam(silme);
        formul.addKomandam(bitir);
        formul.setHadiseler(this);
    }
    
    Command beli = new Command("Yes", Command.OK, 0) ;
    Command xeyir = new Command("No", Command.BACK, 0) ;
    /**
     * Komanda items are shown by Formam's own menu. The plain Commands beli and xeyir serve the
     * alerts and the about screen.
     */
    Komanda hesab = new Komanda("Insert") ;
    Komanda silme = new Komanda("Clear") ;
    Komanda haqda = new Komanda("About") ;
    Komanda cixis = new Komanda("Exit") ;
    Komanda tesdiq = new Komanda("Ok") ;
    Komanda surusdur = new Komanda("move") ;
    Komanda yapisdir = new Komanda("Past") ;
    Komanda sec = new Komanda("Select") ;
    Komanda kopyala = new Komanda("Copy") ;
    Komanda kes = new Komanda("Cut") ;
    Komanda hesabRejim1 = new Komanda(" default") ;
    Komanda hesabRejim2 = new Komanda(" trigonometric") ;
    Komanda hesabRejim3 = new Komanda(" logarithmic, hiperb.") ;
    Komanda bitir = new Komanda("Back") ;
    Command bitir1 = new Command("Back", Command.BACK, 0) ;
    Command tesdiq1 = new Command("Ok", Command.BACK, 0) ;    

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        // Drops the references to all screens and commands. commandAction calls this just before
        // notifyDestroyed.
        mellif = null ;
        gedMesaj = null ;
        mesaj = null ;
        formul = null ;
        esasMenyu = null ;
        beli = null ;
        xeyir = null ;
        hesab = null ;
        silme = null ;
        haqda = null ;
        cixis = null ;
        tesdiq = null ;
        surusdur = null ;
        yapisdir = null ;
        sec = null ;
        kopyala = null ;
        kes = null ;
        hesabRejim1 = null ;
        hesabRejim2 = null ;
        hesabRejim3 = null ;
        bitir = null ;
        bitir1 = null ;
        tesdiq1 = null ;
        ekran = null ;
    }

    protected void pauseApp()
    {
    }

    protected void startApp()
    {
        // Also runs again after a pause, so resuming always returns to the main menu.
        ekran.setCurrent(esasMenyu);
    }
    
    /**
     * Holds the pending action: 1 clears the main menu, 2 exits, 3 clears the equation input, and
     * 5 marks the notice raised from the equation form. It starts at 0.
     */
    private int indicator ;
    
    public void commandAction(Command komanda, Displayable displayable)
    {
        if (displayable == gedMesaj)
        {
            if (indicator == 5)
            {
                ekran.setCurrent(formul);
            }
            else
            {
                ekran.setCurrent(esasMenyu);
            }
        }
        else
        if (displayable == mesaj)
        {
            // The screen switch happens before the answer is checked, so both Yes and No go back
            // to the form that asked.
            if (indicator == 1 || indicator == 2)
            {
                ekran.setCurrent(esasMenyu);
            }
            else
            if (indicator == 3) 
            {
                ekran.setCurrent(formul);
            }
            
            if (komanda == beli)
            {
                if (indicator == 1)
                {
                    esasMenyu.silme();
                }
                else
                if (indicator == 2)
                {
                    // Any exception from destroyApp is swallowed, so notifyDestroyed is always
                    // reached.
                    try 
                    {
                        destroyApp(true);
                    }
                    catch (Exception e)
                    {    }
                
                    notifyDestroyed();
                }
                else
                if (indicator == 3)
                {
                    formul.daxilEdilen.clear() ;
                }
            }
            else
            if (indicator == 4)
            {
                ekran.setCurrent(esasMenyu);
            }
        }
        else
        if (displayable == mellif)
        {
            if (komanda == beli)
            {
                mellif.stop() ;
                ekran.setCurrent(esasMenyu) ;
            }
        }
    }

    /**
     * Called by a Formam when its left soft key or a menu entry is chosen. formam says which form
     * sent it.
     */
    public void basVerende(Formam formam, Komanda komanda)
    {
        if (formam == esasMenyu)
        {
            if (komanda == hesab)
            {
                ekran.setCurrent(formul) ;
            }
            else
            if (komanda == silme)
            {
                indicator = 1 ;
                // The prompt is built from the command's label, for example "Clear?".
                mesaj.setString(silme.getYazi() + "?") ;
                ekran.setCurrent(mesaj) ;
            }
            else
            if (komanda == haqda)
            {
                ekran.setCurrent(mellif);
                mellif.start() ;
            }
            else
            if (komanda == cixis)
            {
                indicator = 2 ;
                mesaj.setString(cixis.getYazi() + "?") ;
                ekran.setCurrent(mesaj) ;
            }
        }
        else
        if (formam == formul)
        {
            if (komanda == tesdiq)
            {
                // Only input that getVeziyyet accepts is evaluated. The main menu then gets three
                // items in order: formul.getSekil(), formul.getCavab() and the separator
                // esasMenyu.xett.
                if (formul.daxilEdilen.getVeziyyet())
                {
                    ekran.setCurrent(esasMenyu) ;
                    formul.daxilEdilen.getHesab() ;
                    esasMenyu.append(formul.getSekil()) ;
                    esasMenyu.append(formul.getCavab()) ;
                    esasMenyu.append(esasMenyu.xett) ;
                }
                else
                {
                    gedMesaj.setString("!");
                    // Setting indicator to 5 makes dismissing gedMesaj return to the equation
                    // form, not the main menu.
                    indicator = 5 ;
                    ekran.setCurrent(gedMesaj) ;
                }
            }
            else
            if (komanda == surusdur)
            {
                formul.setSurusdur();
            }
            else
            if (komanda == yapisdir)
            {
                formul.daxilEdilen.paste() ;
            }
            else
            if (komanda == sec)
            {
                formul.setSecim() ;
            }
            else
            if (komanda == kopyala)
            {
                formul.daxilEdilen.copy() ;
            }
            else
            if (komanda == kes)
            {
                formul.daxilEdilen.cut() ;
            }
            else
            if (komanda == hesabRejim1)
            {
                // Modes 1, 2 and 3 match the labels default, trigonometric, and
                // logarithmic/hyperbolic.
                formul.setRejim(1);
            }
            else
            if (komanda == hesabRejim2)
            {
                formul.setRejim(2);
            }
            else
            if (komanda == hesabRejim3)
            {
                formul.setRejim(3);
            }
            else
            if (komanda == silme)
            {
                // On Yes, commandAction clears formul.daxilEdilen. Unlike the main-menu prompt, no
                // "?" is added to the text.
                indicator = 3 ;
                mesaj.setString(silme.getYazi()) ;
                ekran.setCurrent(mesaj) ;              
            }
            else
            if (komanda == bitir)
            {
                ekran.setCurrent(esasMenyu) ;
            }
        }
    }
}
