package oracle.ott.reflect;

/**
 * The name of a SQL type: its schema, its name, and the class declared for it.
 *
 */
public class SqlName
{
    private String m_schema;
    private String m_name;
    private String m_declClass;

    /**
     * Constructs a new SqlName.
     *
     * @param schema   the schema of the type, such as SCOTT
     * @param name   the name of the type, such as PERSON
     * @param declClass   the class declared for the type, such as Person
     */
    public SqlName(String schema, String name, String declClass)
    {
        m_schema = schema;
        m_name = name;
        m_declClass = declClass;
    }

    public String getSchema()
    {
        return m_schema;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Returns the class declared for the type.
     */
    public String getDeclClass()
    {
        return m_declClass;
    }
}
