/*
 * Returns the fixed string "fabric" as the current target platform on every call.
 */
package architectury_inject_ommoran_extraction_common_66f67d67f4344374807fc3ff2b4e0870_61225ebfa46dfe1ab31c1dacadbe764255e7b3f951c554a0e7a10a96419b59acommoran_extractioncommon1021211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
