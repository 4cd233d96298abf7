/*
 * Returns the fixed target name "forge", so any caller that compares targets always gets the Forge
 * answer.
 */
package architectury_inject_puyu_common_9f754f898da44d5ca1d6731e112d3491_d56796c83ecb7e6a96b988af8fe1ff8eb515c8560ced9d8002008178b796c17cpuyucommon113puyu1201devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
