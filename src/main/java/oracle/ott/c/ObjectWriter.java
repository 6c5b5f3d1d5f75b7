package oracle.ott.c;

import java.sql.SQLException;

import oracle.ott.Accessor;
import oracle.ott.Map;
import oracle.ott.OttException;
import oracle.ott.Util;
import oracle.ott.reflect.SqlName;
import oracle.ott.reflect.SqlType;

/**
 * This class holds what the writers for a C-based language share about one object type:
 * the names to generate, its supertype and its attributes.
 *
 */
public class ObjectWriter
{
    private String m_generateName;
    private SqlName m_sqlName;

    /** The supertype, or null when there is none */
    protected SqlType m_supertype;

    /** The attributes that the type itself declares */
    protected Accessor[] m_accs;

    /**
     * Constructs a new ObjectWriter.
     *
     * @param generateName   the name to be used for generation
     * @param sql   SQL type of which this is an ObjectWriter
     * @param typeMap   a type map
     * @param descriptor   the descriptor for this SqlType
     *
     * @exception  SQLException
     * @exception  OttException
     */
    public ObjectWriter(String generateName,
                        SqlType sql, Map typeMap, Accessor descriptor)
        throws SQLException, OttException
    {
        m_generateName = generateName;
        m_sqlName = sql.getSqlName();
        m_supertype = sql.getSupertype();
        m_accs = sql.getAttributes();
    }

    /**
     * Returns the name to be used for generation.
     */
    public String getGenerateName()
    {
        return m_generateName;
    }

    /**
     * Returns the name of the type in the database, such as PERSON.
     */
    public String getDBName()
    {
        return m_sqlName.getName();
    }

    /**
     * Returns the name of the type in the database.
     *
     * @param qualify   1 for the name qualified with its schema, such as SCOTT.PERSON
     */
    public String getFullDBName(int qualify)
    {
        return (qualify == 1 ? m_sqlName.getSchema() + "." : "") + getDBName();
    }

    /**
     * Returns the class declared for the supertype, or "" when there is none.
     */
    String getSupertypeName()
    {
        if(m_supertype == null)
            return "";
        return m_supertype.getSqlName().getDeclClass();
    }

    /**
     * Returns a line for each attribute, with its type and name.
     */
    public String getAttributeDeclarations()
    {
        String temp[] = new String[m_accs.length];
        for (int i=0; i<m_accs.length; i++)
            temp[i] = "   " + m_accs[i].getJavaTypeName() + " " +
                      m_accs[i].getDeclaration2() + ";\n";
        return Util.concat(temp);
    }
}
