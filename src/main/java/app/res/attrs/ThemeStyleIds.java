/*
 * Holds a single style resource id as a constant.
 */
package app.res.attrs;

public final class ThemeStyleIds {
    public static final int styleId = 0x7f11041f;
}
