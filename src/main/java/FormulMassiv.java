/**
 * Holds a formula as an array of string tokens, starting as the pair "{","}", with a cursor and an
 * optional selection over it. The cursor is the gap before token index kursorEnd; when kursorStart
 * differs, the two bound a selection from the smaller index to the larger. Editing calls (add,
 * remove, addFu*, paste, cut) rebuild massiv1 and keep sayi equal to its length, while the moving
 * calls step through tokens and wrap at the ends. toArray and getSekil turn tokens into Element
 * objects for display; getVeziyyet inserts implicit "•" tokens and getHesab groups digits for
 * evaluation.
 */
public class FormulMassiv {
    /**
     * symoll massivi
     */    
    private String[] massiv1={"{","}"};

    /**
     * funksiyanin uzunlugu
     */
    public int sayi=2;
    
    /**
     * kursorun yerin gosterir(yeni yazilar yerini)
     */
    public int kursorEnd=1;
    /**
     * Other end of the selection; equal to kursorEnd when nothing is selected.
     */
    public int kursorStart=1;
    /**
     * When set, left and right moves grow the selection over whole groups instead of moving the
     * point; remove sets it when it selects a group rather than deleting, and the editing calls
     * clear it.
     */
    public boolean secim=false;
    /**
     * Markers that toArray places around a selection; the same three instances are reused on every
     * call.
     */
    private Element sec1=new Element("sec");
    private Element sec2=new Element("{");
    private Element sec3=new Element("}");
    /**
     * Tokens saved by copy or cut; null until one of them runs, and paste treats null as nothing
     * to insert.
     */
    private String[] copyF;
       
    
    /**
     * funksiya sekil bashlangic veziyetinden cixir yeni arrey shaklinda
     * @return yeni arrey
     */
    public Element[] getSekil(){
	Element[] massiv2=new Element[sayi];
	for(int i=0;i<sayi;i++){
            massiv2[i]=new Element(massiv1[i]);
	}
	return massiv2;
    }
    
    /**
     * setirlerde ishare arar yeni eded usun koyur
     */
    public boolean getVeziyyet(){
	// Two tokens are only the outer braces, so an empty formula is reported as not ready and left
	// unchanged.
	if(sayi<3)return false;
	boolean veziyyet=true;
	// Each source token adds at most one "•", so twice the token count is enough room.
	int n=2*sayi;
	String[] massiv2=new String[n];
	int j=1;
	// kursorSurusmesi ends as the count of tokens inserted before the cursor, used to shift it.
	int kursorSurusmesi=0,m=(sayi-1);
	// The outer braces are written outside the loop, which covers only the inner tokens 1 to
	// sayi-2.
	massiv2[0]="{";
	for(int i=1;i<m;i++){
	    massiv2[j]=massiv1[i];
	    
	    //adamlar ishare sherarinde ishareler arasinda
	    if((massiv1[i].equals("}") || massiv1[i].equals("!") || massiv1[i].equals("°")) && (massiv1[i+1].equals("0") || massiv1[i+1].equals("1") || massiv1[i+1].equals("2") || massiv1[i+1].equals("3") || massiv1[i+1].equals("4") || massiv1[i+1].equals("5") || massiv1[i+1].equals("6") || massiv1[i+1].equals("7") || massiv1[i+1].equals("8") || massiv1[i+1].equals("9") || massiv1[i+1].equals("п") || massiv1[i+1].equals("e") || massiv1[i+1].equals("/"))){
		j++;
		massiv2[j]="•";
		veziyyet=false;
	    }
	    
	    else if((massiv1[i].equals("п") || massiv1[i].equals("e")) && 
		    (massiv2[j-1].equals("0") || massiv2[j-1].equals("1") || massiv2[j-1].equals("2") || massiv2[j-1].equals("3") || massiv2[j-1].equals("4") || massiv2[j-1].equals("5") || massiv2[j-1].equals("6") || massiv2[j-1].equals("7") || massiv2[j-1].equals("8") || massiv2[j-1].equals("9") || massiv2[j-1].equals("п") || massiv2[j-1].equals("e") || massiv2[j-1].equals("°")  || massiv2[j-1].equals("!")) ){
		// п or e right after a number, constant, "°" or "!" already written: "•" takes this slot
		// and the constant moves one on, so 2,п becomes 2,•,п.
		massiv2[j]="•";
		j++;
		massiv2[j]=massiv1[i];
		veziyyet=false;
	    }
	    
	    else if((massiv2[j-1].equals("п") || massiv2[j-1].equals("e")) && 
		    (massiv1[i].equals("0") || massiv1[i].equals("1") || massiv1[i].equals("2") || massiv1[i].equals("3") || massiv1[i].equals("4") || massiv1[i].equals("5") || massiv1[i].equals("6") || massiv1[i].equals("7") || massiv1[i].equals("8") || massiv1[i].equals("9"))){
		// A digit right after п or e is split the same way: e,3 becomes e,•,3.
		massiv2[j]="•";
		j++;
		massiv2[j]=massiv1[i];
		veziyyet=false;
	    }
	    
	    else if(massiv1[i].equals("^")){
		// The token after "^" is copied without any check, so no "•" is put in front of an
		// exponent.
		j++;
		i++;
		massiv2[j]=massiv1[i];
	    }
	    
	    else if(massiv1[i].equals("/") && 
		    (massiv2[j-1].equals("0") || massiv2[j-1].equals("1") || massiv2[j-1].equals("2") || massiv2[j-1].equals("3") || massiv2[j-1].equals("4") || massiv2[j-1].equals("5") || massiv2[j-1].equals("6") || massiv2[j-1].equals("7") || massiv2[j-1].equals("8") || massiv2[j-1].equals("9"))){
		// After a digit, "/" likewise carries its next token through unchecked.
		j++;
		i++;
		massiv2[j]=massiv1[i];
	    }
	    
	    //adamlar ishare sherarinde {}
	    else if(massiv1[i].equals("{") && (massiv2[j-2].equals("0") || massiv2[j-2].equals("1") || massiv2[j-2].equals("2") || massiv2[j-2].equals("3") || massiv2[j-2].equals("4") || massiv2[j-2].equals("5") || massiv2[j-2].equals("6") || massiv2[j-2].equals("7") || massiv2[j-2].equals("8") || massiv2[j-2].equals("9") || massiv2[j-2].equals("}") || massiv2[j-2].equals("п") || massiv2[j-2].equals("e") || massiv2[j-2].equals("!") || massiv2[j-2].equals("°"))){
		// A "{" whose preceding token (one slot back) follows a number, constant, "}", "!" or "°"
		// gets "•" in that token's slot, shifting it and the brace on: {,2,sin,{ becomes
		// {,2,•,sin,{.
		String d=massiv2[j-1];
		massiv2[j-1]="•";
		veziyyet=false;
		massiv2[j]=d;
		j++;
		massiv2[j]="{";
	    }
	    // Taken after the branches, so a "•" put before the token at i is counted too.
	    if(i<kursorEnd) kursorSurusmesi=j-i;

	    // Empty groups or arguments ("{}", "{," and ",}") mark the formula as not ready but insert
	    // nothing.
	    if(massiv1[i].equals("{") && massiv1[i+1].equals("}")){
		veziyyet=false;
	    }
	    else if(massiv1[i].equals("{") && massiv1[i+1].equals(",")){
		veziyyet=false;
	    }
	    else if(massiv1[i].equals(",") && massiv1[i+1].equals("}")){
		veziyyet=false;
	    }
	    j++;
	}
	massiv2[j]="}";
	j++;
	// Shifting by the inserted count keeps the cursor beside the same token; any selection
	// collapses to that point.
	kursorEnd=kursorEnd+kursorSurusmesi;
	kursorStart=kursorEnd;
	
	// Only the j used slots are kept, and sayi follows the new length.
	String[] a=new String[j];
	for(n=0;n<j;n++){
	    a[n]=massiv2[n];
	}
	massiv1=a;
	sayi=j;
	// True only when no "•" was added and no empty group was found.
	return veziyyet;
    }
	
    /**
     * Joins each run of digits and "." into one number, e.g. "1","2",".","5","+" gives 12.5 and
     * "+"; a run is only emitted when a non-digit token follows it. Other tokens get flag false,
     * so e and п become constants and the rest stay text.
     */
    public FunkDouble[] getHesab(){
	String d="";
	int j=0;
	FunkDouble[] massiv2=new FunkDouble[sayi];
	for(int i=0;i<sayi;i++){
	    if(massiv1[i].equals("0") || massiv1[i].equals("1") || massiv1[i].equals("2") || massiv1[i].equals("3") || massiv1[i].equals("4") || massiv1[i].equals("5") || massiv1[i].equals("6") || massiv1[i].equals("7") || massiv1[i].equals("8") || massiv1[i].equals("9") || massiv1[i].equals(".")){
		d=d+massiv1[i];
	    }
	    else{
		if(!d.equals("")){
		    massiv2[j]=new FunkDouble(d,true);
		    j++;
		}
		massiv2[j]=new FunkDouble(massiv1[i],false);
		j++;
		d="";
	    }
	}
	FunkDouble[] a=new FunkDouble[j];
	for(int i=0;i<j;i++){
	    a[i]=massiv2[i];
	}
	return a;
    }
    
    /**
     * Restores the empty pair of braces with the cursor between them; copyF and secim are left as
     * they are.
     */
    public void clear(){
	sayi=2;
	kursorEnd=1;
	kursorStart=1;
	String[] a={"{","}"};
	massiv1=a;
    }

    /**
     * Moves the cursor forward to the gap before the next "{", "," or "}", first stepping past
     * such a token if it starts on one. Landing on "{" puts it inside the group, and it is clamped
     * to sayi-1, before the final "}".
     */
    public void asagi(){
	    if(massiv1[kursorEnd].equals("{") || massiv1[kursorEnd].equals(",") || massiv1[kursorEnd].equals("}")){
	        kursorEnd++;
	    }
	    if(kursorEnd<sayi-1){
	        while(!massiv1[kursorEnd].equals("{") && !massiv1[kursorEnd].equals(",") && !massiv1[kursorEnd].equals("}")){
		    kursorEnd++;
		}
	    }
	    if(kursorEnd>sayi-1) kursorEnd=sayi-1;
	    if(massiv1[kursorEnd].equals("{")) kursorEnd++;
	    kursorStart=kursorEnd;
    }


    /**
     * Moves back to the previous "{", "," or "}" the same way; landing on "{" takes one more step
     * back, and the result is never below 1.
     */
    public void yuxari(){
	    if(massiv1[kursorEnd].equals("{") || massiv1[kursorEnd].equals(",") || massiv1[kursorEnd].equals("}")){
	        kursorEnd--;
	    }
	    while(!massiv1[kursorEnd].equals("{") && !massiv1[kursorEnd].equals(",") && !massiv1[kursorEnd].equals("}")){
		kursorEnd--;
	    }
	    if(massiv1[kursorEnd].equals("{")) kursorEnd--;
            if(kursorEnd<1) kursorEnd=1;
	    kursorStart=kursorEnd;
    }

    public void sola(){
	if(secim){
	    // d counts unmatched "}" while walking back; the walk stops one slot before the matching
	    // "{", so the token ahead of it stays inside the selection.
	    int d=1;
	    kursorEnd--;
	    if(massiv1[kursorEnd].equals("}")){
		kursorEnd--;
		while(d!=0){
		    if(massiv1[kursorEnd].equals("}")){
			d++;
		    }
		    else if(massiv1[kursorEnd].equals("{")){
			d--;
		    }
		    kursorEnd--;
		}		    
	    }
	    else if(massiv1[kursorEnd].equals("{")){
		// At a group's start, saga from the slot before "{" finds the group's end, then the ends
		// are swapped so the whole group is selected with kursorEnd on the left.
		kursorStart=--kursorEnd;
		saga();
		d=kursorEnd;
		kursorEnd=kursorStart;
		kursorStart=d;
	    }
	    else if(massiv1[kursorEnd].equals(",")){
		// From a comma, walk back to its group's "{" and select the whole group the same way.
		kursorEnd--;
		while(!massiv1[kursorEnd].equals("{")){
		    kursorEnd--;
		}
		kursorStart=--kursorEnd;
		saga();
		d=kursorEnd;
		kursorEnd=kursorStart;
		kursorStart=d;
	    }
	}
        else{
	    // A step onto "{" takes one more, so the cursor never rests right after a "{"; from
	    // position 1 this reaches -1 and wraps.
	    kursorEnd--;
	    kursorStart=kursorEnd;
	    if(massiv1[kursorEnd].equals("{")){
		kursorEnd--;
		kursorStart=kursorEnd;
	    }
	}
	
	// Going past the start wraps to sayi-1, just before the last "}".
	if(kursorEnd<1){
	    kursorEnd=sayi-1;
	}
	if(kursorStart<1){
	    kursorStart=sayi-1;
	}
    }

    public void saga(){
	if(secim){
	    int d=1;
	    if(kursorEnd<sayi-1){
		// If the next token is "{", jump to the gap after its matching "}"; d starts at 1 for the
		// brace just passed.
		if(massiv1[kursorEnd+1].equals("{")){
		    kursorEnd=kursorEnd+2;
		    while(d!=0){
			if(massiv1[kursorEnd].equals("}")){
			    d--;
			}
			else if(massiv1[kursorEnd].equals("{")){
			    d++;
			}
			kursorEnd++;
		    }		    
		}
		else if(massiv1[kursorEnd].equals("}")){
		    // On a "}", sola from the gap after it selects the enclosing group, and the ends are
		    // swapped so kursorEnd is on the right.
		    kursorStart=++kursorEnd;
		    sola();
		    d=kursorEnd;
		    kursorEnd=kursorStart;
		    kursorStart=d;
		}
		else if(massiv1[kursorEnd].equals(",")){
		    // From a comma, walk to the group's "}" and select the group the same way.
		    kursorEnd=kursorEnd+1;
		    while(!massiv1[kursorEnd].equals("}")){
			kursorEnd++;
		    }
		    kursorStart=++kursorEnd;
		    sola();
		    d=kursorEnd;
		    kursorEnd=kursorStart;
		    kursorStart=d;
		}
		else{
		    kursorEnd++;
		}
	    }
	}
	else{
	    kursorEnd++;
	    kursorStart=kursorEnd;
	    // Stepping onto "{" takes one more step, into the group.
	    if(kursorEnd<sayi-1 && massiv1[kursorEnd].equals("{")){
		kursorEnd++;
		kursorStart=kursorEnd;
	    }
	}
	
	// Going past sayi-1 wraps to 1, just after the first "{".
	if(kursorEnd>sayi-1){
	    kursorEnd=1;
	}
	if(kursorStart>sayi-1){
	    kursorStart=1;
	}
    }
    
    /**
     * yeni simvol elave edir
     * @param a string simvol
     */
    public void add(String a){
	// A non-empty range is deleted first, so typing replaces the selection.
	if(kursorEnd!=kursorStart){
	    remove();
	}
	// Everything from the cursor shifts one slot right and a goes in the gap: cursor 1 in {,}
	// gives {,a,} with the cursor at 2.
	int k=kursorEnd,n=massiv1.length+1;
	String[] massiv2=new String[n];
	for(int i=0;i<k;i++){
		massiv2[i]=massiv1[i];
	}
	massiv2[k]=a;
	k++;
	for(int i=k;i<n;i++){
		massiv2[i]=massiv1[i-1];
	}
	massiv1=massiv2;
	sayi++;
	kursorEnd++;
	kursorStart=kursorEnd;
    }
    
    /**
     * Deletes the range, or the one token before the cursor. If nothing is selected and that token
     * is "{", "," or "}", the group is selected through sola instead, so a second call removes it.
     * With sayi 2 nothing changes. Example: {,1,2,3,} with the cursor at 3 drops "2" and leaves
     * the cursor at 2.
     */
    public void remove(){
	if(kursorEnd==kursorStart && kursorEnd>0 && (massiv1[kursorEnd-1].equals("}") || massiv1[kursorEnd-1].equals(",") || massiv1[kursorEnd-1].equals("{"))){
	    secim=true;
	    sola();
	}
	else{
	    if(sayi>2){
		int k=kursorEnd,n=kursorStart;
		if(kursorEnd>kursorStart){
		    k=kursorStart;
		    n=kursorEnd;
		}
		if(n==k){
		    k--;
		}
		int m=sayi-n+k;    
		String[] massiv2=new String[m];
		for(int i=0;i<k;i++){
			massiv2[i]=massiv1[i];
		}
		kursorEnd=k;
		kursorStart=k;
		m=sayi-n;
		for(int i=0;i<m;i++){
			massiv2[k+i]=massiv1[n+i];
		}
		sayi=sayi-n+k;
		massiv1=massiv2;
		secim=false;
		kursorStart=kursorEnd;
	    }
	}
    }
    
    /**
     * With secim and a non-empty range, the range is wrapped as sec,"{",...,"}" using the shared
     * markers (sayi+3 elements); otherwise a "|" element goes at the cursor (sayi+1). Offsets of 2
     * and 3 account for the markers already placed.
     */
    public Element[] toArray(){
	Element[] massiv2;
	if(secim && kursorEnd!=kursorStart){
	    int k=kursorStart,j=kursorEnd;
	    if(kursorEnd<kursorStart){
		k=kursorEnd;
		j=kursorStart;
	    }
	    int n=sayi+3;
	    massiv2=new Element[n];
	    for(int i=0;i<k;i++){
		massiv2[i]=new Element(massiv1[i]);
	    }
	    massiv2[k]=sec1;
	    k++;
	    massiv2[k]=sec2;
	    k++;
	    j=j+2;
	    for(int i=k;i<j;i++){
		massiv2[i]=new Element(massiv1[i-2]);
	    }
	    massiv2[j]=sec3;
	    j++;
	    for(int i=j;i<n;i++){
		massiv2[i]=new Element(massiv1[i-3]);
	    }
	}
	else{
	    int k=kursorEnd,n=sayi+1;
	    massiv2=new Element[n];
	    for(int i=0;i<k;i++){
		massiv2[i]=new Element(massiv1[i]);
	    }
	    massiv2[k]=new Element("|");
	    k++;
	    for(int i=k;i<n;i++){
		massiv2[i]=new Element(massiv1[i-1]);
	    }
	}
	return massiv2;
    }
    
    /**
     * Wraps the selection, possibly empty, as a one-argument call a,"{",sel,"}", and leaves the
     * cursor after "}" whichever way the selection was made.
     */
    public void addFuBir(String a){
	int k=kursorEnd,n=kursorStart;
	if(kursorEnd>kursorStart){
	    k=kursorStart;
	    n=kursorEnd;
	}
	String[] massiv2=new String[sayi+3];
	for(int i=0;i<k;i++){
	    massiv2[i]=massiv1[i];
	}
	massiv2[k]=a;
	massiv2[k+1]="{";
	for(int i=k;i<n;i++){
	    massiv2[i+2]=massiv1[i];
	}
	massiv2[n+2]="}";
	for(int i=n;i<sayi;i++){
	    massiv2[i+3]=massiv1[i];
	}
	massiv1=massiv2;
	sayi=sayi+3;
	kursorEnd=n+3;
	kursorStart=kursorEnd;
	secim=false;
    }
    
    /**
     * Writes a,"{",sel,",","}": the selection becomes the first of two arguments, the second
     * starts empty, and the cursor ends after "}" at n+4.
     */
    public void addFuIki(String a){
	int k=kursorEnd,n=kursorStart;
	if(kursorEnd>kursorStart){
	    k=kursorStart;
	    n=kursorEnd;
	}
	String[] massiv2=new String[sayi+4];
	for(int i=0;i<k;i++){
	    massiv2[i]=massiv1[i];
	}
	massiv2[k]=a;
	massiv2[k+1]="{";
	for(int i=k;i<n;i++){
	    massiv2[i+2]=massiv1[i];
	}
	massiv2[n+2]=",";
	massiv2[n+3]="}";
	for(int i=n;i<sayi;i++){
	    massiv2[i+4]=massiv1[i];
	}
	massiv1=massiv2;
	sayi=sayi+4;
	kursorEnd=n+4;
	kursorStart=kursorEnd;
	secim=false;
    }
    
    /**
     * Writes a,"{",",",sel,"}": the selection becomes the second argument after an empty first;
     * the cursor again ends after "}".
     */
    public void addFuUc(String a){
	int k=kursorEnd,n=kursorStart;
	if(kursorEnd>kursorStart){
	    k=kursorStart;
	    n=kursorEnd;
	}
	String[] massiv2=new String[sayi+4];
	for(int i=0;i<k;i++){
	    massiv2[i]=massiv1[i];
	}
	massiv2[k]=a;
	massiv2[k+1]="{";
	massiv2[k+2]=",";
	for(int i=k;i<n;i++){
	    massiv2[i+3]=massiv1[i];
	}
	massiv2[n+3]="}";
	for(int i=n;i<sayi;i++){
	    massiv2[i+4]=massiv1[i];
	}
	massiv1=massiv2;
	sayi=sayi+4;
	kursorEnd=n+4;
	kursorStart=kursorEnd;
	secim=false;
    }
    
    /**
     * Saves the tokens between the two cursor ends into copyF; with no range this is an empty
     * array.
     */
    private void copyCut(){
	int k=kursorEnd,n=kursorStart;
	if(kursorEnd>kursorStart){
	    k=kursorStart;
	    n=kursorEnd;
	}
	n=n-k;
	copyF=new String[n];
	for(int i=0;i<n;i++){
	    copyF[i]=massiv1[k+i];
	}
    }
    
    /**
     * secim is cleared but the cursor ends stay as they were.
     */
    public void copy(){
	copyCut();
	secim=false;
    }
    
    /**
     * Removes only when secim is set; otherwise it acts like copy.
     */
    public void cut(){
	copyCut();
	if(secim){
	    remove();
	}	
	secim=false;
    }
    
    /**
     * Replaces a selection when secim is set, then inserts the saved tokens at the cursor and
     * leaves the cursor after them.
     */
    public void paste(){
	if(secim){
	    remove();
	}
	int j,k=kursorEnd;
	j=0;
	if(copyF!=null){
	    j=copyF.length;
	}
	String[] massiv2=new String[sayi+j];
	for(int i=0;i<k;i++){
	    massiv2[i]=massiv1[i];
	}
	for(int i=0;i<j;i++){
	    massiv2[k+i]=copyF[i];
	}
	for(int i=k;i<sayi;i++){
	    massiv2[j+i]=massiv1[i];
	}
	massiv1=massiv2;
	sayi=sayi+j;
	kursorEnd=kursorEnd+j;
	kursorStart=kursorEnd;
    }
    
}
