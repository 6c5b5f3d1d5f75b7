/*
 * Checks the C++ text that CPPObjectWriter builds for two fixed types: PERSON, with one attribute
 * for each typecode, and STUDENT, whose supertype is PERSON. Each test makes a fresh writer and
 * checks getTypeDeclaration, writeMethods or writeMapStmt, mostly by substring. The attribute
 * access mode is static state set through setAttrAccess, so resetAccess puts it back after every
 * test. The last two tests pass generated declarations through HParser and write them again.
 */
package oracle.ott.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.After;
import org.junit.Test;

import oracle.ott.Accessor;
import oracle.ott.Map;
import oracle.ott.reflect.SqlName;
import oracle.ott.reflect.SqlType;

public class CPPObjectWriterTest
{
    /**
     * One attribute for each typecode that CPPFieldAccessor lists, plus 2 and 113 as plain types.
     * Only FRIENDS has colWithPnt set. BOSS (51) is the only object pointer, and the constructor
     * test expects it alone to be set to 0.
     */
    private static final SqlType PERSON = new SqlType(
        new SqlName("SCOTT", "PERSON", "Person"), null, new Accessor[] {
            new CPPFieldAccessor("FIRST_NAME", "OCCI_STD_NAMESPACE::string", 47, false),
            new CPPFieldAccessor("UNAME", "oracle::occi::UString", 48, false),
            new CPPFieldAccessor("AGE", "oracle::occi::Number", 2, false),
            new CPPFieldAccessor("PHOTO", "oracle::occi::Blob *", 113, false),
            new CPPFieldAccessor("SPOUSE", "oracle::occi::Ref< Person >", 50, false),
            new CPPFieldAccessor("BOSS", "Person *", 51, false),
            new CPPFieldAccessor("FRIENDS", "OCCI_STD_NAMESPACE::vector< Person * >", 49, true),
            new CPPFieldAccessor("REFS", "OCCI_STD_NAMESPACE::vector< oracle::occi::Ref< Person > >",
                                 52, false)});
    /**
     * Its only attribute is a string, so the tests expect empty constructor and destructor bodies
     * and only the calls to Person's readSQL and writeSQL.
     */
    private static final SqlType STUDENT = new SqlType(
        new SqlName("SCOTT", "STUDENT", "Student"), PERSON, new Accessor[] {
            new CPPFieldAccessor("SCHOOL", "OCCI_STD_NAMESPACE::string", 47, false)});

    /**
     * The declared class is the generate name; ObjectWriter's constructor reads neither the Map
     * nor the descriptor, so an empty Map and null are enough.
     */
    private static CPPObjectWriter writer(SqlType type) throws Exception
    {
        return new CPPObjectWriter(type.getSqlName().getDeclClass(), type, new Map(), null);
    }

    /**
     * setAttrAccess changes static state, so without this a test that sets mode 1 would leave
     * private attributes on for the tests that run after it.
     */
    @After
    public void resetAccess()
    {
        CPPObjectWriter.setAttrAccess(0);
    }

    @Test
    public void declarationDerivesFromPObjectOrTheSupertype() throws Exception
    {
        String person = writer(PERSON).getTypeDeclaration();
        assertTrue(person.contains("//  generated declarations for the PERSON object type."));
        assertTrue(person.contains("class Person : public oracle::occi::PObject {\n\nprotected:\n"
                                   + "   OCCI_STD_NAMESPACE::string FIRST_NAME;\n"));
        assertTrue(person.contains("   OCCI_STD_NAMESPACE::vector< Person * > FRIENDS;\n"));
        assertTrue(person.contains("\npublic:\n\n   void *operator new(size_t size);"));
        assertTrue(person.contains("Person(void *ctxOCCI_) : oracle::occi::PObject (ctxOCCI_) { };"));
        // With no HParser the declaration ends with an empty line between the destructor and };,
        // where place 2 of the user's code would go.
        assertTrue(person.endsWith("   ~Person();\n\n};\n"));

        String student = writer(STUDENT).getTypeDeclaration();
        assertTrue(student.contains("class Student : public Person {"));
        assertTrue(student.contains("Student(void *ctxOCCI_) : Person (ctxOCCI_) { };"));
    }

    @Test
    public void methodsUseTheQualifiedNameAndCallTheSupertypeFirst() throws Exception
    {
        String person = writer(PERSON).writeMethods();
        assertTrue(person.contains("operator new(size, sess, table, \n            (char *) \"SCOTT.PERSON\");"));
        assertTrue(person.contains("return OCCI_STD_NAMESPACE::string(\"SCOTT.PERSON\");"));
        assertTrue(person.contains("Person::Person()\n{\n   BOSS = (Person *) 0;\n}"));
        assertTrue(person.contains("void *Person::readSQL(void *ctxOCCI_)"));
        assertTrue(person.contains("Person::readSQL(oracle::occi::AnyData& streamOCCI_)\n{\n   FIRST_NAME ="));
        assertTrue(person.contains("Person::writeSQL(oracle::occi::AnyData& streamOCCI_)\n{\n   streamOCCI_.setString(FIRST_NAME);"));
        // Only FRIENDS has colWithPnt true, so its elements are the only ones the destructor
        // deletes.
        assertTrue(person.endsWith("Person::~Person()\n{\n  for( int i=0; i< FRIENDS.size(); i++)\n"
                                   + "     delete FRIENDS[i];\n}\n"));

        String student = writer(STUDENT).writeMethods();
        assertTrue(student.contains("Student::Student()\n{\n}"));
        assertTrue(student.contains("{\n   Person::readSQL(streamOCCI_);\n   SCHOOL = streamOCCI_.getString();"));
        assertTrue(student.contains("{\n   Person::writeSQL(streamOCCI_);\n   streamOCCI_.setString(SCHOOL);"));
        assertTrue(student.endsWith("Student::~Student()\n{\n}\n"));
    }

    @Test
    public void eachTypecodeIsStreamedByItsOwnCall() throws Exception
    {
        String methods = writer(PERSON).writeMethods();
        String[] lines = {
            "   FIRST_NAME = streamOCCI_.getString();", "   streamOCCI_.setString(FIRST_NAME);",
            "   UNAME = streamOCCI_.getUString();", "   streamOCCI_.setUString(UNAME);",
            "   AGE = streamOCCI_.getNumber();", "   streamOCCI_.setNumber(AGE);",
            "   PHOTO = streamOCCI_.getBlob();", "   streamOCCI_.setBlob(PHOTO);",
            "   SPOUSE = streamOCCI_.getRef();", "   streamOCCI_.setRef(SPOUSE);",
            "   BOSS = (Person *) streamOCCI_.getObject();", "   streamOCCI_.setObject(BOSS);",
            "   oracle::occi::getVector(streamOCCI_, FRIENDS);",
            "   oracle::occi::setVector(streamOCCI_, FRIENDS);",
            "   oracle::occi::getVectorOfRefs(streamOCCI_, REFS);",
            "   oracle::occi::setVectorOfRefs(streamOCCI_, REFS);"};
        // A newline on each side makes each expected text match a whole line, not the end of a
        // longer line.
        for (String line : lines)
            assertTrue(line, methods.contains("\n" + line + "\n"));
        // REFS holds Refs (52) and has colWithPnt false, so the destructor must not delete its
        // elements.
        assertFalse(methods.contains("delete REFS"));
    }

    @Test
    public void mapStatementRegistersTheQualifiedName() throws Exception
    {
        // The quoted name is the schema-qualified one, SCOTT.STUDENT, while the functions use the
        // generated class name.
        assertEquals("\n  mapOCCI_->put(\"SCOTT.STUDENT\", Student::readSQL, Student::writeSQL);",
                     writer(STUDENT).writeMapStmt());
    }

    @Test
    public void privateAttributesGetAccessorsAndMutators() throws Exception
    {
        // Mode 1 makes the attributes private and adds a getter and a setter for each. FIRST_NAME
        // becomes getFirst_name: first letter upper case, the rest lower case. The string setter
        // takes a const reference, the pointer setter BOSS takes the value, and the vector FRIENDS
        // gets a non-const and a const getter.
        CPPObjectWriter.setAttrAccess(1);
        CPPObjectWriter person = writer(PERSON);
        String decl = person.getTypeDeclaration();
        assertTrue(decl.contains("\nprivate:\n   OCCI_STD_NAMESPACE::string FIRST_NAME;"));
        assertTrue(decl.contains("\npublic:\n\n   OCCI_STD_NAMESPACE::string getFirst_name() const;\n\n"
                                 + "   void setFirst_name(const OCCI_STD_NAMESPACE::string &value);\n"));
        assertTrue(decl.contains("   void setBoss(Person * value);\n"));
        assertTrue(decl.contains("   OCCI_STD_NAMESPACE::vector< Person * >& getFriends();\n\n"
                                 + "   const OCCI_STD_NAMESPACE::vector< Person * >& getFriends() const;\n"));

        String methods = person.writeMethods();
        assertTrue(methods.contains("OCCI_STD_NAMESPACE::string Person::getFirst_name() const\n"
                                    + "{\n  return FIRST_NAME;\n}\n"));
        assertTrue(methods.contains("void Person::setBoss(Person * value)\n{\n  BOSS = value;\n}\n"));
        assertTrue(methods.contains("OCCI_STD_NAMESPACE::vector< Person * >& Person::getFriends() \n"
                                    + "{\n  return FRIENDS;\n}\n\nconst OCCI_STD_NAMESPACE::vector< Person * >& "
                                    + "Person::getFriends() const\n{\n  return FRIENDS;\n}\n"));
    }

    @Test
    public void userCodeOfAnEarlierHeaderIsKept() throws Exception
    {
        // User code goes into each of HParser's three places. For Person, m_count goes after the
        // blank line that ends the attributes (place 1), and touch() takes the place of the blank
        // line before }; (place 2). The inline one() comes after }; (place 3). For Student,
        // study() follows a blank line in place 2, and "// end" closes the header.
        String header = (writer(PERSON).getTypeDeclaration() + writer(STUDENT).getTypeDeclaration())
            .replace("FRIENDS;\n   OCCI_STD_NAMESPACE::vector< oracle::occi::Ref< Person > > REFS;\n\n",
                     "FRIENDS;\n   OCCI_STD_NAMESPACE::vector< oracle::occi::Ref< Person > > REFS;\n\n   int m_count;\n")
            .replace("~Person();\n\n};\n", "~Person();\n   void touch();\n};\ninline int one() { return 1; }\n")
            .replace("~Student();\n\n};\n", "~Student();\n\n   void study();\n};\n// end\n");
        HParser parser = new HParser(new StringReader(header));
        String written = "";
        for (SqlType type : new SqlType[] {PERSON, STUDENT})
        {
            CPPObjectWriter w = writer(type);
            w.setHParser(parser, true);
            written += w.getTypeDeclaration();
        }
        // Equality shows that each kept block comes back byte for byte, including Person's place
        // 2, which has no leading blank line.
        assertEquals(header, written);
    }

    @Test
    public void classMissingFromTheHeaderIsWrittenAsWithoutIt() throws Exception
    {
        // The header declares only Person, so its trailing comment is Person's place 3, and
        // HFParse has no entry for Student.
        HParser parser = new HParser(new StringReader(writer(PERSON).getTypeDeclaration()
                                                      + "// user code\n"));
        CPPObjectWriter student = writer(STUDENT);
        String plain = student.getTypeDeclaration();
        student.setHParser(parser, true);
        // For a class it has no entry for, getBlockInsideClass returns "" in every place, so
        // Student's text matches what it is without a parser.
        assertEquals(plain, student.getTypeDeclaration());
    }
}
