/*
 * Replaces emoji shortnames in text with the matching characters from a fixed lookup table built
 * once when the class loads. The static block fills EMOJI through add. shortnameToUnicode scans
 * the text with the SHORTNAME pattern, swaps each match found in the table and steps past any that
 * is not.
 */
package com.ixnerex.alumbook;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji shortnames such as ":smile:" in posted text into the emoji characters. Only the
 * common shortnames of the table below are known; any other ":word:" is left as typed.
 */
public abstract class Emojione {
    /**
     * Matches a colon-wrapped run of lowercase letters, digits, underscore, plus or hyphen, so
     * ":+1:" and ":-1:" match but ":Smile:" and ":two words:" never do.
     */
    private static final Pattern SHORTNAME = Pattern.compile(":[a-z0-9_+\\-]+:");
    /**
     * Maps each shortname to its emoji string; several shortnames may share one emoji, and a later
     * add with the same shortname would replace the earlier value.
     */
    private static final Map<String, String> EMOJI = new HashMap<String, String>();

    static {
        add(0x1F600, ":grinning:");
        add(0x1F601, ":grin:");
        add(0x1F602, ":joy:");
        add(0x1F603, ":smiley:");
        add(0x1F604, ":smile:");
        add(0x1F605, ":sweat_smile:");
        add(0x1F606, ":laughing:", ":satisfied:");
        add(0x1F607, ":innocent:");
        add(0x1F609, ":wink:");
        add(0x1F60A, ":blush:");
        add(0x1F60B, ":yum:");
        add(0x1F60C, ":relieved:");
        add(0x1F60D, ":heart_eyes:");
        add(0x1F60E, ":sunglasses:");
        add(0x1F60F, ":smirk:");
        add(0x1F610, ":neutral_face:");
        add(0x1F612, ":unamused:");
        add(0x1F613, ":sweat:");
        add(0x1F614, ":pensive:");
        add(0x1F615, ":confused:");
        add(0x1F618, ":kissing_heart:");
        add(0x1F61B, ":stuck_out_tongue:");
        add(0x1F61C, ":stuck_out_tongue_winking_eye:");
        add(0x1F61E, ":disappointed:");
        add(0x1F620, ":angry:");
        add(0x1F621, ":rage:");
        add(0x1F622, ":cry:");
        add(0x1F625, ":disappointed_relieved:");
        add(0x1F62D, ":sob:");
        add(0x1F631, ":scream:");
        add(0x1F633, ":flushed:");
        add(0x1F634, ":sleeping:");
        add(0x1F637, ":mask:");
        add(0x1F642, ":slight_smile:");
        add(0x1F644, ":rolling_eyes:");
        add(0x1F914, ":thinking:");
        add(0x1F917, ":hugging:");
        add(0x1F923, ":rofl:");
        add(0x1F44D, ":thumbsup:", ":+1:");
        add(0x1F44E, ":thumbsdown:", ":-1:");
        add(0x1F44C, ":ok_hand:");
        add(0x1F44B, ":wave:");
        add(0x1F44F, ":clap:");
        add(0x1F64F, ":pray:");
        add(0x1F64C, ":raised_hands:");
        add(0x1F4AA, ":muscle:");
        add(0x270C, ":v:");
        add(0x2764, ":heart:");
        add(0x1F494, ":broken_heart:");
        add(0x1F496, ":sparkling_heart:");
        add(0x1F499, ":blue_heart:");
        add(0x1F49A, ":green_heart:");
        add(0x1F49B, ":yellow_heart:");
        add(0x1F49C, ":purple_heart:");
        add(0x1F525, ":fire:");
        add(0x2B50, ":star:");
        add(0x2728, ":sparkles:");
        add(0x1F389, ":tada:");
        add(0x1F382, ":birthday:");
        add(0x1F381, ":gift:");
        add(0x1F393, ":mortar_board:");
        add(0x1F3C6, ":trophy:");
        add(0x1F4AF, ":100:");
        add(0x2705, ":white_check_mark:");
        add(0x274C, ":x:");
        add(0x1F440, ":eyes:");
        add(0x1F4DA, ":books:");
        add(0x1F4F7, ":camera:");
        add(0x1F4BC, ":briefcase:");
        add(0x1F3E0, ":house:");
        add(0x2615, ":coffee:");
        add(0x1F37A, ":beer:");
        add(0x1F339, ":rose:");
        add(0x1F31E, ":sun_with_face:");
        add(0x1F308, ":rainbow:");
        add(0x1F680, ":rocket:");
    }

    private static void add(int codePoint, String... shortnames) {
        // Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF such
        // as 0x1F600, and one char for ones like 0x2764.
        String unicode = new String(Character.toChars(codePoint));
        for (String shortname : shortnames) {
            EMOJI.put(shortname, unicode);
        }
    }

    /**
     * Replaces every known shortname in input with its emoji when flattenShortnames is true;
     * with false the text is returned as given. Unknown shortnames stay as typed.
     */
    public static String shortnameToUnicode(String input, boolean flattenShortnames) {
        // A null input comes back as null, and with the flag false no scanning is done at all.
        if (input == null || !flattenShortnames) {
            return input;
        }
        // An unknown ":word:" gives up only its first colon, so its closing colon can still open
        // the next shortname (as in "re:ok:smile:").
        Matcher matcher = SHORTNAME.matcher(input);
        StringBuilder sb = new StringBuilder();
        int copied = 0;
        int from = 0;
        // copied marks how much of input is already in sb, and from marks where the next search
        // starts; both move past a known match, but only from moves past an unknown one. For "a
        // :foo: :smile:" the first find is ":foo:" at 2 (unknown, so from becomes 3), the next is
        // ":smile:" at 8, and sb gets "a :foo: " plus the emoji.
        while (matcher.find(from)) {
            String unicode = EMOJI.get(matcher.group());
            if (unicode != null) {
                sb.append(input, copied, matcher.start()).append(unicode);
                copied = matcher.end();
                from = matcher.end();
            } else {
                from = matcher.start() + 1;
            }
        }
        // Copies whatever follows the last replaced shortname, or all of input when nothing was
        // replaced.
        sb.append(input.substring(copied));
        return sb.toString();
    }
}
