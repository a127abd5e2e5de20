/*
 * Decodes one manifest attribute value per call: decodeAttribute sends references to
 * decodeReference, which resolves ids through the app's Resources, and sends numbers to
 * parseNumber and then decodeNumber, which looks the attribute up in name tables built once in the
 * static block. Two attributes with packed fields, protectionLevel and windowSoftInputMode, are
 * split by their own code, and flag tables go through joinFlags. No state is kept between calls,
 * and whatever cannot be matched falls back to the original text before escaping.
 */
package manifest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns attribute values read from a compiled AndroidManifest.xml back into the text a manifest
 * source shows: resource ids become @type/name (and ?type/name for theme attributes), and the
 * numbers of enum and flag attributes become their names. The result is escaped for use inside a
 * double-quoted XML attribute.
 */
public final class ManifestXmlDecoder {
    public final PackageManager packageManager;
    public final Context context;

    /** Enum attributes: one name per whole value. */
    private static final Map<String, Map<Integer, String>> ENUMS = new LinkedHashMap<>();
    /** Flag attributes: one name per bit, joined with '|'. */
    private static final Map<String, Map<Integer, String>> FLAGS = new LinkedHashMap<>();

    static {
        ENUMS.put("launchMode", table(0, "standard", 1, "singleTop", 2, "singleTask", 3, "singleInstance",
                4, "singleInstancePerTask"));
        ENUMS.put("screenOrientation", table(-1, "unspecified", 0, "landscape", 1, "portrait", 2, "user",
                3, "behind", 4, "sensor", 5, "nosensor", 6, "sensorLandscape", 7, "sensorPortrait",
                8, "reverseLandscape", 9, "reversePortrait", 10, "fullSensor", 11, "userLandscape",
                12, "userPortrait", 13, "fullUser", 14, "locked"));
        ENUMS.put("installLocation", table(0, "auto", 1, "internalOnly", 2, "preferExternal"));
        ENUMS.put("documentLaunchMode", table(0, "none", 1, "intoExisting", 2, "always", 3, "never"));
        ENUMS.put("persistableMode", table(0, "persistRootOnly", 1, "persistNever", 2, "persistAcrossReboots"));
        ENUMS.put("lockTaskMode", table(0, "normal", 1, "never", 2, "always", 3, "if_whitelisted"));
        ENUMS.put("uiOptions", table(0, "none", 1, "splitActionBarWhenNarrow"));

        // Each table lists bits in ascending order, and the LinkedHashMap keeps that order, so
        // joinFlags writes names lowest bit first.
        FLAGS.put("configChanges", table(0x1, "mcc", 0x2, "mnc", 0x4, "locale", 0x8, "touchscreen",
                0x10, "keyboard", 0x20, "keyboardHidden", 0x40, "navigation", 0x80, "orientation",
                0x100, "screenLayout", 0x200, "uiMode", 0x400, "screenSize", 0x800, "smallestScreenSize",
                0x1000, "density", 0x2000, "layoutDirection", 0x4000, "colorMode", 0x8000, "grammaticalGender",
                0x10000000, "fontWeightAdjustment", 0x40000000, "fontScale"));
        FLAGS.put("foregroundServiceType", table(0x1, "dataSync", 0x2, "mediaPlayback", 0x4, "phoneCall",
                0x8, "location", 0x10, "connectedDevice", 0x20, "mediaProjection", 0x40, "camera",
                0x80, "microphone", 0x100, "health", 0x200, "remoteMessaging", 0x400, "systemExempted",
                0x800, "shortService", 0x40000000, "specialUse"));
        // Starts at 0x10 because the low four bits hold the base level, which PROTECTION_BASE
        // names.
        FLAGS.put("protectionLevel", table(0x10, "privileged", 0x20, "development", 0x40, "appop",
                0x80, "pre23", 0x100, "installer", 0x200, "verifier", 0x400, "preinstalled", 0x800, "setup",
                0x1000, "instant", 0x2000, "runtime", 0x4000, "oem", 0x8000, "vendorPrivileged",
                0x10000, "textClassifier", 0x80000, "configurator", 0x100000, "incidentReportApprover",
                0x200000, "appPredictor", 0x400000, "module", 0x800000, "companion", 0x1000000, "retailDemo",
                0x2000000, "recents", 0x4000000, "role", 0x8000000, "knownSigner"));
    }

    /** Base levels in the low four bits of protectionLevel. */
    private static final Map<Integer, String> PROTECTION_BASE = table(0, "normal", 1, "dangerous", 2, "signature",
            3, "signatureOrSystem", 4, "internal");
    /** windowSoftInputMode keeps a state in bits 0-3 and an adjust mode in bits 4-7. */
    private static final Map<Integer, String> SOFT_INPUT_STATE = table(0, "stateUnspecified", 1, "stateUnchanged",
            2, "stateHidden", 3, "stateAlwaysHidden", 4, "stateVisible", 5, "stateAlwaysVisible");
    /**
     * The adjust mode is one value spread over bits 4-7, not separate flags, so 0x30 is looked up
     * whole rather than as 0x10|0x20.
     */
    private static final Map<Integer, String> SOFT_INPUT_ADJUST = table(0x10, "adjustResize", 0x20, "adjustPan",
            0x30, "adjustNothing");

    public ManifestXmlDecoder(PackageManager packageManager, Context context) {
        this.packageManager = packageManager;
        this.context = context;
    }

    /**
     * name is the attribute's name (a namespace prefix is ignored), value its text as the binary
     * parser gives it, appResources the resources of the app the manifest belongs to. A value that
     * cannot be decoded is kept as given.
     */
    public String decodeAttribute(String name, String value, Resources appResources) {
        // Without a colon indexOf gives -1 and the whole name is kept; android:launchMode becomes
        // launchMode.
        String localName = name.substring(name.indexOf(':') + 1);
        String decoded = value;
        // Only references are resolved through resources; any other value must parse as a number
        // and match a table for the attribute's name.
        if (value.startsWith("@") || value.startsWith("?")) {
            decoded = decodeReference(value, appResources);
        } else {
            Integer number = parseNumber(value);
            if (number != null) {
                String named = decodeNumber(localName, number);
                if (named != null) {
                    decoded = named;
                }
            }
        }
        // Escaping runs on every result, decoded or not.
        return escape(decoded);
    }

    // "@2131558400" → "@string/app_name"; framework ids keep their "android:" package.
    private static String decodeReference(String value, Resources appResources) {
        int id;
        try {
            id = Integer.parseInt(value.substring(1));
        } catch (NumberFormatException e) {
            // A reference already written as text, such as @string/app_name, is not numeric and
            // comes back unchanged.
            return value;
        }
        // Id 0 gives @null for both the @ and ? forms.
        if (id == 0) {
            return "@null";
        }
        try {
            String packageName = appResources.getResourcePackageName(id);
            // The first character is kept, so a theme attribute stays ? and a framework id gains
            // android: after it.
            String prefix = "android".equals(packageName) ? value.charAt(0) + "android:" : String.valueOf(value.charAt(0));
            return prefix + appResources.getResourceTypeName(id) + "/" + appResources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }

    private static String decodeNumber(String name, int number) {
        if ("protectionLevel".equals(name)) {
            // For example 0x12 splits into base 2, signature, and bit 0x10, privileged, giving
            // signature|privileged; a base of 5 to 15 or any unnamed high bit returns null, so the
            // number is kept.
            String base = PROTECTION_BASE.get(number & 0xF);
            String flags = joinFlags(FLAGS.get(name), number & ~0xF);
            if (base == null || flags == null) {
                return null;
            }
            return flags.isEmpty() ? base : base + "|" + flags;
        }
        if ("windowSoftInputMode".equals(name)) {
            String state = SOFT_INPUT_STATE.get(number & 0xF);
            int adjust = number & 0xF0;
            // For example 0x25 gives stateAlwaysVisible|adjustPan; 0x10 has state 0 and gives just
            // adjustResize; 0 gives stateUnspecified. Bits above 0xFF or an adjust value of 0x40
            // and up return null.
            if (state == null || (number & ~0xFF) != 0 || (adjust != 0 && !SOFT_INPUT_ADJUST.containsKey(adjust))) {
                return null;
            }
            if (adjust == 0) {
                return state;
            }
            return (number & 0xF) == 0 ? SOFT_INPUT_ADJUST.get(adjust) : state + "|" + SOFT_INPUT_ADJUST.get(adjust);
        }
        Map<Integer, String> enumTable = ENUMS.get(name);
        if (enumTable != null) {
            // A number missing from the table, such as launchMode 7, returns null and stays 7.
            return enumTable.get(number);
        }
        Map<Integer, String> flagTable = FLAGS.get(name);
        if (flagTable != null) {
            String flags = joinFlags(flagTable, number);
            // 0 names no bits and returns null, so 0 stays 0; 0xB0 in configChanges gives
            // keyboard|keyboardHidden|orientation.
            return flags == null || flags.isEmpty() ? null : flags;
        }
        return null;
    }

    // Names of the set bits in table order; null when a set bit has no name.
    private static String joinFlags(Map<Integer, String> table, int number) {
        StringBuilder names = new StringBuilder();
        int rest = number;
        for (Map.Entry<Integer, String> entry : table.entrySet()) {
            int bit = entry.getKey();
            // Testing the whole key lets an entry cover several bits; rest loses each named bit,
            // so any bit left over, such as 0x20000 in configChanges, makes the result null.
            if ((number & bit) == bit) {
                if (names.length() > 0) {
                    names.append('|');
                }
                names.append(entry.getValue());
                rest &= ~bit;
            }
        }
        return rest == 0 ? names.toString() : null;
    }

    // Decimal values and the "0x…" form hex values are written in.
    private static Integer parseNumber(String value) {
        try {
            if (value.startsWith("0x")) {
                // Hex is parsed as a long so values with the top bit set fit, and the cast wraps
                // them: 0xffffffff becomes -1, which screenOrientation names unspecified.
                return (int) Long.parseLong(value.substring(2), 16);
            }
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String escape(String text) {
        // & is replaced first so the entities added by the next two replacements are not escaped
        // again; > and single quotes may stand inside a double-quoted value.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * pairs alternate an Integer key and its String name; the LinkedHashMap keeps the listed
     * order.
     */
    private static Map<Integer, String> table(Object... pairs) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return map;
    }
}
