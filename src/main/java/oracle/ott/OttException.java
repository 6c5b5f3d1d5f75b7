package oracle.ott;

/**
 * The checked exception that the writers may throw while a type is described.
 *
 */
public class OttException extends Exception
{
}
