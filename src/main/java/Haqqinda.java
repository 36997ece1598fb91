/*
 * Scrolls a block of centred text lines up a Canvas: start launches a thread that bumps the offset
 * movqe every 40 ms and repaints, until paint or stop clears the veziyyet flag that keeps the loop
 * running.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Haqqinda extends Canvas implements Runnable {
	
	public void run() {
		movqe = 0;
		while (veziyyet) {
			movqe++;
			repaint();
			try {
				Thread.sleep(40);
			} catch (InterruptedException ex){		
			}
		}
	}
	
	public void start() {
		veziyyet = true;
		movqe = 0;
		new Thread(this).start();
	}
	
	public void stop() {
		veziyyet = false;
	}
	
	private String[] yazi = {"Program eagle", "programmed by", "Nail Rustamov", "", "", 
							  "Please share", "your", "comments and suggestions!", "", "",
							  "", "", "", "", "Contacts: nail@mail.example"};
	private int n = yazi.length;
	private int movqe;
	private boolean veziyyet;
	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, 
					Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		g.setColor(0x000000);
		
		int x = g.getClipHeight() - movqe;
		int i = 0;
		while (i<n && x<g.getClipHeight()) {
			if (x > 0) {
				g.drawString(yazi[i], (g.getClipWidth() - g.getFont().stringWidth(yazi[i]))/2, x, 0);
			}
			x += 25;
			i++;
		}
		// Once the slot after the last drawn line rises above mid-screen minus 20, the loop in run
		// ends and scrolling stops.
		if (x < g.getClipHeight()/2 - 20)
			veziyyet = false;
	}
}
