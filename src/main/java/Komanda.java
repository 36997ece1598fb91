/**
 * Formam menyusunda gosterilen, yazisi olan komanda.
 */
public class Komanda {
	
	private String yazisi;
	
	/**
	 * Commands are compared by reference, so two with equal text still differ.
	 */
	public Komanda(String y) {
		yazisi = y;
	}
	
	public void setYazi(String y) {
		yazisi = y;
	}
	
	public String getYazi() {
		return yazisi;
	}
	
}
