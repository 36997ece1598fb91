/**
 * Holds one evaluation token: a number when ededirse is true, otherwise text in setir. The String
 * form parses numbers, turns e and п into their constants, and keeps anything else as text with
 * eded 0.
 */
public class FunkDouble {
    
    public boolean ededirse;
    public String setir;
    public double eded;
    
    public FunkDouble(double x){
	eded=x;
	setir="";
	ededirse=true;
    }
    
    public FunkDouble(String x, boolean vez){
	if(vez){
	    ededirse=true;
	    setir="";
	    eded=Double.parseDouble(x);
	}
	else{
	    if(x.equals("e")){
		eded=Math.E;
		setir="";
		ededirse=true;
	    }
	    else if(x.equals("п")){
		eded=Math.PI;
		setir="";
		ededirse=true;
	    }
	    else{
		ededirse=false;
		setir=x;
		eded=0;
	    }
	}
    }
}
