/*
 * Holds a single theme attribute resource id as a constant.
 */
package app.res.attrs;

public final class ThemeAttrIds {
    public static final int attrId = 0x7f040126;
}
