package zalvitra.android.nowsms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text conversions for message bodies.
 */
public class Converter {
    private static final Pattern DECIMAL_NCR = Pattern.compile("&#(\\d{1,7});");

    /**
     * Turns decimal numeric character references ("&#233;") into the characters they name; a reference to no
     * character (past U+10FFFF) stays as it is.
     */
    public static CharSequence convertDecNCR2Char(CharSequence text) {
        Matcher m = DECIMAL_NCR.matcher(text);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (m.find()) {
            int codePoint = Integer.parseInt(m.group(1));
            if (Character.isValidCodePoint(codePoint)) {
                out.append(text, last, m.start()).appendCodePoint(codePoint);
                last = m.end();
            }
        }
        return out.append(text, last, text.length());
    }
}
