package oracle.ott.c;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Holds the user's own code found in a header by HParser, for each class in the three places
 * that HParser describes.
 *
 */
public class HFParse
{
    /** Starts the declaration comment of each type in a generated header */
    private static final String DECL_COMMENT =
        "\n/************************************************************/" +
        "\n//  generated declarations for the ";

    /** The user's code of each class: places 1, 2 and 3 */
    private HashMap<String, String[]> m_blocks = new HashMap<String, String[]>();

    /**
     * Finds the user's code of each class declared in a header.
     *
     * @param header   the text of the header
     */
    HFParse(String header)
    {
        String decls[] = header.split(Pattern.quote(DECL_COMMENT), -1);
        for (int i=1; i<decls.length; i++)
            parseClass(decls[i]);
    }

    private void parseClass(String decl)
    {
        int start = decl.indexOf("\nclass ") + 7;
        String name = decl.substring(start, decl.indexOf(" : public ", start));
        // The access label is the first line of the class to end in a colon.
        int attrs = decl.indexOf(":\n", start) + 2;
        int pub = decl.indexOf("\npublic:\n", attrs);
        String destructor = "\n   ~" + name + "();\n";
        int body = decl.indexOf(destructor, pub) + destructor.length();
        int close = decl.indexOf("\n};\n", body - 1);

        // Place 1 follows the first blank line after the label; the last newline before
        // public: is the generated one.
        String members = "\n" + decl.substring(attrs, pub);
        int blank = members.indexOf("\n\n");
        String block1 = (blank < 0 ? "" : members.substring(blank + 1));
        if (block1.endsWith("\n"))
            block1 = block1.substring(0, block1.length() - 1);

        m_blocks.put(name, new String[] {block1,
                     decl.substring(body, Math.max(body, close)),
                     decl.substring(close + 4)});
    }

    /**
     * Returns the user's code inside a class.
     *
     * @param className   the name of the class
     * @param block   1 for the lines after the attribute declarations, 2 for those after
     *                the destructor's declaration
     * @return   the user's lines, or "" when there are none
     */
    public String getBlockInsideClass(String className, int block)
    {
        String blocks[] = m_blocks.get(className);
        return (blocks == null ? "" : blocks[block - 1]);
    }

    /**
     * Returns the user's code after a class's closing };, up to the next type's declaration.
     *
     * @param className   the name of the class
     * @return   the user's lines, or "" when there are none
     */
    public String getBeforeClass(String className)
    {
        return getBlockInsideClass(className, 3);
    }
}
