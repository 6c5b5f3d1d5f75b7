package oracle.ott;

/**
 * String helpers shared by the writers.
 *
 */
public class Util
{
    /**
     * Joins the parts in order.
     *
     * @param strs   the parts to join
     * @return   the parts joined into one String
     */
    public static String concat(String[] strs)
    {
        return String.join("", strs);
    }

    /**
     * Joins five parts in order.
     *
     * @return   the five parts joined into one String
     */
    public static String concat5(String s1, String s2, String s3,
                                 String s4, String s5)
    {
        return concat(new String[] {s1, s2, s3, s4, s5});
    }
}
