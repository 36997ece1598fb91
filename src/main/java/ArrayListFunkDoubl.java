/**
 * A growable list of FunkDouble values kept in a plain array that is replaced by a new, larger
 * array each time an item is added. Besides appending items one at a time or a whole other list,
 * it can change the value eded of the last item in place: add to it, raise it with Riyaziyyat.pow,
 * take its factorial, or turn degrees into radians. Every method that works on the last item needs
 * a non-empty list, or it throws ArrayIndexOutOfBoundsException.
 */
public class ArrayListFunkDoubl
{
    /**
     * massiv1 holds exactly the current items, with no spare capacity. After any add, massiv2
     * refers to the same array.
     */
    private FunkDouble[] massiv1 = new FunkDouble[0] ;
    private FunkDouble[] massiv2 = new FunkDouble[0] ;
        
    public void add(FunkDouble element)
    {
        // Each append copies all existing items, so building a list of n items costs O(n²) copies.
        int linq = massiv1.length ;
        massiv2 = new FunkDouble[linq + 1] ;
        
        for (int i = 0 ; i < linq ; i++)
        {
            massiv2[i] = massiv1[i] ;
        }
        
        massiv2[linq] = element ;
        
        massiv1 = massiv2 ;
    }
    
    public void add(double element)
    {
        int linq = massiv1.length ;
        massiv2 = new FunkDouble[linq + 1] ;
        
        for (int i = 0 ; i < linq ; i++)
        {
            massiv2[i] = massiv1[i] ;
        }
        
        // The raw double is wrapped in a new FunkDouble, so the caller can't change it afterwards
        // through any reference of its own.
        massiv2[linq] = new FunkDouble(element) ;
        
        massiv1 = massiv2 ;
    }
    
    public FunkDouble[] toArray()
    {
        // Returns the backing array itself, so callers that write into it change this list.
        return massiv1 ;
    }
    
    public void addSon(FunkDouble toplanandl)
    {
        massiv1[massiv1.length - 1].eded += toplanandl.eded ;
    }
    
    public void powSon(FunkDouble dereceedici)
    {
        massiv1[massiv1.length - 1].eded = 
                Riyaziyyat.pow(massiv1[massiv1.length - 1].eded, dereceedici.eded) ;
    }
    
    public void fokSon()
    {
        double fok = 1 ;
        double eded = massiv1[massiv1.length - 1].eded + 1 ;
        
        // Multiplies 1 up to the value, so 4 gives 24. A fractional value such as 2.5 runs i=1,2,3
        // and gives 6. Zero or a negative value gives 1.
        for (int i = 1 ; i < eded ; i++)
        {
            fok *= i ;
        }
        
        massiv1[massiv1.length - 1].eded = fok ;
    }
    
    public void degSon()
    {
        // Degrees to radians: 180 becomes π.
        massiv1[massiv1.length - 1].eded = 
                massiv1[massiv1.length - 1].eded * Math.PI / 180 ;        
    }
    
    public void addAll(ArrayListFunkDoubl array)
    {
        // Only the references are copied, so both lists share the same FunkDouble objects. Passing
        // this list itself doubles its contents.
        FunkDouble[] toplan = array.toArray() ;
        int linq = massiv1.length ;
        int ol = toplan.length ;
        massiv2 = new FunkDouble[linq + ol] ;
        
        for (int i = 0 ; i < linq ; i++)
        {
            massiv2[i] = massiv1[i] ;
        }
        for (int i = 0 ; i < ol ; i++)
        {
            massiv2[i + linq] = toplan[i] ;
        }
        massiv1 = massiv2 ;
    }
}
