package host;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The device's SMS service on the Robolectric host, which has none: divideMessage splits a text into the parts a GSM
 * network carries (160 characters of the GSM alphabet, 153 a part when it takes several; 70 UCS-2 characters, 67 a
 * part), and Robolectric's ShadowSmsManager records what is sent. robolectric.properties names it for every test and
 * the start: SmsManager.getDefault() is made once a sandbox, with the shadows of the test that first loads it.
 */
@Implements(SmsManager.class)
public class ShadowDeviceSmsManager extends ShadowSmsManager {
    private static final String GSM = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
            + "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";
    /** Characters of the GSM extension table, two septets each. */
    private static final String GSM_EXTENSION = "\f^{}\\[~]|€";

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        boolean gsm = true;
        int units = 0;
        for (char c : text.toCharArray()) {
            gsm &= GSM.indexOf(c) >= 0 || GSM_EXTENSION.indexOf(c) >= 0;
            units += GSM_EXTENSION.indexOf(c) >= 0 ? 2 : 1;
        }
        int single = gsm ? 160 : 70;
        int limit = (gsm ? units : text.length()) <= single ? single : (gsm ? 153 : 67);
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            for (int used = 0; end < text.length(); end++) {
                used += gsm && GSM_EXTENSION.indexOf(text.charAt(end)) >= 0 ? 2 : 1;
                if (used > limit) {
                    break;
                }
            }
            if (!gsm && end < text.length() && Character.isLowSurrogate(text.charAt(end))) {
                end--;
            }
            parts.add(text.substring(start, end));
            start = end;
        }
        return parts;
    }
}
