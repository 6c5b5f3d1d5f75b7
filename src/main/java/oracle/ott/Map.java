package oracle.ott;

/**
 * The type map handed to the writers. The C++ writer takes every attribute with its C++ type
 * already set, so it reads nothing from the map.
 *
 */
public class Map
{
}
