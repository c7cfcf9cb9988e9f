/*
 * Holds ad unit IDs; MainActivity treats "0" as that network switched off.
 */
package gt.gb.recovery;

class FireBase {
    static String adMobInter = "0";
    static String adMobBanner = "0";
    static String FB_Banner = "0";
    static String FB_Inter = "0";
    static String startID = "0";
}
