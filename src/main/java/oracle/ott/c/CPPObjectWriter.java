package oracle.ott.c;

import java.sql.SQLException;

import oracle.ott.Accessor;
import oracle.ott.Map;
import oracle.ott.OttException;
import oracle.ott.Util;
import oracle.ott.reflect.SqlType;

/**
 * This class is responsible for writing out the declarations and
 * implementations for an object type or collection type for a C-based
 * language. It accepts an object descriptor, and provides methods to
 * write out class declarations and implementations. This is for C++.
 *
 */
public class CPPObjectWriter extends ObjectWriter
{
    /** Attribute access mode; 1 generates private attributes with accessors and mutators */
    public static int m_attraccess=0;
    private HParser m_parser;

    /**
     * When true, m_parser must have been set by setHParser, because the declaration builders read
     * m_parser.hfparse without a null check.
     */
    private boolean ishparser=false;

    /**
     * Constructs a new ObjectWriter.
     *
     * @param generateName   the name to be used for C++ generation
     * @param sql   SQL type of which this is an ObjectWriter
     * @param typeMap   a type map
     * @param descriptor   the descriptor for this SqlType
     *
     * @exception  SQLException
     * @exception  OttException
     */
    public CPPObjectWriter(String generateName,
                        SqlType sql, Map typeMap, Accessor descriptor)
        throws SQLException, OttException
    {
        super(generateName, sql, typeMap, descriptor);
    }

    /**
     * Sets the m_attraccess 
     *
     * @param attraccess integer variable 
     */

    public static  void setAttrAccess(int attraccess)
    {
        m_attraccess = attraccess;
    }

    /**
     * Sets the parser
     * @param parser input parser
     * @param is_hparser If there is an Hparser 
     */
    public void setHParser(HParser parser, boolean is_hparser)
    {
        m_parser=parser;
        ishparser=is_hparser;
    }

    /**
     * Returns the supertype's name as declared in the class declaration.
     * If the supertype name is "", then return "oracle::occi::PObject".
     */
    String getSupertypeName()
    {
        String stname = super.getSupertypeName();
        // A type without a declared supertype derives directly from oracle::occi::PObject. The
        // generated operator new overloads and the context constructor rely on that base.
        if( stname.equals("") )
            return "oracle::occi::PObject";
        else
            return stname;
    }

    /**
     * Returns the call back to the super class. If the super class is null
     * then it does nothing.
     *
     * @param mname method Name
     * @return the call back to the super class
     */
    private String getSupercall(String mname)
    {
        // Without a supertype, read and write handle only this type's own attributes. Callers
        // place this call before the attribute gets and sets, so the supertype's attributes are
        // consumed from the stream first in both directions.
        if(m_supertype == null)
            return "";
        
        return "\n   " +
                      m_supertype.getSqlName().getDeclClass() +
                      mname;
    }

    /**
     * Emits the public section of the class declaration. The members listed here must stay in step
     * with the definitions emitted by writeMethods, or the generated C++ will not link.
     */
    private String getMethodDecls()
    {
        String name = getGenerateName();
return
            Util.concat(new String[] {"\n\npublic:\n",
                      (m_attraccess==1 ? getAccessorMutatorDecls() : ""),
                      "\n   void *operator new(size_t size);",
                      "\n\n   void *operator new(size_t size, ",
                      "const oracle::occi::Connection * sess,",
                      "\n      const OCCI_STD_NAMESPACE::string& table);",
                      "\n\n   void *operator new(size_t, void *ctxOCCI_);",
                      "\n\n   OCCI_STD_NAMESPACE::string getSQLTypeName() const;\n\n   ",

                      name,
                      "();\n\n   ",
                      name,
                      "(void *ctxOCCI_) : ",
                      getSupertypeName(),
                      " (ctxOCCI_) { };",

                      "\n\n   static void *readSQL(void *ctxOCCI_);",
                      "\n\n   virtual void readSQL(oracle::occi::AnyData& streamOCCI_);", // virtual

                      "\n\n   static void writeSQL(void *objOCCI_, void *ctxOCCI_);",
                      "\n\n   virtual void writeSQL(oracle::occi::AnyData& streamOCCI_);", // virtual

                      "\n\n   ~",
                      name,
                      "();\n",
                      (ishparser 
                 ? m_parser.hfparse.getBlockInsideClass(name,2) : ""),
                      "\n};\n"});
    }

    private String getDeclComment()
    {
        String name = getDBName();
return
        Util.concat(new String[] {
           "\n/************************************************************/",
           "\n//  generated declarations for the ",
           name,
           " object type.",
           "\n/************************************************************/\n"});
    }


    /**
     * Returns the type declaration as a String.
     *
     * @return the type declaration as a String
     */
    public String getTypeDeclaration()
    {
        String name = getGenerateName();
return
            Util.concat(new String[] {getDeclComment(),
                      "\nclass ",
                      name,
                      " : public ",
                      getSupertypeName(),
                      " {\n",
          (m_attraccess==1 ? "\nprivate:\n" : "\nprotected:\n"),
                      getAttributeDeclarations(),
                      (ishparser ?
                          m_parser.hfparse.getBlockInsideClass(name,1) : ""),
                      getMethodDecls(),
                      (ishparser ? m_parser.hfparse.getBeforeClass(name) : "")
                     });

    }

    private String getMethodsComment()
    {
        String name = getDBName();
return
        Util.concat(new String[] {
         "\n/*****************************************************************/",
         "\n//  generated method implementations for the ",
         name,
         " object type.",
         "\n/*****************************************************************/\n"});
    }

    private String getNewMethods()
    {
        String name = getGenerateName();
        // The full database name given to the table-based operator new must be the same string
        // returned by getSQLTypeName and registered in writeMapStmt.
        String fulldbname = getFullDBName(1);
return
        Util.concat(new String[] {
           "\nvoid *", name, "::operator new(size_t size)",
           "\n{\n  return oracle::occi::PObject::operator new(size);\n}",

           "\n\nvoid *", name, "::operator new(size_t size, ",
           "const oracle::occi::Connection * sess,\n  const OCCI_STD_NAMESPACE::string& table)",
           "\n{\n  return oracle::occi::PObject::operator new(size, sess, ",
           "table, \n            (char *) \"",  fulldbname, "\");\n}",

           "\n\nvoid *", name, "::operator new(size_t size, void *ctxOCCI_)",
           "\n{\n return oracle::occi::PObject::operator new(size, ctxOCCI_);\n}"});
    }

    private String getSqlTypeName()
    {
        String name = getGenerateName();
        String fulldbname = getFullDBName(1);
return
        Util.concat(new String[] {
           "\n\nOCCI_STD_NAMESPACE::string ", name, "::getSQLTypeName() const",
           "\n{\n  return OCCI_STD_NAMESPACE::string(\"", fulldbname, "\");\n}"});
    }

    private String getStaticReadSql()
    {
        String name = getGenerateName();
// The generated static readSQL returns NULL after an SQLException, once it has deleted the partly
// built object and recorded the error on the context. A null stream yields an object marked null
// rather than no object.
return
        Util.concat(new String[] {
          "\n\nvoid *", name, "::readSQL(void *ctxOCCI_)",
          "\n{\n  ", name, " *objOCCI_ = new(ctxOCCI_) ", name,
          "(ctxOCCI_);",
          "\n  oracle::occi::AnyData streamOCCI_(ctxOCCI_);",
          "\n\n  try\n  {\n    if (streamOCCI_.isNull())",
          "\n      objOCCI_->setNull();\n    ",
          "else\n      objOCCI_->readSQL(streamOCCI_);\n  }",
          "\n  catch (oracle::occi::SQLException& excep)\n  {",
          "\n    delete objOCCI_;\n    excep.setErrorCtx(ctxOCCI_);",
          "\n    return (void *)NULL;\n  }",
          "\n  return (void *)objOCCI_;\n}"});
    }

    private String getStaticWriteSql()
    {
        String name = getGenerateName();
// The generated static writeSQL records an SQLException on the context and returns normally. It
// does not rethrow, and a null object writes a null to the stream.
return
        Util.concat(new String[] {
          "\n\nvoid ", name, "::writeSQL(void *objectOCCI_, void *ctxOCCI_)",
          "\n{\n  ", name, " *objOCCI_ = (", name, " *) objectOCCI_;",
          "\n  oracle::occi::AnyData streamOCCI_(ctxOCCI_);",
          "\n\n  try\n  {\n    if (objOCCI_->isNull())",
          "\n      streamOCCI_.setNull();\n    ",
          "else\n      objOCCI_->writeSQL(streamOCCI_);\n  }",
          "\n  catch (oracle::occi::SQLException& excep)\n  {",
          "\n    excep.setErrorCtx(ctxOCCI_);\n  }",
          "\n  return;\n}"});
    }

    private String getAttributeInits()
    {
        String temp[] = new String[m_accs.length];
        for (int i=0; i<m_accs.length; i++)
        {
            // Every entry of m_accs must be a CPPFieldAccessor, or this cast throws
            // ClassCastException.
            int    typecode = ((CPPFieldAccessor) m_accs[i]).getTypecode();
            String cName    = m_accs[i].getDeclaration2();
            String cType = m_accs[i].getJavaTypeName();
            
            // Only typecode 51 attributes are set to a null pointer in the default constructor.
            // Other attributes add nothing, so the constructor body may be empty.
            if(typecode == 51)
                temp[i] = "\n   " + cName +
                          " = (" +  cType + ") 0;";
            else
                temp[i] = "";
        }
        return Util.concat(temp);
    }

    private String getStreamType(String cType, int typecode)
    {
        String t = cType;

        // Maps an attribute to the suffix of the OCCI stream accessor. Typecodes 47 to 52 get
        // fixed names, and anything else falls through to the C type itself.
        if (typecode == 50)
            t = "Ref";
        else if (typecode == 49)
            t = "Vector";
        else if (typecode == 52)
        t = "VectorOfRefs";
        else if (typecode == 51)
            t = "Object";
        else if (typecode == 47)
            t = "String";
        else if (typecode == 48)
            t = "UString";
        else if (t.startsWith("oracle::occi::"))
        {
            // 14 is the length of "oracle::occi::". For example, "oracle::occi::Date" becomes
            // "Date", and "oracle::occi::Blob *" becomes "Blob". The typecode checks above take
            // precedence over this prefix rule.
            t = t.substring(14);
            if (t.endsWith(" *"))
                t = t.substring(0, t.indexOf(" *"));
        }
        return t;
    }

    /**
    * This method is used to get the data streamed in 
    * associated with printing the read..SQL() method
    * @param cType Name of the type
    * @param cName Name of the value
    * @param typecode The type code as an integer
    *
    * @return String containing the streams associated
    * with printing the read..SQL() method
    *
    */
    private String readSqlGet(String cType, String cName, int typecode)
    {
        // Collections are filled in place by the free functions oracle::occi::getVector or
        // getVectorOfRefs. Every other attribute is assigned from a member getter on the stream.
        if( isCollection(typecode) )
            return Util.concat5("   ",
                           "oracle::occi::get",
                           getStreamType(cType, typecode),
                           "(streamOCCI_, ",
                           cName + ");");
        else
            return Util.concat5("   ",
                           cName,
               (typecode == 51
                ? " = (" + cType +
                            ") streamOCCI_.get" : " = streamOCCI_.get"),
                           getStreamType(cType, typecode),
                           "();");
    }

    /**
    * This method is used to get the data streamed in 
    * associated with printing the write..SQL() method
    * @param cType Name of the output type
    * @param cName Name of the value
    * @param typecode The type code as an integer
    *
    * @return String containing the streams associated
    * with printing the write..SQL() method
    *
    */

    private String writeSqlSet(String cType, String cName, int typecode)
    {
        return Util.concat5(
                       (isCollection(typecode) ?
                      "   oracle::occi::set" : "   streamOCCI_.set"),
                       getStreamType(cType, typecode), "(",
                       (isCollection(typecode)) ? "streamOCCI_, " + cName :
                           cName , ");");
    }

    private String getAttributeGets()
    {
        String temp[] = new String[m_accs.length];
        for (int i=0; i<m_accs.length; i++)
        {
            int    typecode = ((CPPFieldAccessor) m_accs[i]).getTypecode();
            String cName    = m_accs[i].getDeclaration2();
            String cType    = m_accs[i].getJavaTypeName();


            temp[i] = "\n" +  readSqlGet(cType, cName, typecode);
            
        }
        return Util.concat(temp);
    }

    private String getAttributeSets()
    {
        String temp[] = new String[m_accs.length];
        for (int i=0; i<m_accs.length; i++)
        {
            int    typecode = ((CPPFieldAccessor) m_accs[i]).getTypecode();
            String cName    = m_accs[i].getDeclaration2();
            String cType = m_accs[i].getJavaTypeName();
            
            temp[i] = "\n" + writeSqlSet(cType, cName, typecode);
        }
        return Util.concat(temp);
    }

    
    /**
    * This is to print the accessor and mutator declarations.
    *
    */
    String getAccessorMutatorDecls()
    {
        String temp[] = new String[m_accs.length];
        for (int i = 0; i<m_accs.length; i++)
        {
            String typename = m_accs[i].getJavaTypeName();
            String cname = m_accs[i].getDeclaration2();
            int typecode = ((CPPFieldAccessor)m_accs[i]).getTypecode();

            temp[i] =  "\n" + getterDecl(typename, cname, typecode) +
                             "\n" + setterDecl(typename, cname, typecode);
        }
        return Util.concat(temp);
    }

    
    /**
    * This is to print the accessor and mutator definitions.
    *
    */
    String getAccessorMutatorImpls()
    {
        String temp[] = new String[m_accs.length];
        String type = getGenerateName();
        for (int i = 0; i<m_accs.length; i++)
        {
            String typename = m_accs[i].getJavaTypeName();
            String cname = m_accs[i].getDeclaration2();
            int typecode = ((CPPFieldAccessor)m_accs[i]).getTypecode();

            temp[i] =  "\n" + getterImpl(type, typename, cname, typecode) +
                             "\n" + setterImpl(type, typename, cname, typecode);
        }
        return Util.concat(temp);
    }

    /**
    * This  prints the  body of the destructor
    * for whichever attribute needs it.
    *
    */
    String getDesBody()
    {
        String temp[] = new String[m_accs.length];
        for (int i = 0; i<m_accs.length; i++)
        {
            String cname = m_accs[i].getDeclaration2();
            int typecode = ((CPPFieldAccessor)m_accs[i]).getTypecode();

            // Only attributes flagged by getColWithPnt get destructor code, and getDesFor adds
            // code only for collections. Each element is deleted, but the vector itself is not.
            temp[i] = (((CPPFieldAccessor)m_accs[i]).getColWithPnt() 
                        ? getDesFor(cname, typecode) : ""); 

        }
        return Util.concat(temp);
    }

    /**
    * Gets the name of the method
    *
    * @param name Name of the attribute
    *
    *@return the name with its first character kept and the rest in lowercase
    */
    private String getMethodName(String name)
    {
        // Keeps the first character and lowercases the rest, so "EMP_NAME" gives getEmp_name and
        // setEmp_name. An empty name throws StringIndexOutOfBoundsException.
        return name.substring(0,1) +
                         name.substring(1,name.length()).toLowerCase();
    }

    /**
    * Returns the accessor method declaration; collections get
    * a non-const and a const reference accessor.
    *
    *@return Returns the accessors method declartion
    */
    private String getterDecl(String type, String name, int typecode)
    {
        // Collections return a reference, with an extra const overload, so callers can change the
        // vector in place. Other attributes are returned by value from a const method.
        return 
                  "   " + type + (isCollection(typecode) ? "& " : " ") + "get" +
                  getMethodName(name) +
                  "()" + (isCollection(typecode) ? ";\n" : " const;\n") +
                  (isCollection(typecode)
                 ? "\n   const " + type + "&" + " get" + 
                 getMethodName(name) + "() const;\n" : "");

    }

    /**
    * Returns the mutator method declaration.
    * @param typecode The type code as an integer
    *
    * @return Returns the mutators method declartion
    */

    private String setterDecl(String type, String name, int typecode)
    {
        // Typecode 51 is passed by value because it is held as a pointer. Everything else is
        // passed by const reference.
        return
                  "   void " + "set" + getMethodName(name) +
                  (typecode == 51 ? "("+type+" "
                                            : "(const "+type+" &") +
                  "value);\n";

    }

    /**
    * Returns the accessor method definition.
    * @param typecode The type code as an integer
    *
    * @return Returns the accessors method definition
    */
    private String getterImpl(String parent, String type, 
                              String name, int typecode)
    {
        return 
                  type +  (isCollection(typecode) ? "& " : " ") +  parent +
                  "::get" + getMethodName(name) + "() " +
                  (isCollection(typecode) ? "\n" : "const\n") +
                  "{\n  return " + name + ";\n}\n" +
                  (isCollection(typecode)
                    ? "\nconst " + type + "& " + parent + "::get" +
                           getMethodName(name) + "() const\n" +
                           "{\n  return " + name + ";\n}\n"
                    : "");

    }

    /** 
    * Returns the mutator method definition.
    * @param typecode The type code as an integer
    *
    * @return Returns the mutators method definition
    */
    private String setterImpl(String parent, String type, 
                              String name, int typecode)
    {
        return
                  "void " + parent + "::set" + getMethodName(name) +
                  (typecode == 51 ? "("+type+" "
                                            : "(const "+type+" &") +
                  "value)\n" + "{\n  " + name + " = value;\n}\n";
    }

    /**
    * Prints the necessary code to
    * delete the correct structures
    * initialized at the time of initializing 
    * the appropriate colWithPnt structures
    *
    * @param typecode The type code as an integer
    *
    * @return Returns the code necessary code to
    *  delete the correct structures
    */
    private String getDesFor(String name, int typecode)
    {
        return ((isCollection(typecode)
                ? "\n  for( int i=0; i< " + name +
                         ".size(); i++)\n" +
                         "     delete " + name + "[i];" : "")
               );
    }

    /**
    * Returns the default constructor, which
    * sets the object attributes to 0
    *
    * @return Returns the default constructor code
    */

    private String getDefConstructor()
    {
        String name = getGenerateName();
    return
        Util.concat(new String[] {
          "\n\n", name, "::", name, "()\n{",
          getAttributeInits(), "\n}"});

    }

    private String getVirtualReadSql()
    {
        String name = getGenerateName();
return
        Util.concat(new String[] {
          "\n\nvoid ", name, "::readSQL(oracle::occi::AnyData& streamOCCI_)\n{",
          getSupercall("::readSQL(streamOCCI_);"),
          getAttributeGets(), "\n}"});
    }

    private String getVirtualWriteSql()
    {
        String name = getGenerateName();
return
        Util.concat(new String[] {
           "\n\nvoid ", name, "::writeSQL(oracle::occi::AnyData& streamOCCI_)\n{",
           getSupercall("::writeSQL(streamOCCI_);"),
           getAttributeSets(), "\n}\n"});
    }

    private String getDefDestructor()
    {
        String name = getGenerateName();
return
        Util.concat(new String[] {
           "\n", name, "::~", name, "()\n{",
           getDesBody(), "\n}\n"});
    }

    /**
     * Writes out the actual method implementations.
     *
     * @return   a String containing implementations of all the methods
     *      within this object type
     */
    public String writeMethods()
    {
return
      Util.concat(new String[] {
        getMethodsComment(),
        (m_attraccess == 1 ? getAccessorMutatorImpls() :""),
        getNewMethods(),
        getSqlTypeName(),
        getDefConstructor(),
        getStaticReadSql(),
        getVirtualReadSql(),
        getStaticWriteSql(),
        getVirtualWriteSql(),
        getDefDestructor()});
    }


    /**
     * Returns a string representing a C put statement to map this class.
     *
     * @return   mapping statement as a String
     */
    public String writeMapStmt()
    {
        String name = getGenerateName();
        String fulldbname = getFullDBName(1);
// Registers the static readSQL and writeSQL under the full database name. That key must match
// getSQLTypeName for the type to be resolved at run time.
return
        "\n  mapOCCI_->put(\"" + fulldbname + "\", " +
             name + "::readSQL, " + name + "::writeSQL);";
    }

    /**
     * Determine if a class is a collection or not
     * @param typecode which has the meta data information
     * pertaining to the type
     *
     * @return true if collection else false
     */
    private static boolean isCollection(int typecode)
    {
        // These are the codes that getStreamType maps to Vector and VectorOfRefs.
        return ((typecode == 49) ||
        (typecode == 52));
    }
}
