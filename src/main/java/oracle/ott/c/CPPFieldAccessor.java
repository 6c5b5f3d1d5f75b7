package oracle.ott.c;

import oracle.ott.Accessor;

/**
 * An attribute of a type written out for C++. Its typecode tells CPPObjectWriter how the
 * attribute is streamed: 47 a string, 48 a UString, 49 a vector, 50 a Ref, 51 an object pointer,
 * 52 a vector of Refs; any other code a plain type such as oracle::occi::Number.
 *
 */
public class CPPFieldAccessor extends Accessor
{
    private int m_typecode;
    private boolean m_colWithPnt;

    /**
     * Constructs a new CPPFieldAccessor.
     *
     * @param name   the name of the C++ member
     * @param cType   the C++ type of the member
     * @param typecode   the type code of the attribute
     * @param colWithPnt   true for a vector whose elements are pointers
     */
    public CPPFieldAccessor(String name, String cType, int typecode,
                            boolean colWithPnt)
    {
        super(name, cType);
        m_typecode = typecode;
        m_colWithPnt = colWithPnt;
    }

    /**
     * Returns the type code of the attribute.
     */
    public int getTypecode()
    {
        return m_typecode;
    }

    /**
     * Returns true for a vector whose elements are pointers, which the destructor deletes.
     */
    public boolean getColWithPnt()
    {
        return m_colWithPnt;
    }
}
