/*
 * Holds fixed tables of drawable resource IDs, grouped by where they are used, and answers whether
 * a given ID belongs to a group. Each `jeTo…`, `jeFarbitelny` and `jeShape` check runs a linear
 * `indexOf` search over one of the public static arrays. The groups overlap, so one ID can pass
 * several checks. Two helpers convert between a drawable's name and its integer ID through the
 * app's `Resources`, so a choice can be kept by name and turned back into an ID later.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.res.Resources;

import sk.melverio.meninyamenafree.R;

/**
 * Only static members are declared, so the arrays and checks are used without an instance and
 * share no per-object state.
 */
public class WidgetPict {
    
    /**
     * Builds a fully qualified "package:name" string from the runtime package name and asks
     * `Resources.getIdentifier` for a drawable with that name. Because the package is already in
     * the string, the type and package arguments act only as defaults. This means `resName` may be
     * a bare entry like "widget_spirala_1" or a "drawable/widget_spirala_1" form from
     * `getNameFromResourceID`. Both resolve to the same ID.
     */
    public static int getDrawableIdFromResourceName(Context context, String resName) {
        Resources res=context.getResources();
        // `getIdentifier` returns 0 rather than throwing when nothing matches, so callers must
        // treat 0 as "not found" before using the result as a drawable.
        return res.getIdentifier(context.getPackageName()+":"+resName, "drawable", context.getPackageName() );
    }
    /**
     * `getResourceName` returns "package:type/entry", for example "pkg:drawable/widget_spirala_1".
     * Cutting after the first colon yields "drawable/widget_spirala_1". Passing that string back
     * to `getDrawableIdFromResourceName` rebuilds "pkg:drawable/widget_spirala_1" and gives back
     * the same ID. An ID that is not a valid resource makes `getResourceName` throw
     * `Resources.NotFoundException`, which this method does not catch.
     */
    public static String getNameFromResourceID(Context context, int resID) {
        Resources res=context.getResources();
        String name=res.getResourceName(resID);
        // If no colon were present, `indexOf` would give -1 and `substring(0)` would return the
        // whole name unchanged.
        return name.substring(name.indexOf(":")+1);
    }
    /**
     * `jeToStruna` searches this group of 14 IDs. Its first entry is the transparent variant, so
     * index 0 from `indexOf` refers to that one.
     */
    public static final int[] Struny={
        R.drawable.background_struna_transparent
        ,R.drawable.widget_spirala_1
        ,R.drawable.widget_spirala_2
        ,R.drawable.widget_spirala_3
        ,R.drawable.widget_spirala_4
        ,R.drawable.widget_spirala_5
        ,R.drawable.widget_spirala_5_gold
        ,R.drawable.widget_spirala_skrutka
        ,R.drawable.widget_spirala_krizovaskrutka
        ,R.drawable.widget_spirala_krizovaskrutka2
        ,R.drawable.widget_spirala_6_red
        ,R.drawable.widget_spirala_6_yellow
        ,R.drawable.widget_spirala_6_green
        ,R.drawable.widget_spirala_6_blue
    };
    /**
     * `jeToPozadieWidgetu` searches this group of four, with the transparent variant first. The
     * three non-transparent entries also appear in both `FarbitelneDrawables` and
     * `ShapeDrawables`.
     */
    public static final int[] PozadiaWidgetu={
        R.drawable.background_pozadie_transparent
        ,R.drawable.background_pozadie_round_9
        ,R.drawable.background_pozadie_round_5
        ,R.drawable.background_pozadie_square
    };		
    /**
     * `jeToPozadieDatumu` searches this list, which starts with the transparent variant. Next come
     * the plain round_9 and square shapes and their gradient colour sets. The
     * widget_pozadie_datumu entries come last, and they are the ones absent from `ShapeDrawables`.
     */
    public static final int[] PozadiaDatumu={
        R.drawable.background_datum_transparent,
        R.drawable.background_datum_round_9,
        R.drawable.background_datum_square,
        R.drawable.background_datum_round_9_gradient_yellow,
        R.drawable.background_datum_round_9_gradient_amber,
        R.drawable.background_datum_round_9_gradient_orange,
        R.drawable.background_datum_round_9_gradient_deeporange,
        R.drawable.background_datum_round_9_gradient_red,
        R.drawable.background_datum_round_9_gradient_pink,
        R.drawable.background_datum_round_9_gradient_purple,
        R.drawable.background_datum_round_9_gradient_deeppurple,
        R.drawable.background_datum_round_9_gradient_lightblue,
        R.drawable.background_datum_round_9_gradient_blue,
        R.drawable.background_datum_round_9_gradient_indigo,
        R.drawable.background_datum_round_9_gradient_cyan,
        R.drawable.background_datum_round_9_gradient_teal,
        R.drawable.background_datum_round_9_gradient_green,
        R.drawable.background_datum_round_9_gradient_lightgreen,
        R.drawable.background_datum_round_9_gradient_lime,
        R.drawable.background_datum_round_9_gradient_bluegray,
        R.drawable.background_datum_round_9_gradient_brown,
        R.drawable.background_datum_round_9_gradient_gold,
        R.drawable.background_datum_round_9_gradient_silver,
        R.drawable.background_datum_square_gradient_yellow,
        R.drawable.background_datum_square_gradient_amber,
        R.drawable.background_datum_square_gradient_orange,
        R.drawable.background_datum_square_gradient_deeporange,
        R.drawable.background_datum_square_gradient_red,
        R.drawable.background_datum_square_gradient_pink,
        R.drawable.background_datum_square_gradient_purple,
        R.drawable.background_datum_square_gradient_deeppurple,
        R.drawable.background_datum_square_gradient_lightblue,
        R.drawable.background_datum_square_gradient_blue,
        R.drawable.background_datum_square_gradient_indigo,
        R.drawable.background_datum_square_gradient_cyan,
        R.drawable.background_datum_square_gradient_teal,
        R.drawable.background_datum_square_gradient_green,
        R.drawable.background_datum_square_gradient_lightgreen,
        R.drawable.background_datum_square_gradient_lime,
        R.drawable.background_datum_square_gradient_bluegray,
        R.drawable.background_datum_square_gradient_brown,
        R.drawable.background_datum_square_gradient_gold,
        R.drawable.background_datum_square_gradient_silver,
        R.drawable.widget_pozadie_datumu_3d_1_red,
        R.drawable.widget_pozadie_datumu_3d_1_purple ,
        R.drawable.widget_pozadie_datumu_3d_1_deeppurple ,
        R.drawable.widget_pozadie_datumu_3d_1_blue ,
        R.drawable.widget_pozadie_datumu_3d_1_cyan ,
        R.drawable.widget_pozadie_datumu_3d_1_green ,
        R.drawable.widget_pozadie_datumu_3d_1_gold ,
        R.drawable.widget_pozadie_datumu_square_gold ,
        R.drawable.widget_pozadie_datumu_square_silver ,  
        R.drawable.widget_pozadie_datumu_square_metalic_silver2 ,  
        R.drawable.widget_pozadie_datumu_square_metalic_red3 ,  
        R.drawable.widget_pozadie_datumu_square_metalic_red4 ,  
        R.drawable.widget_pozadie_datumu_square_metalic_blue1 ,  
        R.drawable.widget_pozadie_datumu_square_metalic_green3 ,  
        R.drawable.widget_pozadie_datumu_square_metalic_magenta1 ,  
        R.drawable.widget_pozadie_datumu_square_drevene1 ,  
        R.drawable.widget_pozadie_datumu_square_drevene5  
    };		
    /**
     * `jeToPapier` searches this group. Every entry here is also listed in `ShapeDrawables`, so
     * any ID passing `jeToPapier` also passes `jeShape`.
     */
    public static final int[] PozadiaPapiere={
        R.drawable.background_papier_square,
        R.drawable.background_papier_square_stroke,
        R.drawable.background_papier_square_stroke_gradient,
        R.drawable.background_papier_square_stroke_dark,
        R.drawable.background_papier_square_stroke_dark_gradient,
        R.drawable.background_papier_square_multi,
        R.drawable.background_papier_square_multi_gradient,
        R.drawable.background_papier_square_multi_dark,
        R.drawable.background_papier_square_multi_dark_gradient,
        R.drawable.background_papier_round_5,
        R.drawable.background_papier_round_5_stroke,
        R.drawable.background_papier_round_5_stroke_gradient,
        R.drawable.background_papier_round_5_stroke_dark,
        R.drawable.background_papier_round_5_stroke_dark_gradient,
        R.drawable.background_papier_round_9,
        R.drawable.background_papier_round_9_stroke,
        R.drawable.background_papier_round_9_stroke_gradient,
        R.drawable.background_papier_round_9_stroke_dark,
        R.drawable.background_papier_round_9_stroke_dark_gradient,
        R.drawable.background_papier_round_9_multi,
        R.drawable.background_papier_round_9_multi_gradient,
        R.drawable.background_papier_round_9_multi_dark,
        R.drawable.background_papier_round_9_multi_dark_gradient
    };

    /**
     * `jeFarbitelny` searches this group of eight plain, non-gradient shapes taken from the
     * widget, date and paper groups. Each of them also appears in `ShapeDrawables`, so a `true`
     * here implies a `true` from `jeShape`.
     */
    public static final int[] FarbitelneDrawables={
        R.drawable.background_pozadie_round_5,
        R.drawable.background_pozadie_round_9,
        R.drawable.background_pozadie_square,
        R.drawable.background_datum_round_9,
        R.drawable.background_datum_square,
        R.drawable.background_papier_square,
        R.drawable.background_papier_round_5,
        R.drawable.background_papier_round_9,
    };
    /**
     * `jeShape` searches this group. It covers the non-transparent widget backgrounds, the round_9
     * and square date backgrounds with their gradients, and the whole `PozadiaPapiere` list. A new
     * shape resource must be added here as well as to its own group, or `jeShape` will report
     * `false` for it.
     */
    public static final int[] ShapeDrawables={
        R.drawable.background_pozadie_round_9,
        R.drawable.background_pozadie_round_5,
        R.drawable.background_pozadie_square,
        R.drawable.background_datum_round_9,
        R.drawable.background_datum_square,
        R.drawable.background_datum_round_9_gradient_yellow,
        R.drawable.background_datum_round_9_gradient_amber,
        R.drawable.background_datum_round_9_gradient_orange,
        R.drawable.background_datum_round_9_gradient_deeporange,
        R.drawable.background_datum_round_9_gradient_red,
        R.drawable.background_datum_round_9_gradient_pink,
        R.drawable.background_datum_round_9_gradient_purple,
        R.drawable.background_datum_round_9_gradient_deeppurple,
        R.drawable.background_datum_round_9_gradient_lightblue,
        R.drawable.background_datum_round_9_gradient_blue,
        R.drawable.background_datum_round_9_gradient_indigo,
        R.drawable.background_datum_round_9_gradient_cyan,
        R.drawable.background_datum_round_9_gradient_teal,
        R.drawable.background_datum_round_9_gradient_green,
        R.drawable.background_datum_round_9_gradient_lightgreen,
        R.drawable.background_datum_round_9_gradient_lime,
        R.drawable.background_datum_round_9_gradient_bluegray,
        R.drawable.background_datum_round_9_gradient_brown,
        R.drawable.background_datum_round_9_gradient_gold,
        R.drawable.background_datum_round_9_gradient_silver,
        R.drawable.background_datum_square_gradient_yellow,
        R.drawable.background_datum_square_gradient_amber,
        R.drawable.background_datum_square_gradient_orange,
        R.drawable.background_datum_square_gradient_deeporange,
        R.drawable.background_datum_square_gradient_red,
        R.drawable.background_datum_square_gradient_pink,
        R.drawable.background_datum_square_gradient_purple,
        R.drawable.background_datum_square_gradient_deeppurple,
        R.drawable.background_datum_square_gradient_lightblue,
        R.drawable.background_datum_square_gradient_blue,
        R.drawable.background_datum_square_gradient_indigo,
        R.drawable.background_datum_square_gradient_cyan,
        R.drawable.background_datum_square_gradient_teal,
        R.drawable.background_datum_square_gradient_green,
        R.drawable.background_datum_square_gradient_lightgreen,
        R.drawable.background_datum_square_gradient_lime,
        R.drawable.background_datum_square_gradient_bluegray,
        R.drawable.background_datum_square_gradient_brown,
        R.drawable.background_datum_square_gradient_gold,
        R.drawable.background_datum_square_gradient_silver,
        R.drawable.background_papier_square,
        R.drawable.background_papier_square_stroke,
        R.drawable.background_papier_square_stroke_gradient,
        R.drawable.background_papier_square_stroke_dark,
        R.drawable.background_papier_square_stroke_dark_gradient,
        R.drawable.background_papier_square_multi,
        R.drawable.background_papier_square_multi_gradient,
        R.drawable.background_papier_square_multi_dark,
        R.drawable.background_papier_square_multi_dark_gradient,
        R.drawable.background_papier_round_5,
        R.drawable.background_papier_round_5_stroke,
        R.drawable.background_papier_round_5_stroke_gradient,
        R.drawable.background_papier_round_5_stroke_dark,
        R.drawable.background_papier_round_5_stroke_dark_gradient,
        R.drawable.background_papier_round_9,
        R.drawable.background_papier_round_9_stroke,
        R.drawable.background_papier_round_9_stroke_gradient,
        R.drawable.background_papier_round_9_stroke_dark,
        R.drawable.background_papier_round_9_stroke_dark_gradient,
        R.drawable.background_papier_round_9_multi,
        R.drawable.background_papier_round_9_multi_gradient,
        R.drawable.background_papier_round_9_multi_dark,
        R.drawable.background_papier_round_9_multi_dark_gradient
        
    };

    
    /**
     * Returns the position of the first element equal to `value`, scanning from index 0. It
     * returns -1 for a `null` array, an empty array or a missing value. With duplicates only the
     * first position is reported. The cost grows linearly with the array length on every call.
     */
    public static int indexOf(final int array[], final int value) 
    {
        // The `null` guard turns a missing array into the same -1 as "not found" instead of a
        // `NullPointerException`.
        if( array ==  null ) 
            return -1;
        int i= 0;
        for ( i= 0; i < array.length; ++i) 
        {
            if ( value == array[i] )
                return i;
        }
        return -1;
    }
    /**
     * Reports `true` when `val` is listed in `PozadiaDatumu`. For example,
     * `background_datum_transparent` passes here but fails `jeShape`, because the transparent
     * entries are kept out of `ShapeDrawables`.
     */
    public static boolean jeToPozadieDatumu(int val){
        return indexOf(PozadiaDatumu, val)!=-1;
    }
    /**
     * Reports `true` only for the four IDs in `PozadiaWidgetu`. An ID such as
     * `background_pozadie_round_9` passes this check and also `jeFarbitelny` and `jeShape`, so
     * these checks are not mutually exclusive.
     */
    public static boolean jeToPozadieWidgetu(int val){
        return indexOf(PozadiaWidgetu, val)!=-1;
    }
    /**
     * Reports `true` when `val` is one of the `Struny` IDs. No other array in this class contains
     * them.
     */
    public static boolean jeToStruna(int val){
        return indexOf(Struny, val)!=-1;
    }
    /**
     * Reports `true` when `val` is in `PozadiaPapiere`, including the stroke, multi, dark and
     * gradient variants of each paper shape.
     */
    public static boolean jeToPapier(int val){
        return indexOf(PozadiaPapiere, val)!=-1;
    }
    /**
     * Reports `true` only for the eight plain shapes in `FarbitelneDrawables`. Their gradient and
     * stroke variants fail this check even though they pass `jeShape`.
     */
    public static boolean jeFarbitelny(int val){
        return indexOf(FarbitelneDrawables, val)!=-1;
    }
    /**
     * Reports `true` when `val` is in `ShapeDrawables`. Transparent entries, `Struny` and the
     * widget_pozadie_datumu entries of `PozadiaDatumu` all return `false`.
     */
    public static boolean jeShape(int val){
        return indexOf(ShapeDrawables, val)!=-1;
    }

    
}
