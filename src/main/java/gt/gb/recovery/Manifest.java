/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package gt.gb.recovery;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "gt.gb.recovery.permission.C2D_MESSAGE";
    }
}
