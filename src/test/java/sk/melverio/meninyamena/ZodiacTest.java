/*
 * Runs under Robolectric so that Zodiac and DateUtils read the app's own resources, and checks the
 * sign name and icon on both sides of a range boundary, the empty name and blank icon for a date
 * no range covers, and the Slovak plural forms of the day count.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.melverio.meninyamenafree.R;

import static org.junit.Assert.assertEquals;

/** The zodiac sign and the day-count wording that the contact detail and the overview show. */
@RunWith(RobolectricTestRunner.class)
public class ZodiacTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signChangesAtTheRangeBoundaries() {
        assertEquals("Ryby", Zodiac.getZodiacName(context, "20.03.1990"));
        // The year part is optional: "20.03.1990" and "21.03." are one day apart and fall on
        // opposite sides of the Pisces–Aries boundary.
        assertEquals("Baran", Zodiac.getZodiacName(context, "21.03."));
        assertEquals("Kozorožec", Zodiac.getZodiacName(context, "31.12."));
        assertEquals(R.drawable.astro_aries, Zodiac.getZodiacIcon("21.03."));
    }

    @Test
    public void aDayThatNoRangeHoldsHasNoSign() {
        assertEquals("", Zodiac.getZodiacName(context, "30.02."));
        assertEquals(R.drawable.blank_drawable, Zodiac.getZodiacIcon("xx"));
    }

    @Test
    public void dayCountTakesTheSlovakPluralForm() {
        assertEquals("o 1 deň", DateUtils.getDaysLabel(context, 1));
        assertEquals("o 3 dni", DateUtils.getDaysLabel(context, 3));
        assertEquals("o 5 dní", DateUtils.getDaysLabel(context, 5));
        // Zero takes the same plural form as five, not the singular.
        assertEquals("o 0 dní", DateUtils.getDaysLabel(context, 0));
    }
}
