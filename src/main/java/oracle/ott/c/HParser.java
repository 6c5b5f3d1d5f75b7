package oracle.ott.c;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Reads a header that CPPObjectWriter.getTypeDeclaration wrote earlier, so that the code the
 * user added to it is kept when the header is written again. The user's code of a class stands
 * in three places: (1) after the attribute declarations, before public:; (2) after the
 * destructor's declaration, before the class's closing };; (3) after that };, up to the next
 * type's declaration comment or the end of the header.
 * <p>
 * The attribute declarations run from the access label to the first blank line: the user's
 * lines of place 1 are those after that blank line, up to public:.
 *
 */
public class HParser
{
    /** The user's code found in the header, by class */
    public HFParse hfparse;

    /**
     * Reads and parses a header.
     *
     * @param header   the header written earlier
     * @exception IOException   when the header can't be read
     */
    public HParser(Reader header) throws IOException
    {
        StringWriter text = new StringWriter();
        header.transferTo(text);
        hfparse = new HFParse(text.toString());
    }
}
