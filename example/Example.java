import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import oracle.ott.Accessor;
import oracle.ott.Map;
import oracle.ott.c.CPPFieldAccessor;
import oracle.ott.c.CPPObjectWriter;
import oracle.ott.c.HParser;
import oracle.ott.reflect.SqlName;
import oracle.ott.reflect.SqlType;

/**
 * Describes SCOTT.PERSON as Person and its subtype SCOTT.STUDENT as Student, and prints for
 * each the C++ class declaration, the method implementations and the map statement.
 * Arguments: [access mode, 1 for private attributes with accessors] [header file]. With a
 * header file the declarations are written to it instead, keeping the user's code of an
 * earlier header.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        if (args.length > 0)
            CPPObjectWriter.setAttrAccess(Integer.parseInt(args[0]));
        File header = (args.length > 1 ? new File(args[1]) : null);
        HParser parser = null;
        if (header != null && header.exists())
            try (FileReader in = new FileReader(header))
            {
                parser = new HParser(in);
            }

        SqlType person = new SqlType(new SqlName("SCOTT", "PERSON", "Person"), null,
            new Accessor[] {
                new CPPFieldAccessor("NAME", "OCCI_STD_NAMESPACE::string", 47, false),
                new CPPFieldAccessor("AGE", "oracle::occi::Number", 2, false),
                new CPPFieldAccessor("SPOUSE", "oracle::occi::Ref< Person >", 50, false),
                new CPPFieldAccessor("FRIENDS", "OCCI_STD_NAMESPACE::vector< Person * >",
                                     49, true)});
        SqlType student = new SqlType(new SqlName("SCOTT", "STUDENT", "Student"), person,
            new Accessor[] {
                new CPPFieldAccessor("SCHOOL", "OCCI_STD_NAMESPACE::string", 47, false),
                new CPPFieldAccessor("ADVISOR", "Person *", 51, false)});

        String decls = "";
        for (SqlType type : new SqlType[] {person, student})
        {
            CPPObjectWriter writer = new CPPObjectWriter(
                type.getSqlName().getDeclClass(), type, new Map(), null);
            if (parser != null)
                writer.setHParser(parser, true);
            String decl = writer.getTypeDeclaration();
            decls += decl;
            if (header == null)
                System.out.println(decl);
            System.out.println(writer.writeMethods());
            System.out.println(writer.writeMapStmt());
        }
        if (header != null)
            try (FileWriter out = new FileWriter(header))
            {
                out.write(decls);
            }
    }
}
