/*
 * Derives identifier strings from the running app and device. DeviceIdGenerator.buildTrackingId
 * gathers package facts, the install date, the caller's long and class-availability probes, hashes
 * them through DigestUtil, writes two four-bit flag digits into the hash and finishes with
 * applyChecksum. DeviceInfoMap, when constructed, adds one entry whose key mixes the SDK level
 * with two values from the given map and whose value joins a hash prefix with an XOR-masked hex
 * summary of device readings. Text literals come from decode and decodeMapString, and most methods
 * of both outer classes advance shared static counters whose parity picks branches, so results
 * depend on the order of earlier calls.
 */
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;

import com.appsflyer.AFLogger;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state: the table, key and both counters are static, so every call on every
 * thread reads and rewrites the same counters without any locking.
 */
public final class DeviceIdGenerator {
    /**
     * Source table for decode; each string is a slice starting at the caller's offset, so editing
     * or reordering entries changes every string read from that range.
     */
    private static char[] encodedChars = {'\u0ff4', '\u3cea', '\u69d3', (char) -26924, (char) -15426, (char) -3927, '\u3d97', '\u6acc', (char) -26775, (char) -15255,
            (char) -3757, '\u3e4b', '\u6b29', (char) -26592, (char) -15084, (char) -3580, '\u3efc', '\u6b9a', (char) -26381, (char) -14925, (char) -3411, '\u3f95',
            '\u6c93', (char) -26246, (char) -14750, (char) -3246, '\u2056', '\u6d13', (char) -26072, (char) -14570, (char) -3062, '\u20fd', '\u6dd0', (char) -25898, '1',
            '\u78d5', '\u5c6e', '\u6f7f', '\u3a4c', (char) -15011, (char) -28546, (char) -23793, '\u6e3c', '\u394d', (char) -15109, (char) -26646, (char) -23838,
            '\u6de4', '\u3893', (char) -13401, (char) -26988, (char) -24165, '\u6d74', '\u386c', 'b', '\u3370', '\u6640', (char) -26282, (char) -13275,
            (char) -208, '\u3256', '\u6542', (char) -26447, (char) -13315, (char) -353, '\u3188', '\u64ad', (char) -26689, (char) -13609, (char) -564, '\u3124',
            '\u6447', (char) -26874, (char) -13786, (char) -672, '\u3000', '\u6342', (char) -26953, (char) -13828, (char) -880, '\u2f8b', '\u62ad', (char) -27154,
            (char) -14115, (char) -1073, '\u2f3e', (char) -30666, (char) -17624, (char) -4591, '\u1116', '\u447c', '\u776b', (char) -17835, (char) -4850, '\u10b0',
            '\u43bd', '\u76d3', (char) -18002, (char) -4870, '\u1ffe', '\u42cd', '\u75cd', (char) -18123, (char) -5105, '\u1f28', '\u4275',
            '\u756d', (char) -18349, (char) -5306, '\u1eb5', '\u41bd', (char) -25792, (char) -22434, (char) -665, '\u0260', '\u570a', '\u641d', (char) -22237,
            (char) -392, '\u03c1', '\u50d9', '\u65f9', (char) -21762, (char) -102, '\u0c9d', '\u51bd', '\u66bb', (char) -21985, (char) -173, '\u0c76',
            '\u510c', '\u6606', (char) -21717, (char) -2011, (char) -10687, (char) -6817, (char) -20378, '\u4f61', '\u1a0b', '\u291c', (char) -7134, (char) -19591,
            '\u4ec7', '\u1dca', '\u28a4', (char) -6182, (char) -19809, '\u4184', '\u1ca0', '\u2bbc', (char) -6300, (char) -19872, '\u4161',
            '\u1c08', '\u07c2', '\u34dc', '\u61e5', (char) -24862, (char) -13432, (char) -1889, '\u35a1', '\u62fa', (char) -24763, (char) -13217, (char) -1667,
            '\u3636', '\u633a', (char) -28660, (char) -13020, '.', '\\', '\u333f', 'j', '\u3370', '\u6654', (char) -26286, (char) -13206, (char) -196,
            '\u3209', '\u6559', (char) -26372, (char) -13324, (char) -294, '\u31df', '\u64a5', (char) -26705, (char) -31238, (char) -18777, (char) -7274, '\u1c85',
            '\u49f9', '\u7ae5', '.', '\u333b', '\u660d', (char) -26257, (char) -13257, (char) -129, '\u324e', '\u6559', (char) -26462, (char) -13392, 'C',
            '\u3379', '\u6647', (char) -26288, (char) -13265, (char) -218, '\u3213', '\u651a', (char) -26419, (char) -13343, (char) -311, '\u31de', '\u64bc',
            (char) -26711, (char) -13689, (char) -624, '\u317e', '\u59c6', '\u6af0', '\u3fcb', (char) -16161, (char) -27231, (char) -22863, '\u6bc6', '\u3c83',
            (char) -16025, (char) -28103, (char) -22707, '\u685e', '\u3d38', (char) -12675, (char) -27891, (char) -23522, '\u68f3', '\u3dc9', (char) -12585, (char) -27677,
            (char) -23388, '\u6984', '\u3a82', (char) -12433, (char) -28616, (char) -23202, '\u7653', '\u3b3f', (char) -13260, (char) -28339, (char) -24037, '\u76f7',
            '\u3bc3', (char) -13100, (char) -28238, (char) -23897, '\u778d', '\u389a', (char) -12952, (char) -25043, (char) -23800, 'g', '\u3374', '\u6656',
            (char) -26246, (char) -13270, (char) -218, '\u3212', '\u6516', (char) -26396, (char) -13323, (char) -305, '\u31df', '\u648d', (char) -26707, (char) -13666, (char) -621,
            '\u3179', '\u6442', (char) -26797, (char) -13769, (char) -707, '\u300a', '\u6318', (char) -26892, '\u25b5', '\u168f', '\u43b1', (char) -17242,
            (char) -5671, (char) -9520, '\u17e5', '\u40ec', (char) -17108, (char) -4598, (char) -9414, '\u1421', '\u415f', (char) -19896, (char) -4244, (char) -10164, '\u149e',
            '\u41b4', (char) -19807, (char) -4155, (char) -10026, '\u15fa', '\u46ef', (char) -19681, '\u34eb', '\u07dd', '\u52e6', (char) -21006, (char) -1908,
            (char) -13412, '\u06eb', '\u51b3', (char) -21429, (char) -190, (char) -13720, '\u057d', '\u5004', (char) -23728, (char) -463, (char) -14025, '\u05db',
            '\u50e0', (char) -23558, (char) -371, (char) -13939, '\u04ad', '\u57bf', (char) -24054, (char) -680, (char) -14239, '\u1b63', '\u560e', (char) -24290, (char) -988,
            (char) -12429, '\u1bd5', '\u56e4', (char) -24088, (char) -889, (char) -12322, '\u1aac', '\u55a0', (char) -24504, (char) -3233, (char) -12683, '\u1960',
            '\u540e', (char) -22759, (char) -3537, (char) -12950, '\u1983'};
    /**
     * Multiplied by the char index and XORed into each table char in decode; the char cast keeps
     * only the low 16 bits of that long result.
     */
    private static long xorKey = -6045079932512685295L;
    // Control-flow counters that steer the alternate branches below.
    private static int stepCounter = 0;
    /**
     * Starts at 1 and is rewritten modulo 128 by most methods; decode reads its parity to decide
     * whether index 0 of the result gets filled.
     */
    private static int decodeKey = 1;

    DeviceIdGenerator() {
    }

    /**
     * Returns this app's own packageName from its PackageInfo, or null when the lookup throws
     * NameNotFoundException; buildTrackingId turns that null into a flag bit. The flags argument
     * is 1 or 0 by counter parity, and neither changes the packageName field read afterwards.
     */
    private static String getAppPackageName(Context context) {
        PackageInfo packageInfo;
        int step = decodeKey + 75;
        stepCounter = step % 128;
        try {
            if (step % 2 != 0) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
        String packageName = packageInfo.packageName;
        int i = stepCounter + 95;
        decodeKey = i % 128;
        if (i % 2 != 0) {
            return packageName;
        }
        int i2 = 28 / 0;
        return packageName;
    }

    /**
     * Returns the text "true" or "false" rather than a boolean, because buildTrackingId appends it
     * straight into the hash input. It calls a PackageManager method looked up by reflection under
     * a decoded name, passing the int 0, walks the result as a list of ApplicationInfo and reports
     * whether any entry's packageName equals the given one.
     */
    private static String isAppInstalled(Context context, String packageName) {
        stepCounter = (decodeKey + 105) % 128;
        PackageManager packageManager = context.getPackageManager();
        try {
            Iterator it = ((List) PackageManager.class.getDeclaredMethod(decode(24, 260, '\0').intern(), Integer.TYPE).invoke(packageManager, 0)).iterator();
            while (it.hasNext()) {
                stepCounter = (decodeKey + 11) % 128;
                if (((ApplicationInfo) it.next()).packageName.equals(packageName)) {
                    return Boolean.TRUE.toString();
                }
            }
            return Boolean.FALSE.toString();
        } catch (IllegalAccessException e) {
            // Each catch branch creates and stores the shared DebugLogger if none exists yet, then
            // logs the exception text; a missing method, an access refusal and an exception inside
            // the call all end in "false".
            DebugLogger debugLogger = DebugLogger.instance;
            if (debugLogger == null) {
                debugLogger = new DebugLogger();
                DebugLogger.instance = debugLogger;
            }
            debugLogger.logEvent(null, decode(24, 284, '\u25f6').intern(), decode(47, 308, '\u34ad').intern() + e);
            stepCounter = (decodeKey + 1) % 128;
            return Boolean.FALSE.toString();
        } catch (NoSuchMethodException e2) {
            DebugLogger debugLogger2 = DebugLogger.instance;
            if (debugLogger2 == null) {
                debugLogger2 = new DebugLogger();
                DebugLogger.instance = debugLogger2;
            }
            debugLogger2.logEvent(null, decode(24, 284, '\u25f6').intern(), decode(47, 308, '\u34ad').intern() + e2);
            return Boolean.FALSE.toString();
        } catch (InvocationTargetException e3) {
            DebugLogger debugLogger3 = DebugLogger.instance;
            if (debugLogger3 == null) {
                debugLogger3 = new DebugLogger();
                DebugLogger.instance = debugLogger3;
            }
            debugLogger3.logEvent(null, decode(24, 284, '\u25f6').intern(), decode(47, 308, '\u34ad').intern() + e3);
            return Boolean.FALSE.toString();
        }
    }

    // Moves the last separated part to the front and the first part to the end.
    private static String fix(String str) {
        // Without the separator the input comes back unchanged, so buildTrackingId then appends
        // the same package name twice to its hash input.
        if (!str.contains(decode(1, 169, '\0').intern())) {
            decodeKey = (stepCounter + 31) % 128;
            return str;
        }
        // String.split takes a regular expression, so the split pattern is its own two-char
        // decoded string, while joining uses the one-char separator.
        String[] parts = str.split(decode(2, 170, '\0').intern());
        StringBuilder sb = new StringBuilder();
        int last = parts.length - 1;
        // On the even-step branch parts a, b, c, d rebuild as d, b, c, a joined by the separator;
        // two parts a, b become b then a. On the odd-step branch the middle part is followed by
        // decode(0, …), which has length 0 and so is empty, and the index jumps by 40, ending the
        // loop.
        sb.append(parts[last]);
        sb.append(decode(1, 169, '\0').intern());
        int i2 = 1;
        while (i2 < last) {
            int i = decodeKey + 107;
            stepCounter = i % 128;
            if (i % 2 == 0) {
                sb.append(parts[i2]);
                sb.append(decode(1, 169, '\0').intern());
                i2++;
            } else {
                sb.append(parts[i2]);
                sb.append(decode(0, 23060, '\0').intern());
                i2 += 40;
            }
        }
        sb.append(parts[0]);
        return sb.toString();
    }

    /**
     * Turns a 32-char hash and the number l into the final id: the hex of l's digit sum overwrites
     * chars from index 7, then a check value goes in at index 23. A null argument or a length
     * other than 32 returns a fixed 32-char decoded fallback, the same one buildTrackingId returns
     * when the install date can't be read.
     */
    private static String applyChecksum(String str, Long l) {
        if (str == null || l == null || str.length() != 32) {
            String fallback = decode(32, 54, '\0').intern();
            decodeKey = (stepCounter + 39) % 128;
            return fallback;
        }
        StringBuilder sb = new StringBuilder(str);
        // The even-step branch adds each char's numeric value; for 1234 that gives 10. A leading
        // '-' of a negative l counts as -1 because Character.getNumericValue returns -1 for it.
        // The odd-step branch subtracts the first digit and jumps past the end.
        String digits = l.toString();
        int digitSum = 0;
        int i2 = 0;
        while (i2 < digits.length()) {
            int step = decodeKey + 113;
            stepCounter = step % 128;
            if (step % 2 == 0) {
                digitSum += Character.getNumericValue(digits.charAt(i2));
                i2++;
            } else {
                digitSum -= Character.getNumericValue(digits.charAt(i2));
                i2 += 87;
            }
        }
        String hexString = Integer.toHexString(digitSum);
        // The end index equals start plus the hex length, so exactly that many chars are
        // overwritten and the length stays 32; a digit sum of 10 writes "a" at index 7, and 45
        // writes "2d" at indices 7 and 8.
        sb.replace(7, hexString.length() + 7, hexString);
        long charValueSum = 0;
        // Character.getNumericValue gives 0 to 9 for digits and 10 to 35 for letters, so each hex
        // letter a to f adds 10 to 15; "1a" adds 1 + 10 = 11.
        for (int i3 = 0; i3 < sb.length(); i3++) {
            charValueSum += (long) Character.getNumericValue(sb.charAt(i3));
        }
        // Brings charValueSum down to at most 100. For example, 245 becomes 45 on either branch.
        while (charValueSum > 100) {
            int step = decodeKey + 3;
            stepCounter = step % 128;
            if (step % 2 == 0) {
                charValueSum %= 100;
            } else {
                charValueSum -= 100;
            }
        }
        int checksum = (int) charValueSum;
        int position = 23;
        // insert(int, int) writes the decimal text of checksum, so a value of 10 to 99 adds two
        // chars at index 23 and a value of 100 adds three.
        sb.insert(23, checksum);
        // A one-digit check value gets a one-char decoded string inserted at position 23, in front
        // of the digit, so on that branch the check value always takes two chars.
        if (charValueSum < 10) {
            int step = decodeKey + 11;
            stepCounter = step % 128;
            int offset;
            if (step % 2 == 0) {
                offset = 35;
            } else {
                position = 100;
                offset = 37;
            }
            sb.insert(position, decode(1, offset, '\u78e5').intern());
        }
        return sb.toString();
    }

    /**
     * Builds the tracking id in three parts. firstFlags and secondFlags each collect four one-char
     * flags, and hashInput collects the hashed input: the reordered package name, the package
     * name, the installed-package result, the install date and j. Every flag char must be a binary
     * digit, because both are later parsed with Integer.parseInt(…, 2).
     */
    public static String buildTrackingId(Context context, long j) {
        StringBuilder hashInput = new StringBuilder();
        StringBuilder firstFlags = new StringBuilder();
        StringBuilder secondFlags = new StringBuilder();
        String flag;
        if (isClassPresent(decode(34, 0, '\u0f95').intern())) {
            decodeKey = (stepCounter + 91) % 128;
            flag = decode(1, 34, '\0');
        } else {
            flag = decode(1, 35, '\u78e5');
        }
        firstFlags.append(flag.intern());
        StringBuilder packageInput = new StringBuilder();
        String packageName = context.getPackageName();
        String reorderedName = fix(packageName);
        // The second bit always uses the same decode call as the class-present case.
        firstFlags.append(decode(1, 34, '\0').intern());
        packageInput.append(reorderedName);
        // The third bit reflects only whether getCacheDirSegment returned null; the segment's text
        // is not used, and packageName is appended on both branches.
        if (getCacheDirSegment(context) == null) {
            firstFlags.append(decode(1, 35, '\u78e5').intern());
            packageInput.append(packageName);
        } else {
            firstFlags.append(decode(1, 34, '\0').intern());
            packageInput.append(packageName);
            decodeKey = (stepCounter + 15) % 128;
        }
        // The fourth bit records whether the own-package lookup failed; on failure context's
        // packageName takes its place, so packageInput receives three name strings either way
        // before the install check.
        String appPackageName = getAppPackageName(context);
        if (appPackageName == null) {
            int step = stepCounter + 101;
            decodeKey = step % 128;
            String nameFlag = step % 2 == 0 ? decode(1, 47, '\u78e5') : decode(1, 35, '\u78e5');
            firstFlags.append(nameFlag.intern());
            packageInput.append(packageName);
        } else {
            firstFlags.append(decode(1, 34, '\0').intern());
            packageInput.append(appPackageName);
        }
        // Appends "true" or "false" as text from isAppInstalled.
        packageInput.append(isAppInstalled(context, packageName));
        hashInput.append(packageInput.toString());
        try {
            // Reads firstInstallTime and formats it with a decoded pattern in Locale.US, so digits
            // and month names do not vary with the device locale. If the package can't be found
            // the whole id becomes the fixed fallback, and the flags and j are dropped.
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decode(18, 36, '\u5c17').intern(), Locale.US);
            hashInput.append(simpleDateFormat.format(new Date(firstInstallTime)));
        } catch (PackageManager.NameNotFoundException unused) {
            return decode(32, 54, '\0').intern();
        }
        int step = stepCounter + 71;
        decodeKey = step % 128;
        String firstClassFlag;
        if (step % 2 == 0) {
            // j is appended on both branches. Only the class name probed for the first secondFlags
            // bit differs.
            hashInput.append(j);
            firstClassFlag = isClassPresent(decode(61, 18, '\u8857').intern()) ? decode(1, 34, '\0').intern() : decode(1, 35, '\u78e5').intern();
        } else {
            hashInput.append(j);
            firstClassFlag = isClassPresent(decode(25, 86, '\u8857').intern()) ? decode(1, 34, '\0').intern() : decode(1, 35, '\u78e5').intern();
        }
        secondFlags.append(firstClassFlag);
        // The remaining three secondFlags bits each come from a class probe, in fixed order, so
        // the order of these lines sets the bit positions.
        secondFlags.append(isClassPresent(decode(23, 111, '\u9b21').intern()) ? decode(1, 34, '\0').intern() : decode(1, 35, '\u78e5').intern());
        secondFlags.append(isClassPresent(decode(20, 134, '\ud620').intern()) ? decode(1, 34, '\0').intern() : decode(1, 35, '\u78e5').intern());
        secondFlags.append(isClassPresent(decode(15, 154, '\u07a3').intern()) ? decode(1, 34, '\0').intern() : decode(1, 35, '\u78e5').intern());
        // The output of hashString is fed into hashDigest, and the flags and checksum are written
        // into that second result.
        String hash = DigestUtil.hashDigest(DigestUtil.hashString(hashInput.toString()));
        StringBuilder flaggedHash = new StringBuilder(hash);
        // firstFlags holds four bits, so its value is 0..15 and fits in one hex digit, which
        // charAt(0) keeps in full. For example "1010" gives 10 and then "a", written over the hash
        // char at index 17.
        flaggedHash.setCharAt(17, Integer.toString(Integer.parseInt(firstFlags.toString(), 2), 16).charAt(0));
        // Same four-bit rule for secondFlags, written over index 27. The hash must therefore be at
        // least 28 chars long, and applyChecksum accepts it only if it is exactly 32.
        flaggedHash.setCharAt(27, Integer.toString(Integer.parseInt(secondFlags.toString(), 2), 16).charAt(0));
        // Long.valueOf(j) is never null, so from here only a hash length other than 32 can send
        // applyChecksum to its fallback.
        return applyChecksum(flaggedHash.toString(), Long.valueOf(j));
    }

    /**
     * Returns null when a decoded system property key is absent. Otherwise it removes every
     * literal occurrence of a decoded six-char string from the cache dir path and returns group 1
     * of the first match of a decoded pattern, or null when nothing matches or any exception is
     * thrown and logged.
     */
    private static String getCacheDirSegment(Context context) {
        stepCounter = (decodeKey + 17) % 128;
        if (!System.getProperties().containsKey(decode(14, 172, '\0').intern())) {
            return null;
        }
        try {
            // String.replace here is literal, not regex, so special chars in the decoded string
            // need no escaping.
            String cachePath = context.getCacheDir().getPath().replace(decode(6, 186, '\u85d5').intern(), "");
            Matcher matcher = Pattern.compile(decode(10, 192, '\0').intern()).matcher(cachePath);
            if (!matcher.find()) {
                return null;
            }
            stepCounter = (decodeKey + 73) % 128;
            return matcher.group(1);
        } catch (Exception e) {
            DebugLogger debugLogger = DebugLogger.instance;
            if (debugLogger == null) {
                debugLogger = new DebugLogger();
                DebugLogger.instance = debugLogger;
                decodeKey = (stepCounter + 57) % 128;
            }
            debugLogger.logEvent(null, decode(17, 202, '\0').intern(), decode(41, 219, '\u5980').intern() + e);
            return null;
        }
    }

    /**
     * Class.forName also initializes the class; only ClassNotFoundException maps to false, so
     * other errors thrown while loading or initializing propagate to buildTrackingId.
     */
    private static boolean isClassPresent(String className) {
        decodeKey = (stepCounter + 51) % 128;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException unused) {
            return false;
        }
        stepCounter = (decodeKey + 117) % 128;
        return true;
    }

    // Decodes a string from the encoded char table.
    private static String decode(int i, int i2, char c) {
        int step = decodeKey + 57;
        stepCounter = step % 128;
        char[] cArr = new char[i];
        int i3 = step % 2 != 0 ? 1 : 0;
        while (i3 < i) {
            decodeKey = (stepCounter + 29) % 128;
            cArr[i3] = (char) (int) (encodedChars[i2 + i3] ^ i3 * xorKey ^ c);
            i3++;
        }
        return new String(cArr);
    }

    /**
     * A map whose constructor adds one derived entry built from the given map and the Context; it
     * keeps its own table, key and counters, separate from DeviceIdGenerator's.
     */
    public static final class DeviceInfoMap extends HashMap<String, Object> {
        // Control-flow counters that steer the alternate branches below.
        private static int entryStep = 1;
        /**
         * Source table for decodeMapString, read as slices by offset like the outer class's table.
         */
        private static char[] encodedMapChars = {'\u0914', '\u55c3', (char) -20342, '\u1f71', '\u7a5c', (char) -9976, '\u25f0', (char) -32586, (char) -4223,
                '\u4a44', (char) -22216, (char) -2571, 'b', '\u5ca2', (char) -17983, '\u161e', '\u7324', 'N', '\u5c9f', (char) -17921, '\u1632',
                '\u7312', (char) -12207, '\u2cae', (char) -30220, 'k', '\u5cb5', (char) -17978, 'f', '\u5cb1', (char) -17975, '\u161c', '\u7325',
                (char) -12172, '\u2cc0', (char) -30249, (char) -6427, '\u433e', (char) -24507, (char) -894, '\u59a1', (char) -18716, '\u1309', '\u705e', (char) -12953,
                '\u29f0', (char) -31029, (char) -7403, '\u4026', (char) -25296, (char) -1653, '\u56d5', (char) -19463, '\u1070', '\u6d57', (char) -13927,
                '\u26b4', (char) -31752, (char) -8128, '\u3d55', (char) -25992, (char) -2381, '\u53c5', (char) -20480, '\u0d34', '\u6a79', (char) -14705,
                '\u23de', (char) -32582, (char) -8848, 'k', '\u5cb5', (char) -17978, '\u1649', '\u7379', (char) -12247, '\u2cd9', '\u215a',
                '\u7d85', (char) -26386, '\u373f', '\u5208', (char) -3744, '\u0dbd', (char) -22279, (char) -14382, '\u620f', (char) -32396, (char) -8824,
                '\u789d', (char) -26664, '\u3239', '\u3d32', '\u61f8', (char) -31593, '\u2b46', '\u4e68', (char) -4826, '-', '\u5ca2',
                (char) -17981, '\u165e', '\u736a', (char) -2805, (char) -22052, '\u4ca4', (char) -7311, (char) -31160, '\u2519', (char) -9811, '\u7cba', '\u1388',
                (char) -18861, '\u5528', '\u09ef', (char) -21300, '\u4389', (char) -6556, (char) -31437, '\u380a', (char) -9059, '\u73a6', '\u1678',
                (char) -19125, '\u685d', '\u0cfb', (char) -23620, '\u4681', (char) -6840, (char) -26584, '\u3cbd', (char) -11302, '\u7694', '\u1579',
                (char) -14283, '\u6f4d', '\u03d8', (char) -22859, '\u457e', (char) -1976, (char) -24819, '\u33f9', (char) -10572, '\u7582', '\u2853',
                (char) -12425, '\u63bd', 'b', '\u5cb1', (char) -17982, '\u1615', '\u7321', (char) -12171, '\u2cd0', (char) -30331, (char) -6476, '\u4360',
                (char) -24508, (char) -823, '\u59f1', (char) -18698, '\u1352', '\u7000', (char) -13007, '\u29e8', (char) -5818, (char) -19047, '\u50e3', (char) -219,
                (char) -26104, '\u395e', (char) -14941, '\u60b9', '\u0fce', (char) -21991, '\u4973', '\u15b2', (char) -20343, '\u5fc3', (char) -1431,
                (char) -26250, '\u2444', (char) -16253, '\u6fee', '\u0a38', (char) -22263, '\u7419', '\u1085', (char) -16426, '\u5af3', (char) -1757,
                (char) -31678, '\u2085', (char) -12354, '\u6ae8', '\u0904', (char) -11169, '\u7366', '\u1fb9', (char) -17728, '\u5912', (char) -7133, 't',
                '\u5cb5', (char) -17971, '\u1600', '\u7325', (char) -12190, '\u2c81', (char) -30268, (char) -6411, '\u4322', (char) -24507, '\u2cd9',
                '\u7049', (char) -27337, 's', '\u5cb5', (char) -17970, '\u1603', '\u732f', (char) -12190, '\u3cc8', '&', '\u5ca8', '\u5350',
                '\u0fd5', (char) -6746, (char) -18144, '\u7d9b', '\u211d', (char) -15316, '\u6bbd', '\u0ecc', (char) -21028, '\u516d', (char) -2948,
                (char) -25843, '\u3e9f', (char) -8721, (char) -32402, '\u2455', (char) -13543, '\u6efc', '\u0da0'};
        /**
         * Starts at 0 and, with entryStep, is rewritten modulo 128 by most static methods here.
         */
        private static int entryCounter;
        private static long mapXorKey = -6827154810379412272L;
        private final Context context;
        /**
         * Stored as passed and read only during construction: two of its values build the key, the
         * same first value and one more build the hash prefix, and its size ends the value.
         */
        private final Map<String, Object> sourceMap;

        public DeviceInfoMap(Map<String, Object> map, Context context) {
            this.sourceMap = map;
            this.context = context;
            // Java evaluates the arguments left to right, so buildKey runs before buildValue; both
            // move the shared counters that decodeMapString reads, so swapping them changes branch
            // choices.
            put(buildKey(), buildValue());
        }

        private String buildValue() {
            String prefix;
            try {
                // A missing key makes toString throw NullPointerException, which the catch below
                // turns into a logged error and a decoded 18-char prefix.
                String obj = this.sourceMap.get(decodeMapString(12, 0, '\u0975').intern()).toString();
                String obj2 = this.sourceMap.get(decodeMapString(15, 77, '\u213c').intern()).toString();
                // cleaned depends only on decoded constants, not on the map or the device.
                String cleaned = decodeMapString(6, 92, '\u3d06').intern().replaceAll(decodeMapString(5, 98, '\0').intern(), "");
                StringBuilder sb = new StringBuilder();
                sb.append(obj);
                sb.append(obj2);
                sb.append(cleaned);
                String hash = DigestUtil.hashString(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                // Keeps the first 16 chars of the hash as the prefix of the value.
                sb2.append(hash.substring(0, 16));
                prefix = sb2.toString();
            } catch (Exception e) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(decodeMapString(44, 103, '\uf56d').intern());
                sb3.append(e);
                AFLogger.afRDLog(sb3.toString());
                StringBuilder sb4 = new StringBuilder();
                sb4.append("");
                sb4.append(decodeMapString(18, 147, '\0').intern());
                prefix = sb4.toString();
            }
            try {
                // registerReceiver with a null receiver registers nothing and just returns the
                // current sticky Intent for the filter, or null if none exists, so nothing needs
                // unregistering.
                Intent intent = this.context.registerReceiver(null, new IntentFilter(decodeMapString(37, 165, '\ue927').intern()));
                // Stays -2700 when there is no sticky Intent.
                int extraValue = -2700;
                if (intent != null) {
                    int step = entryCounter + 19;
                    entryStep = step % 128;
                    if (step % 2 == 0) {
                        extraValue = intent.getIntExtra(decodeMapString(51, 10134, '\0').intern(), 20931);
                    } else {
                        extraValue = intent.getIntExtra(decodeMapString(11, 202, '\0').intern(), -2700);
                    }
                }
                String nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
                // libFlag is 1 only when nativeLibraryDir is non-null and contains the decoded
                // marker, else 0.
                boolean hasMarker = false;
                if (nativeLibraryDir != null) {
                    int step = entryCounter + 73;
                    entryStep = step % 128;
                    if (step % 2 == 0) {
                        hasMarker = nativeLibraryDir.contains(decodeMapString(2, 12373, '\u2ca1').intern());
                    } else {
                        hasMarker = nativeLibraryDir.contains(decodeMapString(3, 213, '\u2ca1').intern());
                    }
                }
                int libFlag;
                if (hasMarker) {
                    entryCounter = (entryStep + 119) % 128;
                    libFlag = 1;
                } else {
                    entryStep = (entryCounter + 71) % 128;
                    libFlag = 0;
                }
                // The service name is decoded and cast to SensorManager; -1 is Sensor.TYPE_ALL, so
                // this counts every sensor the device reports.
                int size = ((SensorManager) this.context.getSystemService(decodeMapString(6, 216, '\0').intern())).getSensorList(-1).size();
                StringBuilder sb = new StringBuilder();
                sb.append(decodeMapString(1, 222, '\u3caa').intern());
                sb.append(extraValue);
                sb.append(decodeMapString(2, 223, '\0').intern());
                sb.append(libFlag);
                sb.append(decodeMapString(2, 225, '\u5376').intern());
                sb.append(size);
                sb.append(decodeMapString(2, 227, '\ue580').intern());
                sb.append(this.sourceMap.size());
                // details joins the extra value, libFlag, sensor count and source map size with
                // decoded separators between them.
                String details = sb.toString();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(prefix);
                // getBytes uses the platform default charset; xorBytes masks that array in place
                // and toHex renders it, appended after the prefix.
                sb2.append(TimedEntry.toHex(TimedEntry.xorBytes(details.getBytes())));
                return sb2.toString();
            } catch (Exception e) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(decodeMapString(44, 103, '\uf56d').intern());
                sb3.append(e);
                AFLogger.afRDLog(sb3.toString());
                StringBuilder sb4 = new StringBuilder();
                sb4.append(prefix);
                sb4.append(decodeMapString(16, 229, '\u7dfd').intern());
                return sb4.toString();
            }
        }

        /**
         * Builds the entry key: a decoded three-char prefix followed by four chars taken from the
         * XOR of the SDK level, a second map value and the reversed first map value. Any exception
         * is logged and replaced by a seven-char decoded key.
         */
        private String buildKey() {
            String str;
            entryStep = (entryCounter + 81) % 128;
            try {
                String sdkLevel = Integer.toString(Build.VERSION.SDK_INT);
                String obj = this.sourceMap.get(decodeMapString(12, 0, '\u0975').intern()).toString();
                String obj2 = this.sourceMap.get(decodeMapString(5, 12, '\0').intern()).toString();
                if (obj2 != null) {
                    str = obj2;
                } else {
                    entryCounter = (entryStep + 123) % 128;
                    str = decodeMapString(8, 17, '\0').intern();
                }
                StringBuilder sb = new StringBuilder(obj);
                sb.reverse();
                // With SDK level "33", obj2 "ab" and reversed obj "yx", the chars per position
                // give 0x33^0x61^0x79 = 0x2b and 0x33^0x62^0x78 = 0x29, so combined is "2b29".
                StringBuilder combined = xorStrings(sdkLevel, str, sb.toString());
                int length = combined.length();
                // Forces exactly four chars: longer text is cut, shorter text is padded with '1',
                // so "2b" becomes "2b11" and an empty result becomes "1111".
                if (length > 4) {
                    combined.delete(4, length);
                } else {
                    int i = length;
                    while (i < 4) {
                        i++;
                        combined.append('1');
                    }
                }
                combined.insert(0, decodeMapString(3, 25, '\0').intern());
                return combined.toString();
            } catch (Exception e) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(decodeMapString(42, 28, '\0').intern());
                sb3.append(e);
                AFLogger.afRDLog(sb3.toString());
                return decodeMapString(7, 70, '\0').intern();
            }
        }

        // XORs the characters of the three strings position by position, up to the shortest length, as hex.
        private static StringBuilder xorStrings(String... parts) throws Exception {
            List<Integer> lengths = new ArrayList<>();
            entryStep = (entryCounter + 125) % 128;
            int i2 = 0;
            while (i2 < 3) {
                int i3 = entryStep + 79;
                entryCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    lengths.add(Integer.valueOf(parts[i2].length()));
                    i2 += 100;
                    continue;
                }
                lengths.add(Integer.valueOf(parts[i2].length()));
                i2++;
            }
            // After sorting, index 0 holds the shortest length, so positions past it in the longer
            // strings are ignored.
            Collections.sort(lengths);
            int shortestLength = lengths.get(0).intValue();
            StringBuilder sb = new StringBuilder();
            for (int position = 0; position < shortestLength; position++) {
                Number xored = null;
                for (int partIndex = 0; partIndex < 3; partIndex++) {
                    int i6 = entryCounter + 79;
                    entryStep = i6 % 128;
                    int value = parts[partIndex].charAt(position);
                    if (i6 % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                    if (xored != null) {
                        value = xored.intValue() ^ value;
                    }
                    xored = value;
                }
                // Integer.toHexString adds no padding, so each position yields one char below 16,
                // for example 0x0a gives "a", and two chars for 16 to 255.
                sb.append(Integer.toHexString(xored.intValue()));
            }
            return sb;
        }

        // Decodes a string from this class's encoded char table.
        private static String decodeMapString(int i, int i2, char c) {
            int i3 = entryCounter + 113;
            entryStep = i3 % 128;
            char[] cArr = new char[i];
            int i4 = i3 % 2 == 0 ? 1 : 0;
            while (i4 < i) {
                entryCounter = (entryStep + 119) % 128;
                cArr[i4] = (char) (int) (encodedMapChars[i2 + i4] ^ i4 * mapXorKey ^ c);
                i4++;
                int i5 = entryStep + 73;
                entryCounter = i5 % 128;
            }
            return new String(cArr);
        }

        /**
         * Holds a string value with the time it was set; toString and fromString use the
         * "timestamp,value" form.
         */
        public static final class TimedEntry {
            /**
             * Created only in the (long, String) constructor, which the one-arg constructor chains
             * to; update synchronizes on it.
             */
            private Object lock;
            public String value;
            public long timestamp;

            TimedEntry() {
            }

            public TimedEntry(long timestamp, String value) {
                this.lock = new Object();
                this.timestamp = 0;
                this.value = "";
                this.timestamp = timestamp;
                this.value = value;
            }

            public TimedEntry(String value) {
                this(System.currentTimeMillis(), value);
            }

            /**
             * XORs each byte in place with 42 at even indices and 43 at odd ones and returns the
             * same array; 'A' (0x41) at index 0 becomes 0x6b. Applying it twice restores the
             * input.
             */
            static byte[] xorBytes(byte[] bytes) throws Exception {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) (bytes[i] ^ ((i % 2) + 42));
                }
                return bytes;
            }

            /**
             * Null text, or text that splits into fewer than two parts, gives (0, ""); "5," also
             * does, because split drops the trailing empty part. Only split[1] becomes the value,
             * so "5,a,b" gives value "a", and a non-numeric first part throws
             * NumberFormatException.
             */
            public static TimedEntry fromString(String text) {
                if (text == null) {
                    return new TimedEntry(0, "");
                }
                String[] split = text.split(",");
                if (split.length < 2) {
                    return new TimedEntry(0, "");
                }
                return new TimedEntry(Long.parseLong(split[0]), split[1]);
            }

            /**
             * Integer.toHexString sign-extends a byte, so 0x05 gives "05" after padding, but a
             * negative byte such as (byte) 0x80 gives the eight chars "ffffff80".
             */
            static String toHex(byte[] bytes) throws Exception {
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    String hexString = Integer.toHexString(b);
                    if (hexString.length() == 1) {
                        hexString = "0".concat(String.valueOf(hexString));
                    }
                    sb.append(hexString);
                }
                return sb.toString();
            }

            @Override
            public final String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append(this.timestamp);
                sb.append(",");
                sb.append(this.value);
                return sb.toString();
            }

            /**
             * Replaces both fields only when value is non-null, differs from the stored one and
             * timestamp is more than 2000 past the stored timestamp, and reports whether it did.
             * With a stored timestamp of 10000, update(12000, "x") returns false and update(12001,
             * "x") returns true.
             */
            public final boolean update(long timestamp, String value) {
                synchronized (this.lock) {
                    if (value != null && !value.equals(this.value) && timestamp - this.timestamp > 2000) {
                        this.timestamp = timestamp;
                        this.value = value;
                        return true;
                    }
                    return false;
                }
            }
        }
    }
}
