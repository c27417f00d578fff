/*
 * Static text helpers that read strings and system services through the global app context and the
 * device's default locale.
 */
package core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import core.AppGlobals;
import core.ui.Activity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class TextUtils
{
    public static String getString(int id)
    {
        return AppGlobals.context.getString(id);
    }

    public static String digitsOnly(String digits)
    {
        // Drops every character except ASCII 0-9, so "R$ 1.234,56" becomes "123456".
        return digits.replaceAll("[^0-9]", "");
    }

    public static String trimAffixes(String text, String... affixes)
    {
        // Each affix is stripped repeatedly from both ends before the next one is tried, so
        // "//a/b/" with "/" gives "a/b".
        for (String affix : affixes)
        {
            while (text.startsWith(affix))
                text = text.substring(affix.length());

            while (text.endsWith(affix))
                text = text.substring(0, text.length() - affix.length());
        }

        return text;
    }

    public static String buildStringFromCodes(int[] codeChars)
    {
        // Each code is shifted down by the array's length, so {67, 68} gives "AB".
        final int key = codeChars.length;
        StringBuilder sb = new StringBuilder();
        for (int c : codeChars)
        {
            c -= key;
            sb.append((char) c);
        }

        return sb.toString();
    }

    /**
     * Retorna um separador a partir da configuração regional do dispositivo
     *
     * @return separador decimal
     */
    public static String getDecimalSeparator()
    {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());

        if (!(format instanceof DecimalFormat))
            return "/";

        DecimalFormat decimalFormat = (DecimalFormat) format;

        // Uses the default locale's separator, as formatDecimal does when joining the whole part
        // and the fraction.
        return String.valueOf(decimalFormat.getDecimalFormatSymbols()
                                           .getDecimalSeparator());
    }

    public static void copyToClipboard(String value)
    {
        // The global context must be a core.ui.Activity; the clip is stored with an empty label.
        Activity activity = (Activity) AppGlobals.context;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", value);
        clipboard.setPrimaryClip(clip);
    }
}
