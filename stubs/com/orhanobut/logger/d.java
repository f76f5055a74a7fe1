// Stand-in for the app's log switch and facade under its obfuscated name com.orhanobut.logger.d
// (not served): a is the debug flag (on in this debug build; the login screen shows its test
// environment chooser while it is on); a/b/c(tag, msg) log at info/debug/verbose through
// com.orhanobut.logger.Logger while the flag is on.
package com.orhanobut.logger;

public class d {

    public static boolean a = true;

    public static void a(String tag, String msg) {
        if (a) {
            Logger.log(Logger.INFO, tag, msg, null);
        }
    }

    public static void b(String tag, String msg) {
        if (a) {
            Logger.log(Logger.DEBUG, tag, msg, null);
        }
    }

    /** Message with format arguments, as Logger.d(message, args). */
    public static void b(String message, Object... args) {
        if (a) {
            Logger.d(message, args);
        }
    }

    public static void c(String tag, String msg) {
        if (a) {
            Logger.log(Logger.VERBOSE, tag, msg, null);
        }
    }
}
