/**
 * Evaluates a token list such as getHesab returns to a double. FuQiymet repeatedly reduces
 * innermost brace groups, passing each argument to hesab and putting the value in place of the
 * group, until one value is left. hesab applies functions and postfix operators, then sums terms
 * with "•" and ":" done first. hesab writes results into the eded of the tokens it gets, so input
 * tokens are changed in place.
 */
public class Funksiya {
    FunkDouble acanMoterze=new FunkDouble("{",false);
    /**
     * Put between the values of two reduced arguments; ",," differs from "," so later passes don't
     * split on it, and hesab reads the values on either side as x[i+1] and x[i+3].
     */
    FunkDouble vergul=new FunkDouble(",,",false);
    FunkDouble baglayanMoterze=new FunkDouble("}",false);
    
    /**
     * In the first pass a prefix function replaces the next token's value and pushes it; Log,
     * nsqrt, A, C and "/" read x[i+1] and x[i+3], skipping the ",," between them.
     */
    private double hesab(FunkDouble[] x){
	double s=0;
	int n=x.length;
	
	ArrayListFunkDoubl hs=new ArrayListFunkDoubl();
	int i;
	for(i=0;i<n;i++){
	    if(x[i].setir.equals("sin")){
		i++;
		x[i].eded=Math.sin(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("cos")){
		i++;
		x[i].eded=Math.cos(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("tan")){
		i++;
		x[i].eded=Math.tan(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("ctan")){
		i++;
		x[i].eded=Math.cos(x[i].eded)/Math.sin(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("asin")){
		i++;
		x[i].eded=Riyaziyyat.asin(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("acos")){
		i++;
		x[i].eded=Riyaziyyat.acos(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("atan")){
		i++;
		x[i].eded=Riyaziyyat.atan(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("actan")){
		i++;
		x[i].eded=Math.PI/2-Riyaziyyat.atan(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("ch")){
		i++;
		x[i].eded=Riyaziyyat.cosh(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("sh")){
		i++;
		x[i].eded=Riyaziyyat.sinh(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("th")){
		i++;
		x[i].eded=Riyaziyyat.tanh(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("cth")){
		i++;
		x[i].eded=Riyaziyyat.ctanh(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("ln")){
		i++;
		x[i].eded=Riyaziyyat.ln(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("lg")){
		i++;
		x[i].eded=Riyaziyyat.lg(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("Log")){
		x[i+3].eded=Riyaziyyat.log(x[i+3].eded,x[i+1].eded);
		i=i+3;
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("nsqrt")){
		x[i+3].eded=Riyaziyyat.pow(x[i+3].eded,1/x[i+1].eded);
		i=i+3;
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("A")){
		try{
		    x[i+3].eded=Riyaziyyat.aranj(x[i+1].eded,x[i+3].eded);
		    i=i+3;		
		}
		catch(Exception e){}
		hs.add(x[i].eded);
	    }
	    else if(x[i].setir.equals("C")){
		try{
		    x[i+3].eded=Riyaziyyat.comb(x[i+1].eded,x[i+3].eded);
		    i=i+3;		
		}
		catch(Exception e){}
		hs.add(x[i].eded);
	    }
	    else if(x[i].setir.equals("/")){
		x[i+3].eded=x[i+1].eded/x[i+3].eded;
		if(i>0 && x[i-1].ededirse){
		    hs.addSon(x[i+3]);
		}
		else{
		    hs.add(x[i+3]);
		}
		i=i+3;
	    }
	    else if(x[i].setir.equals("^")){
		i++;
		hs.powSon(x[i]);
	    }
	    else if(x[i].setir.equals("!")){
		hs.fokSon();
	    }
	    else if(x[i].setir.equals("°")){
		hs.degSon();
	    }
	    else if(x[i].setir.equals("sqrt")){
		i++;
		x[i].eded=Math.sqrt(x[i].eded);
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("()")){
		i++;
		hs.add(x[i]);
	    }
	    else if(x[i].setir.equals("| |")){
		i++;
		x[i].eded=Math.abs(x[i].eded);
		hs.add(x[i]);
	    }
	    else{
		hs.add(x[i]);
	    }
	}
	x=hs.toArray();
	n=x.length;
	// "•" and ":" store their result in the right operand and "+" or "-" add the left operand to
	// s, so products come first: 2,•,3,+,4 makes x[2]=6, s=6, then s=10 at the end. "-" also
	// negates the next value: 5,-,2 gives 5+(-2)=3.
	for(i=0;i<n;i++){
	    if(x[i].setir.equals("•")){
		x[i+1].eded=x[i-1].eded*x[i+1].eded;
		i++;
	    }
	    else if(x[i].setir.equals(":")){
		x[i+1].eded=x[i-1].eded/x[i+1].eded;
		i++;
	    }
	    else if(x[i].setir.equals("+")){
		s=s+x[i-1].eded;
	    }
	    else if(x[i].setir.equals("-")){
		if(i!=0){
		    s=s+x[i-1].eded;
		}
		x[i+1].eded=-x[i+1].eded;
	    }
	}
	// The last value has no operator after it, so it is added here.
	s=s+x[n-1].eded;
	return s;
    }
	    
    public double FuQiymet(FunkDouble[] x){
	int i,t,n=x.length;
	ArrayListFunkDoubl hs2;
	ArrayListFunkDoubl a;
	// For {,2,+,sin,{,0,},} the first pass gives {,2,+,sin,0,} and the second gives 2, which ends
	// the loop.
	while(n!=1){
	    hs2=new ArrayListFunkDoubl();
	    a=new ArrayListFunkDoubl();
	    t=0;
	    for(i=0;i<n;i++){
		if(x[i].setir.equals("{")){
		    t++;
		    // A second "{" means the collected group isn't innermost: its "{" and tokens go back
		    // out unchanged, and collection restarts for the inner group, whose own "{" is
		    // dropped.
		    if(t==2){
			a.add(acanMoterze);
			a.addAll(hs2);
			hs2=new ArrayListFunkDoubl();
			t=1;
		    }
		}
		else if(t==0){
		    a.add(x[i]);
		}
		else if(t==1){
		    if(x[i].setir.equals("}") || x[i].setir.equals(",")){
			if(x[i].setir.equals(",")){
			    a.add(new FunkDouble(hesab(hs2.toArray())));
			    a.add(vergul);
			    hs2=new ArrayListFunkDoubl();
			}
			else{
			    a.add(new FunkDouble(hesab(hs2.toArray())));
			    hs2=new ArrayListFunkDoubl();
			    t=0;
			}
		    }
		    else{
			hs2.add(x[i]);
		    }
		}
	    }
	    // A group still open at the end is closed there, so its tokens aren't lost.
	    if(t==1){
		a.add(new FunkDouble(hesab(hs2.toArray())));
	    }
	    x=a.toArray();
	    n=x.length;
	}
	return x[0].eded;
    }
}
