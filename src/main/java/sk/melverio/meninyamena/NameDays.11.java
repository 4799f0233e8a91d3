package sk.melverio.meninyamena;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class NameDays {

    public static String[] baseNames;
    public static final String[] baseNames2 = NameDayTexts.characterTraits;
    public static final String[] extraNames2 = NameDayTexts.nameDescriptions;

    public static String currentText = "";
    public static String currentKey = "";
    /**
     * Holds the array that extraNames refers to when this initializer runs, since static fields
     * are initialized in textual order. Reassigning extraNames later does not update this field.
     */
    public static String[] extraNamesAlt2 = NameDays.extraNames;
    public static String currentLabel = "";

    public static String getTodayDate() {
        Calendar today = Calendar.getInstance();
        // MONTH is zero-based, hence the +1. Neither part is zero-padded, so 5 March gives "5.3.",
        // which does not match the "dd.MM." form that formatChristmasOffset produces.
        int numMonth = today.get(Calendar.MONTH) + 1;
        return today.get(Calendar.DAY_OF_MONTH) + "." + numMonth + ".";
    }

    /**
     * <p>
     * Popis parametrov: names: pole typu String[], i: cislo pozicie
     * </p>
     */
    public static String[] removeAt(String[] names, int i) {
        String[] stringsRemoveAt = null;
        if (names != null) {
            // The elements are copied into a new ArrayList, so the caller's array is left
            // unchanged. An index outside 0 to length-1 throws IndexOutOfBoundsException.
            List list = new ArrayList(Arrays.asList(names));
            list.remove(i);
            stringsRemoveAt = (String[]) list.toArray(new String[0]);
        } else {
            // A null array returns null, unlike stripPrefixes, which returns an empty array.
            return names;
        }
        return stringsRemoveAt;
    }

    public static final String[] fallbackNames = NameDayTexts.emptyStringsG;

    /**
     * Replaces entries starting with a movable-date marker (X_VN, X_TU, X_TK, X_NK, X_DP followed by a
     * day offset) with the date computed for the given year; other entries are kept as they are.
     */
    public static String[] expandEntries(String[] timeNames, int year) {
        ArrayList list = new ArrayList();
        // Each input entry yields exactly one output entry at the same position, so the result
        // keeps the length and order of timeNames. A null array or null element throws a
        // NullPointerException, which is not caught.
        for (int i = 0; i < timeNames.length; i++) {
            if (timeNames[i].startsWith("X_VN")) {
                int originalModifier = 0;
                try {
                    // The two characters after the four-letter marker hold the offset. After '+',
                    // only one digit is read, so "X_VN+12" gives 1 and leaves "2" at the start of
                    // the appended text. Positive two-digit offsets are written without '+'
                    // ("12"), negative ones as "-3", so the range is -9 to 99.
                    if (timeNames[i].charAt(4) == '+') {
                        originalModifier = Integer.parseInt(timeNames[i].substring(5, 6));
                    } else {
                        originalModifier = Integer.parseInt(timeNames[i].substring(4, 6));
                    }
                } catch (Throwable e) {
                }
                try {
                    // Everything from the seventh character on is appended unchanged after the
                    // computed date. An entry shorter than six characters fails here and gets the
                    // error entry.
                    list.add(easterDate(year, originalModifier) + timeNames[i].substring(6));
                } catch (Throwable e) {
                    // The fallback's first ten characters are a date and four spaces, the same
                    // width that initNames and stripPrefixes cut off, so stripping it leaves
                    // "***Error***".
                    list.add("03.01.    ***Error***");
                }
            } else if (timeNames[i].startsWith("X_TU")) {
                int originalModifier = 0;
                try {
                    if (timeNames[i].charAt(4) == '+') {
                        originalModifier = Integer.parseInt(timeNames[i].substring(5, 6));
                    } else {
                        originalModifier = Integer.parseInt(timeNames[i].substring(4, 6));
                    }
                } catch (Throwable e) {
                }
                try {
                    list.add(formatMovableDateC(year, originalModifier) + timeNames[i].substring(6));
                } catch (Throwable e) {
                    list.add("03.01.    ***Error***");
                }
            } else if (timeNames[i].startsWith("X_TK")) {
                int originalModifier = 0;
                try {
                    if (timeNames[i].charAt(4) == '+') {
                        originalModifier = Integer.parseInt(timeNames[i].substring(5, 6));
                    } else {
                        originalModifier = Integer.parseInt(timeNames[i].substring(4, 6));
                    }
                } catch (Throwable e) {
                }
                try {
                    list.add(formatMovableDateB(year, originalModifier) + timeNames[i].substring(6));
                } catch (Throwable e) {
                    list.add("03.01.    ***Error***");
                }

            } else if (timeNames[i].startsWith("X_NK")) {
                int originalModifier = 0;
                try {
                    if (timeNames[i].charAt(4) == '+') {
                        originalModifier = Integer.parseInt(timeNames[i].substring(5, 6));
                    } else {
                        originalModifier = Integer.parseInt(timeNames[i].substring(4, 6));
                    }
                } catch (Throwable e) {
                }
                try {
                    list.add(formatMovableDateA(year, originalModifier) + timeNames[i].substring(6));
                } catch (Throwable e) {
                    list.add("03.01.    ***Error***");
                }
            } else if (timeNames[i].startsWith("X_DP")) {
                int originalModifier = 0;
                try {
                    if (timeNames[i].charAt(4) == '+') {
                        originalModifier = Integer.parseInt(timeNames[i].substring(5, 6));
                    } else {
                        originalModifier = Integer.parseInt(timeNames[i].substring(4, 6));
                    }
                } catch (Throwable e) {
                }
                try {
                    list.add(formatChristmasOffset(year, originalModifier) + timeNames[i].substring(6));
                } catch (Throwable e) {
                    list.add("03.01.    ***Error***");
                }
            } else {
                list.add(timeNames[i]);
            }
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    public static String[] getNames() {
        NameDays names = new NameDays();
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < activeNames2.length; i++) {
            // The result has one entry per element of activeNames2, each produced by currentNameAt
            // on a fresh instance.
            list.add(names.currentNameAt(i));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    public static final String[] atBaseNames = NameDayTexts.emptyStringsH;
    /**
     * These fields start out as the same array object as atBaseNames. Writing an element through
     * one is visible through the others until a field is reassigned.
     */
    public static String[] atNamesThisYear = atBaseNames;
    public static String atTodayText = "";

    public static String[] alternateList = atBaseNames;
    public static String extraText = "";
    /**
     * Each entry is "left=right", and the right side may be empty. Some left sides appear more
     * than once, so a lookup that stops at the first match never reaches the later duplicates.
     */
    public static final String[] czechToSlovakNames = {"Karina=Karina", "Radmila=", "Diana=Diana", "Dalimil=",
            "T\u0159i Kr\u00e1lov\u00e9=", "Vilma=Vilma", "\u010cestm\u00edr=", "Vladan=", "B\u0159etislav=",
            "Bohdana=Bohdana", "Pravoslav=Pravoslav", "Edita=Edita", "Radovan=Radovan", "Alice=Alica", "Ctirad=",
            "Drahoslav=Drahoslav", "Vladislav=Vladislav", "Doubravka=", "Ilona=", "B\u011bla=",
            "Slavom\u00edr=Slavom\u00edr", "Zden\u011bk=Zdenko", "Milena=Milena", "Milo\u0161=Milo\u0161", "Zora=Zora",
            "Ingrid=Ingrida", "Ot\u00fdlie=Ot\u00edlia", "Zdislava=", "Robin=", "Marika=", "Hynek=", "Nela=",
            "Bla\u017eej=Bla\u017eej", "Jarmila=Jarmila", "Dobromila=Dobromila", "Vanda=Vanda", "Veronika=Veronika",
            "Milada=Milada", "Apolena=", "Mojm\u00edr=Mojm\u00edr", "Bo\u017eena=Bo\u017eena", "Slav\u011bna=",
            "V\u011bnceslav=", "Valent\u00fdn=Valent\u00edn", "Ji\u0159ina=", "Ljuba=", "Miloslava=Miloslava",
            "Gizela=Gizela", "Patrik=Patrik", "Old\u0159ich=Oldrich", "Lenka=Lenka", "Petr=Peter",
            "Svatopluk=Sv\u00e4topluk", "Mat\u011bj=Matej", "Liliana=", "Dorota=Dorota", "Alexandr=Alexander",
            "Lum\u00edr=", "Horym\u00edr=", "Bed\u0159ich=", "Ane\u017eka=Ane\u017eka", "Kamil=Kamil", "Stela=Stela",
            "Kazim\u00edr=Kazim\u00edr", "Miroslav=Miroslav", "Tom\u00e1\u0161=Tom\u00e1\u0161", "Gabriela=Gabriela",
            "Franti\u0161ka=Franti\u0161ka", "Viktorie=Vikt\u00f3ria", "And\u011bla=Angela", "\u0158eho\u0159=",
            "R\u016f\u017eena=Ru\u017eena", "R\u00fat=", "Matylda=Matilda", "Ida=Ida", "Elena=Elena", "Herbert=",
            "Vlastimil=Vlastimil", "Eduard=Eduard", "Josef=Jozef", "Sv\u011btlana=Svetlana", "Radek=", "Leona=",
            "Ivona=Ivona", "Gabriel=Gabriel", "Mari\u00e1n=Mari\u00e1n", "Emanuel=Emanuel", "Dita=",
            "So\u0148a=So\u0148a", "Ta\u0165\u00e1na=Tatiana", "Arno\u0161t=", "Kvido=", "Hugo=Hugo", "Erika=Erika",
            "Richard=Richard", "Ivana=Ivana", "Miroslava=Miroslava", "Vendula=", "He\u0159man=",
            "Herm\u00edna=Herm\u00edna", "Ema=Ema", "Du\u0161an=Du\u0161an", "Darja=", "Izabela=Izabela",
            "Julius=J\u00falius", "Ale\u0161=Ale\u0161", "Vincenc=Vincent", "Anast\u00e1zie=Anast\u00e1zia",
            "Irena=Irena", "Rudolf=Rudolf", "Val\u00e9rie=Val\u00e9ria", "Rostislav=Rastislav", "Marcela=Marcela",
            "Alexandra=Alexandra", "Ev\u017eenie=", "Vojt\u011bch=Vojtech", "Ji\u0159\u00ed=Juraj", "Marek=Marek",
            "Oto=Oto", "Jaroslav=Jaroslav", "Vlastislav=", "Robert=R\u00f3bert", "Blahoslav=Blahoslav",
            "Sv\u00e1tek pr\u00e1ce=", "Zikmund=", "Alexej=Alexej", "Kv\u011btoslav=", "Klaudie=Klaudia",
            "Radoslav=Radoslav", "Stanislav=Stanislav", "St\u00e1tn\u00ed sv\u00e1tek=", "Ctibor=Ctibor",
            "Bla\u017eena=Bla\u017eena", "Svatava=", "Pankr\u00e1c=Pankr\u00e1c", "Serv\u00e1c=Serv\u00e1c",
            "Bonif\u00e1c=Bonif\u00e1c", "\u017dofie=\u017dofia", "P\u0159emysl=", "Aneta=", "Nata\u0161a=Nata\u0161a",
            "Ivo=", "Zby\u0161ek=", "Monika=Monika", "Emil=Emil", "Vladim\u00edr=Vladim\u00edr", "Jana=Jana",
            "Viola=Viola", "Filip=Filip", "Valdemar=", "Vil\u00e9m=", "Maxmili\u00e1n=Maximili\u00e1n", "Maxim=",
            "Ferdinand=Ferdinand", "Kamila=Kamila", "Laura=Laura", "Jarmil=", "Tamara=Tamara", "Dalibor=Dalibor",
            "Dobroslav=Dobroslav", "Norbert=Norbert", "Iveta=Iveta", "Slavoj=", "Medard=Medard",
            "Stanislava=Stanislava", "Gita=Margita", "Bruno=Bruno", "Antonie=Ant\u00f3nia", "Anton\u00edn=Anton",
            "Roland=Roland", "V\u00edt=V\u00edt", "Zbyn\u011bk=", "Adolf=Adolf", "Milan=Milan", "Leo\u0161=",
            "Kv\u011bta=Kvetoslava", "Alois=Alojz", "Pavla=Paul\u00edna", "Zde\u0148ka=Zdenka", "Jan=J\u00e1n",
            "Ivan=Ivan", "Adriana=Adri\u00e1na", "Ladislav=Ladislav", "Lubom\u00edr=\u013dubom\u00edr", "Petr=Peter",
            "Pavel=Pavol", "\u0160\u00e1rka=", "Jaroslava=Jaroslava", "Patricie=Patr\u00edcia", "Radom\u00edr=",
            "Prokop=Prokop", "Cyril=Cyril", "Metod\u011bj=Metod", "Mistr Jan Hus=", "Bohuslava=Bohuslava", "Nora=Nora",
            "Drahoslava=Drahoslava", "Libu\u0161e=Libu\u0161a", "Am\u00e1lie=Am\u00e1lia", "Olga=O\u013ega",
            "Bo\u0159ek=", "Mark\u00e9ta=", "Karol\u00edna=Karol\u00edna", "Jind\u0159ich=",
            "Lubo\u0161=\u013dubo\u0161", "Martina=Martina", "Drahom\u00edra=Drahom\u00edra", "\u010cen\u011bk=",
            "Ilja=I\u013eja", "V\u00edt\u011bzslav=V\u00ed\u0165azoslav", "Magdal\u00e9na=Magdal\u00e9na", "Libor=",
            "Krist\u00fdna=Krist\u00edna", "Jakub=Jakub", "Anna=Anna", "V\u011broslav=", "Viktor=Viktor", "Marta=Marta",
            "Bo\u0159ivoj=", "Ign\u00e1c=Ign\u00e1c", "Oskar=Oskar", "Gustav=Gust\u00e1v", "Milu\u0161e=",
            "Dominik=Dominik", "Kristi\u00e1n=Kristi\u00e1n", "Old\u0159i\u0161ka=", "Lada=", "Sob\u011bslav=",
            "Roman=Roman", "Vav\u0159inec=Vavrinec", "Zuzana=Zuzana", "Kl\u00e1ra=Kl\u00e1ra", "Alena=Alena",
            "Alan=Alan", "Hana=Hana", "J\u00e1chym=", "Petra=Petra", "Helena=Helena", "Ludv\u00edk=", "Bernard=Bernard",
            "Johana=", "Bohuslav=Bohuslav", "Sandra=", "Bartolom\u011bj=Bartolomej", "Radim=",
            "Lud\u011bk=\u013dudov\u00edt", "Otakar=", "August\u00fdn=August\u00edn", "Evel\u00edna=", "Vlad\u011bna=",
            "Pavl\u00edna=Paul\u00edna", "Linda=Linda", "Samuel=Samuel", "Ad\u00e9la=Adela", "Bronislav=Branislav",
            "Jind\u0159i\u0161ka=", "Boris=Boris", "Boleslav=Boleslav", "Reg\u00edna=Regina", "Mariana=Marianna",
            "Daniela=Daniela", "Irma=Irma", "Denisa=Denisa", "Marie=M\u00e1ria", "Lubor=\u013dubor", "Radka=Radoslava",
            "Jolana=Jolana", "Ludmila=\u013dudmila", "Nad\u011b\u017eda=Nade\u017eda", "Kry\u0161tof=Kri\u0161tof",
            "Zita=Zita", "Oleg=Oleg", "Matou\u0161=Mat\u00fa\u0161", "Darina=Darina", "Berta=Berta",
            "Jarom\u00edr=Jarom\u00edr", "Zlata=Zlatica", "Andrea=Andrea", "Jon\u00e1\u0161=",
            "V\u00e1clav=V\u00e1clav", "Michal=Michal", "Jeron\u00fdm=", "Igor=Igor", "Ol\u00edvie=Ol\u00edvia",
            "Galina=Galina", "Bohumil=Bohumil", "Franti\u0161ek=Franti\u0161ek", "Eli\u0161ka=Eli\u0161ka",
            "Hanu\u0161=", "Just\u00fdna=Just\u00edna", "V\u011bra=Viera", "\u0160tefan=\u0160tefan", "S\u00e1ra=",
            "Marina=Mar\u00edna", "Andrej=Andrej", "Marcel=Marcel", "Ren\u00e1ta=Ren\u00e1ta", "Ag\u00e1ta=Ag\u00e1ta",
            "Tereza=Ter\u00e9zia", "Havel=", "Hedvika=Hedviga", "Luk\u00e1\u0161=Luk\u00e1\u0161", "Michaela=Michaela",
            "Vendel\u00edn=Vendel\u00edn", "Brigita=Brigita", "Sabina=Sab\u00edna", "Teodor=Teodor", "Nina=Nina",
            "Be\u00e1ta=Be\u00e1ta", "Erik=Erik", "\u0160arlota=", "Zoja=Zoja", "St\u00e1tn\u00ed sv\u00e1tek=",
            "Silvie=Silvia", "Tade\u00e1\u0161=Tade\u00e1\u0161", "\u0160t\u011bp\u00e1nka=\u0160tef\u00e1nia",
            "Felix=F\u00e9lix", "Pam\u00e1tka zesnul\u00fdch=", "Hubert=Hubert", "Karel=Karol", "Miriam=Miriama",
            "Lib\u011bna=", "Saskie=", "Bohum\u00edr=Bohum\u00edr", "Bohdan=Bohdan", "Ev\u017een=", "Martin=Martin",
            "Benedikt=", "Tibor=Tibor", "S\u00e1va=", "Leopold=Leopold", "Otmar=", "Mahulena=", "Romana=Romana",
            "Al\u017eb\u011bta=Al\u017ebeta", "Nikola=Nikola", "Albert=Albert", "Cec\u00edlie=Cec\u00edlia",
            "Klement=Klement", "Em\u00edlie=Em\u00edlia", "Kate\u0159ina=Katar\u00edna", "Artur=", "Xenie=X\u00e9nia",
            "Ren\u00e9=Ren\u00e9", "Zina=Zina", "Ond\u0159ej=Ondrej", "Iva=", "Blanka=Blanka", "Svatoslav=",
            "Barbora=Barbora", "Jitka=", "Mikul\u00e1\u0161=Mikul\u00e1\u0161", "Ambro\u017e=Ambr\u00f3z",
            "Benjam\u00edn=Benjamin", "Kv\u011btoslava=Kvetoslava", "Vratislav=Vratislav", "Julie=J\u00falia",
            "Dana=Dana", "Simona=Simona", "Lucie=Lucia", "L\u00fddie=L\u00fddia", "Radana=", "Alb\u00edna=Alb\u00edna",
            "Daniel=Daniel", "Miloslav=Miloslav", "Ester=Estera", "Dagmar=Dagmara", "Nat\u00e1lie=Nat\u00e1lia",
            "\u0160imon=\u0160imon", "Vlasta=Vlasta", "Adam=Adam", "Eva=Eva", "1. sv\u00e1tek v\u00e1no\u010dn\u00ed=",
            "\u0160t\u011bp\u00e1n=\u0160tefan", "\u017daneta=\u017daneta", "Bohumila=Bohumila", "Judita=Judita",
            "David=D\u00e1vid", "Silvestr=Silvester"};

    public static void initNames() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < activeNames2.length; i++) {
            // Drops the first ten characters of each entry. An entry shorter than ten characters
            // throws StringIndexOutOfBoundsException. baseNames stays null until this method runs.
            list.add(activeNames2[i].substring(10));
        }

        baseNames = (String[]) list.toArray(new String[list.size()]);
    }


    /**
     * Offset in days from the date 32 days before the last Sunday preceding Christmas Day.
     */
    public static String formatChristmasOffset(int year, int offset) {
        GregorianCalendar gc = new GregorianCalendar();
        // Months are zero-based, so 11 is December. The calendar starts at the current time in the
        // default time zone, and only the date fields are replaced.
        gc.set(year, 11, 25);
        // Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 is the number of days back to the preceding
        // Sunday. If 25 December is a Wednesday (4), going back 3 days reaches 22 December, and 32
        // more reaches 20 November, to which offset is then added.
        if (gc.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            gc.add(Calendar.DATE, (gc.get(Calendar.DAY_OF_WEEK) - 1) * -1);
            gc.add(Calendar.DAY_OF_MONTH, -32);
        } else {
            // When 25 December is itself a Sunday, 39 = 7 + 32, so the count starts from the
            // Sunday one week earlier rather than from Christmas Day.
            gc.add(Calendar.DAY_OF_MONTH, -39);
        }
        gc.add(Calendar.DATE, offset);
        // Day and month are zero-padded, for example "05.03.".
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.");

        return formatter.format(gc.getTime());
    }

    public static String formatMovableDateA(int year, int offset) {
        // The fixed 39, 60 and 49 in these three methods are added to the caller's offset before
        // easterDate receives it. For example, offset -2 here passes 37.
        String easterDate = easterDate(year, 39 + offset);
        return easterDate;
    }

    public static String formatMovableDateB(int year, int offset) {
        String easterDate = easterDate(year, 60 + offset);
        return easterDate;
    }

    public static String formatMovableDateC(int year, int offset) {
        String easterDate = easterDate(year, 49 + offset);
        return easterDate;
    }

    /**
     * These share the arrays of the fields they name, captured at class initialization.
     * Reassigning a source field afterwards leaves these pointing at the old array.
     */
    public static String[] activeNames2 = NameDays.nameDayEntries;
    public static String[] activeSecondary = NameDays.nicknames;
    public static String[] activeSecondaryA = baseNames2;
    public static String[] activeSecondaryB = extraNames2;

    public static String[] activeSearchNames = NameDays.nameDayEntries2;
    public static String[] activeSearchSecondary = null;
    public static String[] activeSearchSecondaryA = null;

    public static String[] cachedNames = null;

    public static String[] stripPrefixes(String[] names) {
        ArrayList list = new ArrayList();
        if (names == null) {
            // Null input gives an empty array, never null.
            return (String[]) list.toArray(new String[list.size()]);
        } else {
            for (int i = 0; i < names.length; i++) {
                // Same ten-character cut as initNames.
                list.add(names[i].substring(10));
            }
            return (String[]) list.toArray(new String[list.size()]);
        }
    }

}
