/*
 * Holds two mutable static dimensions, both starting at 256.
 */
package dratera.postermaker.LatterPhotoposter;

public class Constants {

    public static  int width = 256;
    public static  int height = 256;

}
