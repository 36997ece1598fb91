/**
 * A growable list of Element references, backed by an array that is rebuilt at exactly the new
 * size on every change. It supports appending, inserting at an index, removing by index, appending
 * another list, indexed reads and clearing. toArray hands out the backing array itself, so writes
 * to it change this list.
 */
public class ArrayListOlcu
{
    private Element[] massiv1 = new Element[0] ;
    private Element[] massiv2 = new Element[0] ;
        
    public void add(Element element)
    {
        int linq = massiv1.length ;
        massiv2 = new Element[linq + 1] ;
        
        for (int i = 0 ; i < linq ; i++)
        {
            massiv2[i] = massiv1[i] ;
        }
        
        massiv2[linq] = element ;
        
        massiv1 = massiv2 ;
    }
    
    /**
     * Valid indexes are 0 to size(). For example, with three items and linq=1: slot 0 is copied,
     * elem goes in slot 1, then old items 1 and 2 move to slots 2 and 3.
     */
    public void add(int linq, Element elem)
    {
        int uz = massiv1.length ;
        massiv2 = new Element[uz + 1] ;
        
        int i = 0 ;
        
        for (; i < linq ; i++)
        {
            massiv2[i] = massiv1[i] ;
        }
        
        massiv2[linq] = elem ;
        // After this line linq is the first slot that takes a shifted old item, massiv1[i-1].
        linq++ ;
        
        for (i = linq ; i <= uz ; i++)
        {
            massiv2[i] = massiv1[i - 1] ;
        }
      
        massiv1 = massiv2 ;
    }
    
    /**
     * Items after l shift left by one. On an empty list, new Element[-1] throws
     * NegativeArraySizeException. An index past the end throws ArrayIndexOutOfBoundsException.
     */
    public void remove(int l)
    {
        int uz = massiv1.length - 1 ;
        massiv2 = new Element[uz] ;
        
        int i = 0 ;
        
        for (; i < l ; i++)
        {
            massiv2[i] = massiv1[i] ;
        }
        
        for (i = l ; i < uz ; i++)
        {
            massiv2[i] = massiv1[i + 1] ;
        }
      
        massiv1 = massiv2 ;
    }
    
    public Element[] toArray()
    {
        return massiv1 ;
    }
    
    public int size()
    {
        return massiv1.length ;
    }
    
    /**
     * Range checking is left to the array, so a bad index throws ArrayIndexOutOfBoundsException.
     */
    public Element get(int i)
    {
        return massiv1[i] ;
    }
    
    public void addAll(ArrayListOlcu array)
    {
        Element[] toplan = array.toArray() ;
        int linq = massiv1.length ;
        int ol = toplan.length ;
        massiv2 = new Element[linq + ol] ;
        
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
    
    public void clear()
    {
        massiv1 = new Element[0] ;
        massiv2 = new Element[0] ;
    }
}
