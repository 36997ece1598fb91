/*
 * Runs the app as a MIDlet that wires a main menu, a formula screen, an about canvas and a
 * friend-number form. Commands from the plain LCDUI screens arrive in commandAction, and those
 * from the Formam screens arrive in basVerende. startApp counts launches in a record store to
 * decide whether the formula screen may open (boll). The indicator field remembers which question
 * mesaj is asking, so commandAction can act on the Yes or No reply. Message sends run on a worker
 * thread chosen by smsCi and report their outcome through gedMesaj.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Kalkulyator extends MIDlet implements CommandListener, Runnable, Hadiseler{
	
	private Display ekran = Display.getDisplay(this);

	/**
	 * Selects the job run performs: 1 sends the activation message and 2 sends to the friend's
	 * number; it is set just before the worker starts.
	 */
	private int smsCi;
	
	private MeniMenyum esasMenyu = new MeniMenyum();
	private Equation formul = new Equation();
	/**
	 * Gates entry to the formula screen; only startApp sets it, when trial launches remain or when
	 * more than one record store exists.
	 */
	private boolean boll = false;
	/**
	 * Worker for run; a new one starts only if none is alive, so a request made while one runs
	 * just changes smsCi and the status text.
	 */
	private Thread trd;
	private Alert mesaj = new Alert("Message", "S\u0259hv oldu", null, AlertType.INFO);
	/**
	 * Informational alert that gets no commands of its own; whatever command it fires is routed by
	 * commandAction back to the menu or the formula screen.
	 */
	private Alert gedMesaj = new Alert("Message", "S\u0259hv oldu", null, AlertType.INFO);
	private Haqqinda mellif = new Haqqinda();
	private Form dostGelForm = new Form("Dosta g\u00f6nd\u0259r");
	private TextField dostGelText = new TextField("Dostun n\u00f6mr\u0259si:", "050", 10, TextField.NUMERIC);
	/**
	 * Text sent to the friend's number in run, built from a byte array with the platform default
	 * encoding.
	 */
	private String xal = new String(
			new byte[] {83, 97, 108, 97, 109, 46, 32, 71, 
			101, 110, 105, 115, 104, 32, 105, 109, 107, 97, 
			110, 108, 97, 114, 97, 32, 109, 97, 108, 105, 107, 
			32, 117, 110, 105, 118, 101, 114, 115, 97, 108, 
			32, 107, 97, 108, 107, 117, 108, 121, 97, 116, 
			111, 114, 32, 112, 114, 111, 113, 114, 97, 109, 
			105, 110, 105, 32, 121, 117, 107, 108, 101, 46, 
			32, 104, 116, 116, 112, 58, 47, 47, 119, 119, 
			119, 46, 108, 115, 105, 109, 46, 97, 122, 47, 
			97, 112, 112, 115, 47, 107, 97, 108, 107, 117, 
			108, 121, 97, 116, 111, 114, 46, 106, 97, 100, 
			32, 77, 101, 110, 105, 109, 32, 120, 111, 115, 
			104, 117, 109, 97, 32, 103, 101, 108, 100, 105, 46});
	/**
	 * Which question mesaj is asking: 1 clear menu, 2 exit, 3 clear formula, 4 activate; 5 makes
	 * the next gedMesaj return to the formula screen.
	 */
	private int indicator;
	/**
	 * The same silme Komanda is added to both the menu and the formula screen, so basVerende tells
	 * the two meanings apart by the source screen.
	 */
	public Kalkulyator() {

		esasMenyu.addKomandam(hesab);
		esasMenyu.addKomandam(silme);
		esasMenyu.addKomandam(aktivlesme);
		esasMenyu.addKomandam(dost);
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
		
		formul.addKomandam(silme);
		formul.addKomandam(bitir);
		formul.setHadiseler(this);
		
		dostGelForm.append(dostGelText);
		dostGelForm.addCommand(bitir1);
		dostGelForm.addCommand(tesdiq1);
		dostGelForm.setCommandListener(this);
	}
	
	/**
	 * beli serves both mesaj and mellif; commandAction tells them apart by the Displayable, not by
	 * the command.
	 */
	Command beli = new Command("B\u0259li", Command.OK, 0),
			xeyir = new Command("Xeyir", Command.BACK, 0);
	Komanda hesab = new Komanda("Daxil et"), 
			silme = new Komanda("Ekran\u0131 t\u0259mizl\u0259"),
			aktivlesme = new Komanda("Aktivl\u0259\u015fdir"),
			dost = new Komanda("Dosta g\u00f6nd\u0259r"),
			haqda = new Komanda("Haqq\u0131nda"),
			cixis = new Komanda("\u00c7\u0131x\u0131\u015f");
	Komanda tesdiq = new Komanda("T\u0259sdiq et"),
			surusdur = new Komanda("S\u00fcr\u00fc\u015fd\u00fcr"),
			yapisdir = new Komanda("Yap\u0131\u015fd\u0131r"),
			sec = new Komanda("Se\u00e7"),
			kopyala = new Komanda("Kopiyala"),
			kes = new Komanda("K\u0259s"),
			hesabRejim1 = new Komanda(" adi"),
			hesabRejim2 = new Komanda(" triqonometrik"),
			hesabRejim3 = new Komanda(" loqarifmik, hiperb."),
			bitir = new Komanda("Geriy\u0259");
	/**
	 * Both commands are BACK type, so commandAction tells them apart by identity.
	 */
	Command bitir1 = new Command("Geriy\u0259", Command.BACK, 0),
			tesdiq1 = new Command("T\u0259sdiq et", Command.BACK, 0);

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	
	}

	protected void pauseApp() {
	
	}

	/**
	 * The trial counter is the record count in store say, and each launch with fewer than 3
	 * records adds one. With 0 records the text shows 2 remaining and a first record is added, so
	 * three launches are allowed in all.
	 */
	protected void startApp() {
		ekran.setCurrent(esasMenyu);
		
		try {
			// No stores means a first run and exactly one store means the app is not activated;
			// more than one store, because run creates ak on activation, skips the trial check.
			if ((RecordStore.listRecordStores() == null) || (RecordStore.listRecordStores().length == 1)) {
				
				RecordStore rs;
				// say is created only when no store exists; otherwise the single store is opened
				// without creating it, and if it is absent the exception is caught below and boll
				// stays false.
				if (RecordStore.listRecordStores() == null)
					rs = RecordStore.openRecordStore("say", true);
				else
					rs = RecordStore.openRecordStore("say", false);
				
				if (rs.getNumRecords() < 3) {
					gedMesaj.setString((2 - rs.getNumRecords()) + "  istifad\u0259 imkan\u0131n\u0131z qald\u0131");
					// Only the number of records matters, not their content.
					rs.addRecord(new byte[] {51}, 0, 1);
					rs.closeRecordStore();
					boll = true;
				} else {
					gedMesaj.setString("\u0130stifad\u0259 imkan\u0131n\u0131z bitmi\u015fdir. \u0130stifad\u0259 \u00fc\u00e7\u00fcn proqram\u0131 aktivl\u0259\u015fdirin.");
				}
				// gedMesaj covers the menu, and dismissing it returns there through commandAction.
				ekran.setCurrent(gedMesaj);
			} else {
				ekran.setCurrent(esasMenyu);
				boll = true;
			}
		} catch (RecordStoreException ex) {
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (d == gedMesaj) {
			if (indicator == 5) {
				indicator = 0;
				ekran.setCurrent(formul);
			} else
				ekran.setCurrent(esasMenyu);
		} else if (d == mesaj) {
			// The screen to return to for indicators 1 to 3 is picked before the reply is checked,
			// so Yes and No both leave the question. With indicator 4, mesaj stays up until a
			// branch below replaces it.
			if (indicator == 1 || indicator == 2)
				ekran.setCurrent(esasMenyu);
			else if (indicator == 3)
				ekran.setCurrent(formul);
			
			if (c == beli) {
				if (indicator == 1)
					esasMenyu.silme();
				else if (indicator == 2) {
					try {
						destroyApp(true);
					} catch (Exception any){
						
					}
					notifyDestroyed();
				} else if (indicator == 3) {
					formul.daxilEdilen.clear();
				} else if (indicator == 4) {
					// The two-argument setCurrent shows the sending status and falls back to the
					// menu when it is dismissed; run later replaces it with the result.
					ekran.setCurrent(gedMesaj, esasMenyu);
					smsGonder();
				}
			} else {
				if (indicator == 4)
					ekran.setCurrent(esasMenyu);
			}
		} else if (d == mellif) {
			if (c == beli) {
				mellif.stop();
				ekran.setCurrent(esasMenyu);
			}
		} else if (d == dostGelForm) {
			if (c == tesdiq1)
				dostaGonder();
			else if (c == bitir1)
				ekran.setCurrent(esasMenyu);
		}
	}
	
	private void smsGonder() {
		smsCi = 1;
		gedMesaj.setString("G\u00f6nd\u0259rilir...");
		if ((trd == null) || (!trd.isAlive())) {
			trd = new Thread(this);
			trd.start();
		}
	}
	
	/**
	 * Unlike smsGonder, this shows gedMesaj itself because its caller does not.
	 */
	private void dostaGonder() {
		smsCi = 2;
		gedMesaj.setString("G\u00f6nd\u0259rilir...");
		ekran.setCurrent(gedMesaj);
		if ((trd == null) || (!trd.isAlive())) {
			trd = new Thread(this);
			trd.start();
		}
	}
	
	public void run() {
		if (smsCi == 1) {
			try {
				// Destination and payload come from byte arrays, and the same URL serves as both
				// the connection and the message address.
				String adres = new String(new byte[]{115, 109, 115, 58, 47, 47, 57, 52, 50, 49, 50, 58, 53, 48, 48, 48, 48});
				MessageConnection smsconn = (MessageConnection)Connector.open(adres);
				TextMessage txtmessage = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
				txtmessage.setAddress(adres);
				txtmessage.setPayloadText(new String(new byte[]{69, 97, 103, 108, 101}));
				smsconn.send(txtmessage);
				smsconn.close();
				// Only the existence of store ak matters: it raises the store count that startApp
				// and the activation command check.
				RecordStore.openRecordStore("ak", true);
				gedMesaj.setString("Aktivl\u0259\u015fdirildi.");
				ekran.setCurrent(gedMesaj);
			} catch (Exception any) {
				gedMesaj.setString("S\u0259hv oldu.");
				ekran.setCurrent(gedMesaj);
			}
		} else if (smsCi == 2) {
			try {
				String t = dostGelText.getString();
				// The number must be exactly 10 digits with one of two prefixes: 0501234567
				// passes, while 050123 or 0701234567 is rejected without sending.
				if ((t.length() == 10)&&(t.startsWith("050") || t.startsWith("051"))) {
					String adres = "sms://" + dostGelText.getString() +  ":50000";
					MessageConnection smsconn = (MessageConnection)Connector.open(adres);
					TextMessage txtmessage = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
					txtmessage.setAddress(adres);
					txtmessage.setPayloadText(xal);
					smsconn.send(txtmessage);
					smsconn.close();
					gedMesaj.setString("Mesaj dosta g\u00f6nd\u0259rildi.");
					ekran.setCurrent(gedMesaj);
				} else {
					gedMesaj.setString("N\u00f6mr\u0259 d\u00fczg\u00fcn daxil edilm\u0259yib.");
					ekran.setCurrent(gedMesaj);
				}
			} catch (Exception any) {
				gedMesaj.setString("S\u0259hv oldu.");
				ekran.setCurrent(gedMesaj);
			}
		}
	}

	/**
	 * On the formula screen, results are appended to the menu as three images per calculation: the
	 * expression, the answer and the separator.
	 */
	public void basVerende(Formam hansi, Komanda bu_nedir) {
		if (hansi == esasMenyu) {
			if (bu_nedir == hesab) {
				if (boll)
					ekran.setCurrent(formul);
				else {
					gedMesaj.setString("\u0130stifad\u0259 imkan\u0131n\u0131z bitmi\u015fdir. \u0130stifad\u0259 \u00fc\u00e7\u00fcn proqram\u0131 aktivl\u0259\u015fdirin.");
					ekran.setCurrent(gedMesaj);
				}
			} else if (bu_nedir == silme){
				indicator = 1;
				mesaj.setString(silme.getYazi() + "?");
				ekran.setCurrent(mesaj);
			} else if (bu_nedir == aktivlesme) {
				// One store means only the trial store exists; once ak is present the count is two
				// and the already-activated notice is shown instead.
				if (RecordStore.listRecordStores().length == 1) {
					mesaj.setString("Aktivl\u0259\u015fdirm\u0259k \u00fc\u00e7\u00fcn balans\u0131n\u0131zda 1.37 AZN v\u0259sait olmal\u0131d\u0131r.");
					ekran.setCurrent(mesaj);
					indicator = 4;
				} else {
					gedMesaj.setString("Sizin proqram art\u0131q aktivl\u0259\u015fdirilib.");
					ekran.setCurrent(gedMesaj);
				}
			} else if (bu_nedir == dost) {
				ekran.setCurrent(dostGelForm);
			} else if (bu_nedir == haqda) {
				ekran.setCurrent(mellif);
				// start resets the scroll offset and launches the animation thread; commandAction
				// stops it when beli is chosen.
				mellif.start();
			} else if (bu_nedir == cixis) {
				indicator = 2;
				mesaj.setString(cixis.getYazi() + "?");
				ekran.setCurrent(mesaj);
			}
		} else if (hansi == formul) {
			if (bu_nedir == tesdiq) {
				// When getVeziyyet returns false, indicator 5 makes dismissing gedMesaj return to
				// the formula screen instead of the menu.
				if (formul.daxilEdilen.getVeziyyet()) {
					ekran.setCurrent(esasMenyu);
					// getHesab is called before the expression and answer images are fetched and
					// appended.
					formul.daxilEdilen.getHesab();
					esasMenyu.append(formul.getSekil());
					esasMenyu.append(formul.getCavab());
					esasMenyu.append(esasMenyu.xett);
				} else {
					gedMesaj.setString("Vurma \u0259m\u0259lini \u0259lav\u0259 edir\u0259m.");
					indicator = 5;
					ekran.setCurrent(gedMesaj);
				}
			} else if (bu_nedir == surusdur) {
				formul.setSurusdur();
			} else if (bu_nedir == yapisdir) {
				formul.daxilEdilen.paste();
			} else if (bu_nedir == sec) {
				formul.setSecim();
			} else if (bu_nedir == kopyala) {
				formul.daxilEdilen.copy();
			} else if (bu_nedir == kes) {
				formul.daxilEdilen.cut();
			} else if (bu_nedir == hesabRejim1) {
				formul.setRejim(1);
			} else if (bu_nedir == hesabRejim2) {
				formul.setRejim(2);
			} else if (bu_nedir == hesabRejim3) {
				formul.setRejim(3);
			} else if (bu_nedir == silme) {
				// Unlike the menu's clear question, this text has no question mark; commandAction
				// clears the input only on beli.
				indicator = 3;
				mesaj.setString(silme.getYazi());
				ekran.setCurrent(mesaj);
			} else if (bu_nedir == bitir) {
				ekran.setCurrent(esasMenyu);
			}
		}
	}
}
