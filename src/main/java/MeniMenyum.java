/*
 * Draws a list of up to 60 images, with slot 0 holding a starred separator, under whatever the
 * Formam parent paints. Arrow keys shift the list sideways by 20 pixels or scroll it one entry at
 * a time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MeniMenyum extends Formam {
	
	private Image[] menyuElementleri = new Image[60];
	private int sayi;
	private int movqe = 0;
	private int sagaSola = 5;
	private int basY = 0;
	
	public Image xett;
	
	public MeniMenyum() {
		// The separator is the canvas width minus 10, filled with stars until their width passes
		// the canvas width; the image clips the excess.
		xett = Image.createImage(getWidth() - 10, 12);
		Graphics g = xett.getGraphics();
		g.setColor(0x0f00f0); // xett ewinin renklendirilmesi
		String s = "*";
		while (g.getFont().stringWidth(s) < getWidth()) {
			s += "*";
		}
		g.drawString(s, 0, 0, 0);
		sayi = 1;
		menyuElementleri[0] = xett;
	}
	
	public void silme() {
		sayi = 1;
		menyuElementleri[0] = xett;

		for (int i=1; i<menyuElementleri.length; i++) {
			menyuElementleri[i] = null;
		}
		sagaSola = 5;
		movqe = 0;
	}
	
	public void append(Image a) {
		// When all 60 slots are used, the oldest entry after the separator in slot 0 is dropped by
		// shifting every later image down one slot.
		if (sayi < menyuElementleri.length) {
			sayi++;
		} else {
			for (int i=2; i<menyuElementleri.length; i++)
				menyuElementleri[i-1] = menyuElementleri[i];
		}
		// Scrolls so the last three entries show: with 7 entries, drawing starts at index 4.
		movqe = Math.max(sayi - 3, 0);
		menyuElementleri[sayi-1] = a;	
	}
	
	protected void paint(Graphics g) {
		int i = movqe;
		int y = basY;
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		while ((i<sayi)&&(y < g.getClipHeight())) {
			g.drawImage(menyuElementleri[i], sagaSola, y, 0);
			y+=menyuElementleri[i].getHeight();
			i++;
		}
		super.paint(g);
	}

	protected void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		// Acts only when egerTutmasa returns true after the parent handles the key. Codes -3 and
		// -4 shift the list by 20 pixels, and -1 and -2 move the first drawn entry within 0 to
		// sayi-1.
		if (super.egerTutmasa()) {
			if (keyCode == -3)
				sagaSola -= 20;
			else if (keyCode == -4)
				sagaSola += 20;
			else if (keyCode == -1) {
				if (movqe > 0)
					movqe--;
			} else if (keyCode == -2) {
				if (movqe < sayi-1)
					movqe++;
			}
			repaint();
		}
	}
	
	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}
	
}
