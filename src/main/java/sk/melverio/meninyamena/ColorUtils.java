package sk.melverio.meninyamena;

import android.graphics.Color;

import java.util.regex.Pattern;

/**
 * Collection of utility methods about colors and color codes.
 */
public class ColorUtils {

    /**
     * Formats a color integer to a hex string, removing the most significant byte.
     *
     * @param color Android color integer
     * @return Formatted Android color integer with the format RRGGBB.
     */
    public static String formatRgb(int color)
    {
        try {
            // The mask drops alpha, so 0xFF336699 gives "336699". Hex digits come out in
            // lowercase.
            return String.format("%06x", color&0xffffff);
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a color integer to a hex string, including the alpha (transparency) component.
     *
     * @param color Android color integer
     * @return Formatted Android color integer with the format AARRGGBB.
     */
    public static String formatArgb(int color)
    {
        try {
            // A negative int prints as its full two's-complement hex, so 0xFF000000 gives
            // "ff000000".
            return String.format("%08x", color);
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds "#" if it is missing and accepts only exactly eight hex digits, returning null
     * otherwise. Null input throws.
     */
    public static Integer parseArgb(String colorStr) {
        String regex;
        colorStr=colorStr.toLowerCase();
        if (!colorStr.startsWith("#")) {
            colorStr="#"+colorStr;
        }
        regex="#([0-9a-f]{8})";
        if (!Pattern.compile(regex).matcher(colorStr).matches()) {
            return null;
        }
        try {
            return Color.parseColor(colorStr);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Accepts only exactly six hex digits after an optional "#"; the parsed color is fully opaque.
     */
    public static Integer parseRgb(String colorStr) {
        String regex;
        colorStr=colorStr.toLowerCase();
        if (!colorStr.startsWith("#")) {
            colorStr="#"+colorStr;
        }
        regex="#([0-9a-f]{6})";
        if (!Pattern.compile(regex).matcher(colorStr).matches()) {
            return null;
        }
        try {
            return Color.parseColor(colorStr);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

}
