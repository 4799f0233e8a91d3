/*
 * Maps a date key to one of twelve zodiac signs using fixed day ranges, then turns the index into
 * a localized name or a drawable. getZodiacIndex parses the key and checks the ranges.
 * getZodiacName and getZodiacIcon both call it and use the result to index two parallel arrays.
 * The order of zodiacIcons and zodiacNames must therefore follow the index numbers assigned below,
 * starting with Capricorn at 0.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import sk.melverio.meninyamenafree.R;

//##################################################################################################
/** Príslušnosť kladu Zverokruhu.
 *
 */
public class Zodiac {

    /**
     * Entry i is the icon for sign i as numbered in getZodiacIndex, and must stay in step with
     * zodiacNames.
     */
    public static final int zodiacIcons[] = {
            R.drawable.astro_capricorn,
            R.drawable.astro_aquarius,
            R.drawable.astro_pisces,
            R.drawable.astro_aries,
            R.drawable.astro_taurus,
            R.drawable.astro_gemini,
            R.drawable.astro_cancer,
            R.drawable.astro_leo,
            R.drawable.astro_virgo,
            R.drawable.astro_libra,
            R.drawable.astro_scorpio,
            R.drawable.astro_sagittarius
    };

    /**
     * Localized name resources, in the same order as zodiacIcons.
     */
    public static final int zodiacNames[] = {
            R.string.zodiac_kozorozec,
            R.string.zodiac_vodnar,
            R.string.zodiac_ryby,
            R.string.zodiac_baran,
            R.string.zodiac_byk,
            R.string.zodiac_blizenci,
            R.string.zodiac_rak,
            R.string.zodiac_lev,
            R.string.zodiac_panna,
            R.string.zodiac_vahy,
            R.string.zodiac_skorpion,
            R.string.zodiac_strelec
    };

    //----------------------------------------------------------------------------------------------
    public static int getZodiacIndex( String dateKey)  {

        int zodiac = -1;

        try {
            // The day comes from the first two characters and the month from characters 3 and 4.
            // For example, a key starting with "21" whose characters 3 and 4 are "03" gives day 21
            // and month 3. That matches the Aries branch and returns index 3.
            int month = Integer.parseInt(dateKey.substring(3,5));
            int day = Integer.parseInt(dateKey.substring(0,2));

            // Each sign covers the end of one month and the start of the next. A value outside
            // every range, such as month 13 or day 0, matches no branch and leaves -1.
            if (  (month==12 && day>=22 && day<=31)  ||  (month==1 && day>=1 && day<=20)  ) {
                zodiac = 0;   //  Kozorozec
            } else if (  (month==1 && day>=21 && day<=31)  ||  (month==2 && day>=1 && day<=19)  ) {
                zodiac = 1;   //  Vodnar
            } else if (  (month==2 && day>=20 && day<=29)  ||  (month==3 && day>=1 && day<=20)  ) {
                zodiac = 2;   //  Ryby
            } else if (  (month==3 && day>=21 && day<=31)  ||  (month==4 && day>=1 && day<=20)  ) {
                zodiac = 3;   //   Baran
            } else if (  (month==4 && day>=21 && day<=30)  ||  (month==5 && day>=1 && day<=20)  ) {
                zodiac = 4;   //  Byk
            } else if (  (month==5 && day>=21 && day<=31)  ||  (month==6 && day>=1 && day<=20)  ) {
                zodiac = 5;   //  Blizenci
            } else if (  (month==6 && day>=21 && day<=30)  ||  (month==7 && day>=1 && day<=22)  ) {
                zodiac = 6;   //  Rak
            } else if (  (month==7 && day>=23 && day<=31)  ||  (month==8 && day>=1 && day<=22)  ) {
                zodiac = 7;   //  Lev
            } else if (  (month==8 && day>=23 && day<=31)  ||  (month==9 && day>=1 && day<=22)  ) {
                zodiac = 8;   //  Panna
            } else if (  (month==9 && day>=23 && day<=30)  ||  (month==10 && day>=1 && day<=22)  ) {
                zodiac = 9;   //  Vahy
            } else if (  (month==10 && day>=23 && day<=31)  ||  (month==11 && day>=1 && day<=22)  ) {
                zodiac = 10;   //  Skorpio
            } else if (  (month==11 && day>=23 && day<=30)  ||  (month==12 && day>=1 && day<=21)  ) {
                zodiac = 11;   //  Strelec
            }
        } catch ( Throwable t) {    }

        return zodiac;  //  -1, no zodiac
    }

    //----------------------------------------------------------------------------------------------
    public static String getZodiacName(Context context,  String dateKey)  {
        int zodiac = getZodiacIndex(dateKey);

        // -1 means no sign matched, so an empty string is returned instead of indexing the array.
        if (zodiac == -1) {
            return "";
        } else {
            return context.getString(zodiacNames[zodiac]);
        }
    }

    //----------------------------------------------------------------------------------------------
    public static int getZodiacIcon(  String dateKey)  {
        int zodiac = getZodiacIndex(dateKey);

        // An unknown date gets a blank drawable, so callers can always set the returned icon.
        if (zodiac == -1) {
            return R.drawable.blank_drawable;
        } else {
            return Zodiac.zodiacIcons[zodiac];
        }
    }
}
//--------------------------------------------------------------------------------------------------
