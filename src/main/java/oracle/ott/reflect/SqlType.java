package oracle.ott.reflect;

import oracle.ott.Accessor;

/**
 * Describes a SQL object type: its name, its supertype and its own attributes.
 *
 */
public class SqlType
{
    private SqlName m_sqlName;
    private SqlType m_supertype;
    private Accessor[] m_attributes;

    /**
     * Constructs a new SqlType.
     *
     * @param name   the name of the type
     * @param supertype   the supertype, or null when there is none
     * @param attributes   the attributes that the type itself declares
     */
    public SqlType(SqlName name, SqlType supertype, Accessor[] attributes)
    {
        m_sqlName = name;
        m_supertype = supertype;
        m_attributes = attributes;
    }

    public SqlName getSqlName()
    {
        return m_sqlName;
    }

    /**
     * Returns the supertype, or null when there is none.
     */
    public SqlType getSupertype()
    {
        return m_supertype;
    }

    public Accessor[] getAttributes()
    {
        return m_attributes;
    }
}
