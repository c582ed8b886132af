/*
 * Holds three view resource id constants and no other code.
 */
package app.res.views;

public final class ViewIds {
    public static final int firstViewId = 0x7f0a010c;
    public static final int secondViewId = 0x7f0a0201;
    public static final int thirdViewId = 0x7f0a0262;
}
