package oracle.ott;

/**
 * Describes one attribute of a type: the name of the member that holds it and the type
 * that the generated language gives it.
 *
 */
public class Accessor
{
    private String m_name;
    private String m_typeName;

    /**
     * Constructs a new Accessor.
     *
     * @param name   the name of the generated member
     * @param typeName   the type of the generated member
     */
    public Accessor(String name, String typeName)
    {
        m_name = name;
        m_typeName = typeName;
    }

    /**
     * Returns the name of the generated member.
     */
    public String getDeclaration2()
    {
        return m_name;
    }

    /**
     * Returns the type of the generated member.
     */
    public String getJavaTypeName()
    {
        return m_typeName;
    }
}
