/**
 * Callback through which a Formam reports which Komanda was chosen.
 */
public interface Hadiseler {

	void basVerende(Formam hansi, Komanda bu_nedir);
}
