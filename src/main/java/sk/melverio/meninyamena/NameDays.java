package sk.melverio.meninyamena;
import java.util.concurrent.atomic.AtomicInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import android.content.Context;
import java.text.ParseException;
import java.util.Date;
import sk.melverio.meninyamenafree.R;

/**
 * Static holder for Slovak name-day data and the current selection. Everything is static and
 * shared by the whole process. Only the two index counters are updated atomically; the other
 * fields have no such guarantee when several threads touch them. In skNameDays the date always
 * takes characters 0 to 5 ("01.01.") and the text starts at character 10. For example, "24.12.
 * Eva" gives date "24.12." and name "Eva". One date can appear on several consecutive entries, as
 * 02.01. does for Alexandra, Sandra and Karina, so a date lookup can return more than one name.
 * The entries run in calendar order and include 29.02. Some entries hold a day's title instead of
 * a personal name, such as "Nový rok" or "Pamiatka zosnulých". These contain spaces, so take the
 * text as everything from character 10 on; splitting on whitespace would cut the title apart.
 */
public class NameDays {
    /**
     * Starts as null and is not filled by anything in this class. Code that reads it must handle
     * the null case until something assigns an array.
     */
    public static String[] nameList = null;

    /**
     * Defaults to false because it is a static boolean with no initializer.
     */
    public static boolean enabled;
    /**
     * Defaults to false. Nothing in this class sets or clears it.
     */
    public static boolean dirty;
    /**
     * Also null until something assigns it. It is a separate field from nameList, so assigning one
     * does not change the other.
     */
    public static String[] nameArray;

    /**
     * Index 0 holds the short string "htbgk", not a text, so real descriptions start at index 1.
     * The indexes here do not follow skNameDays: index 1 describes Silvester, which is the
     * last entry of that table, not the second. Anything that pairs a name with its description
     * has to match by name or keep its own mapping. The array reference is final, but its elements
     * can still be reassigned.
     */
    public static final String[] descriptions = {"htbgk",
            "De\u0148, v ktorom sa l\u00fa\u010dime so star\u00fdm rokom, nesie meno p\u00e1pe\u017ea Silvestra I. Mu\u017esk\u00e9 meno Silvester m\u00e1 Latinsk\u00fd p\u00f4vod, pri\u010dom v preklade znamen\u00e1 'lesn\u00fd, z lesa'. Na \u00fazem\u00ed Slovenska sa vyskytuje len v\u00fdnimo\u010dne, no ak m\u00e1me Silvestra predsa vo svojej bl\u00edzkosti, oslovujeme ho napr\u00edklad Silver, Silvestr\u00edk. Meniny oslavuj\u00fa 31. decembra. Silvestrovia n\u00e1m prin\u00e1\u0161aj\u00fa posolstvo n\u00e1deje. Charakteristick\u00fdmi \u010drtami ich osobnosti s\u00fa pr\u00ed\u0165a\u017elivos\u0165, emot\u00edvnos\u0165 a pregstavivos\u0165. Silvestrovia s\u00fa mu\u017ei, ktor\u00ed s\u00fa k \u013eu\u010fom priami, \u013eahko ovplyvnite\u013en\u00ed a ve\u013emi komunikat\u00edvni. Zdravie Silvestra je kol\u00edsav\u00e9. Silvestrov ovplyv\u0148uj\u00fa plan\u00e9ty Saturn a Ur\u00e1n. Ich \u0161\u0165astn\u00e9 farby s\u00fa modr\u00e1 a zelen\u00e1. Ochrann\u00e9 Rastliny medovka a gaza, ochrann\u00e9 kamene ametyst a jaspis."};

    /**
     * Starts at 0. AtomicInteger makes single reads, writes and increments indivisible. A read
     * followed by a separate write is not indivisible, so a check-then-act on this counter must
     * use its compare or update methods to stay consistent.
     */
    private static AtomicInteger primaryIndex = new AtomicInteger();
    /**
     * Starts at 0, with the same atomicity rules as primaryIndex. The two counters are separate
     * objects, so changing both is never one atomic step: another thread can see one updated and
     * the other not.
     */
    private static AtomicInteger secondaryIndex = new AtomicInteger();
    /**
     * Starts as the empty string rather than null, so calls on it do not throw before a value is
     * assigned.
     */
    public static String currentName = "";
    /**
     * Starts as the empty string rather than null, like currentName. When it is filled from
     * skNameDays, it has the "dd.MM." form, for example "31.12.".
     */
    public static String currentDate = "";

    // One entry per name: "dd.MM." followed by four spaces and the name
    public static final String[] skNameDays = {
            "01.01.    Nový rok",
            "02.01.    Alexandra",
            "02.01.    Sandra",
            "02.01.    Karina",
            "03.01.    Daniela",
            "04.01.    Drahoslav",
            "05.01.    Andrea",
            "05.01.    Artur",
            "06.01.    Antónia",
            "07.01.    Bohuslava",
            "08.01.    Severín",
            "09.01.    Alexej",
            "09.01.    Alex",
            "09.01.    Alexia",
            "10.01.    Dáša",
            "11.01.    Malvína",
            "12.01.    Ernest",
            "12.01.    Ernestína",
            "13.01.    Rastislav",
            "14.01.    Radovan",
            "14.01.    Radovana",
            "15.01.    Dobroslav",
            "15.01.    Dobroslava",
            "16.01.    Kristína",
            "17.01.    Nataša",
            "18.01.    Bohdana",
            "19.01.    Mário",
            "19.01.    Sára",
            "19.01.    Zara",
            "20.01.    Dalibor",
            "20.01.    Sebastián",
            "21.01.    Vincent",
            "22.01.    Zora",
            "22.01.    Zoran",
            "23.01.    Miloš",
            "24.01.    Timotej",
            "24.01.    Timon",
            "24.01.    Tímea",
            "25.01.    Gejza",
            "26.01.    Tamara",
            "27.01.    Bohuš",
            "28.01.    Alfonz",
            "29.01.    Gašpar",
            "30.01.    Ema",
            "31.01.    Emil",
            "01.02.    Tatiana",
            "01.02.    Táňa",
            "02.02.    Erika",
            "02.02.    Erik",
            "02.02.    Erich",
            "03.02.    Blažej",
            "04.02.    Veronika",
            "05.02.    Agáta",
            "06.02.    Dorota",
            "07.02.    Vanda",
            "08.02.    Zoja",
            "09.02.    Zdenko",
            "09.02.    Zdeno",
            "10.02.    Gabriela",
            "11.02.    Dezider",
            "12.02.    Perla",
            "13.02.    Arpád",
            "14.02.    Valentín",
            "15.02.    Pravoslav",
            "16.02.    Ida",
            "16.02.    Liana",
            "17.02.    Miloslava",
            "18.02.    Jaromír",
            "18.02.    Jaromíra",
            "19.02.    Vlasta",
            "20.02.    Lívia",
            "20.02.    Aladár",
            "21.02.    Eleonóra",
            "22.02.    Etela",
            "23.02.    Roman",
            "23.02.    Romana",
            "24.02.    Matej",
            "25.02.    Frederik",
            "25.02.    Frederika",
            "26.02.    Viktor",
            "27.02.    Alexander",
            "28.02.    Zlatica",
            "29.02.    Radomír",
            "01.03.    Albín",
            "02.03.    Anežka",
            "03.03.    Bohumil",
            "03.03.    Bohumila",
            "04.03.    Kazimír",
            "05.03.    Fridrich",
            "06.03.    Radoslav",
            "06.03.    Radoslava",
            "07.03.    Tomáš",
            "08.03.    Alan",
            "08.03.    Alana",
            "09.03.    Františka",
            "10.03.    Branislav",
            "10.03.    Bronislav",
            "10.03.    Bruno",
            "11.03.    Angela",
            "11.03.    Angelika",
            "12.03.    Gregor",
            "13.03.    Vlastimil",
            "14.03.    Matilda",
            "15.03.    Svetlana",
            "16.03.    Boleslav",
            "17.03.    Ľubica",
            "18.03.    Eduard",
            "19.03.    Jozef",
            "20.03.    Víťazoslav",
            "21.03.    Blahoslav",
            "22.03.    Beňadik",
            "22.03.    Benedikt",
            "23.03.    Adrián",
            "24.03.    Gabriel",
            "25.03.    Marián",
            "26.03.    Emanuel",
            "27.03.    Alena",
            "28.03.    Soňa",
            "29.03.    Miroslav",
            "30.03.    Vieroslava",
            "31.03.    Benjamín",
            "01.04.    Hugo",
            "02.04.    Zita",
            "03.04.    Richard",
            "04.04.    Izidor",
            "05.04.    Miroslava",
            "06.04.    Irena",
            "07.04.    Zoltán",
            "08.04.    Albert",
            "09.04.    Milena",
            "10.04.    Igor",
            "11.04.    Július",
            "12.04.    Estera",
            "13.04.    Aleš",
            "14.04.    Justína",
            "14.04.    Justín",
            "15.04.    Fedor",
            "16.04.    Dana",
            "16.04.    Danica",
            "17.04.    Rudolf",
            "18.04.    Valér",
            "19.04.    Jela",
            "20.04.    Marcel",
            "21.04.    Ervín",
            "22.04.    Slavomír",
            "23.04.    Vojtech",
            "24.04.    Juraj",
            "25.04.    Marek",
            "25.04.    Marko",
            "25.04.    Markus",
            "26.04.    Jaroslava",
            "27.04.    Jaroslav",
            "28.04.    Jarmila",
            "29.04.    Lea",
            "29.04.    Leo",
            "30.04.    Anastázia",
            "01.05.    Sviatok práce",
            "02.05.    Žigmund",
            "03.05.    Galina",
            "04.05.    Florián",
            "05.05.    Lesia",
            "05.05.    Lesana",
            "06.05.    Hermína",
            "07.05.    Monika",
            "08.05.    Ingrida",
            "09.05.    Roland",
            "10.05.    Viktória",
            "11.05.    Blažena",
            "12.05.    Pankrác",
            "13.05.    Servác",
            "14.05.    Bonifác",
            "15.05.    Žofia",
            "15.05.    Sofia",
            "16.05.    Svetozár",
            "17.05.    Gizela",
            "18.05.    Viola",
            "19.05.    Gertrúda",
            "20.05.    Bernard",
            "21.05.    Zina",
            "22.05.    Júlia",
            "22.05.    Juliána",
            "23.05.    Želmíra",
            "24.05.    Ela",
            "24.05.    Vanesa",
            "25.05.    Urban",
            "26.05.    Dušan",
            "27.05.    Iveta",
            "28.05.    Viliam",
            "29.05.    Vilma",
            "30.05.    Ferdinand",
            "31.05.    Petrana",
            "31.05.    Petronela",
            "31.05.    Nela",
            "01.06.    Žaneta",
            "02.06.    Xénia",
            "02.06.    Oxana",
            "03.06.    Karolína",
            "03.06.    Kevin",
            "04.06.    Lenka",
            "05.06.    Laura",
            "06.06.    Norbert",
            "07.06.    Róbert",
            "08.06.    Medard",
            "09.06.    Stanislava",
            "10.06.    Margaréta",
            "10.06.    Gréta",
            "11.06.    Jesika",
            "12.06.    Zlatko",
            "13.06.    Anton",
            "14.06.    Vasil",
            "15.06.    Vít",
            "16.06.    Blanka",
            "16.06.    Bianka",
            "17.06.    Adolf",
            "18.06.    Vratislav",
            "19.06.    Alfréd",
            "20.06.    Valéria",
            "21.06.    Alojz",
            "22.06.    Paulína",
            "22.06.    Paula",
            "22.06.    Pavla",
            "23.06.    Sidónia",
            "24.06.    Ján",
            "25.06.    Olívia",
            "25.06.    Tadeáš",
            "26.06.    Adriána",
            "27.06.    Ladislav",
            "27.06.    Ladislava",
            "28.06.    Beáta",
            "29.06.    Peter",
            "29.06.    Pavol",
            "29.06.    Petra",
            "30.06.    Melánia",
            "01.07.    Diana",
            "02.07.    Berta",
            "03.07.    Miloslav",
            "04.07.    Prokop",
            "05.07.    Cyril",
            "05.07.    Metod",
            "06.07.    Patrik",
            "06.07.    Patrícia",
            "07.07.    Oliver",
            "08.07.    Ivan",
            "09.07.    Lujza",
            "10.07.    Amália",
            "11.07.    Milota",
            "12.07.    Nina",
            "13.07.    Margita",
            "14.07.    Kamil",
            "14.07.    Lara",
            "15.07.    Henrich",
            "16.07.    Drahomír",
            "16.07.    Drahomíra",
            "17.07.    Bohuslav",
            "18.07.    Kamila",
            "19.07.    Dušana",
            "19.07.    Šarlota",
            "20.07.    Iľja",
            "20.07.    Eliáš",
            "21.07.    Daniel",
            "22.07.    Magdaléna",
            "23.07.    Oľga",
            "24.07.    Vladimír",
            "25.07.    Jakub",
            "26.07.    Anna",
            "26.07.    Hana",
            "26.07.    Aneta",
            "27.07.    Božena",
            "28.07.    Krištof",
            "29.07.    Marta",
            "30.07.    Libuša",
            "31.07.    Ignác",
            "01.08.    Božidara",
            "02.08.    Gustáv",
            "03.08.    Jerguš",
            "04.08.    Dominik",
            "04.08.    Dominika",
            "05.08.    Hortenzia",
            "06.08.    Jozefína",
            "07.08.    Štefánia",
            "08.08.    Oskar",
            "09.08.    Ľubomíra",
            "10.08.    Vavrinec",
            "11.08.    Zuzana",
            "12.08.    Darina",
            "12.08.    Dárius",
            "12.08.    Dária",
            "13.08.    Ľubomír",
            "14.08.    Mojmír",
            "15.08.    Marcela",
            "16.08.    Leonard",
            "17.08.    Milica",
            "18.08.    Elena",
            "18.08.    Helena",
            "19.08.    Lýdia",
            "20.08.    Anabela",
            "21.08.    Jana",
            "21.08.    Johana",
            "21.08.    Noema",
            "22.08.    Tichomír",
            "23.08.    Filip",
            "24.08.    Bartolomej",
            "25.08.    Ľudovít",
            "26.08.    Samuel",
            "27.08.    Silvia",
            "28.08.    Augustín",
            "29.08.    Nikola",
            "29.08.    Nikolaj",
            "30.08.    Ružena",
            "31.08.    Nora",
            "01.09.    Drahoslava",
            "02.09.    Linda",
            "02.09.    Rebeka",
            "03.09.    Belo",
            "04.09.    Rozália",
            "05.09.    Regína",
            "06.09.    Alica",
            "07.09.    Marianna",
            "08.09.    Miriama",
            "09.09.    Martina",
            "10.09.    Oleg",
            "11.09.    Bystrík",
            "12.09.    Mária",
            "12.09.    Mia",
            "13.09.    Ctibor",
            "13.09.    Tobiáš",
            "13.09.    Tobias",
            "14.09.    Ľudomil",
            "15.09.    Jolana",
            "16.09.    Ľudmila",
            "17.09.    Olympia",
            "17.09.    Melisa",
            "18.09.    Eugénia",
            "19.09.    Konštantín",
            "20.09.    Ľuboslav",
            "20.09.    Ľuboslava",
            "21.09.    Matúš",
            "22.09.    Móric",
            "23.09.    Zdenka",
            "24.09.    Ľuboš",
            "24.09.    Ľubor",
            "25.09.    Vladislav",
            "26.09.    Edita",
            "27.09.    Cyprián",
            "27.09.    Damián",
            "28.09.    Václav",
            "29.09.    Michal",
            "29.09.    Michaela",
            "29.09.    Michael",
            "30.09.    Jarolím",
            "01.10.    Arnold",
            "02.10.    Levoslav",
            "03.10.    Stela",
            "04.10.    František",
            "05.10.    Viera",
            "06.10.    Natália",
            "07.10.    Eliška",
            "07.10.    Elisa",
            "08.10.    Brigita",
            "09.10.    Dionýz",
            "10.10.    Slavomíra",
            "11.10.    Valentína",
            "12.10.    Maximilián",
            "12.10.    Maxim",
            "12.10.    Max",
            "13.10.    Koloman",
            "14.10.    Boris",
            "15.10.    Terézia",
            "15.10.    Tereza",
            "16.10.    Vladimíra",
            "17.10.    Hedviga",
            "18.10.    Lukáš",
            "19.10.    Kristián",
            "20.10.    Vendelín",
            "21.10.    Uršuľa",
            "22.10.    Sergej",
            "23.10.    Alojzia",
            "24.10.    Kvetoslava",
            "25.10.    Aurel",
            "26.10.    Demeter",
            "27.10.    Sabína",
            "28.10.    Dobromila",
            "29.10.    Klára",
            "29.10.    Kiara",
            "30.10.    Šimon",
            "30.10.    Simon",
            "30.10.    Simona",
            "31.10.    Aurélia",
            "01.11.    Denisa",
            "01.11.    Denis",
            "02.11.    Pamiatka zosnulých",
            "03.11.    Hubert",
            "04.11.    Karol",
            "05.11.    Imrich",
            "06.11.    Renáta",
            "07.11.    René",
            "08.11.    Bohumír",
            "09.11.    Teodor",
            "09.11.    Teo",
            "10.11.    Tibor",
            "11.11.    Martin",
            "11.11.    Maroš",
            "12.11.    Svätopluk",
            "12.11.    Jonáš",
            "13.11.    Stanislav",
            "14.11.    Irma",
            "15.11.    Leopold",
            "16.11.    Agnesa",
            "17.11.    Klaudia",
            "18.11.    Eugen",
            "19.11.    Alžbeta",
            "19.11.    Liliana",
            "20.11.    Félix",
            "21.11.    Elvíra",
            "22.11.    Cecília",
            "23.11.    Klement",
            "24.11.    Emília",
            "24.11.    Milina",
            "25.11.    Katarína",
            "26.11.    Kornel",
            "27.11.    Milan",
            "28.11.    Henrieta",
            "29.11.    Vratko",
            "30.11.    Ondrej",
            "30.11.    Andrej",
            "01.12.    Edmund",
            "02.12.    Bibiána",
            "02.12.    Viviána",
            "03.12.    Oldrich",
            "04.12.    Barbora",
            "04.12.    Barbara",
            "05.12.    Oto",
            "06.12.    Mikuláš",
            "06.12.    Nikolas",
            "07.12.    Ambróz",
            "08.12.    Marína",
            "09.12.    Izabela",
            "10.12.    Radúz",
            "11.12.    Hilda",
            "12.12.    Otília",
            "13.12.    Lucia",
            "14.12.    Branislava",
            "14.12.    Bronislava",
            "15.12.    Ivica",
            "16.12.    Albína",
            "17.12.    Kornélia",
            "18.12.    Sláva",
            "18.12.    Slávka",
            "19.12.    Judita",
            "20.12.    Dagmara",
            "21.12.    Bohdan",
            "21.12.    Noel",
            "22.12.    Adela",
            "23.12.    Nadežda",
            "23.12.    Naďa",
            "24.12.    Adam",
            "24.12.    Eva",
            "25.12.    Prvý sviatok vianočný",
            "26.12.    Štefan",
            "27.12.    Filoména",
            "28.12.    Ivana",
            "28.12.    Ivona",
            "29.12.    Milada",
            "30.12.    Dávid",
            "31.12.    Silvester"
    };



// Static name lists and their defaults. The base lists come from the NameDayTexts members
// characterTraits, nameDescriptions and skHolidays.

    /**
     * This starts as null rather than an empty array, so readers must check for null before use.
     * Unlike the lists below, it is not final and can be replaced at run time.
     */
    public static String[] secondaryDescriptions = null;
    /**
     * This holds a reference to the NameDayTexts array, not a copy. Element writes through either
     * name are seen by both. The final modifier only fixes which array is referenced, not its
     * contents.
     */
    public static final String[] skCharacterTraits = NameDayTexts.characterTraits;
    public static final String[] skNicknames = {"", "Sa\u0161ka, Sa\u0161a", "", "Karinka, Karin", "Danielka",
            "Draho\u0161, Draho\u0161ko", "Ajka, Andy, Andrejka", "", "Tonka", "Bohunka, Bohu\u0161ka", "",
            "Lexa, Alex", "", "", "Da\u0161ka, Da\u0161enka, D\u00e1\u0161ka", "", "Erny, Ernestko", "",
            "Ras\u0165o, Rast\u00edk", "", "", "", "", "Tina, Tinka, Krist\u00ednka", "Nata\u0161ka",
            "Bo\u017eka, Bohdanka", "", "S\u00e1rinka", "Zarka", "Dali, Daliborko", "Sebo", "Vincko, Vinco",
            "Zorka, Zorina", "", "Milo\u0161ko", "Timo, Timko, Timino, Timotejko", "", "", "Gejz\u00edk",
            "Tamka, Tamarka", "", "Alf\u00edk", "", "Emka, Emina, Emu\u0161ka", "Emilko", "Tatianka",
            "T\u00e1\u0148a, T\u00e1ni\u010dka", "", "", "", "", "Veronka", "Aga", "Dorka, Dorotka, Dorinka", "",
            "Zojka, Zojinka, Zoju\u0161ka", "", "", "Gabina, Gaba, Gabika", "De\u017eo, De\u017eko", "Perli\u010dka",
            "Arp\u00e1dko, Arpi, Arpino", "", "", "Idka, Idu\u0161ka", "Lia, Lianu\u0161ka, Lianka",
            "Milu\u0161ka, Milunka", "", "", "Vlasti\u010dka, Vlastu\u0161ka", "Livka, Livu\u0161ka, Livika, Livinka",
            "", "Ela, Elka, Nora, Norika", "Etka, Etelka", "Romko, Romanko", "Romanka, Romina", "Ma\u0165o, Ma\u0165ko",
            "", "", "Viki, Viktorko", "Alex, Sa\u0161a", "Zlatu\u0161ka", "", "", "", "", "", "Kazo", "", "", "Radka",
            "Tom, Tomi, Tomino, Tom\u00e1\u0161ko", "Alanko", "Ala, Alanka", "Fany, Fanka, Franci, Ferka",
            "Branko, Bra\u0148o", "", "Brunko", "", "", "Gregorko", "Vlasto, Vlast\u00edk", "Tilda, Tildu\u0161ka",
            "Svetlanka, Svetlu\u0161ka", "Bolek", "", "Edo, Edko", "Jo\u017eko, Jojo, Dodo, Dodko", "Vi\u0165o", "", "",
            "", "Ado, Adko, A\u010fo", "Gabo, Gabino", "Marianko", "Eman, Emo, Emko", "Ala, Alenka",
            "Soni\u010dka, So\u0148ka", "Miro, Mirko", "", "Ben, Benjam\u00ednko, Bend\u017ei", "",
            "Zitka, Zitu\u0161ka", "Ri\u0161o, Ri\u0161ko, Riki, Riko", "Izo", "Mirka, Miru\u0161ka",
            "Irenka, Ir\u010da, Iru\u0161ka", "Zoli, Zolko, Zolo", "", "Milenka, Minka", "Igorko, Igino, I\u010do",
            "Julo, Julko", "Esterka, Ester", "", "Justa, Just\u00ednka", "", "Fedorko, Fe\u010fo",
            "Danu\u0161ka, Danka", "Danicka", "Rudko, Rudo", "", "Jelka, Jelinka, Jelo\u010dka", "Marcelko, Maco", "",
            "Slavo, Slavko", "Vojto, Vojtko", "Juro, Jurko, \u010euri, \u010eurko", "", "", "", "Jarka, Jara",
            "Jarko, Jaro, Jarino, Jarinko", "Jarmilka", "Lejka, Leja", "", "St\u00e1zka", "", "\u017digo",
            "Galinka, Galka", "Floro, Frolo, Florino, Florinko", "", "", "", "Mon\u010da, Mona",
            "Ingrid, Ingridka, Inge, Inga", "Rolandko, Rolo, Rolino", "Viktorka, Vikina, Vikinka, Viki",
            "Bla\u017ea, Bla\u017eka, Bla\u017eenka", "", "", "", "\u017dofka, \u017dofa", "Sofinka",
            "Sve\u0165o, Sve\u0165ko", "Gizka, Gizelka, Giza", "Violka", "Gerta, Gerti, Truda", "Berny, Beny",
            "Zinka, Zinu\u0161ka, Zino\u010dka", "Julka, Julinka, Jul\u010da", "Julka, Julinka",
            "\u017dela, \u017delka", "Elka, Eli, Elinka", "Vaneska", "", "Du\u0161ko, Du\u0161anko",
            "Ivetka, Ivka, Iva", "", "Vilmu\u0161ka", "", "", "", "", "\u017danetka, \u017danet, \u017danka",
            "Xe\u0148a, Xeni\u010dka", "Oxanka", "Kaja, Kajka, Karol\u00ednka", "", "Len\u010da, Lena",
            "Laurinka, Lorka, Lara", "Norko, Noro, Norbi", "Robko, Robo, Robino", "", "Stanka, Sta\u0148a",
            "Margar\u00e9tka", "Gr\u00e9tka, Gr\u00e9ta", "", "", "T\u00f3nko, T\u00f3no, Ton\u00edk, Tondo", "",
            "Vi\u0165o", "", "", "Adolf\u00edk, Dolf\u00edk", "Vratko, Vra\u0165o", "Fredy", "Valika, Valinka, Valina",
            "Lojzo, Lojzko, Lojz\u00edk", "Paul\u00ednka", "Paulu\u0161ka", "Pavlu\u0161ka", "Sida, Sidka",
            "Janko, Jan\u00edk, Jan\u00ed\u010dko", "", "Tado, Ted, Tade\u00e1\u0161ko", "Ada, Adka, A\u010fa",
            "Laco, Lacko", "La\u010fa, La\u010fka", "Bea, Be\u00e1tka", "Pe\u0165o, Pe\u0165ko, Petr\u00edk",
            "Palo, Pa\u013eko", "Pe\u0165a, Pe\u0165ka", "Mela, Melanka", "Dianka", "Berti\u010dka", "Milo, Milko", "",
            "Cyro, Cyrko", "", "Pa\u0165o, Pa\u0165ko", "Pa\u0165a, Pa\u0165ka", "Oli, Olino, Oliverko",
            "Ivanko, Ivko, Ivo", "", "Amka, Am\u00e1lka", "Milotka", "Ninka, Nino\u010dka", "Gitka, Margitka, Margot",
            "Kamo, Kamilko", "", "Henry, He\u0148o", "Draho\u0161, Draho\u0161ko", "Dada, Dadka, Drahu\u0161ka",
            "Bohu\u0161, Bohun", "Kamilka, Kama, Kamka", "Du\u0161anka, Du\u0161ka, Duda", "\u0160arlotka",
            "I\u013eju\u0161ka, Ilek", "Elo", "Danielko, Danko, Dan, Dano", "Magda, Magdal\u00e9nka",
            "Olinka, Olina, O\u013ea", "Vladko, Vlado", "Kubo, Kubko, Jakubko", "Ani\u010dka, Anka",
            "Hani\u010dka, Hanka", "Anetka", "Bo\u017eka, Bo\u017eenka, Bobina, Bo\u017ea", "",
            "Marti\u010dka, Martu\u0161ka, Ma\u0165a, Ma\u0165ka", "Libu\u0161ka, Liba", "",
            "Bo\u017eidarka, Darka, Da\u010da", "Gust\u00edk, Gusto", "", "Domko, Domino", "Domka, Dominka, Dom\u010da",
            "", "Joja, Jojka, Jo\u017eka", "\u0160tefanka, \u0160tefina, \u0160tefka", "", "",
            "Vavro, Vavrino, Vavru\u0161", "Zuza, Zuzka, Zuzi, Zuzanka, Zuzi\u010dka",
            "Darinka, Darka, Dara, Daru\u0161ka", "", "", "", "Mojko", "Marcelka, Macka, Maca", "Leo, Leny", "",
            "Elenka", "Hela, Helenka", "Lyda, Lydka, Lydu\u0161ka", "Bela, Belka", "Janka", "Johanka", "", "",
            "Filipko", "Barto, Berco", "\u013dudo, \u013dudko, \u013dudov\u00edtko", "Samo, Samko",
            "Silvinka, Silva, Sisa, Sylvia", "August, Gusto", "Nika", "Nik, Nikino", "Ru\u017eenka", "Norika",
            "Drahu\u0161a, Drahu\u0161ka", "Lindu\u0161ka, Didka", "", "", "R\u00f3za, R\u00f3zka, Roz\u00e1rka",
            "Reginka, Regi", "Alicka", "Marianka", "Miriamka, Mima, Miriam", "Martinka, Ma\u0165a, Ma\u0165ka, Tinka",
            "", "", "Maja, Majka", "", "Ctiborko, Borko", "", "", "\u013dudo, \u013dudko, \u013dudomilko",
            "Jola, Jolka, Jolanka", "\u013dudmilka, \u013dudka, \u013duda", "", "", "Eugenka, Ge\u0148a, Ev\u017ea",
            "Kon\u0161tant\u00ednko, Tino, Tinko", "", "", "Mat\u00fa\u0161ko", "M\u00f3ricko",
            "Zdeni\u010dka, Zdenu\u0161ka, Zdena", "\u013dubo\u0161ko", "\u013duborko", "", "Editka, Dita, Ditka", "",
            "", "V\u00e1clavko, Va\u0161o", "Mi\u0161o, Mi\u0161ko, Michalko",
            "Mi\u0161a, Mi\u0161ka, Michaelka, Michalka", "", "", "Arno, Arko, Arnoldko, Arnie", "Lev, Levino, Levko",
            "Stelka, Stelinka, Steli", "Fero, Ferino, Feri", "Vierka", "Nat\u00e1lka, Na\u0165a, Na\u0165ka", "", "",
            "", "", "", "Valent\u00ednka", "Max\u00edk, Maxo, Maximili\u00e1nko", "", "", "", "Borisko, Borko",
            "Terezka, Terka, Terinka", "", "Vla\u010fka, Vladina", "Hedka, He\u010fa, Heda",
            "Luk\u00e1\u0161ko, Lukino, Luko", "Kristi\u00e1nko", "Vendo, Vendel\u00ednko", "U\u013ea, U\u013eka",
            "Sergejko, Serjo\u017eka, Serd\u017ei", "Lojzka, Lojza", "Kvetka, Kvetu\u0161ka, Kveta",
            "Aurelko, Aur\u00e9lik, Arko", "Demo, Demko", "Saba, Sabi, Sab\u00ednka", "Dobru\u0161ka, Dobrinka",
            "Kl\u00e1rika, Kl\u00e1rka", "", "\u0160imonko", "Simonko", "Simonka", "Aura, Aurinka, Aurelka",
            "Deniska, Deni, Dena", "Denisko", "", "Bert, Hubert\u00edk", "Karolko, Kajo, Kajko, Kar\u010di",
            "Imro, Imino, Iminko", "Ren\u00e1tka, Renka, Ren\u010da, Rena", "Reno, Renko", "", "Tedy, Tody", "",
            "Tibi, Tibino, Tiborko, Tibko", "Martinko, Ma\u0165o, Ma\u0165ko", "Maro\u0161ko",
            "Sv\u00e4\u0165o, Sv\u00e4\u0165ko", "", "Stano, Stanko", "Irmu\u0161ka, Iminka, Imka", "Leo",
            "Agnes, A\u0161a, A\u0161ka", "Klaudika, Kladi, Klaudina", "Ge\u0148o, Genko, \u017de\u0148o",
            "Betka, Betu\u0161ka, Al\u017ebetka", "", "Felino, F\u00e9lixko", "", "Cilka, Cilu\u0161ka, Cila",
            "Klement\u00edk, Klemo", "Milka, Milu\u0161ka, Emilka", "", "Katka, Kata", "", "Milanko, Mi\u0148o",
            "Henrietka, Henka, He\u0148a", "", "Ondro, Ondr\u00edk", "Andrejko", "Edmo, Edmino, Edminko",
            "Bibi, Bibi\u00e1nka, Biba", "", "", "Barborka, Barbinka, Babu", "Barbarka",
            "Otko, Ot\u00edk, Ot\u00ed\u010dek", "Miki", "", "", "Mar\u00ednka", "Izka, Iza, Izabelka", "Rad\u00fazko",
            "Hildina, Hildika", "Tilka", "Lucka, Luca, Lucinka", "Bra\u0148a, Bra\u0148ka", "Bro\u0148a, Bro\u0148ka",
            "", "", "Nela, Nelka, Nelinka", "", "", "Juditka, Judka", "Dagmar, Dagmarka", "Bohdanko", "", "", "",
            "Na\u010fka", "Adamko", "Evka, Evi\u010dka", "", "\u0160tevo, \u0160tevko, Pi\u0161ta",
            "Filka, Fila, Filu\u0161ka", "Ivanka", "Ivonka", "Miladka", "D\u00e1vidko, Dado, Dadko", "Silvo"};
    /**
     * Like baseNames, this shares the NameDayTexts array rather than copying it.
     */
    public static final String[] skNameDescriptions = NameDayTexts.nameDescriptions;
    /**
     * This shares the NameDayTexts array too. The this-year and next-year fields below point at this
     * same object.
     */
    public static final String[] skHolidays = NameDayTexts.skHolidays;

    /**
     * skHolidaysThisYear and skHolidaysNextYear start as references to the same array object as skHolidays, so
     * until one is reassigned, changing an element through any of the three changes it for all.
     * Reassigning skHolidaysThisYear or skHolidaysNextYear leaves skHolidays pointing where it did. These
     * initializers must stay below skHolidays, because Java rejects a simple-name read of a static
     * field before its declaration.
     */
    public static String[] skHolidaysThisYear = skHolidays;
    /**
     * This starts as an empty string rather than null, so calls like isEmpty() or equals() on it
     * work before anything is assigned.
     */
    public static String skHolidayRowThisYear = "";
    public static String[] skHolidaysNextYear = skHolidays;
    /**
     * This also starts as an empty string, not null, so comparing it against a date string works
     * before the first assignment.
     */
    public static String skHolidayRowNextYear = "";


/**
 * Holds the name-day calendar as the constant array skExtendedNameDays and a shared static slot,
 * secondaryDescriptions. Each array entry is one string of the form "DD.MM." followed by four spaces and
 * then a name. The day comes before the month, and both are zero-padded to two digits. For
 * example, "01.02.    Tatiana" is the 1st of February, not the 2nd of January, because "31.01."
 * and "29.02." also occur.
 */


    // dni v roku kedy je sviatok
    public static final String[] skExtendedNameDays = new String[]
            {   "01.01.    Nový rok",
                "02.01.    Alexandra",
                "02.01.    Karina",
                "02.01.    Ábel",
                "02.01.    Makar",
                "02.01.    Karin",
                "02.01.    Kara",
                "02.01.    Kasandra",
                "02.01.    Sanda",
                "02.01.    Sandra",
                "02.01.    Saša",
                "02.01.    Senda",
                "03.01.    Daniela",
                "03.01.    Danila",
                "03.01.    Danuta",
                "03.01.    Genovéva",
                "03.01.    Radmila",
                "04.01.    Drahoslav",
                "04.01.    Drahoľub",
                "04.01.    Drahomil",
                "04.01.    Drahoň",
                "04.01.    Drahoš",
                "04.01.    Duchoslav",
                "04.01.    León",
                "04.01.    Títus",
                "04.01.    Drahoľuba",
                "04.01.    Drahomila",
                "04.01.    Duchoslava",
                "04.01.    Leóna",
                "04.01.    Leónia",
                "05.01.    Andrea",
                "05.01.    Artur",
                "06.01.    Antónia",
                "06.01.    Melchior",
                "06.01.    Melichar",
                "06.01.    Menhard",
                "07.01.    Bohuslava",
                "07.01.    Atila",
                "07.01.    Lucián",
                "07.01.    Bohuna",
                "07.01.    Boleslava",
                "07.01.    Božislava",
                "07.01.    Luciána",
                "08.01.    Severín",
                "08.01.    Čestmír",
                "08.01.    Pravomil",
                "08.01.    Čestmíra",
                "08.01.    Pravomila",
                "08.01.    Severína",
                "09.01.    Alexej",
                "09.01.    Alex",
                "09.01.    Domoľub",
                "09.01.    Julián",
                "09.01.    Pravoľub",
                "09.01.    Vladan",
                "09.01.    Vladen",
                "09.01.    Alexia",
                "09.01.    Pravoľuba",
                "09.01.    Vladana",
                "09.01.    Vladena",
                "10.01.    Dáša",
                "10.01.    Agatón",
                "10.01.    Dalimil",
                "10.01.    Dalimír",
                "10.01.    Dalimila",
                "10.01.    Dalimíra",
                "11.01.    Malvína",
                "11.01.    Honorát",
                "11.01.    Tasilo",
                "11.01.    Honoráta",
                "12.01.    Ernest",
                "12.01.    Arkád",
                "12.01.    Arnošt",
                "12.01.    Arkádia",
                "12.01.    Arnoštka",
                "12.01.    Erna",
                "12.01.    Ernestína",
                "13.01.    Rastislav",
                "13.01.    Čistomil",
                "13.01.    Čistoslav",
                "13.01.    Rastic",
                "13.01.    Rastimír",
                "13.01.    Ratislav",
                "13.01.    Vidor",
                "13.01.    Čistomila",
                "13.01.    Čistoslava",
                "13.01.    Rastislava",
                "13.01.    Ratislava",
                "14.01.    Radovan",
                "14.01.    Hilár",
                "14.01.    Uriáš",
                "14.01.    Uriel",
                "14.01.    Hilária",
                "14.01.    Radovan",
                "14.01.    Radovana",
                "15.01.    Dobroslav",
                "15.01.    Dobroslava",
                "15.01.    Dobrotín",
                "15.01.    Domoslav",
                "15.01.    Loránt",
                "15.01.    Múdroslav",
                "15.01.    Domoslava",
                "16.01.    Kristína",
                "17.01.    Nataša",
                "17.01.    Antal",
                "18.01.    Bohdana",
                "18.01.    Priskus",
                "18.01.    Piroška",
                "18.01.    Priska04.",
                "19.01.    Mário",
                "19.01.    Sára",
                "19.01.    Zara",
                "19.01.    Márius",
                "19.01.    Dúbravka",
                "20.01.    Dalibor",
                "20.01.    Fabián",
                "20.01.    Fábius",
                "20.01.    Sebastián",
                "20.01.    Šebastián",
                "20.01.    Fábia",
                "20.01.    Fabiána",
                "20.01.    Fabiola",
                "20.01.    Sebastiána",
                "21.01.    Vincent",
                "21.01.    Vincencia",
                "22.01.    Zora",
                "22.01.    Dorián",
                "22.01.    Sírius",
                "22.01.    Slavoľub",
                "22.01.    Slavomil",
                "22.01.    Zoran",
                "22.01.    Auróra",
                "22.01.    Cyntia",
                "22.01.    Doriána",
                "22.01.    Sinda",
                "22.01.    Slavomila",
                "22.01.    Zorana",
                "23.01.    Miloš",
                "23.01.    Miloň",
                "23.01.    Selma",
                "24.01.    Timotej",
                "24.01.    Ctiboh",
                "24.01.    Timotea",
                "24.01.    Tímea",
                "24.01.    Timon",
                "25.01.    Gejza",
                "25.01.    Saul",
                "25.01.    Šavol",
                "26.01.    Tamara",
                "26.01.    Polykarp",
                "26.01.    Slavibor",
                "26.01.    Slavislav",
                "26.01.    Slaviboj",
                "26.01.    Slavoboj",
                "26.01.    Svätoboj",
                "26.01.    Svätobor",
                "26.01.    Xenofón",
                "26.01.    Žarko",
                "26.01.    Polykarpa",
                "27.01.    Bohuš",
                "27.01.    Pribislav",
                "27.01.    Pribiš",
                "28.01.    Alfonz",
                "28.01.    Manfréd",
                "28.01.    Alfonzia",
                "29.01.    Gašpar",
                "29.01.    Pribina",
                "30.01.    Ema",
                "30.01.    Jasna",
                "31.01.    Emil",
                "31.01.    Emilián",
                "31.01.    Emiliána",
                "01.02.    Tatiana",
                "01.02.    Hynek",
                "01.02.    Trifon",
                "01.02.    Táňa",
                "02.02.    Erik",
                "02.02.    Erika",
                "02.02.    Erich",
                "02.02.    Aida",
                "03.02.    Blažej",
                "03.02.    Celerín",
                "03.02.    Celerína",
                "04.02.    Veronika",
                "04.02.    Nika",
                "04.02.    Verena",
                "04.02.    Verona",
                "05.02.    Agáta",
                "05.02.    Moderát",
                "05.02.    Modest",
                "05.02.    Leda",
                "05.02.    Moderáta",
                "05.02.    Modesta",
                "06.02.    Dorota",
                "06.02.    Dorisa",
                "06.02.    Titanila",
                "07.02.    Vanda",
                "07.02.    Romuald",
                "08.02.    Zoja",
                "08.02.    Aranka",
                "09.02.    Zdenko",
                "09.02.    Rainold",
                "09.02.    Rinaldo",
                "09.02.    Zdeno",
                "09.02.    Apolena",
                "09.02.    Apoliena",
                "09.02.    Apolónia",
                "10.02.    Gabriela",
                "10.02.    Scholastika",
                "10.02.    Školastika",
                "11.02.    Dezider",
                "11.02.    Želislav",
                "11.02.    Dezidera",
                "11.02.    Želislava",
                "12.02.    Perla",
                "12.02.    Ron",
                "12.02.    Ronald",
                "12.02.    Zoro",
                "12.02.    Zoroslav",
                "12.02.    Eulália",
                "12.02.    Slavena",
                "12.02.    Solveiga",
                "12.02.    Zoroslava",
                "13.02.    Arpád",
                "13.02.    Jordán",
                "13.02.    Jordána",
                "14.02.    Valentín",
                "14.02.    Velimír",
                "15.02.    Pravoslav",
                "15.02.    Faust",
                "15.02.    Faustína",
                "15.02.    Georgia",
                "15.02.    Georgína",
                "15.02.    Pravoslava",
                "16.02.    Ida",
                "16.02.    Liana",
                "16.02.    Pamfil",
                "16.02.    Pamfília",
                "17.02.    Miloslava",
                "17.02.    Flavián",
                "17.02.    Flávius",
                "17.02.    Silván",
                "17.02.    Silvín",
                "17.02.    Flávia",
                "17.02.    Milomíra",
                "17.02.    Miluša",
                "17.02.    Silvána",
                "18.02.    Jaromír",
                "18.02.    Simeon",
                "18.02.    Jaromíra",
                "18.02.    Konkordia",
                "18.02.    Bernadetta",
                "19.02.    Vlasta",
                "19.02.    Konrád",
                "19.02.    Kurt",
                "20.02.    Lívia",
                "20.02.    Aladár",
                "20.02.    Lívio",
                "20.02.    Lívius",
                "20.02.    Udo",
                "20.02.    Ulrich",
                "20.02.    Alma",
                "20.02.    Ulrika",
                "20.02.    Ulriška",
                "21.02.    Eleonóra",
                "22.02.    Etela",
                "23.02.    Roman",
                "23.02.    Romana",
                "23.02.    Romina",
                "24.02.    Matej",
                "24.02.    Jazmína",
                "24.02.    Goran",
                "24.02.    Mateja",
                "25.02.    Frederik",
                "25.02.    Frederika",
                "25.02.    Taras",
                "25.02.    Federika",
                "26.02.    Viktor",
                "26.02.    Porfýr",
                "26.02.    Edina",
                "27.02.    Alexander",
                "27.02.    Leander",
                "27.02.    Sandro",
                "27.02.    Skender",
                "27.02.    Drahotína",
                "27.02.    Dražica",
                "27.02.    Leandra",
                "28.02.    Zlatica",
                "28.02.    Elemír",
                "28.02.    Elo",
                "28.02.    Lumír",
                "28.02.    Zlata",
                "29.02.    Radomír",
                "01.03.    Albín",
                "02.03.    Anežka",
                "03.03.    Bohumil",
                "03.03.    Bohumila",
                "03.03.    Ticián",
                "03.03.    Ginda",
                "03.03.    Kunigunda",
                "03.03.    Ticiána",
                "04.03.    Kazimír",
                "04.03.    Gerazim",
                "04.03.    Romeo",
                "04.03.    Jadrana",
                "04.03.    Kazimíra",
                "05.03.    Fridrich",
                "05.03.    Lucius",
                "05.03.    Teofil",
                "05.03.    Friderika",
                "05.03.    Teofila",
                "06.03.    Radoslav",
                "06.03.    Radoslava",
                "06.03.    Fridolín",
                "06.03.    Koriolán",
                "06.03.    Radislav",
                "06.03.    Felícia",
                "06.03.    Fridolína",
                "06.03.    Radislava",
                "07.03.    Tomáš",
                "07.03.    Tomislav",
                "07.03.    Tomáška",
                "07.03.    Tomislava",
                "08.03.    Alan",
                "08.03.    Alana",
                "09.03.    Františka",
                "09.03.    Erhard",
                "10.03.    Branislav",
                "10.03.    Bruno",
                "10.03.    Bratislav",
                "10.03.    Bronislav",
                "10.03.    Bratislava",
                "10.03.    Taras",
                "11.03.    Angela",
                "11.03.    Angelika",
                "11.03.    Angel",
                "11.03.    Volfram",
                "11.03.    Algelína",
                "11.03.    Jurina",
                "12.03.    Gregor",
                "12.03.    Teofan",
                "12.03.    Gregora",
                "12.03.    Gregoria",
                "12.03.    Gregorína",
                "13.03.    Vlastimil",
                "13.03.    Kira",
                "13.03.    Rozína",
                "14.03.    Matilda",
                "14.03.    Metaneta",
                "15.03.    Svetlana",
                "15.03.    Agap",
                "15.03.    Belomír",
                "15.03.    Rodan",
                "15.03.    Roderich",
                "15.03.    Roderik",
                "15.03.    Torkvát",
                "15.03.    Agapa",
                "15.03.    Agapia",
                "15.03.    Rodana",
                "15.03.    Roderika",
                "16.03.    Boleslav",
                "16.03.    Amos",
                "16.03.    Bolemír",
                "16.03.    Heribert",
                "16.03.    Bolemíra",
                "17.03.    Ľubica",
                "17.03.    Ľuban",
                "17.03.    Ľuben",
                "17.03.    Zbignev",
                "17.03.    Zbyšek",
                "17.03.    Ľuba",
                "18.03.    Eduard",
                "18.03.    Ctislav",
                "18.03.    Salvátor",
                "18.03.    Ctislava",
                "18.03.    Eduarda",
                "19.03.    Jozef",
                "19.03.    Sibyla",
                "20.03.    Víťazoslav",
                "20.03.    Klaudián",
                "20.03.    Klaudín",
                "20.03.    Klaudio",
                "20.03.    Klaudius",
                "20.03.    Víťazoslava",
                "21.03.    Blahoslav",
                "21.03.    Blahoboj",
                "21.03.    Blahosej",
                "21.03.    Radek",
                "21.03.    Radko",
                "22.03.    Beňadik",
                "22.03.    Benedikt",
                "22.03.    Oktavián",
                "22.03.    Oktávius",
                "22.03.    Benedikta",
                "22.03.    Benilda",
                "22.03.    Benita",
                "22.03.    Izolda",
                "22.03.    Oktávia",
                "23.03.    Adrián",
                "23.03.    Apián",
                "23.03.    Viktorián",
                "23.03.    Apia",
                "24.03.    Gabriel",
                "25.03.    Marián",
                "25.03.    Humbert",
                "25.03.    Anunciáta",
                "25.03.    Irida",
                "25.03.    Irisa",
                "26.03.    Emanuel",
                "26.03.    Eman",
                "26.03.    Manuel",
                "26.03.    Emanuela",
                "26.03.    Manuela",
                "27.03.    Alena",
                "27.03.    Rupert",
                "27.03.    Ruprecht",
                "27.03.    Dita",
                "28.03.    Soňa",
                "28.03.    Ilarion",
                "29.03.    Miroslav",
                "29.03.    Mieroslav",
                "29.03.    Bertold",
                "29.03.    Bertolda",
                "29.03.    Mieroslava",
                "30.03.    Vieroslava",
                "30.03.    Vieroľub",
                "30.03.    Vieromil",
                "30.03.    Vieroslav",
                "31.03.    Benjamín",
                "31.03.    Kvído",
                "31.03.    Balbína",
                "01.04.    Hugo",
                "01.04.    Hugolín",
                "02.04.    Zita",
                "02.04.    Áron",
                "03.04.    Richard",
                "03.04.    Richarda",
                "04.04.    Izidor",
                "04.04.    Izidora",
                "05.04.    Miroslava",
                "05.04.    Mira",
                "06.04.    Irena",
                "06.04.    Irína",
                "06.04.    Celestín",
                "06.04.    Ruben",
                "06.04.    Sixtus",
                "06.04.    Celestína",
                "06.04.    Venuša",
                "07.04.    Zoltán",
                "07.04.    Armand",
                "07.04.    Herman",
                "07.04.    Rufínus",
                "07.04.    Rúfus",
                "07.04.    Armanda",
                "07.04.    Rufína",
                "07.04.    Rumjana",
                "08.04.    Albert",
                "08.04.    Albertín",
                "08.04.    Albrecht",
                "08.04.    Valter",
                "08.04.    Alberta",
                "08.04.    Albertína",
                "08.04.    Albrechta",
                "09.04.    Milena",
                "09.04.    Erhard",
                "09.04.    Mileva",
                "10.04.    Igor",
                "10.04.    Ezechiel",
                "10.04.    Ivar",
                "10.04.    Ivor",
                "10.04.    Radomil",
                "10.04.    Igora",
                "10.04.    Radomila",
                "11.04.    Július",
                "11.04.    Antip",
                "11.04.    Ariel",
                "11.04.    Ariela",
                "11.04.    Arleta",
                "11.04.    Lev",
                "12.04.    Estera",
                "12.04.    Aster",
                "12.04.    Davorín",
                "12.04.    Zenon",
                "12.04.    Astéria",
                "13.04.    Aleš",
                "13.04.    Artem",
                "13.04.    Artemon",
                "13.04.    Artemia",
                "13.04.    Artemida",
                "13.04.    Norma",
                "14.04.    Justína",
                "14.04.    Hrdoslav",
                "14.04.    Hrdoš",
                "14.04.    Justín",
                "14.04.    Davorína",
                "14.04.    Hrdoslava",
                "14.04.    Justa",
                "15.04.    Fedor",
                "15.04.    Fedora",
                "16.04.    Dana",
                "16.04.    Danica",
                "17.04.    Rudolf",
                "17.04.    Ralf",
                "17.04.    Rolf",
                "17.04.    Rudolfa",
                "17.04.    Rudolfína",
                "18.04.    Valér",
                "18.04.    Apolón",
                "18.04.    Verner",
                "18.04.    Ilma",
                "19.04.    Jela",
                "19.04.    Krescenc",
                "19.04.    Krescencia",
                "20.04.    Marcel",
                "20.04.    Hvezdoň",
                "21.04.    Ervín",
                "21.04.    Abelard",
                "21.04.    Adelard",
                "21.04.    Anzelm",
                "21.04.    Žitoslav",
                "21.04.    Anzelma",
                "21.04.    Ervína",
                "21.04.    Saskia",
                "21.04.    Žitoslava",
                "22.04.    Slavomír",
                "22.04.    Slávo",
                "22.04.    Tvrdomír",
                "22.04.    Jelena",
                "23.04.    Vojtech",
                "23.04.    Adalbert",
                "23.04.    Roger",
                "23.04.    Adalberta",
                "23.04.    Vojtecha",
                "23.04.    Vojteška",
                "24.04.    Juraj",
                "24.04.    Fidél",
                "24.04.    Gaston",
                "24.04.    Georg",
                "24.04.    Helmut",
                "24.04.    Jorik",
                "24.04.    Jürgen",
                "24.04.    Deora",
                "24.04.    Fidélia",
                "24.04.    Jorga",
                "24.04.    Jorika",
                "24.04.    Juraja",
                "25.04.    Marek",
                "25.04.    Izmael",
                "25.04.    Marko",
                "25.04.    Markus",
                "26.04.    Jaroslava",
                "27.04.    Jaroslav",
                "27.04.    Aristid",
                "27.04.    Tulius",
                "27.04.    Aristída",
                "27.04.    Tulia",
                "28.04.    Jarmila",
                "28.04.    Prudencius",
                "28.04.    Prudencia",
                "29.04.    Lea",
                "29.04.    Leo",
                "30.04.    Anastázia",
                "30.04.    Anastáz",
                "30.04.    Blahomil",
                "30.04.    Asia",
                "30.04.    Blahomila",
                "30.04.    Nasťa",
                "30.04.    Nastasia",
                "01.05.    Amarila",
                "01.05.    Pamela",
                "02.05.    Žigmund",
                "02.05.    Atanáz",
                "02.05.    Atanázia",
                "02.05.    Aténa",
                "03.05.    Galina",
                "03.05.    Horác",
                "03.05.    Desana",
                "03.05.    Halina",
                "04.05.    Florián",
                "04.05.    Flór",
                "04.05.    Aglája",
                "04.05.    Floriána",
                "04.05.    Florína",
                "04.05.    Pelagia",
                "05.05.    Lesana",
                "05.05.    Gothard",
                "05.05.    Pius",
                "05.05.    Lesia",
                "05.05.    Pia",
                "05.05.    Toska",
                "06.05.    Hermína",
                "06.05.    Ovídius",
                "06.05.    Radivoj",
                "06.05.    Tankréd",
                "06.05.    Elfrída",
                "06.05.    Frída",
                "06.05.    Herina",
                "06.05.    Mineta",
                "07.05.    Monika",
                "07.05.    Napoleon",
                "07.05.    Stanimír",
                "07.05.    Mona",
                "08.05.    Ingrida",
                "08.05.    Ina",
                "08.05.    Inga",
                "09.05.    Roland",
                "09.05.    Rolanda",
                "10.05.    Viktória",
                "10.05.    Armín",
                "10.05.    Armína",
                "10.05.    Beatrica",
                "11.05.    Blažena",
                "11.05.    Miranda",
                "11.05.    Svatava",
                "12.05.    Pankrác",
                "12.05.    Achiles",
                "13.05.    Servác",
                "13.05.    Chraniboj",
                "13.05.    Chranibor",
                "13.05.    Chranislav",
                "13.05.    Servián",
                "13.05.    Chranislava",
                "13.05.    Imelda",
                "13.05.    Konzuela",
                "14.05.    Bonifác",
                "15.05.    Žofia",
                "15.05.    Brenda",
                "15.05.    Raisa",
                "15.05.    Sofia",
                "15.05.    Zosia",
                "16.05.    Svetozár",
                "16.05.    Peregrín",
                "16.05.    Peregrína",
                "17.05.    Gizela",
                "17.05.    Andronik",
                "17.05.    Ditmar",
                "17.05.    Paskal",
                "17.05.    Andronika",
                "17.05.    Paskália",
                "18.05.    Viola",
                "19.05.    Gertrúda",
                "19.05.    Gerda",
                "20.05.    Bernard",
                "20.05.    Bernardín",
                "20.05.    Hviezdoslav",
                "20.05.    Bernadeta",
                "20.05.    Bernarda",
                "20.05.    Bernardína",
                "20.05.    Hviezdoslava",
                "21.05.    Zina",
                "21.05.    Dobromír",
                "21.05.    Hostimil",
                "21.05.    Hostirad",
                "21.05.    Hostislav",
                "21.05.    Hostisvit",
                "21.05.    Teobald",
                "21.05.    Dobromíra",
                "21.05.    Hostimila",
                "21.05.    Hostislava",
                "22.05.    Júlia",
                "22.05.    Juliána",
                "22.05.    Rita",
                "23.05.    Želmíra",
                "23.05.    Želmír",
                "23.05.    Želimír",
                "24.05.    Ela",
                "24.05.    Vanesa",
                "25.05.    Urban",
                "25.05.    Vselovod",
                "25.05.    Vševlad",
                "26.05.    Dušan",
                "27.05.    Iveta",
                "27.05.    Vadim",
                "27.05.    Valdemar",
                "27.05.    Valdemara",
                "28.05.    Viliam",
                "28.05.    Vilhelm",
                "28.05.    Elektra",
                "28.05.    Elma",
                "28.05.    Vilhelmína",
                "29.05.    Vilma",
                "29.05.    Elmar",
                "29.05.    Maxima",
                "30.05.    Ferdinand",
                "30.05.    Neander",
                "30.05.    Ferdinanda",
                "31.05.    Petrana",
                "31.05.    Petronela",
                "31.05.    Petrónius",
                "31.05.    Nela",
                "31.05.    Petrónia",
                "31.05.    Nelly",
                "01.06.    Žaneta",
                "02.06.    Oxana",
                "02.06.    Xénia",
                "02.06.    Erazim",
                "02.06.    Erazmus",
                "02.06.    Jaromil",
                "02.06.    Vlastimila",
                "03.06.    Karolína",
                "03.06.    Kevin",
                "03.06.    Lino",
                "03.06.    Linus",
                "03.06.    Palmíro",
                "03.06.    Kaja",
                "03.06.    Klotilda",
                "03.06.    Lina",
                "03.06.    Lineta",
                "03.06.    Palmíra",
                "04.06.    Lenka",
                "04.06.    Lena",
                "05.06.    Laura",
                "05.06.    Dorotej",
                "05.06.    Fatima",
                "05.06.    Laurencia",
                "05.06.    Loreta",
                "05.06.    Loriána",
                "06.06.    Norbert",
                "06.06.    Norman",
                "06.06.    Romulus",
                "06.06.    Adolfína",
                "06.06.    Norberta",
                "06.06.    Perzida",
                "07.06.    Róbert",
                "07.06.    Borislav",
                "07.06.    Robin",
                "07.06.    Teodot",
                "07.06.    Dalma",
                "07.06.    Oriána",
                "07.06.    Róberta",
                "07.06.    Robina",
                "08.06.    Medard",
                "09.06.    Stanislava",
                "09.06.    Felicián",
                "09.06.    Prímus",
                "09.06.    Vojeslav",
                "09.06.    Berenika",
                "09.06.    Vojeslava",
                "10.06.    Margaréta",
                "10.06.    Gréta",
                "11.06.    Jesika",
                "11.06.    Barnabáš",
                "11.06.    Dobrava",
                "11.06.    Dobrota",
                "11.06.    Dobrotína",
                "11.06.    Flóra",
                "11.06.    Pavoslava",
                "12.06.    Zlatko",
                "12.06.    Svätoslav",
                "12.06.    Svetislav",
                "12.06.    Svetoslav",
                "12.06.    Zlatan",
                "12.06.    Zlatomír",
                "12.06.    Zlatoň",
                "12.06.    Zlatoš",
                "12.06.    Svätoslava",
                "12.06.    Svetislava",
                "12.06.    Svetoslava",
                "12.06.    Zlatana",
                "12.06.    Zlatomíra",
                "13.06.    Anton",
                "13.06.    Genadij",
                "14.06.    Vasil",
                "14.06.    Bazil",
                "14.06.    Elizej",
                "14.06.    Kvintilián",
                "14.06.    Kvintín",
                "14.06.    Kvintus",
                "14.06.    Herta",
                "14.06.    Kvinta",
                "14.06.    Kvintiliána",
                "15.06.    Vít",
                "16.06.    Bianka",
                "16.06.    Blanka",
                "16.06.    Benon",
                "16.06.    Božetech",
                "16.06.    Alina",
                "16.06.    Božetecha",
                "17.06.    Adolf",
                "17.06.    Adolfína",
                "18.06.    Vratislav",
                "18.06.    Leontín",
                "18.06.    Milovan",
                "18.06.    Milovín",
                "18.06.    Sedrik",
                "18.06.    Leontína",
                "18.06.    Milovana",
                "19.06.    Alfréd",
                "19.06.    Leonid",
                "19.06.    Leonídas",
                "19.06.    Leoš",
                "19.06.    Ruslan",
                "19.06.    Alfréda",
                "20.06.    Valéria",
                "20.06.    Florencián",
                "20.06.    Florentín",
                "20.06.    Silver",
                "20.06.    Florencia",
                "20.06.    Florentína",
                "21.06.    Alojz",
                "21.06.    Elvis",
                "21.06.    Lejla",
                "22.06.    Paulína",
                "22.06.    Achác",
                "22.06.    Eberhard",
                "22.06.    Paulín",
                "22.06.    Paula",
                "22.06.    Pavla",
                "22.06.    Rozvita",
                "22.06.    Zaira",
                "23.06.    Sidónia",
                "23.06.    Sidón",
                "24.06.    Ján",
                "24.06.    Janis",
                "24.06.    Jaško",
                "24.06.    Jens",
                "24.06.    Johan",
                "24.06.    Jovan",
                "24.06.    Nino",
                "24.06.    Sean",
                "25.06.    Tadeáš",
                "25.06.    Olívia",
                "25.06.    Olívius",
                "25.06.    Prosper",
                "25.06.    Febrónia",
                "25.06.    Oliva",
                "26.06.    Adriána",
                "26.06.    Stojan",
                "26.06.    Adriena",
                "26.06.    Ria",
                "26.06.    Riana",
                "26.06.    Stojana",
                "27.06.    Ladislav",
                "27.06.    Ladislava",
                "27.06.    Samson",
                "27.06.    Sulamita",
                "28.06.    Beáta",
                "28.06.    Beátus",
                "28.06.    Slavoj",
                "28.06.    Bea",
                "29.06.    Peter",
                "29.06.    Pavol",
                "29.06.    Petra",
                "29.06.    Pavel",
                "29.06.    Petula",
                "30.06.    Melánia",
                "30.06.    Vlastibor",
                "30.06.    Vlastimír",
                "30.06.    Šárka",
                "30.06.    Vlastimíra",
                "01.07.    Diana",
                "01.07.    Dean",
                "01.07.    Dejan",
                "01.07.    Dina",
                "01.07.    Zian",
                "01.07.    Dajana",
                "01.07.    Deana",
                "01.07.    Kalina",
                "01.07.    Tabita",
                "01.07.    Tajana",
                "01.07.    Annamária",
                "02.07.    Berta",
                "02.07.    Bertín",
                "02.07.    Bertína",
                "03.07.    Miloslav",
                "03.07.    Irenej",
                "03.07.    Miliduch",
                "03.07.    Milomír",
                "03.07.    Milorad",
                "03.07.    Radimír",
                "03.07.    Rodimír",
                "03.07.    Radimíra",
                "04.07.    Prokop",
                "04.07.    Procius",
                "04.07.    Prokopa",
                "05.07.    Cyril",
                "05.07.    Metod",
                "05.07.    Cyrus",
                "05.07.    Cyrila",
                "06.07.    Patrik",
                "06.07.    Patrícia",
                "06.07.    Patrokles",
                "07.07.    Oliver",
                "07.07.    Donald",
                "07.07.    Kastor",
                "07.07.    Veleslav",
                "07.07.    Velislav",
                "07.07.    Valibals",
                "07.07.    Veleslava",
                "07.07.    Velislava",
                "08.07.    Ivan",
                "08.07.    Ivo",
                "08.07.    Kilián",
                "08.07.    Perikles",
                "09.07.    Lujza",
                "09.07.    Lukrécius",
                "09.07.    Lizelota",
                "09.07.    Lukrécia",
                "10.07.    Amália",
                "10.07.    Amína",
                "10.07.    Lada",
                "11.07.    Milota",
                "11.07.    Milutín",
                "12.07.    Nina",
                "12.07.    Fortunát",
                "12.07.    Fortunáta",
                "13.07.    Margita",
                "13.07.    Arne",
                "13.07.    Borivoj",
                "13.07.    Merkéta",
                "14.07.    Kamil",
                "14.07.    Lara",
                "15.07.    Henrich",
                "15.07.    Egon",
                "15.07.    Enrik",
                "15.07.    Enriko",
                "15.07.    Henrik",
                "15.07.    Henrika",
                "15.07.    Lota",
                "16.07.    Drahomír",
                "16.07.    Drahomíra",
                "16.07.    Karmela",
                "16.07.    Karmen",
                "16.07.    Karmena",
                "16.07.    Rút",
                "16.07.    Rúta",
                "17.07.    Bohuslav",
                "17.07.    Božislav",
                "17.07.    Svorad",
                "18.07.    Kamila",
                "19.07.    Dušana",
                "19.07.    Šarlota",
                "20.07.    Eliáš",
                "20.07.    Iľja",
                "20.07.    Ilia",
                "20.07.    Eliána",
                "20.07.    Iliana",
                "21.07.    Daniel",
                "21.07.    Dan",
                "21.07.    Dalina",
                "22.07.    Magdaléna",
                "22.07.    Magda",
                "22.07.    Mahuliena",
                "22.07.    Majda",
                "23.07.    Oľga",
                "23.07.    Apolinár",
                "23.07.    Libérius",
                "23.07.    Libor",
                "23.07.    Liborius",
                "23.07.    Apolinára",
                "23.07.    Libora",
                "23.07.    Lilien",
                "24.07.    Vladimír",
                "24.07.    Kinga",
                "25.07.    Jakub",
                "25.07.    Žakelína",
                "26.07.    Anna",
                "26.07.    Hana",
                "26.07.    Aneta",
                "26.07.    Anica",
                "26.07.    Anita",
                "26.07.    Annamária",
                "26.07.    Naneta",
                "27.07.    Božena",
                "27.07.    Gorazd",
                "27.07.    Pantaleon",
                "28.07.    Krištof",
                "28.07.    Inocent",
                "28.07.    Svätomír",
                "28.07.    Svätoš",
                "28.07.    Inocencia",
                "28.07.    Nausika",
                "28.07.    Svätomíra",
                "29.07.    Marta",
                "29.07.    Olaf",
                "29.07.    Serafín",
                "29.07.    Serafa",
                "29.07.    Serafína",
                "30.07.    Libuša",
                "30.07.    Abdon",
                "30.07.    Ingemar",
                "30.07.    Ingeborga",
                "30.07.    Ľubuša",
                "30.07.    Rowena",
                "31.07.    Ignác",
                "31.07.    Ignát",
                "31.07.    Vatroslav",
                "31.07.    Ignácia",
                "01.08.    Božidara",
                "01.08.    Božidar",
                "01.08.    Ľudomír",
                "01.08.    Božica",
                "01.08.    Kleopatra",
                "01.08.    Ľudomíra",
                "01.08.    Penelopa",
                "02.08.    Gustáv",
                "02.08.    Gustáva",
                "03.08.    Jerguš",
                "03.08.    Nikodém",
                "03.08.    Nikodéma",
                "04.08.    Dominik",
                "04.08.    Dominika",
                "04.08.    Krasoslav",
                "04.08.    Rainer",
                "04.08.    Krasoslava",
                "05.08.    Hortenzia",
                "05.08.    Hortenz",
                "05.08.    Milivoj",
                "05.08.    Osvald",
                "05.08.    Snežana",
                "06.08.    Jozefína",
                "06.08.    Nehoslav",
                "06.08.    Jozefa",
                "07.08.    Štefánia",
                "07.08.    Kajetán",
                "07.08.    Afra",
                "07.08.    Afrodita",
                "07.08.    Kajetána",
                "07.08.    Štefana",
                "08.08.    Oskar",
                "08.08.    Donát",
                "08.08.    Hartvig",
                "08.08.    Virgín",
                "08.08.    Donáta",
                "08.08.    Virgínia",
                "09.08.    Ľubomíra",
                "09.08.    Rastic",
                "10.08.    Vavrinec",
                "10.08.    Lars",
                "10.08.    Laurenc",
                "10.08.    Laurus",
                "10.08.    Lorenc",
                "10.08.    Vavro",
                "11.08.    Zuzana",
                "11.08.    Trojan",
                "11.08.    Dulcia",
                "11.08.    Dulcinela",
                "11.08.    Dulcínia",
                "12.08.    Darina",
                "12.08.    Dárius",
                "12.08.    Dária",
                "13.08.    Ľubomír",
                "13.08.    Hypolit",
                "13.08.    Kasián",
                "13.08.    Kasius",
                "13.08.    Belinda",
                "14.08.    Mojmír",
                "14.08.    Eusébius",
                "14.08.    Mojtech",
                "14.08.    Eusébia",
                "15.08.    Marcela",
                "16.08.    Leonard",
                "16.08.    Jáchim",
                "16.08.    Joachim",
                "16.08.    Linhart",
                "16.08.    Rochus",
                "16.08.    Leonarda",
                "17.08.    Milica",
                "17.08.    Bertram",
                "17.08.    Bertrand",
                "17.08.    Hyacint",
                "17.08.    Libert",
                "17.08.    Mirón",
                "17.08.    Hyacinta",
                "18.08.    Elena",
                "18.08.    Helena",
                "18.08.    Ilona",
                "19.08.    Lýdia",
                "19.08.    Vratislava",
                "20.08.    Anabela",
                "20.08.    Arabela",
                "21.08.    Jana",
                "21.08.    Johana",
                "21.08.    Noema",
                "21.08.    Jovana",
                "22.08.    Tichomír",
                "22.08.    Sigfríd",
                "22.08.    Tichomil",
                "22.08.    Tichomíra",
                "23.08.    Filip",
                "23.08.    Vlastislav",
                "23.08.    Filipa",
                "23.08.    Filipína",
                "23.08.    Vlastislava",
                "24.08.    Bartolomej",
                "24.08.    Bartolomea",
                "25.08.    Ľudovít",
                "25.08.    Ludvig",
                "25.08.    Radim",
                "25.08.    Ľudovíta",
                "26.08.    Samuel",
                "26.08.    Samo",
                "26.08.    Zemfír",
                "26.08.    Samuela",
                "26.08.    Tália",
                "26.08.    Zemfíra",
                "27.08.    Silvia",
                "27.08.    Silvio",
                "27.08.    Silvius",
                "28.08.    Augustín",
                "28.08.    August",
                "28.08.    Augusta",
                "28.08.    Augustína",
                "28.08.    Gustína",
                "29.08.    Nikola",
                "29.08.    Nikolaj",
                "29.08.    Koleta",
                "29.08.    Nikoleta",
                "30.08.    Ružena",
                "30.08.    Ružica",
                "31.08.    Nora",
                "31.08.    Rajmund",
                "31.08.    Ramón",
                "31.08.    Rajmunda",
                "31.08.    Ramona",
                "01.09.    Drahoslava",
                "01.09.    Egid",
                "01.09.    Egídius",
                "02.09.    Linda",
                "02.09.    Absolón",
                "02.09.    Axel",
                "02.09.    Justus",
                "02.09.    Ermelinda",
                "02.09.    Melinda",
                "02.09.    Rebeka",
                "03.09.    Belo",
                "03.09.    Antim",
                "03.09.    Klélia",
                "04.09.    Rozália",
                "04.09.    Kandid",
                "04.09.    Mojžiš",
                "04.09.    Rozalín",
                "04.09.    Rozálio",
                "04.09.    Kandida",
                "04.09.    Róza",
                "04.09.    Rozeta",
                "04.09.    Rozita",
                "04.09.    Rusalka",
                "05.09.    Regína",
                "05.09.    Bojan",
                "05.09.    Bojimír",
                "05.09.    Bojislav",
                "05.09.    Borimír",
                "05.09.    Branimír",
                "05.09.    Chotimír",
                "05.09.    Justinián",
                "05.09.    Otakar",
                "05.09.    Regan",
                "05.09.    Regulus",
                "05.09.    Viktorín",
                "05.09.    Bojana",
                "05.09.    Bojimíra",
                "05.09.    Boislava",
                "05.09.    Branimíra",
                "05.09.    Budislava",
                "05.09.    Chotimíra",
                "05.09.    Larisa",
                "06.09.    Alica",
                "06.09.    Brian",
                "06.09.    Magnus",
                "06.09.    Mansvét",
                "06.09.    Zachariáš",
                "06.09.    Bria",
                "07.09.    Marianna",
                "07.09.    Mariana",
                "08.09.    Miriama",
                "08.09.    Miriana",
                "09.09.    Martina",
                "09.09.    Gordan",
                "09.09.    Gordián",
                "09.09.    Gordon",
                "09.09.    Omar",
                "09.09.    Gordana",
                "09.09.    Rea",
                "09.09.    Tina",
                "10.09.    Oleg",
                "10.09.    Honór",
                "10.09.    Vitold",
                "10.09.    Honóra",
                "10.09.    Krasava",
                "10.09.    Vitolda",
                "11.09.    Bystrík",
                "11.09.    Prótus",
                "11.09.    Zdislav",
                "11.09.    Helga",
                "11.09.    Zdislava",
                "12.09.    Mária",
                "12.09.    Mia",
                "12.09.    Maja",
                "12.09.    Manon",
                "12.09.    Manona",
                "12.09.    Marica",
                "12.09.    Mariela",
                "12.09.    Marieta",
                "12.09.    Marika",
                "12.09.    Marila",
                "12.09.    Mariola",
                "12.09.    Marlena",
                "12.09.    Marusia",
                "13.09.    Ctibor",
                "13.09.    Amát",
                "13.09.    Amátus",
                "13.09.    Stibor",
                "13.09.    Sven",
                "13.09.    Amáta",
                "13.09.    Tobiáš",
                "13.09.    Tobias",
                "14.09.    Ľudomil",
                "14.09.    Dragan",
                "14.09.    Dragutín",
                "14.09.    Drahan",
                "14.09.    Drahotín",
                "14.09.    Ľudomila",
                "14.09.    Radka",
                "14.09.    Serena",
                "15.09.    Jolana",
                "15.09.    Melita",
                "16.09.    Ľudmila",
                "16.09.    Duňa",
                "17.09.    Olympia",
                "17.09.    Melisa",
                "17.09.    Lambert",
                "17.09.    Záviš",
                "18.09.    Eugénia",
                "18.09.    Ariadna",
                "19.09.    Konštantín",
                "19.09.    Trofín",
                "19.09.    Konstancia",
                "19.09.    Konštantína",
                "20.09.    Ľuboslav",
                "20.09.    Ľuboslava",
                "20.09.    Eustach",
                "20.09.    Filibert",
                "20.09.    Liboslav",
                "20.09.    Eustachia",
                "20.09.    Liboslava",
                "21.09.    Matúš",
                "21.09.    Ifigénia",
                "21.09.    Mirela",
                "22.09.    Móric",
                "22.09.    Maurícius",
                "22.09.    Maurus",
                "23.09.    Zdenka",
                "23.09.    Polyxénia",
                "23.09.    Tekla",
                "23.09.    Zdena",
                "24.09.    Ľubor",
                "24.09.    Ľuboš",
                "24.09.    Terenc",
                "25.09.    Vladislav",
                "25.09.    Vladivoj",
                "25.09.    Eufrozina",
                "25.09.    Fruzína",
                "25.09.    Vladislava",
                "26.09.    Edita",
                "27.09.    Cyprián",
                "27.09.    Damián",
                "27.09.    Kozmas",
                "27.09.    Damiána",
                "27.09.    Mirabela",
                "28.09.    Václav",
                "28.09.    Chariton",
                "28.09.    Kariton",
                "28.09.    Václava",
                "29.09.    Michal",
                "29.09.    Michaela",
                "29.09.    Michael",
                "29.09.    Michala",
                "30.09.    Jarolím",
                "30.09.    Hieronym",
                "30.09.    Jeremiáš",
                "30.09.    Jarolíma",
                "30.09.    Ráchel",
                "30.09.    Ráchela",
                "30.09.    Una",
                "01.10.    Arnold",
                "01.10.    Remig",
                "01.10.    Remus",
                "01.10.    Arnolda",
                "01.10.    Belina",
                "02.10.    Levoslav",
                "02.10.    Leodegar",
                "02.10.    Levoslava",
                "03.10.    Stela",
                "03.10.    Amadeus",
                "03.10.    Evald",
                "03.10.    Amadea",
                "04.10.    František",
                "04.10.    Edvin",
                "04.10.    Fraňo",
                "05.10.    Viera",
                "05.10.    Blahomír",
                "05.10.    Placid",
                "05.10.    Blahomíra",
                "05.10.    Karitína",
                "05.10.    Placida",
                "06.10.    Natália",
                "07.10.    Eliška",
                "07.10.    Elisa",
                "08.10.    Brigita",
                "08.10.    Brit",
                "08.10.    Brita",
                "09.10.    Dionýz",
                "09.10.    Dionýzia",
                "10.10.    Slavomíra",
                "10.10.    Gedeon",
                "10.10.    Záboj",
                "10.10.    Krasomila",
                "11.10.    Valentína",
                "11.10.    Belín",
                "11.10.    Zvonimír",
                "11.10.    Zvonislav",
                "11.10.    Bruna",
                "11.10.    Brunhilda",
                "11.10.    Luneta",
                "11.10.    Selena",
                "11.10.    Zvonimíra",
                "11.10.    Zvonislava",
                "12.10.    Maximilián",
                "12.10.    Maxim",
                "12.10.    Max",
                "12.10.    Maximiliána",
                "13.10.    Koloman",
                "13.10.    Edgar",
                "14.10.    Boris",
                "14.10.    Borislav",
                "14.10.    Kalist",
                "14.10.    Borislava",
                "14.10.    Kalista",
                "15.10.    Terézia",
                "15.10.    Tereza",
                "16.10.    Vladimíra",
                "16.10.    Gál",
                "16.10.    Havel",
                "16.10.    Havla",
                "17.10.    Hedviga",
                "17.10.    Jadviga",
                "18.10.    Lukáš",
                "19.10.    Kristián",
                "19.10.    Christián",
                "19.10.    Izák",
                "19.10.    Christiána",
                "19.10.    Kristiána",
                "20.10.    Vendelín",
                "20.10.    Eunika",
                "20.10.    Vendelína",
                "21.10.    Uršuľa",
                "21.10.    Anatol",
                "21.10.    Anatólia",
                "21.10.    Antília",
                "22.10.    Sergej",
                "22.10.    Dobromil",
                "22.10.    Sergius",
                "22.10.    Zdravomil",
                "22.10.    Kordula",
                "22.10.    Korduľa",
                "22.10.    Pribislava",
                "22.10.    Saloma",
                "22.10.    Saloména",
                "22.10.    Solomia",
                "23.10.    Alojzia",
                "23.10.    Žitomír",
                "24.10.    Kvetoslava",
                "24.10.    Aretas",
                "24.10.    Cvetan",
                "24.10.    Gilbert",
                "24.10.    Harold",
                "24.10.    Herald",
                "24.10.    Krasomil",
                "24.10.    Kvetoň",
                "24.10.    Kvetoslav",
                "24.10.    Rafael",
                "24.10.    Šalamún",
                "24.10.    Areta",
                "24.10.    Cvetana",
                "24.10.    Gilberta",
                "24.10.    Kveta",
                "24.10.    Kvetana",
                "24.10.    Kvetava",
                "24.10.    Rafaela",
                "25.10.    Aurel",
                "25.10.    Krišpín",
                "25.10.    Vojmír",
                "25.10.    Zosim",
                "25.10.    Živan",
                "25.10.    Živko",
                "25.10.    Dália",
                "25.10.    Vojmíra",
                "25.10.    Živa",
                "25.10.    Živana",
                "26.10.    Demeter",
                "26.10.    Amand",
                "26.10.    Dimitrij",
                "26.10.    Evarist",
                "26.10.    Amanda",
                "26.10.    Demetria",
                "27.10.    Sabína",
                "27.10.    Horislav",
                "27.10.    Hromislav",
                "27.10.    Horislava",
                "27.10.    Hromislava",
                "27.10.    Sabrina",
                "27.10.    Zoa",
                "27.10.    Zoana",
                "28.10.    Dobromila",
                "28.10.    Júda",
                "28.10.    Judáš",
                "29.10.    Klára",
                "29.10.    Narcis",
                "29.10.    Zenob",
                "29.10.    Klarisa",
                "29.10.    Narcisa",
                "29.10.    Zenóbia",
                "29.10.    Kiara",
                "30.10.    Šimon",
                "30.10.    Simona",
                "30.10.    Arzen",
                "30.10.    Asen",
                "30.10.    Simon",
                "30.10.    Asena",
                "30.10.    Simoneta",
                "30.10.    Šimona",
                "31.10.    Aurélia",
                "31.10.    Stacho",
                "31.10.    Volfgang",
                "01.11.    Denis",
                "01.11.    Denisa",
                "02.11.    Cézar",
                "02.11.    Cezária",
                "03.11.    Hubert",
                "04.11.    Karol",
                "04.11.    Džesika",
                "04.11.    Karola",
                "04.11.    Skarleta",
                "05.11.    Imrich",
                "05.11.    Emerich",
                "05.11.    Imriška",
                "06.11.    Renáta",
                "06.11.    Renát",
                "06.11.    Renáto",
                "06.11.    Renátus",
                "07.11.    René",
                "07.11.    Engelbert",
                "08.11.    Bohumír",
                "08.11.    Bohumíra",
                "09.11.    Teodor",
                "09.11.    Orest",
                "09.11.    Teo",
                "09.11.    Teodorik",
                "09.11.    Teodoz",
                "09.11.    Deodata",
                "09.11.    Tea",
                "09.11.    Teodora",
                "09.11.    Teodózia",
                "10.11.    Tibor",
                "10.11.    Tiber",
                "10.11.    Meluzína",
                "10.11.    Tibora",
                "11.11.    Maroš",
                "11.11.    Martin",
                "11.11.    Martinián",
                "12.11.    Svätopluk",
                "12.11.    Astrid",
                "12.11.    Jonáš",
                "12.11.    Astrida",
                "13.11.    Stanislav",
                "14.11.    Irma",
                "14.11.    Juventín",
                "14.11.    Mladen",
                "14.11.    Mladoň",
                "14.11.    Mladotín",
                "14.11.    Ima",
                "14.11.    Juventína",
                "14.11.    Mladena",
                "14.11.    Mladotína",
                "15.11.    Leopold",
                "15.11.    Leopolda",
                "15.11.    Leopoldína",
                "16.11.    Agnesa",
                "16.11.    Otmar",
                "16.11.    Agneša",
                "16.11.    Inéza",
                "17.11.    Klaudia",
                "17.11.    Klodeta",
                "18.11.    Eugen",
                "18.11.    Platón",
                "19.11.    Alžbeta",
                "19.11.    Betina",
                "19.11.    Elizabeta",
                "19.11.    Lila",
                "19.11.    Liliana",
                "19.11.    Líza",
                "19.11.    Lili",
                "19.11.    Lilly",
                "20.11.    Félix",
                "20.11.    Filemon",
                "20.11.    Homér",
                "21.11.    Elvíra",
                "21.11.    Ctirad",
                "21.11.    Ctirada",
                "22.11.    Cecília",
                "22.11.    Cecilián",
                "22.11.    Šejla",
                "23.11.    Klement",
                "23.11.    Klementín",
                "23.11.    Kliment",
                "23.11.    Kolumbín",
                "23.11.    Klementína",
                "23.11.    Kolumbína",
                "24.11.    Emília",
                "24.11.    Milín",
                "24.11.    Milina",
                "25.11.    Katarína",
                "25.11.    Katrina",
                "26.11.    Kornel",
                "26.11.    Valerián",
                "27.11.    Milan",
                "27.11.    Nestor",
                "27.11.    Virgil",
                "27.11.    Milana",
                "28.11.    Henrieta",
                "28.11.    Gerhard",
                "28.11.    Tristan",
                "28.11.    Desdemona",
                "28.11.    Eta",
                "29.11.    Vratko",
                "29.11.    Saturnín",
                "29.11.    Zaida",
                "30.11.    Andrej",
                "30.11.    Ondrej",
                "30.11.    Andreas",
                "01.12.    Edmund",
                "01.12.    Edmunda",
                "02.12.    Bibiána",
                "02.12.    Budimír",
                "02.12.    Budislav",
                "02.12.    Budimíra",
                "02.12.    Viviána",
                "03.12.    Oldrich",
                "03.12.    Sofron",
                "03.12.    Xavér",
                "03.12.    Sofrónia",
                "03.12.    Xavéria",
                "04.12.    Barbora",
                "04.12.    Babeta",
                "04.12.    Barbara",
                "04.12.    Barica",
                "05.12.    Oto",
                "05.12.    Gerald",
                "05.12.    Otakar",
                "05.12.    Otokar",
                "05.12.    Geralda",
                "05.12.    Geraldína",
                "05.12.    Jitka",
                "05.12.    Ota",
                "05.12.    Sáva",
                "06.12.    Mikuláš",
                "06.12.    Nikita",
                "06.12.    Niko",
                "06.12.    Nikolas",
                "06.12.    Mikuláška",
                "06.12.    Nikoleta",
                "07.12.    Ambróz",
                "07.12.    Amarant",
                "07.12.    Amaranta",
                "07.12.    Ambrózia",
                "08.12.    Marína",
                "09.12.    Izabela",
                "09.12.    Dalila",
                "09.12.    Leokádia",
                "10.12.    Radúz",
                "10.12.    Herbert",
                "11.12.    Hilda",
                "11.12.    Hildegard",
                "11.12.    Hildegarda",
                "12.12.    Otília",
                "12.12.    Spiridon",
                "12.12.    Dília",
                "12.12.    Odeta",
                "13.12.    Lucia",
                "13.12.    Rosan",
                "13.12.    Rosana",
                "13.12.    Roxana",
                "14.12.    Branislava",
                "14.12.    Bronislava",
                "14.12.    Broňa",
                "15.12.    Ivica",
                "15.12.    Detrich",
                "15.12.    Radan",
                "15.12.    Radana",
                "16.12.    Albína",
                "16.12.    Bela",
                "16.12.    Teofánia",
                "17.12.    Kornélia",
                "17.12.    Lazár",
                "17.12.    Kora",
                "17.12.    Korina",
                "18.12.    Sláva",
                "18.12.    Slávka",
                "18.12.    Gracián",
                "18.12.    Grácia",
                "18.12.    Graciána",
                "18.12.    Slavislava",
                "19.12.    Judita",
                "19.12.    Abrahám",
                "19.12.    Mstislav",
                "19.12.    Neméz",
                "19.12.    Ita",
                "19.12.    Mstislava",
                "19.12.    Neméza",
                "20.12.    Dagmara",
                "20.12.    Dagmar",
                "20.12.    Dag",
                "20.12.    Dagobert",
                "20.12.    Daga",
                "20.12.    Damara",
                "21.12.    Bohdan",
                "21.12.    Noel",
                "22.12.    Adela",
                "22.12.    Ada",
                "22.12.    Adelaida",
                "22.12.    Adelgunda",
                "22.12.    Adelína",
                "22.12.    Adina",
                "22.12.    Alida",
                "23.12.    Nadežda",
                "23.12.    Naďa",
                "24.12.    Adam",
                "24.12.    Eva",
                "24.12.    Evamária",
                "24.12.    Evelína",
                "24.12.    Gaja",
                "24.12.    Gajana",
                "24.12.    Geja",
                "25.12.    1. sviatok vianočný",
                "26.12.    Štefan",
                "27.12.    Filoména",
                "27.12.    Filomén",
                "28.12.    Ivana",
                "28.12.    Ivona",
                "28.12.    Iva",
                "29.12.    Milada",
                "29.12.    Jonatán",
                "29.12.    Miladín",
                "29.12.    Nátan",
                "29.12.    Natanel",
                "30.12.    Dávid",
                "30.12.    Lotar",
                "31.12.    Silvester",
                "31.12.    Horst"
            };



/*
 * Holds the cached name list, the SKR holiday row fields, and the table of Czech name-day
 * entries ("DD.MM." followed by the name; some days have more than one entry).
 */


	/**
	 * Starts empty rather than null, so string calls on it work before anything is assigned. The
	 * field is static, so every user reads and writes the same value.
	 */
	public static String skrHolidayRowThisYear = "";
	/**
	 * Starts empty rather than null, like skrHolidayRowThisYear. It is also static and shared by every
	 * user of the class.
	 */
	public static String skrHolidayRowNextYear = "";
	/**
	 * Each entry is a six-character "DD.MM." date, four spaces, then the text, so the text always
	 * starts at index 10, e.g. "14.03.    Rút" yields "Rút". Entries run in calendar order by
	 * month, then day. A day with several entries lists them one after another, e.g. 14.03. has
	 * both "Rút" and "Matylda", so a lookup by date can match more than one row. A name can also
	 * appear under more than one date: "Petr" is on both 22.02. and 29.06. Some rows hold holidays
	 * rather than names, such as "Nový rok" and "Státní svátek", and these are matched like any
	 * other text. 29.02. is included, so a date scan only reaches it in a year that has that day.
	 * The array reference is final, but its elements can still be reassigned.
	 */
	public static final String czNameDays[] = {"01.01.    Nový rok","02.01.    Karina","03.01.    Radmila","04.01.    Diana","05.01.    Dalimil","06.01.    Tři Králové","07.01.    Vilma","08.01.    Čestmír","09.01.    Vladan","10.01.    Břetislav","11.01.    Bohdana","12.01.    Pravoslav","13.01.    Edita","14.01.    Radovan","15.01.    Alice","16.01.    Ctirad","17.01.    Drahoslav","18.01.    Vladislav","19.01.    Doubravka","20.01.    Ilona","21.01.    Běla","22.01.    Slavomír","23.01.    Zdeněk","24.01.    Milena","25.01.    Miloš","26.01.    Zora","27.01.    Ingrid","28.01.    Otýlie","29.01.    Zdislava","30.01.    Robin","31.01.    Marika","01.02.    Hynek","02.02.    Nela","03.02.    Blažej","04.02.    Jarmila","05.02.    Dobromila","06.02.    Vanda","07.02.    Veronika","08.02.    Milada","09.02.    Apolena","10.02.    Mojmír","11.02.    Božena","12.02.    Slavěna","13.02.    Věnceslav","14.02.    Valentýn","15.02.    Jiřina","16.02.    Ljuba","17.02.    Miloslava","18.02.    Gizela","19.02.    Patrik","20.02.    Oldřich","21.02.    Lenka","22.02.    Petr","23.02.    Svatopluk","24.02.    Matěj","25.02.    Liliana","26.02.    Dorota","27.02.    Alexandr","28.02.    Lumír","29.02.    Horymír","01.03.    Bedřich","02.03.    Anežka","03.03.    Kamil","04.03.    Stela","05.03.    Kazimír","06.03.    Miroslav","07.03.    Tomáš","08.03.    Gabriela","09.03.    Františka","10.03.    Viktorie","11.03.    Anděla","12.03.    Řehoř","13.03.    Růžena","14.03.    Rút","14.03.    Matylda","15.03.    Ida","16.03.    Elena","16.03.    Herbert","17.03.    Vlastimil","18.03.    Eduard","19.03.    Josef","20.03.    Světlana","21.03.    Radek","22.03.    Leona","23.03.    Ivona","24.03.    Gabriel","25.03.    Marián","26.03.    Emanuel","27.03.    Dita","28.03.    Soňa","29.03.    Taťána","30.03.    Arnošt","31.03.    Kvido","01.04.    Hugo","02.04.    Erika","03.04.    Richard","04.04.    Ivana","05.04.    Miroslava","06.04.    Vendula","07.04.    Heřman","07.04.    Hermína","08.04.    Ema","09.04.    Dušan","10.04.    Darja","11.04.    Izabela","12.04.    Julius","13.04.    Aleš","14.04.    Vincenc","15.04.    Anastázie","16.04.    Irena","17.04.    Rudolf","18.04.    Valérie","19.04.    Rostislav","20.04.    Marcela","21.04.    Alexandra","22.04.    Evženie","23.04.    Vojtěch","24.04.    Jiří","25.04.    Marek","26.04.    Oto","27.04.    Jaroslav","28.04.    Vlastislav","29.04.    Robert","30.04.    Blahoslav","01.05.    Svátek práce","02.05.    Zikmund","03.05.    Alexej","04.05.    Květoslav","05.05.    Klaudie","06.05.    Radoslav","07.05.    Stanislav","08.05.    Státní svátek","09.05.    Ctibor","10.05.    Blažena","11.05.    Svatava","12.05.    Pankrác","13.05.    Servác","14.05.    Bonifác","15.05.    Žofie","15.05.    Sofie","16.05.    Přemysl","17.05.    Aneta","18.05.    Nataša","19.05.    Ivo","20.05.    Zbyšek","21.05.    Monika","22.05.    Emil","23.05.    Vladimír","24.05.    Jana","25.05.    Viola","26.05.    Filip","27.05.    Valdemar","28.05.    Vilém","29.05.    Maxmilián","29.05.    Maxim","30.05.    Ferdinand","31.05.    Kamila","01.06.    Laura","02.06.    Jarmil","03.06.    Tamara","04.06.    Dalibor","05.06.    Dobroslav","06.06.    Norbert","07.06.    Iveta","07.06.    Slavoj","08.06.    Medard","09.06.    Stanislava","10.06.    Gita","11.06.    Bruno","12.06.    Antonie","13.06.    Antonín","14.06.    Roland","15.06.    Vít","16.06.    Zbyněk","17.06.    Adolf","18.06.    Milan","19.06.    Leoš","20.06.    Květa","21.06.    Alois","22.06.    Pavla","23.06.    Zdeňka","24.06.    Jan","25.06.    Ivan","26.06.    Adriana","27.06.    Ladislav","28.06.    Lubomír","29.06.    Petr","29.06.    Pavel","30.06.    Šárka","01.07.    Jaroslava","02.07.    Patricie","03.07.    Radomír","04.07.    Prokop","05.07.    Cyril","05.07.    Metoděj","06.07.    Mistr Jan Hus","07.07.    Bohuslava","08.07.    Nora","09.07.    Drahoslava","10.07.    Libuše","10.07.    Amálie","11.07.    Olga","12.07.    Bořek","13.07.    Markéta","14.07.    Karolína","15.07.    Jindřich","16.07.    Luboš","17.07.    Martina","18.07.    Drahomíra","19.07.    Čeněk","20.07.    Ilja","21.07.    Vítězslav","22.07.    Magdaléna","23.07.    Libor","24.07.    Kristýna","25.07.    Jakub","26.07.    Anna","27.07.    Věroslav","28.07.    Viktor","29.07.    Marta","30.07.    Bořivoj","31.07.    Ignác","01.08.    Oskar","02.08.    Gustav","03.08.    Miluše","04.08.    Dominik","05.08.    Kristián","06.08.    Oldřiška","07.08.    Lada","08.08.    Soběslav","09.08.    Roman","10.08.    Vavřinec","11.08.    Zuzana","12.08.    Klára","13.08.    Alena","14.08.    Alan","15.08.    Hana","16.08.    Jáchym","17.08.    Petra","18.08.    Helena","19.08.    Ludvík","20.08.    Bernard","21.08.    Johana","22.08.    Bohuslav","23.08.    Sandra","24.08.    Bartoloměj","25.08.    Radim","26.08.    Luděk","27.08.    Otakar","28.08.    Augustýn","29.08.    Evelína","30.08.    Vladěna","31.08.    Pavlína","01.09.    Linda","01.09.    Samuel","02.09.    Adéla","03.09.    Bronislav","04.09.    Jindřiška","04.09.    Rozálie","05.09.    Boris","06.09.    Boleslav","07.09.    Regína","08.09.    Mariana","09.09.    Daniela","10.09.    Irma","11.09.    Denisa","12.09.    Marie","13.09.    Lubor","14.09.    Radka","15.09.    Jolana","16.09.    Ludmila","17.09.    Naděžda","18.09.    Kryštof","19.09.    Zita","20.09.    Oleg","21.09.    Matouš","22.09.    Darina","23.09.    Berta","24.09.    Jaromír","25.09.    Zlata","26.09.    Andrea","27.09.    Jonáš","28.09.    Václav","29.09.    Michal","30.09.    Jeroným","01.10.    Igor","02.10.    Olívie","02.10.    Oliver","03.10.    Bohumil","04.10.    František","05.10.    Eliška","06.10.    Hanuš","07.10.    Justýna","08.10.    Věra","09.10.    Štefan","09.10.    Sára","10.10.    Marina","11.10.    Andrej","12.10.    Marcel","13.10.    Renáta","14.10.    Agáta","15.10.    Tereza","16.10.    Havel","17.10.    Hedvika","18.10.    Lukáš","19.10.    Michaela","20.10.    Vendelín","21.10.    Brigita","22.10.    Sabina","23.10.    Teodor","24.10.    Nina","25.10.    Beáta","26.10.    Erik","27.10.    Šarlota","27.10.    Zoe","28.10.    Státní svátek","29.10.    Silvie","30.10.    Tadeáš","31.10.    Štěpánka","01.11.    Felix","02.11.    Památka zesnulých","03.11.    Hubert","04.11.    Karel","05.11.    Miriam","06.11.    Liběna","07.11.    Saskie","08.11.    Bohumír","09.11.    Bohdan","10.11.    Evžen","11.11.    Martin","12.11.    Benedikt","13.11.    Tibor","14.11.    Sáva","15.11.    Leopold","16.11.    Otmar","17.11.    Mahulena","18.11.    Romana","19.11.    Alžběta","20.11.    Nikola","21.11.    Albert","22.11.    Cecílie","23.11.    Klement","24.11.    Emílie","25.11.    Kateřina","26.11.    Artur","27.11.    Xenie","28.11.    René","29.11.    Zina","30.11.    Ondřej","01.12.    Iva","02.12.    Blanka","03.12.    Svatoslav","04.12.    Barbora","05.12.    Jitka","06.12.    Mikuláš","07.12.    Ambrož","07.12.    Benjamín","08.12.    Květoslava","09.12.    Vratislav","10.12.    Julie","11.12.    Dana","12.12.    Simona","13.12.    Lucie","14.12.    Lýdie","15.12.    Radana","16.12.    Albína","17.12.    Daniel","18.12.    Miloslav","19.12.    Ester","20.12.    Dagmar","21.12.    Natálie","22.12.    Šimon","23.12.    Vlasta","24.12.    Adam","24.12.    Eva","25.12.    1. svátek vánoční","26.12.    Štěpán","27.12.    Žaneta","28.12.    Bohumila","29.12.    Judita","30.12.    David","31.12.    Silvestr"};


// Nickname table and the currently selected name lists and texts.

    // nicknames indexed by day of the year
    public static final String[] czNicknames = {"", "Karinka, Karka, Kara", "Radmilka, R\u00e1\u010fa", "Dia, Dianka",
            "Dal, Dalek, Dalimilek", "", "Vila, Vilmu\u0161ka", "\u010cest\u00edk, \u010cestm\u00edrek",
            "Vlad\u00e1nek, Vladek", "B\u0159\u00e9\u0165a, B\u0159et\u00edk", "Bohdanka",
            "Pravosl\u00e1vek, Pr\u00e1vek", "Editka", "Radou\u0161, Radou\u0161ek", "Alka, Ali",
            "Ctir\u00e1dek, Ctirade\u010dek", "Drahou\u0161, Draho\u0161", "Vl\u00e1\u010fa", "Dobra, Doub\u010da",
            "Ilonka, Ila, Il\u010da", "B\u011bli\u010dka, B\u011blu\u0161ka, B\u011blka", "Sl\u00e1va, Sl\u00e1vek",
            "Zdenda, Zden\u011b\u010dek", "Mil\u010da, Milenka", "Milo\u0161ek, Milou\u0161ek",
            "Zorka, Zoru\u0161ka, Zor\u010da", "Inga, Ingrida, Ingridka", "Otka, Ota, Tylka", "Zdi\u0161ka, Zdi\u0161a",
            "Robi, Rob\u00edk, Robinek", "", "Hynda, Hyne\u010dek", "Nelinka, Nelka", "Bl\u00e1\u017ea, Bla\u017eejek",
            "Jarmilka, Jarka", "Dobra, Dobru\u0161ka", "Vandinka, Vandu\u0161ka", "Verunka, Ver\u010da, Veroni\u010dka",
            "M\u00edla, Mila", "Apolenka, Apolka", "Mojm\u00edrek, Moj\u00edk", "B\u00f3\u017ea, Bo\u017eenka",
            "Slav\u011bnka, Slavinka", "V\u011bnek, V\u011bna", "Val, Valent\u00fdnek", "Ji\u0159inka, Ji\u0159ka",
            "Ljubi\u010dka, Ljubka", "", "Gizka, Gizelka", "Patri\u010dek, P\u00e1\u0165a",
            "Olda, Old\u0159\u00ed\u0161ek", "Len\u010da, Lenu\u0161ka",
            "P\u00e9\u0165a, Pet\u0159\u00edk, Pet\u0159\u00ed\u010dek", "Sva\u0165ka, Svat\u00edk",
            "Mat\u011bjek, Mat\u011bj\u00ed\u010dek", "Lily, Lilianka", "Dorka, Dor\u010da, Dorotka", "Sa\u0161a",
            "Lum\u00edrek, Lumek", "", "B\u00e9\u010fa, B\u00e9da", "A\u0148a", "Kamilek, Kam\u00edk",
            "Stelka, Stelinka", "Kazim\u00edrek, Kaz\u00edk", "Mirda, Mire\u010dek",
            "Tom, Tom\u00edk, Tom\u00e1\u0161ek", "G\u00e1bi, G\u00e1bina, G\u00e1binka", "Fanda, Fanynka",
            "Viktorka, Viki, Vikina", "Andy, And\u011blka", "\u0158eho\u0159ek, Ho\u0159ek",
            "R\u016f\u017ea, R\u016f\u017eenka", "R\u00fata, R\u00fatka", "", "Idka, Idu\u0161, Idu\u0161ka",
            "Eli, Elenka", "", "Vlast\u00edk, Vlast\u00ed\u010dek", "Ed\u00edk, Eduardek",
            "Pepa, Pep\u00edk, Jo\u017eka", "Sv\u011btla, Sv\u011btlanka", "R\u00e1\u010fa, Rad\u00edk, Rade\u010dek",
            "Leonka", "Ivonka, Iv\u010da", "Gab\u010da", "Mari\u00e1nek", "Eman, Em\u00e1nek", "Ditka, Ditu\u0161",
            "Soni\u010dka, So\u0148ka", "Ta\u0165\u00e1nka", "Arno\u0161tek, Arny", "Kvidek, Kvido\u0161",
            "Hugi, Hugou\u0161", "Erka, Er\u010da", "R\u00ed\u0161a, Richardek", "Iv\u010da, Ivka",
            "Mirka, Mira, Mir\u010da", "Venda, Vendu\u0161ka", "He\u0159m\u00e1nek, Herm\u00edk", "",
            "Emi\u010dka, Em\u010da, Emka", "Du\u0161a, Du\u0161\u00e1nek", "Darka, Darjinka, Darju\u0161ka",
            "Izabelka, Iza", "Jula, Jul\u00edk, Julko", "\u00c1la, Ale\u0161ek", "Vincek, Vinca",
            "St\u00e1zka, St\u00e1zinka", "Irenka, Ir\u010da", "Ruda, Rudy", "Vali, Valinka, Valu\u0161ka",
            "Ros\u0165a", "Marcelka, Marcelinka", "Alexa, Sa\u0161ka", "Ev\u017eenka, Ev\u017ea, Ev\u017einka",
            "Vojta, Vojt\u00edk, Vojt\u00ed\u0161ek", "Ji\u0159\u00edk, Ji\u0159\u00ed\u010dek", "M\u00e1ra, Mark",
            "Ot\u00edk, O\u0165as", "J\u00e1ra, Jarek", "Vlasta, Vlast\u00edk, Vlast\u00ed\u010dek", "Robi, Robertek",
            "Blaho\u0161", "", "Ziki, Zikmundek", "Alek", "Kv\u011btosl\u00e1vek, Kv\u011btek",
            "Klaudinka, Klaudi\u010dka", "R\u00e1\u010fa, Radosl\u00e1vek", "St\u00e1\u0148a, Standa", "",
            "Borek, Ctiborek", "Bla\u017eenka, Bla\u017eka", "Svatka, Sv\u00e1\u0165a", "Pankr\u00e1cek, Panek",
            "Sev\u00e1cek, Serv\u00edk", "B\u00f3\u0148a", "\u017dofi, \u017dofinka, \u017dofka",
            "Sofi, Sofinka, Sofka", "P\u0159emek, P\u0159eme\u010dek", "Anet, Anetka", "", "Ivo\u0161",
            "Zb\u00fd\u0161a", "Mon\u010da, Mona", "Em\u00edlek, Emilek", "Vlad\u00edk, Vl\u00e1\u010fa",
            "Janka, Janinka", "Violka", "F\u00edla, Fil\u00edpek", "Valda, Vald\u00edk", "Vilda, Vil\u00e9mek",
            "Max, Max\u00edk", "", "Ferd\u00edk, Ferdy\u0161", "Kamilka, Kam\u010da, Kami",
            "Laurinka, Lau\u0159i\u010dka", "Jarmilek", "Tamarka, Tamka, Tara", "Dalek, Daliborek",
            "Dobro\u0161, Dobrosl\u00e1vek", "Norbertek, Bert\u00edk, Bert", "Ivetka, Ivka", "", "Medardek",
            "St\u00e1\u0148a, Stanka", "", "Brunek, Brunko", "Tonka, Ton\u010da",
            "Tonda, Ton\u00edk, Ton\u00ed\u010dek", "Rolandek", "V\u00ed\u0165a, V\u00edtek", "Zbyn\u011b\u010dek",
            "Dolfi, Adolfek", "Mil\u00e1nek", "Leo\u0161ek, O\u0161ka", "Kv\u011btka, Kv\u011btu\u0161ka",
            "Lojza, Lojz\u00edk", "Pav\u010da, Pavl\u00ednka", "Zdeni\u010dka, Zdeninka",
            "Honza, Honz\u00edk, Jen\u00edk", "Iv\u00e1nek, Ivo", "Adrianka, Adka", "L\u00e1\u010fa, Laco",
            "Luborek, Lubor", "P\u00e9\u0165a, Pet\u0159\u00ed\u010dek", "", "\u0160\u00e1rinka, \u0160\u00e1ra",
            "Jaru\u0161, Jaru\u0161ka, Jarka", "P\u00e1\u0165a, Patri\u010dka", "Radek, Radom\u00edrek",
            "Prokopek, Prok\u016fpek", "Cyrilek, Cyrda", "", "", "Bohu\u0161ka, Bohunka", "Norka, Nor\u010da",
            "Draha, Drahu\u0161e", "L\u00edba, Libu\u0161ka", "Am\u00e1lka", "Ola, Olina, Olinka",
            "Bo\u0159\u00edk, Bo\u0159e\u010dek", "Mark\u00e9tka", "K\u00e1ja, Karol\u00ednka",
            "Jindra, Jind\u0159i\u0161ek", "Lub\u00edk, Lubek", "Martinka, Martu\u0161ka",
            "Drahu\u0161e, Drahom\u00edrka", "\u010cenda, \u010cen\u011b\u010dek", "Ilek, Ilj\u00edk",
            "V\u00ed\u0165a, V\u00edtek, V\u00edt\u011bz", "Magdalenka, Majda, Madlenka", "L\u00edba, Liborek",
            "Krista, Krist\u00fdnka", "Jakoubek, Kuba, Kub\u00edk", "A\u0148a, Ani\u010dka", "V\u011b\u0159\u00edk",
            "Viktorek", "Marti\u010dka, Martu\u0161ka", "Bo\u0159\u00edk", "Ign\u00e1cek, N\u00e1cek", "Osk\u00e1rek",
            "Gust\u00edk, Gust\u00ed\u010dek", "Milu\u0161ka, Milunka", "Domek, Domini\u010dek", "Kristi\u00e1nek",
            "Ol\u010da", "Ladka, Ladu\u0161ka", "Sob, Sobek", "Romi, Rom\u00e1nek",
            "Vav\u0159ine\u010dek, Vav\u0159\u00edk", "Zuzka, Zuza, Zuzanka, Zuzi\u010dka",
            "Kl\u00e1rka, Kl\u00e1rinka", "Alenka, Ala", "Al\u00edk, Al\u00e1nek", "Hanka, Hani\u010dka",
            "J\u00e1chymek", "Pe\u0165a, Pe\u0165ka, Petru\u0161ka", "Hela, Helenka", "Ludva, Ludv\u00ed\u010dek",
            "Bern, Bern\u00edk", "Johanka", "Bohou\u0161, Bohu\u0161", "Sand\u0159i\u010dka, Sand\u0159inka", "Barta",
            "Radimek", "Lu\u010fa, Lu\u010fka", "Ota, Ot\u00e1nek", "Gusta, Gust\u00edk", "Evelka, Evel\u00ednka",
            "Vlad\u011bnka, Vlada", "Pavl\u00ednka", "Lindu\u0161ka", "Samo", "Ad\u00e9lka", "Bron\u011bk, Bron\u00edk",
            "Jindra", "Roz\u00e1lka, R\u00f3za, R\u00f3zinka", "Borisek", "Bolek, Bole\u010dek", "Regi, Reginka",
            "Marianka", "Danielka", "Irmi\u010dka, Irmu\u0161ka", "Deni, Deniska", "Ma\u0159enka", "Luborek",
            "Radu\u0161ka, Radunka", "Jolanka", "Ludka, Ludmilka", "Na\u010fa, Nad\u011bnka, Na\u010fka",
            "Kry\u0161tofek, Kry\u0161t\u016ffek", "Zitka, Zitu\u0161ka", "Ole\u010dek", "Matou\u0161ek, Mat\u00fdsek",
            "Dara, Darinka", "Berti\u010dka", "Jarda, Jarek", "Zlatka, Zlatu\u0161ka", "Andrejka", "Jon\u00e1\u0161ek",
            "Va\u0161ek, Venca", "M\u00ed\u0161a, Mich\u00e1lek", "Jerek, Jeron\u00fdmek", "Igy, Igorek", "Oli, Olivka",
            "", "Bohumilek", "Franta, Frant\u00edk, Francek", "Eli", "Hanek, Hanu\u0161ek", "Just\u00fdnka, Justa",
            "V\u011brka, V\u011br\u010da", "", "", "M\u00e1rinka", "Andy", "Marcelek",
            "Ren\u010da, Renka, Ren\u00e1tka", "Agi, Aga, Ag\u00e1tka", "Terezka, Terka", "H\u00e1va",
            "Heda, Hedva, Hedvinka", "Luky, Luk\u00e1\u0161ek", "M\u00ed\u0161a, Mi\u0161ka, Michalka",
            "Venda, V\u00e9na, Vendel\u00ednek", "Brigitka, Gita", "Sabi, Sabinka", "Teo, Teodorek",
            "Ninka, Nin\u010da", "Bea, Be\u00e1tka", "Era, Eri\u010dek", "\u0160arlotka, Lotka", "", "",
            "Silva, Silvinka", "Tadek, Tade\u00e1\u0161ek", "\u0160t\u011bpka, \u0160t\u011bpinka", "Fela, Felda", "",
            "Bert, Bert\u00edk", "Karl\u00edk, K\u00e1ja", "Miriamka, Miru\u0161ka", "Lib\u011bnka", "Saska, Sasinka",
            "Bohum\u00edrek", "B\u00f3\u017ea, Bohd\u00e1nek", "Ev\u017ea, Ev\u017eenek", "Mart\u00ednek",
            "Ben, B\u00e9na", "Tiborek, Tib\u00edk", "Sava", "Leo, Pold\u00edk", "Otmarek", "Mahulenka",
            "Rom\u010da, Romanka", "B\u011bta, B\u011btka", "Niki, Nikolka", "Bert\u00edk, Bert\u00ed\u010dek",
            "Cecilka, Cilka", "Klema, Klemek", "Emilka, Em\u010da", "Ka\u010denka, Katka", "Arturek", "Xe\u0148a, Xena",
            "Renek, Rene\u010dek", "Zinka, Zinu\u0161ka", "Ondr\u00e1\u0161ek, Ondra", "Iv\u010da, Ivka",
            "Blani\u010dka, Blan\u010da", "Sv\u00e1\u0165a, Svato\u0161", "Barborka, Barunka, Bar\u010da",
            "Jitu\u0161ka, Jitunka", "Mikul\u00e1\u0161ek, Miki", "Bro\u017eek", "", "Kv\u011bta, Kv\u011btka",
            "Vr\u00e1\u0165a, Vrat\u011bk", "Julinka, Julka", "Danka, Danu\u0161ka", "Sim\u010da, Simonka",
            "Lucka, Lucinka", "L\u00edda, Lydka, Lydunka", "Radanka", "Alb\u00ednka", "Dan, Danek", "Milosl\u00e1vek",
            "Estera, Esterka", "D\u00e1\u0161a, D\u00e1da", "Nat\u00e1lka, Natka", "\u0160imonek, \u0160im\u016fnek",
            "Vlasti\u010dka", "Ad\u00e1mek", "Evi\u010dka", "", "\u0160t\u011bp\u00e1nek", "\u017danka, \u017danetka",
            "Bohunka, Bohumilka", "Juditka", "Davy, Dav\u00eddek", "Silv\u00edk"};

    /**
     * This holds the same array object as NameDayTexts.czHolidays, not a copy. The final
     * modifier fixes only the reference, so its elements can still be written. A write through
     * either name changes the default seen by every field below that starts from it.
     */
    public static final String[] czHolidays = NameDayTexts.czHolidays;

    /**
     * This starts out sharing the czHolidays array rather than a fresh one. A new list has to be
     * installed by assigning a different array to this field. Writing into its elements while it
     * still points at the default would change czHolidays and czHolidaysNextYear as well.
     */
    public static String[] czHolidaysThisYear = NameDays.czHolidays;

    /**
     * Starts as an empty string rather than null, so string methods can be called on it before any
     * search has been stored.
     */
    public static String czHolidayRowThisYear = "";

    /**
     * This starts on the same shared default array as czHolidaysThisYear, so the same rule applies:
     * replace the reference instead of filling its elements in place.
     */
    public static String[] czHolidaysNextYear = NameDays.czHolidays;

    /**
     * Starts as an empty string rather than null, so it can be read or concatenated before any
     * text has been assigned.
     */
    public static String czHolidayRowNextYear = "";



    // Polish name days: each entry is the date "dd.mm." followed by the name ("-" where the day has none)
    public final static String[] plNameDays = new String[] {
            "01.01.    Mieczys\u0142awa", "01.01.    Mieszko", "01.01.    Mieczys\u0142aw",
            "02.01.    Abel", "02.01.    Makary", "02.01.    Izydor", "03.01.    Daniel", "03.01.    Genowefa",
            "03.01.    Zdzis\u0142awa", "04.01.    Eugeniusz", "04.01.    Rygobert", "04.01.    Aniela",
            "05.01.    Emiliana", "05.01.    Szymon", "05.01.    Edwarda", "06.01.    Kacper", "06.01.    Baltazar",
            "06.01.    Melchior", "07.01.    Lucjan", "07.01.    Kryspin", "07.01.    Julian", "08.01.    Seweryn",
            "08.01.    Erhard", "08.01.    Wawrzyniec", "09.01.    Antoni", "09.01.    Piotr", "09.01.    Adrian",
            "10.01.    Wilhelm", "10.01.    Agaton", "10.01.    Jan", "11.01.    Mechtylda", "11.01.    Honorata",
            "11.01.    Krzesimir", "12.01.    Greta", "12.01.    Arkadiusz", "12.01.    Bernard", "13.01.    Weronika",
            "13.01.    Bogumi\u0142a", "13.01.    Leoncjusz", "14.01.    Nina", "14.01.    Feliks", "14.01.    Hilary",
            "15.01.    Pawe\u0142", "15.01.    Arnold", "16.01.    Marceli", "16.01.    W\u0142odzimierz",
            "17.01.    Rozalinda", "17.01.    Antoni", "18.01.    Beatrycze", "18.01.    Ma\u0142gorzata",
            "19.01.    Henryk", "19.01.    Mariusz", "20.01.    Fabian", "20.01.    Fabiana", "20.01.    Sebastian",
            "21.01.    Inez", "21.01.    Epifaniusz", "21.01.    Agnieszka", "22.01.    Anastazy", "22.01.    Wincenty",
            "23.01.    Ildefons", "23.01.    Rajmund", "23.01.    Rajmunda", "24.01.    Tymoteusz",
            "24.01.    Rafa\u0142", "24.01.    Felicjan", "25.01.    Tatiana", "25.01.    Mi\u0142osz",
            "25.01.    Pawe\u0142", "26.01.    Paula", "26.01.    Tytus", "27.01.    Jerzy", "27.01.    Witalian",
            "28.01.    Karol", "28.01.    Tomasz", "29.01.    Boles\u0142awa", "29.01.    Franciszek",
            "29.01.    Zdzis\u0142aw", "29.01.    Aniela", "30.01.    Martyna", "30.01.    Maciej", "30.01.    Marcin",
            "31.01.    Jan", "31.01.    Ludwika", "31.01.    Marcela", "01.02.    Sewer", "01.02.    Brygida",
            "02.02.    Maria", "02.02.    Mi\u0142os\u0142awa", "02.02.    Kornel", "03.02.    B\u0142a\u017cej",
            "03.02.    Telimena", "03.02.    Oskar", "04.02.    Weronika", "04.02.    Andrzej", "04.02.    J\u00f3zef",
            "05.02.    Adelajda", "05.02.    Agata", "06.02.    Amanda", "06.02.    Dorota", "07.02.    Romuald",
            "07.02.    Ryszard", "07.02.    Teodor", "08.02.    Hieronim", "08.02.    J\u00f3zefina",
            "09.02.    Apolonia", "09.02.    Jakub", "09.02.    Pola", "10.02.    Jacenty", "10.02.    Scholastyka",
            "10.02.    Jacek", "11.02.    Maria", "11.02.    \u0141azarz", "11.02.    Bernadeta", "12.02.    Norma",
            "12.02.    Benedykt", "12.02.    Ludwik", "13.02.    Jordana", "13.02.    Jordan", "14.02.    Cyryl",
            "14.02.    Walenty", "14.02.    Metody", "15.02.    Faustyn", "15.02.    Jowita", "15.02.    Zygfryd",
            "16.02.    Daniel", "16.02.    Samuel", "16.02.    Danuta", "17.02.    \u0141ukasz", "17.02.    Zbigniew",
            "17.02.    Aleksy", "18.02.    Sylwan", "18.02.    Konstancja", "19.02.    Konrada", "19.02.    Marceli",
            "20.02.    Zenobiusz", "20.02.    Leon", "21.02.    Lena", "21.02.    Feliks", "21.02.    Robert",
            "22.02.    Ma\u0142gorzata", "22.02.    Marta", "23.02.    Polikarp", "23.02.    Izabela",
            "23.02.    Romana", "24.02.    Piotr", "24.02.    Maciej", "25.02.    Just", "25.02.    Cezary",
            "26.02.    Miros\u0142aw", "26.02.    Aleksander", "27.02.    Auksencja", "27.02.    Gabriel",
            "28.02.    Roman", "28.02.    Hilary", "28.02.    Makary", "29.02.    -", "01.03.    Dawid",
            "01.03.    Antonia", "01.03.    Albin", "02.03.    Helena", "02.03.    Krzysztof", "02.03.    Halszka",
            "03.03.    Tycjan", "03.03.    Kunegunda", "03.03.    Teresa", "04.03.    Kazimierz", "04.03.    Adrianna",
            "04.03.    Lucjusz", "05.03.    Adrian", "05.03.    Oliwia", "06.03.    Wiktor", "06.03.    R\u00f3\u017ca",
            "07.03.    Teresa", "07.03.    Felicyta", "07.03.    Tomasz", "08.03.    Jan", "08.03.    Stefan",
            "08.03.    Beata", "09.03.    Dominik", "09.03.    Katarzyna", "09.03.    Franciszka", "10.03.    Cyprian",
            "10.03.    Makary", "11.03.    Konstanty", "11.03.    Benedykt", "12.03.    Bernard", "12.03.    Grzegorz",
            "12.03.    Innocenty", "13.03.    Bo\u017cena", "13.03.    Patrycja", "13.03.    Krystyna",
            "14.03.    Jakub", "14.03.    Matylda", "15.03.    Ludwika", "15.03.    Longina", "15.03.    Klemens",
            "16.03.    Izabela", "16.03.    Hilary", "16.03.    Gabriel", "17.03.    Gertruda", "17.03.    Zbigniew",
            "17.03.    Patryk", "18.03.    Edward", "18.03.    Krystian", "18.03.    Cyryl", "19.03.    J\u00f3zef",
            "19.03.    Bogdan", "20.03.    Aleksandra", "20.03.    Klaudia", "20.03.    Anatol", "21.03.    Ludomira",
            "21.03.    Benedykta", "21.03.    Marzanna", "22.03.    Lea", "22.03.    Bogus\u0142aw",
            "22.03.    Katarzyna", "23.03.    Oktawian", "23.03.    Pelagia", "23.03.    Turybiusz",
            "24.03.    Bertrada", "24.03.    Szymon", "25.03.    Mariola", "25.03.    Ireneusz", "26.03.    Teodor",
            "26.03.    Larysa", "27.03.    Lidia", "27.03.    Ernest", "27.03.    Rupert", "28.03.    Aniela",
            "28.03.    Jan", "29.03.    Stefan", "29.03.    Eustachy", "30.03.    Amadeusz", "30.03.    Mamertyn",
            "31.03.    Kornelia", "31.03.    Balbina", "31.03.    Beniamin", "01.04.    Gra\u017cyna",
            "01.04.    Zbigniew", "01.04.    Hugon", "02.04.    Wiktor", "02.04.    Urban", "02.04.    Franciszek",
            "03.04.    Ryszard", "03.04.    Sykstus", "04.04.    Izydor", "04.04.    Benedykt", "05.04.    Irena",
            "05.04.    Jeremiasz", "05.04.    Wincenty", "06.04.    Celestyna", "06.04.    Wilhelm", "07.04.    Herman",
            "07.04.    Donat", "08.04.    Rados\u0142aw", "08.04.    Julia", "08.04.    Dionizy", "09.04.    Achacy",
            "09.04.    Hugo", "10.04.    Magdalena", "10.04.    Micha\u0142", "10.04.    Makary", "11.04.    Filip",
            "11.04.    Gemma", "11.04.    Leona", "12.04.    Damian", "12.04.    Saba", "12.04.    Juliusz",
            "13.04.    Marcin", "13.04.    Ida", "13.04.    Hermenegilda", "14.04.    Justyna", "14.04.    Berenika",
            "15.04.    Anastazja", "15.04.    Maro", "16.04.    Benedykt", "16.04.    Julia", "16.04.    Bernadeta",
            "17.04.    Klara", "17.04.    Robert", "18.04.    Bogumi\u0142a", "18.04.    Bogus\u0142awa",
            "18.04.    Ryszard", "19.04.    Emma", "19.04.    Leon", "19.04.    Jerzy", "20.04.    Agnieszka",
            "20.04.    Czes\u0142aw", "21.04.    Konrada", "21.04.    Anzelm", "22.04.    Wanesa", "22.04.    Kaja",
            "23.04.    Jerzy", "23.04.    Wojciech", "24.04.    Horacy", "24.04.    Grzegorz",
            "25.04.    Jaros\u0142aw", "25.04.    Marek", "26.04.    Marzena", "26.04.    Marcelin", "27.04.    Teofil",
            "27.04.    Zyta", "28.04.    Pawe\u0142", "28.04.    Waleria", "29.04.    Augustyn", "29.04.    Roberta",
            "29.04.    Piotr", "30.04.    Maria", "30.04.    Katarzyna", "30.04.    Jakub", "01.05.    Jeremi",
            "01.05.    Aniela", "02.05.    Zygmunt", "02.05.    Anatol", "03.05.    Maria", "03.05.    Aleksander",
            "04.05.    Monika", "04.05.    Micha\u0142", "04.05.    Florian", "05.05.    Gotard", "05.05.    Irena",
            "05.05.    Waldemar", "06.05.    Jan", "06.05.    Jakub", "06.05.    Filip", "07.05.    Gizela",
            "07.05.    R\u00f3\u017ca", "08.05.    Stanis\u0142aw", "08.05.    Stanis\u0142awa", "09.05.    Grzegorz",
            "09.05.    Bo\u017cydar", "10.05.    Beatrycze", "10.05.    Antonina", "11.05.    Ignacy",
            "11.05.    Franciszek", "11.05.    Miranda", "12.05.    Dominik", "12.05.    Pankracy", "13.05.    Serwacy",
            "13.05.    Maria", "13.05.    Roberta", "14.05.    Maciej", "14.05.    Bonifacy", "15.05.    Nadzieja",
            "15.05.    Izydor", "15.05.    Zofia", "16.05.    Andrzej", "16.05.    Szymon", "17.05.    Weronika",
            "17.05.    S\u0142awomir", "18.05.    Aleksandra", "18.05.    Feliks", "18.05.    Eryk", "19.05.    Urban",
            "19.05.    Iwo", "19.05.    Iwona", "20.05.    Kolumba", "20.05.    Bernardyn", "21.05.    Wiktor",
            "21.05.    Jan Nepomucen", "21.05.    Tymoteusz", "22.05.    Ryta", "22.05.    Julia", "22.05.    Emil",
            "23.05.    Iwona", "23.05.    Jan", "23.05.    Micha\u0142", "24.05.    Joanna", "24.05.    Zuzanna",
            "25.05.    Magda", "25.05.    Grzegorz", "26.05.    Ewelina", "26.05.    Paulina", "26.05.    Filip",
            "27.05.    Oliwier", "27.05.    Jan", "28.05.    Jaromir", "28.05.    Just", "28.05.    Augustyn",
            "29.05.    Magdalena", "29.05.    Urszula", "29.05.    Maria", "30.05.    Joanna", "30.05.    Ferdynand",
            "31.05.    Aniela", "31.05.    Petronela", "31.05.    Kamila", "01.06.    Konrad", "01.06.    Jakub",
            "01.06.    Pamela", "02.06.    Marianna", "02.06.    Erazm", "02.06.    Eugeniusz", "03.06.    Leszek",
            "03.06.    Kewin", "04.06.    Franciszek", "04.06.    Karol", "05.06.    Waleria", "05.06.    Bonifacy",
            "05.06.    Walter", "06.06.    Norbert", "06.06.    Paulina", "07.06.    Wies\u0142awa", "07.06.    Robert",
            "08.06.    Seweryn", "08.06.    Medard", "09.06.    Felicjan", "09.06.    Pelagia",
            "10.06.    Ma\u0142gorzata", "10.06.    Bogumi\u0142", "11.06.    Paula", "11.06.    Barnaba",
            "11.06.    Anastazy", "12.06.    Onufry", "12.06.    Jan", "12.06.    Mieczys\u0142awa", "13.06.    Lucjan",
            "13.06.    Antoni", "14.06.    Metody", "14.06.    Eliza", "14.06.    Walery", "15.06.    Jolanta",
            "15.06.    Wit", "16.06.    Justyna", "16.06.    Benon", "16.06.    Alina", "17.06.    Adolf",
            "17.06.    Laura", "18.06.    Amanda", "18.06.    Marek", "18.06.    El\u017cbieta", "19.06.    Protazy",
            "19.06.    Romuald", "19.06.    Gerwazy", "20.06.    Florentyna", "20.06.    Bo\u017cena",
            "20.06.    Bogna", "21.06.    Alicja", "21.06.    Alojzy", "22.06.    Jan", "22.06.    Paulin",
            "23.06.    Wanda", "23.06.    Zenon", "24.06.    Danuta", "24.06.    Jan", "24.06.    Janina",
            "25.06.    Prosper", "25.06.    Dorota", "25.06.    \u0141ucja", "26.06.    Jan", "26.06.    Pawe\u0142",
            "27.06.    W\u0142adys\u0142aw", "27.06.    Maria", "28.06.    Ireneusz", "28.06.    Leon",
            "29.06.    Pawe\u0142", "29.06.    Beata", "29.06.    Piotr", "30.06.    Emilia",
            "30.06.    W\u0142adys\u0142awa", "30.06.    Lucyna", "01.07.    Halina", "01.07.    Marian",
            "01.07.    Otton", "02.07.    Jagoda", "02.07.    Maria", "02.07.    Urban", "03.07.    Jacek",
            "03.07.    Tomasz", "03.07.    Anatol", "04.07.    Teodor", "04.07.    Malwina", "05.07.    Atanazy",
            "05.07.    Karolina", "06.07.    Dominika", "06.07.    \u0141ucja", "07.07.    Benedykt", "07.07.    Odo",
            "08.07.    Adrian", "08.07.    Prokop", "08.07.    El\u017cbieta", "09.07.    Zenon", "09.07.    Weronika",
            "10.07.    Alma", "10.07.    Filip", "11.07.    Olga", "11.07.    Pius", "12.07.    Bruno",
            "12.07.    Paulin", "13.07.    Sara", "13.07.    Ma\u0142gorzata", "14.07.    Angelina", "14.07.    Stella",
            "14.07.    Kamil", "15.07.    Roksana", "15.07.    Bonawentura", "16.07.    Marika", "16.07.    Maria",
            "17.07.    Leon", "17.07.    Bogdan", "17.07.    Aneta", "18.07.    Emilian", "18.07.    Szymon",
            "19.07.    Makryna", "19.07.    Radomi\u0142a", "20.07.    Czes\u0142aw", "20.07.    Ma\u0142gorzata",
            "20.07.    Hieronim", "21.07.    Daniel", "21.07.    Wiktor", "22.07.    Magdalena", "22.07.    Milena",
            "23.07.    Brygida", "23.07.    Apolinaria", "23.07.    Bogna", "24.07.    Kinga", "24.07.    Krystyna",
            "24.07.    Krzesimir", "25.07.    Jakub", "25.07.    Krzysztof", "26.07.    Hanna", "26.07.    Anna",
            "26.07.    Gra\u017cyna", "27.07.    Natalia", "27.07.    Julia", "28.07.    Tina", "28.07.    Wiktor",
            "29.07.    Marta", "29.07.    Olaf", "30.07.    Julita", "30.07.    Piotr", "31.07.    Ignacy",
            "31.07.    Helena", "01.08.    Alfons", "01.08.    Justyn", "02.08.    Karina", "02.08.    Piotr",
            "02.08.    Gustaw", "03.08.    Nikodem", "03.08.    Lidia", "03.08.    Kamelia", "04.08.    Prokop",
            "04.08.    Dominik", "05.08.    Kasjan", "05.08.    Oswald", "06.08.    Oktawian", "06.08.    Jakub",
            "06.08.    S\u0142awa", "07.08.    Dorota", "07.08.    Kajetan", "08.08.    Emilian", "08.08.    Miron",
            "09.08.    Irena", "09.08.    Roman", "09.08.    Romuald", "10.08.    Borys", "10.08.    Bogdan",
            "10.08.    Wawrzyniec", "11.08.    W\u0142odzimierz", "11.08.    Zuzanna", "12.08.    Klara",
            "12.08.    Lech", "13.08.    Diana", "13.08.    Hipolit", "13.08.    Kasjana", "14.08.    Maksymilian",
            "14.08.    Euzebiusz", "15.08.    Stefan", "15.08.    Maria", "16.08.    Roch", "16.08.    Diomedes",
            "17.08.    Jacek", "17.08.    Anita", "18.08.    Helena", "18.08.    Ilona", "19.08.    Ezechiel",
            "19.08.    Juliusz", "20.08.    Bernard", "20.08.    Samuel", "21.08.    Franciszek", "21.08.    Wiktoria",
            "22.08.    Maria", "22.08.    Cezary", "23.08.    R\u00f3\u017ca", "23.08.    Apolinary",
            "24.08.    Emilia", "24.08.    Bart\u0142omiej", "24.08.    Jerzy", "25.08.    Patrycja", "25.08.    Luiza",
            "25.08.    Ludwik", "26.08.    Aleksander", "26.08.    Maria", "27.08.    J\u00f3zef", "27.08.    Cezary",
            "27.08.    Monika", "28.08.    Aleksy", "28.08.    Augustyn", "29.08.    Beatrycze", "29.08.    Sabina",
            "30.08.    Feliks", "30.08.    Tekla", "31.08.    Rajmund", "31.08.    Bohdan", "01.09.    Idzi",
            "01.09.    Bronis\u0142aw", "02.09.    Julian", "02.09.    Wilhelm", "02.09.    Stefan",
            "03.09.    Izabela", "03.09.    Gerard", "04.09.    Rozalia", "04.09.    Stella", "05.09.    Wawrzyniec",
            "05.09.    Dorota", "06.09.    Eugeniusz", "06.09.    Beata", "07.09.    Regina", "07.09.    Melchior",
            "08.09.    Rados\u0142aw", "08.09.    Maria", "09.09.    Piotr", "09.09.    Sergiusz",
            "10.09.    Miko\u0142aj", "10.09.    \u0141ukasz", "11.09.    Dagna", "11.09.    Jacek", "11.09.    Prot",
            "12.09.    Maria", "12.09.    Maja", "12.09.    Gwidon", "13.09.    Jan Chryzostom", "13.09.    Filip",
            "14.09.    Roksana", "14.09.    Bernard", "15.09.    Albin", "15.09.    Roland", "15.09.    Nikodem",
            "16.09.    Kornel", "16.09.    Kamila", "16.09.    Edyta", "17.09.    Justyna", "17.09.    Robert",
            "18.09.    Stanis\u0142aw", "18.09.    Irena", "19.09.    Teodor", "19.09.    Konstancja",
            "19.09.    January", "20.09.    Franciszek", "20.09.    Filipa", "21.09.    Mira", "21.09.    Mateusz",
            "22.09.    Tomasz", "22.09.    Maurycy", "22.09.    Joachim", "23.09.    Tekla", "23.09.    Bogus\u0142aw",
            "24.09.    Gerarda", "24.09.    Gerard", "25.09.    Kleofas", "25.09.    Aurelia", "26.09.    Damian",
            "26.09.    Justyna", "26.09.    Cyprian", "27.09.    Gaja", "27.09.    Wincenty", "28.09.    Marek",
            "28.09.    Wac\u0142aw", "29.09.    Michalina", "29.09.    Micha\u0142", "30.09.    Grzegorz",
            "30.09.    Zofia", "01.10.    Remigiusz", "01.10.    Danuta", "02.10.    Antoni", "02.10.    Teofil",
            "03.10.    Teresa", "03.10.    Gerard", "03.10.    Gerarda", "04.10.    Petroniusz", "04.10.    Franciszek",
            "05.10.    Igor", "05.10.    Apolinary", "05.10.    Faustyna", "06.10.    Brunon", "06.10.    Artur",
            "06.10.    Fryderyka", "07.10.    Justyna", "07.10.    Marek", "07.10.    Amelia", "08.10.    Pelagia",
            "08.10.    Laurencja", "08.10.    Brygida", "09.10.    Dionizy", "09.10.    Arnold", "10.10.    Daniel",
            "10.10.    Franciszek", "10.10.    Paulina", "11.10.    Aldona", "11.10.    Brunon", "12.10.    Witold",
            "12.10.    Maksymilian", "13.10.    Edward", "13.10.    Teofil", "14.10.    Fortunata", "14.10.    Dominik",
            "14.10.    Alan", "15.10.    Teresa", "15.10.    Jadwiga", "16.10.    Gawe\u0142", "16.10.    Ambro\u017cy",
            "17.10.    Ma\u0142gorzata", "17.10.    Milawia", "17.10.    Lucyna", "18.10.    \u0141ukasz",
            "18.10.    Julian", "19.10.    Ziemowit", "19.10.    Piotr", "20.10.    Felicjan", "20.10.    Irena",
            "21.10.    Celina", "21.10.    Urszula", "22.10.    Kordian", "22.10.    Filip", "23.10.    Marlena",
            "23.10.    Seweryn", "24.10.    Areta", "24.10.    Alojzy", "24.10.    Marcin", "25.10.    Kryspin",
            "25.10.    Inga", "25.10.    Daria", "26.10.    \u0141ucjan", "26.10.    Dymitr", "27.10.    Manfred",
            "27.10.    Iwona", "28.10.    Szymon", "28.10.    Tadeusz", "29.10.    Teodor", "29.10.    Narcyz",
            "29.10.    Wioletta", "30.10.    Edmund", "30.10.    Przemys\u0142aw", "31.10.    Antonin",
            "31.10.    Augusta", "01.11.    Seweryn", "01.11.    Andrzej", "02.11.    Bohdan", "02.11.    Jerzy",
            "03.11.    Hubert", "03.11.    Sylwia", "04.11.    Karol", "04.11.    Olgierd", "05.11.    S\u0142awomir",
            "05.11.    El\u017cbieta", "06.11.    Melaniusz", "06.11.    Leonard", "07.11.    Antoni",
            "07.11.    Florenty", "08.11.    Klaudiusz", "08.11.    Godfryd", "09.11.    Ursyn", "09.11.    Teodor",
            "10.11.    Andrzej", "10.11.    Lena", "11.11.    Anastazja", "11.11.    Marcin", "12.11.    Renata",
            "12.11.    Witold", "13.11.    Stanis\u0142awa", "13.11.    Liwia", "13.11.    Stanis\u0142aw",
            "14.11.    Agata", "14.11.    Wawrzyniec", "15.11.    Leopold", "15.11.    Albert", "16.11.    Marek",
            "16.11.    Edmund", "17.11.    Hugo", "17.11.    Salomea", "17.11.    Grzegorz", "18.11.    Roman",
            "18.11.    Tomasz", "19.11.    Seweryn", "19.11.    El\u017cbieta", "20.11.    Rafa\u0142",
            "20.11.    Feliks", "21.11.    Rufus", "21.11.    Janusz", "21.11.    Konrad", "22.11.    Marek",
            "22.11.    Cecylia", "23.11.    Felicyta", "23.11.    Klemens", "23.11.    Adela", "24.11.    Walenty",
            "24.11.    Flora", "24.11.    Jan", "25.11.    Erazm", "25.11.    Katarzyna", "26.11.    Konrad",
            "26.11.    Leonard", "27.11.    Wirgiliusz", "27.11.    Walerian", "28.11.    Jakub",
            "28.11.    Zdzis\u0142aw", "29.11.    B\u0142a\u017ceja", "29.11.    Saturnin", "30.11.    Fryderyk",
            "30.11.    Andrzej", "01.12.    Natalia", "01.12.    Blanka", "01.12.    Eligiusz", "02.12.    Rafa\u0142",
            "02.12.    Balbina", "02.12.    Paulina", "03.12.    Franciszek", "03.12.    Ksawery", "04.12.    Krystian",
            "04.12.    Barbara", "05.12.    Kryspina", "05.12.    Saba", "06.12.    Angelika", "06.12.    Miko\u0142aj",
            "07.12.    Ambro\u017cy", "07.12.    Marcin", "08.12.    Maria", "08.12.    Romaryk",
            "09.12.    Wies\u0142aw", "09.12.    Leokadia", "10.12.    Julia", "10.12.    Menas", "11.12.    Daniel",
            "11.12.    Artur", "11.12.    Waldemar", "12.12.    Adelajda", "12.12.    Aleksander", "13.12.    Otylia",
            "13.12.    \u0141ucja", "14.12.    Izydor", "14.12.    Noemi", "15.12.    Celina", "15.12.    Walerian",
            "16.12.    Euzebiusz", "16.12.    Zdzies\u0142awa", "16.12.    Alina", "17.12.    Florian",
            "17.12.    \u0141azarz", "18.12.    Bogus\u0142aw", "18.12.    Gracjan", "19.12.    Urban",
            "19.12.    Dariusz", "20.12.    Makary", "20.12.    Dominik", "21.12.    Piotr", "21.12.    Tomasz",
            "22.12.    Judyta", "22.12.    Zenon", "22.12.    Honorata", "23.12.    S\u0142awomira",
            "23.12.    Wiktoria", "24.12.    Adam", "24.12.    Ewa", "25.12.    Eugenia", "25.12.    Mateusz",
            "26.12.    Szczepan", "26.12.    Dionizy", "27.12.    \u017baneta", "27.12.    Jan", "27.12.    Fabiola",
            "28.12.    Antoni", "28.12.    Teofila", "29.12.    Dominik", "29.12.    Tomasz", "30.12.    Anizja",
            "30.12.    Eugeniusz", "31.12.    Melania", "31.12.    Sylwester", "31.12.    Sylwestra"
    };

/**
 * Holds shared name-day state in public static fields, so every caller reads and replaces the same
 * arrays, and nothing here synchronises access. The huNameDays table is in calendar order with one
 * entry per name, so a date with two names appears twice in a row, as "03.01." does for Benjámin
 * and Genovéva. Each entry is the six-character date "dd.MM." at indices 0 to 5, then four spaces,
 * then the name from index 10. The 29.02. entry holds "-" where a name would be.
 */


    /**
     * final fixes only this reference. The elements of the array can still be written, and such a
     * write shows through every field initialised from it.
     */
    public static final String[] plHolidays = NameDayTexts.plHolidays;
    /**
     * Starts as the same array object as plHolidays, not a copy. Give this field a new array
     * instead of writing into its elements, or plHolidays and plHolidaysNextYear change with it.
     */
    public static String[] plHolidaysThisYear = plHolidays;
    /**
     * Starts as the empty string rather than null, so it can be measured or concatenated without a
     * null check until something assigns null.
     */
    public static String plHolidayRowThisYear = "";
    /**
     * Also starts as the plHolidays array, so until one of these fields is reassigned, all three
     * refer to one array.
     */
    public static String[] plHolidaysNextYear = plHolidays;

    /**
     * Starts as the empty string rather than null, like plHolidayRowThisYear.
     */
    public static String plHolidayRowNextYear = "";

    // Hungarian name-day calendar, "dd.MM.    Name"
    public static final String[] huNameDays = new String[]{
            "01.01.    Fruzsina", "02.01.    Ábel", "03.01.    Benjámin",
            "03.01.    Genovéva", "04.01.    Leóna", "04.01.    Titusz",
            "05.01.    Simon", "06.01.    Boldizsár", "07.01.    Attila",
            "07.01.    Ramóna", "08.01.    Gyöngyvér", "09.01.    Marcell",
            "10.01.    Melánia", "11.01.    Ágota", "12.01.    Ernő",
            "13.01.    Veronika", "14.01.    Bódog", "15.01.    Lóránd",
            "15.01.    Lóránt", "16.01.    Gusztáv", "17.01.    Antal",
            "17.01.    Antónia", "18.01.    Piroska", "19.01.    Márió",
            "19.01.    Sára", "20.01.    Fábián", "20.01.    Sebestyén",
            "21.01.    Ágnes", "22.01.    Artúr", "22.01.    Vince",
            "23.01.    Rajmund", "23.01.    Zelma", "24.01.    Timót",
            "25.01.    Pál", "26.01.    Paula", "26.01.    Vanda",
            "27.01.    Angelika", "28.01.    Karola", "28.01.    Károly",
            "29.01.    Adél", "30.01.    Martina", "31.01.    Gerda",
            "31.01.    Marcella", "01.02.    Ignác", "02.02.    Aida",
            "02.02.    Karolina", "03.02.    Balázs", "04.02.    Csenge",
            "04.02.    Ráhel", "05.02.    Ágota", "05.02.    Ingrid",
            "06.02.    Dóra", "06.02.    Dorottya", "07.02.    Rómeó",
            "07.02.    Tódor", "08.02.    Aranka", "09.02.    Abigél",
            "09.02.    Alex", "10.02.    Elvira", "11.02.    Bertold",
            "11.02.    Marietta", "12.02.    Lídia", "12.02.    Lívia",
            "13.02.    Ella", "13.02.    Linda", "14.02.    Bálint",
            "14.02.    Valentin", "15.02.    Georgina", "15.02.    Kolos",
            "16.02.    Julianna", "16.02.    Lilla", "17.02.    Donát",
            "18.02.    Bernadett", "19.02.    Zsuzsanna", "20.02.    Aladár",
            "20.02.    Álmos", "21.02.    Eleonóra", "22.02.    Gerzson",
            "23.02.    Alfréd", "24.02.    Mátyás", "25.02.    Géza",
            "26.02.    Edina", "27.02.    Ákos", "27.02.    Bátor",
            "28.02.    Elemér", "29.02.    -", "01.03.    Albin",
            "02.03.    Lujza", "03.03.    Kornélia", "04.03.    Kázmér",
            "05.03.    Adorján", "05.03.    Adrián", "06.03.    Inez",
            "06.03.    Leonóra", "07.03.    Tamás", "08.03.    Zoltán",
            "09.03.    Fanni", "09.03.    Franciska", "10.03.    Ildikó",
            "11.03.    Szilárd", "12.03.    Gergely", "13.03.    Ajtony",
            "13.03.    Krisztián", "14.03.    Matild", "15.03.    Kristóf",
            "16.03.    Henrietta", "17.03.    Gertrúd", "17.03.    Patrik",
            "18.03.    Ede", "18.03.    Sándor", "19.03.    Bánk",
            "19.03.    József", "20.03.    Klaudia", "21.03.    Benedek",
            "22.03.    Beáta", "22.03.    Izolda", "23.03.    Emőke",
            "24.03.    Gábor", "24.03.    Karina", "25.03.    Irén",
            "25.03.    Írisz", "26.03.    Emánuel", "27.03.    Hajnalka",
            "28.03.    Gedeon", "28.03.    Johanna", "29.03.    Auguszta",
            "30.03.    Zalán", "31.03.    Árpád", "01.04.    Hugó",
            "02.04.    Áron", "03.04.    Buda", "03.04.    Richárd",
            "04.04.    Izidor", "05.04.    Vince", "06.04.    Bíborka",
            "06.04.    Vilmos", "07.04.    Herman", "08.04.    Dénes",
            "09.04.    Erhard", "10.04.    Zsolt", "11.04.    Leó",
            "11.04.    Szaniszló", "12.04.    Gyula", "13.04.    Ida",
            "14.04.    Tibor", "15.04.    Anasztázia", "15.04.    Tas",
            "16.04.    Csongor", "17.04.    Rudolf", "18.04.    Andrea",
            "18.04.    Ilma", "19.04.    Emma", "20.04.    Tivadar",
            "21.04.    Konrád", "22.04.    Csilla", "22.04.    Noémi",
            "23.04.    Béla", "24.04.    György", "25.04.    Márk",
            "26.04.    Ervin", "27.04.    Zita", "28.04.    Valéria",
            "29.04.    Péter", "30.04.    Katalin", "30.04.    Kitti",
            "01.05.    Fülöp", "01.05.    Jakab", "02.05.    Zsigmond",
            "03.05.    Irma", "03.05.    Tímea", "04.05.    Flórián",
            "04.05.    Mónika", "05.05.    Adrián", "05.05.    Györgyi",
            "06.05.    Frida", "06.05.    Ivett", "07.05.    Gizella",
            "08.05.    Mihály", "09.05.    Gergely", "10.05.    Ármin",
            "10.05.    Pálma", "10.05.    Mira", "11.05.    Ferenc",
            "12.05.    Pongrác", "13.05.    Imola", "13.05.    Szervác",
            "14.05.    Bonifác", "15.05.    Szonja", "15.05.    Zsófia",
            "16.05.    Botond", "16.05.    Mózes", "17.05.    Paszkál",
            "18.05.    Alexandra", "18.05.    Erik", "19.05.    Ivó",
            "19.05.    Milán", "20.05.    Bernát", "20.05.    Felícia",
            "21.05.    Konstantin", "22.05.    Júlia", "22.05.    Rita",
            "23.05.    Dezső", "24.05.    Eliza", "24.05.    Eszter",
            "25.05.    Orbán", "26.05.    Evelin", "26.05.    Fülöp",
            "27.05.    Hella", "28.05.    Csanád", "28.05.    Emil",
            "29.05.    Magdolna", "30.05.    Janka", "30.05.    Zsanett",
            "31.05.    Angéla", "01.06.    Tünde", "02.06.    Anita",
            "02.06.    Kármen", "03.06.    Klotild", "04.06.    Bulcsú",
            "05.06.    Fatime", "06.06.    Cintia", "06.06.    Norbert",
            "07.06.    Róbert", "08.06.    Medárd", "09.06.    Félix",
            "10.06.    Gréta", "10.06.    Margit", "11.06.    Barnabás",
            "12.06.    Villő", "13.06.    Anett", "13.06.    Antal",
            "14.06.    Vazul", "15.06.    Jolán", "15.06.    Vid",
            "16.06.    Jusztin", "17.06.    Alida", "17.06.    Laura",
            "18.06.    Arnold", "18.06.    Levente", "19.06.    Gyárfás",
            "20.06.    Rafael", "21.06.    Alajos", "21.06.    Leila",
            "22.06.    Paulina", "23.06.    Zoltán", "24.06.    Iván",
            "25.06.    Vilmos", "26.06.    János", "26.06.    Pál",
            "27.06.    László", "28.06.    Irén", "28.06.    Levente",
            "29.06.    Péter", "29.06.    Pál", "30.06.    Pál",
            "01.07.    Annamária", "01.07.    Tihamér", "02.07.    Ottó",
            "03.07.    Kornél", "03.07.    Soma", "04.07.    Ulrik",
            "05.07.    Emese", "05.07.    Sarolta", "06.07.    Csaba",
            "07.07.    Apollónia", "08.07.    Ellák", "09.07.    Lukrécia",
            "10.07.    Amália", "11.07.    Lili", "11.07.    Nóra",
            "12.07.    Dalma", "12.07.    Izabella", "13.07.    Jenő",
            "14.07.    Örs", "14.07.    Stella", "15.07.    Henrik",
            "15.07.    Roland", "16.07.    Valter", "17.07.    Elek",
            "17.07.    Endre", "18.07.    Frigyes", "19.07.    Emília",
            "20.07.    Illés", "21.07.    Dániel", "21.07.    Daniella",
            "22.07.    Magdolna", "23.07.    Lenke", "24.07.    Kincső",
            "24.07.    Kinga", "25.07.    Jakab", "25.07.    Kristóf",
            "26.07.    Anikó", "26.07.    Anna", "27.07.    Liliána",
            "27.07.    Olga", "28.07.    Szabolcs", "29.07.    Flóra",
            "29.07.    Márta", "30.07.    Judit", "30.07.    Xénia",
            "31.07.    Oszkár", "01.08.    Boglárka", "02.08.    Lehel",
            "03.08.    Hermina", "03.08.    Kíra", "04.08.    Dominika",
            "04.08.    Domonkos", "05.08.    Krisztina", "06.08.    Berta",
            "06.08.    Bettina", "07.08.    Ibolya", "08.08.    László",
            "09.08.    Emőd", "10.08.    Lőrinc", "11.08.    Tiborc",
            "11.08.    Zsuzsanna", "12.08.    Klára", "13.08.    Ipoly",
            "14.08.    Marcell", "15.08.    Mária", "16.08.    Ábrahám",
            "17.08.    Jácint", "18.08.    Ilona", "19.08.    Huba",
            "20.08.    István", "21.08.    Hajna", "21.08.    Sámuel",
            "22.08.    Menyhért", "22.08.    Mirjam", "23.08.    Bence",
            "24.08.    Bertalan", "25.08.    Lajos", "25.08.    Patrícia",
            "26.08.    Izsó", "27.08.    Gáspár", "28.08.    Ágoston",
            "29.08.    Beatrix", "29.08.    Erna", "30.08.    Rózsa",
            "31.08.    Bella", "31.08.    Erika", "01.09.    Egon",
            "01.09.    Egyed", "02.09.    Dorina", "02.09.    Rebeka",
            "03.09.    Hilda", "04.09.    Rozália", "05.09.    Lőrinc",
            "05.09.    Viktor", "06.09.    Zakariás", "07.09.    Regina",
            "08.09.    Adrienn", "08.09.    Mária", "09.09.    Ádám",
            "10.09.    Hunor", "10.09.    Nikolett", "11.09.    Teodóra",
            "12.09.    Mária", "13.09.    Kornél", "14.09.    Roxána",
            "14.09.    Szeréna", "15.09.    Enikő", "15.09.    Melitta",
            "16.09.    Edit", "17.09.    Zsófia", "18.09.    Diána",
            "19.09.    Vilhelmina", "20.09.    Friderika", "21.09.    Máté",
            "21.09.    Mirella", "22.09.    Móric", "23.09.    Tekla",
            "24.09.    Gellért", "24.09.    Mercédesz", "25.09.    Eufrozina",
            "25.09.    Kende", "26.09.    Jusztina", "26.09.    Pál",
            "27.09.    Adalbert", "28.09.    Vencel", "29.09.    Mihály",
            "30.09.    Jeromos", "01.10.    Malvin", "02.10.    Petra",
            "03.10.    Helga", "04.10.    Ferenc", "05.10.    Aurél",
            "06.10.    Brúnó", "06.10.    Renáta", "07.10.    Amália",
            "08.10.    Koppány", "09.10.    Dénes", "10.10.    Gedeon",
            "11.10.    Brigitta", "12.10.    Miksa", "13.10.    Ede",
            "13.10.    Kálmán", "14.10.    Helén", "15.10.    Teréz",
            "16.10.    Gál", "17.10.    Hedvig", "18.10.    Lukács",
            "19.10.    Nándor", "20.10.    Vendel", "21.10.    Orsolya",
            "22.10.    Előd", "23.10.    Gyöngyi", "24.10.    Salamon",
            "25.10.    Bianka", "25.10.    Blanka", "26.10.    Dömötör",
            "27.10.    Szabina", "28.10.    Simon", "28.10.    Szimonetta",
            "29.10.    Nárcisz", "30.10.    Alfonz", "31.10.    Farkas",
            "01.11.    Marianna", "02.11.    Achilles", "03.11.    Győző",
            "04.11.    Károly", "05.11.    Imre", "06.11.    Lénárd",
            "07.11.    Rezső", "08.11.    Zsombor", "09.11.    Tivadar",
            "10.11.    Réka", "11.11.    Márton", "12.11.    Jónás",
            "12.11.    Renátó", "13.11.    Szilvia", "14.11.    Aliz",
            "15.11.    Albert", "15.11.    Lipót", "16.11.    Ödön",
            "17.11.    Gergő", "17.11.    Hortenzia", "18.11.    Jenő",
            "19.11.    Erzsébet", "20.11.    Jolán", "21.11.    Olivér",
            "22.11.    Cecília", "23.11.    Kelemen", "23.11.    Klementina",
            "24.11.    Emma", "25.11.    Katalin", "26.11.    Virág",
            "27.11.    Virgil", "28.11.    Stefánia", "29.11.    Taksony",
            "30.11.    Andor", "30.11.    András", "01.12.    Elza",
            "02.12.    Melinda", "02.12.    Vivien", "03.12.    Ferenc",
            "03.12.    Olívia", "04.12.    Barbara", "04.12.    Borbála",
            "05.12.    Vilma", "06.12.    Miklós", "07.12.    Ambrus",
            "08.12.    Mária", "09.12.    Natália", "10.12.    Judit",
            "11.12.    Árpád", "12.12.    Gabriella", "13.12.    Luca",
            "13.12.    Otília", "14.12.    Szilárda", "15.12.    Valér",
            "16.12.    Aletta", "16.12.    Etelka", "17.12.    Lázár",
            "17.12.    Olimpia", "18.12.    Auguszta", "19.12.    Viola",
            "20.12.    Teofil", "21.12.    Tamás", "22.12.    Zénó",
            "23.12.    Viktória", "24.12.    Ádám", "24.12.    Éva",
            "25.12.    Eugénia", "26.12.    István", "27.12.    János",
            "28.12.    Kamilla", "29.12.    Tamara", "29.12.    Tamás",
            "30.12.    Dávid", "31.12.    Szilveszter"};


    /**
     * As with plHolidays, final fixes only this reference. huHolidaysThisYear and huHolidaysNextYear
     * begin as this same array.
     */
    public static final String[] huHolidays = NameDayTexts.huHolidays;

    /**
     * Assigning a new array here leaves huHolidays untouched. Writing an element before any
     * reassignment changes huHolidays and huHolidaysNextYear as well.
     */
    public static String[] huHolidaysThisYear = huHolidays;
    /**
     * Starts as the empty string, not null, so equals and length calls on it need no null check
     * until something assigns null.
     */
    public static String huHolidayRowThisYear = "";

    /**
     * Another alias of huHolidays at start. It differs from huHolidaysThisYear only after one of the
     * two is given a new array.
     */
    public static String[] huHolidaysNextYear = huHolidays;
    /**
     * Starts as the empty string, not null.
     */
    public static String huHolidayRowNextYear = "";



    // French name days, each entry "dd.MM." followed by the name(s) celebrated on that day
    public static final String[] frNameDays = {
    	"01.01.    -", "02.01.    Basile", "03.01.    Genevieve", "04.01.    Odilon", "05.01.    Edouard", "06.01.    Balthazar",
    	"06.01.    M\u00e9laine", "06.01.    Melchior", "06.01.    Tiffany", "07.01.    Aldric", "07.01.    C\u00e9dric", "07.01.    Raymond",
    	"07.01.    Virginie", "08.01.    Lucien", "09.01.    Alix", "10.01.    Guillaume", "11.01.    Hortense", "11.01.    Pauline",
    	"12.01.    Tatiana", "13.01.    Hilaire", "13.01.    Yvette", "14.01.    Nina", "15.01.    Rachel", "15.01.    R\u00e9mi",
    	"16.01.    Marcel", "17.01.    Roseline", "18.01.    Gwendal", "18.01.    Prisca", "19.01.    Marius", "20.01.    Fabien",
    	"20.01.    S\u00e9bastien", "21.01.    Agnes", "22.01.    Vincent", "23.01.    Banard", "24.01.    Fran\u00e7ois de Sales",
    	"25.01.    Conversion de Paul", "26.01.    Pauline", "26.01.    Timoth\u00e9", "27.01.    Angele", "28.01.    Manfred",
    	"28.01.    Thomas", "29.01.    Gildas", "30.01.    Jacinthe", "30.01.    Martine", "31.01.    Marcelle", "01.02.    Ella",
    	"01.02.    Sim\u00e9on", "02.02.    Th\u00e9ophane", "03.02.    Blaise", "03.02.    Nelson", "03.02.    Oscar", "04.02.    V\u00e9ronique",
    	"05.02.    Agathe", "06.02.    Doroth\u00e9e", "06.02.    Gaston", "07.02.    Eugenie", "08.02.    Jacqueline", "09.02.    Apolline",
    	"10.02.    Arnaud", "11.02.    Notre Dame de Lourdes", "12.02.    F\u00e9lix", "13.02.    B\u00e9atrice", "14.02.    Valentin", "15.02.    Claude",
    	"15.02.    Georgina", "15.02.    Jordan", "16.02.    Julienne", "16.02.    Lucile", "16.02.    On\u00e9sime", "17.02.    Alexis",
    	"18.02.    Bernadette", "19.02.    Gabin", "20.02.    Aim\u00e9e", "21.02.    Damien", "22.02.    Isabelle", "23.02.    Lazare",
    	"24.02.    Modeste", "25.02.    Rom\u00e9o", "26.02.    Nestor", "27.02.    Honorine", "27.02.    L\u00e9andre", "28.02.    Romain",
    	"29.02.    -", "01.03.    Albin", "01.03.    Aubin", "01.03.    Jonathan", "02.03.    Charles le Bon", "03.03.    Gu\u00e9nol\u00e9",
    	"03.03.    Marin", "04.03.    Casimir", "05.03.    Olivia", "06.03.    Colette", "07.03.    F\u00e9licie", "07.03.    Nathan",
    	"08.03.    Jean de Dieu", "09.03.    Fran\u00e7oise", "10.03.    Vivien", "11.03.    Rosine", "12.03.    Justine", "12.03.    Pol",
    	"13.03.    Rodrigue", "14.03.    Mathilde", "15.03.    Louise", "16.03.    B\u00e9n\u00e9dicte", "17.03.    Patrice", "17.03.    Patrick",
    	"18.03.    Cyrille", "19.03.    Joseph", "20.03.    Printemps", "21.03.    Axelle", "21.03.    Cl\u00e9mence", "22.03.    L\u00e9a",
    	"23.03.    R\u00e9becca", "23.03.    Victorien", "24.03.    Catherine", "24.03.    Karine", "25.03.    Humbert",	"26.03.    Larissa",
    	"27.03.    Habib", "28.03.    Gontran", "29.03.    Gladys", "30.03.    Am\u00e9d\u00e9e", "31.03.    Benjamin", "01.04.    Hugues",
    	"01.04.    Val\u00e9ry", "02.04.    Sandrine", "03.04.    Richard", "04.04.    Isidore", "05.04.    Ir\u00e8ne", "06.04.    Marcellin",
    	"07.04.    Clotaire", "07.04.    Jean-Baptiste de la Salle", "08.04.    Julie", "09.04.    Gautier",	"10.04.    Fulbert",
    	"11.04.    Stanislas", "12.04.    Jules", "13.04.    Ida", "14.04.    Ludivine", "14.04.    Maxime", "15.04.    C\u00e9sar",
    	"16.04.    Rameaux", "17.04.    Anicet", "18.04.    Parfait", "19.04.    Emma", "20.04.    Odette", "20.04.    Th\u00e9otime",
    	"21.04.    Anselme", "22.04.    Alexandre", "23.04.    Georges", "24.04.    Fid\u00e8le", "25.04.    Marc", "26.04.    Alida",
    	"27.04.    Zita", "28.04.    Val\u00e9rie", "29.04.    Catherine de Sienne", "30.04.    Robert", "01.05.    Brieuc", "01.05.    Florine",
    	"01.05.    J\u00e9r\u00e9mie", "01.05.    Tamara", "02.05.    Boris", "02.05.    Zo\u00e9", "03.05.    Philippe", "03.05.    Jacques",
    	"03.05.    Ewen", "04.05.    Florian", "04.05.    Sylvain", "05.05.    Judith", "06.05.    Marien", "06.05.    Prudence",
    	"07.05.    Domitille", "07.05.    Gisele", "08.05.    D\u00e9sir\u00e9", "09.05.    Pac\u00f4me", "10.05.    Solange", "11.05.    Estelle",
    	"11.05.    Mayeul", "12.05.    Achille", "13.05.    Ma\u00ebl", "13.05.    Orlane", "13.05.    Rolande", "14.05.    Agla\u00e9",
    	"14.05.    Matthias", "15.05.    Denise", "16.05.    Brendan", "16.05.    Honor\u00e9", "17.05.    Pascal", "18.05.    Eric",
    	"19.05.    C\u00e9lestin", "19.05.    Erwan", "19.05.    Yves", "20.05.    Bernardin", "21.05.    Constantin", "22.05.    Emile",
    	"22.05.    Quitterie", "22.05.    Rita", "23.05.    Didier", "24.05.    Donatien", "25.05.    Sophie", "26.05.    B\u00e9renger",
    	"27.05.    Augustin", "28.05.    Germain", "29.05.    Aymar", "29.05.    G\u00e9raldine", "29.05.    Maximin", "30.05.    Ferdinand",
    	"30.05.    Jeanne", "30.05.    Lorraine", "31.05.    P\u00e9tronille", "01.06.    Justin", "01.06.    Ronan", "02.06.    Blandine",
    	"03.06.    K\u00e9vin", "04.06.    Clotilde", "05.06.    Igor", "06.06.    Norbert", "07.06.    Gilbert", "08.06.    M\u00e9dard",
    	"09.06.    Diane", "10.06.    Landry", "11.06.    Barnab\u00e9", "12.06.    Guy", "13.06.    Antoine de Padoue", "14.06.    Elis\u00e9e",
    	"14.06.    Valere", "15.06.    Germaine", "16.06.    Fran\u00e7ois-R\u00e9gis", "16.06.    R\u00e9gis", "17.06.    Herv\u00e9", "18.06.    L\u00e9once",
    	"19.06.    Gervais", "19.06.    Romuald", "20.06.    Silvere", "21.06.    Et\u00e9", "22.06.    Alban", "23.06.    Audrey",
    	"24.06.    Jean-Baptiste", "25.06.    Ali\u00e9nor", "25.06.    El\u00e9onore", "25.06.    Salomon", "25.06.    Prosper",	"26.06.    Anthelme",
    	"27.06.    Fernand", "28.06.    Ir\u00e9n\u00e9e", "29.06.    Paul", "29.06.    Pierre", "30.06.    Adolphe", "30.06.    Martial",
    	"01.07.    Aaron", "01.07.    Esther", "01.07.    Goulwen", "01.07.    Thierry", "02.07.    Martinien", "03.07.    Thomas",
    	"04.07.    Florent", "05.07.    Antoine", "06.07.    Nolwen", "06.07.    Mariette", "07.07.    Raoul", "08.07.    Edgar",
    	"08.07.    Killian", "08.07.    Priscillia", "08.07.    Thibault", "09.07.    Amandine", "09.07.    Hermine", "09.07.    Marianne",
    	"09.07.    Iphig\u00e9nie", "10.07.    Ulrich", "11.07.    Benoit", "11.07.    Olga", "11.07.    Yolande", "12.07.    Jason",
    	"12.07.    Olivier", "13.07.    Enzo", "13.07.    Eugene", "13.07.    Henri", "13.07.    Jo\u00ebl", "14.07.    Camille",
    	"15.07.    Donald", "15.07.    Vladimir", "16.07.    Elvire", "17.07.    Arlette", "17.07.    Charlotte", "17.07.    Marcelline",
    	"18.07.    Fr\u00e9d\u00e9ric", "19.07.    Arsene", "19.07.    Micheline", "20.07.    Elie", "20.07.    Marina", "21.07.    Rodolphe",
    	"21.07.    T\u00e9rence", "21.07.    Victor", "22.07.    Madeleine", "22.07.    Wandrille", "23.07.    Brigitte", "24.07.    Christine",
    	"24.07.    S\u00e9golene", "25.07.    Jacques", "25.07.    Valentine", "26.07.    Anne", "26.07.    Hannah", "26.07.    Joachin",
    	"27.07.    Aurele", "27.07.    Nathalie", "28.07.    Samson", "29.07.    Beatrix", "29.07.    Loup", "29.07.    Marthe",
    	"30.07.    Juliette", "31.07.    Ignace de Loyola", "01.08.    Alphonse", "02.08.    Julien", "02.08.    Eymard",	"03.08.    Lydie",
    	"04.08.    Vianney", "05.08.    Abel", "06.08.    Transfiguration", "07.08.    Ga\u00e9tan", "08.08.    Dominique", "09.08.    Amour",
    	"10.08.    Laurent", "11.08.    Claire", "11.08.    Gilberte", "11.08.    Suzanne", "12.08.    Clarisse", "13.08.    Hippolyte",
    	"14.08.    Evrard", "15.08.    Alfred", "15.08.    Marie", "16.08.    Armel", "16.08.    Roch", "17.08.    Hyacinthe",
    	"18.08.    H\u00e9lene", "18.08.    La\u00e9titia", "19.08.    Jean", "19.08.    Eudes", "20.08.    Bernard", "20.08.    Samuel",
    	"21.08.    Christophe", "21.08.    Gr\u00e2ce", "21.08.    Ombeline", "22.08.    Fabrice", "23.08.    Rose de Lima",
    	"24.08.    Barth\u00e9l\u00e9my", "25.08.    Louis", "26.08.    Natacha", "27.08.    Monique", "28.08.    Augustin", "28.08.    Elouan",
    	"29.08.    M\u00e9d\u00e9ric", "29.08.    Sabine", "30.08.    Fiacre", "31.08.    Aristide", "01.09.    Gilles", "01.09.    Jossu\u00e9",
    	"02.09.    Ingrid", "03.09.    Gr\u00e9goire", "04.09.    Iris", "04.09.    Moise", "04.09.    Rosalie", "05.09.    Raissa",
    	"06.09.    Bertrand", "06.09.    Eva", "07.09.    Reine", "08.09.    Adrien", "08.09.    B\u00e9line", "08.09.    Nativit\u00e9",
    	"09.09.    Alain", "09.09.    Omer", "10.09.    Ines", "11.09.    Adelphe", "11.09.    Glenn", "11.09.    Vinciane",
    	"12.09.    Apollinaire", "13.09.    Aim\u00e9", "14.09.    Croix Glorieuse", "15.09.    Dolores", "15.09.    Roland",
    	"16.09.    Edith", "17.09.    Hildegarde", "17.09.    Lambert", "17.09.    Renaud", "18.09.    V\u00e9ra", "18.09.    Nadege",
    	"19.09.    Emilie", "20.09.    Davy", "21.09.    Matthieu", "21.09.    D\u00e9borah", "21.09.    Jonas", "21.09.    M\u00e9lissa",
    	"22.09.    Maurice", "23.09.    Faustine", "24.09.    Thecle",	"25.09.    Hermann", "26.09.    C\u00f4me", "26.09.    Damien",
    	"27.09.    Vincent de Paul", "28.09.    Venceslas", "29.09.    Gabriel", "29.09.    Michel", "29.09.    Rapha\u00ebl",
    	"30.09.    J\u00e9r\u00f4me", "01.10.    Ariel", "01.10.    M\u00e9lodie", "01.10.    Muriel", "01.10.    Th\u00e9rese", "02.10.    L\u00e9ger",
    	"02.10.    Ruth", "03.10.    G\u00e9rard", "03.10.    Sybille", "04.10.    Aure", "04.10.    B\u00e9r\u00e9nice", "04.10.    Fran\u00e7ois",
    	"04.10.    Frank", "04.10.    Orianne", "04.10.    Sarah", "05.10.    Cam\u00e9lia", "05.10.    Capucine", "05.10.    Eglantin",
    	"05.10.    Daphne", "05.10.    Fleur", "05.10.    Placide", "06.10.    Bruno", "07.10.    Gustave", "07.10.    Serge",
    	"08.10.    P\u00e9lagie", "08.10.    Thais", "09.10.    Denis", "10.10.    Ghislain", "10.10.    Virgile", "11.10.    Firmin",
    	"12.10.    Edwin", "12.10.    S\u00e9raphin", "12.10.    Wilfried", "13.10.    G\u00e9raud", "14.10.    C\u00e9leste", "14.10.    Gwendoline",
    	"14.10.    Juste", "15.10.    Th\u00e9rcse", "16.10.    Edwige", "17.10.    Baudoin", "17.10.    Solene", "18.10.    Luc",
    	"19.10.    Cl\u00e9o", "19.10.    Ren\u00e9", "20.10.    Adeline", "20.10.    Aline", "21.10.    C\u00e9line", "21.10.    Ursule",
    	"22.10.    Elodie", "22.10.    Salom\u00e9", "22.10.    Sara", "23.10.    Jean de Capistran", "23.10.    Simon", "24.10.    Florentin",
    	"25.10.    Cr\u00e9pin", "26.10.    Dimitri", "27.10.    Emeline", "28.10.    Jude", "29.10.    Narcisse", "30.10.    Bienvenue",
    	"30.10.    Ma\u00e9va", "31.10.    Quentin", "01.11.    Toussaint", "02.11.    D\u00e9funts", "03.11.    Gwena\u00ebl et Hubert",
    	"04.11.    Aymeric", "04.11.    Charles et Jess\u00e9", "05.11.    Sylvie et Zacharie", "06.11.    Bertille et L\u00e9onard",
    	"07.11.    Carine", "08.11.    Dora et Geoffroy", "09.11.    Maturin et Th\u00e9odore", "10.11.    L\u00e9on et No\u00e9", "11.11.    Martin et V\u00e9rane",
    	"12.11.    Christian", "13.11.    Brice", "14.11.    Sidoine", "15.11.    Albert", "15.11.    Arthur", "15.11.    L\u00e9opold",
    	"15.11.    Malo et Victoire", "16.11.    Gertrude", "16.11.    Marguerite et M\u00e9gane", "17.11.    Elisabeth", "17.11.    Elise et Hilda",
    	"18.11.    Aude", "19.11.    Tanguy", "20.11.    Edmond et Octave", "21.11.    Pr\u00e9sence de Marie", "22.11.    C\u00e9cile",
    	"23.11.    Cl\u00e9ment", "24.11.    Flora", "25.11.    Catherine", "26.11.    Delphine", "27.11.    S\u00e9verin", "28.11.    Jacques de la Marche",
    	"29.11.    Saturnin", "30.11.    Andr\u00e9 et Tugdual", "01.12.    Florence", "02.12.    Viviane", "03.12.    Xavier", "04.12.    Barbara",
    	"05.12.    G\u00e9rald", "05.12.    G\u00e9rard", "06.12.    Nicolas", "07.12.    Ambroise", "08.12.    Immacul\u00e9e Conception",	"09.12.    Pierre Fourier",
    	"10.12.    Eulaire", "10.12.    Romaric", "11.12.    Daniel", "12.12.    Chantal", "13.12.    Jocelyn", "13.12.    Lucie", "14.12.    Odile",
    	"15.12.    Ninon", "16.12.    Alice", "17.12.    Ad\u00e9laide", "17.12.    Ga\u00ebl", "17.12.    Judica\u00ebl", "17.12.    Olympe",
    	"18.12.    Briac", "18.12.    Gatien", "19.12.    Urbain", "20.12.    Isaac", "20.12.    Jacob", "20.12.    Th\u00e9ophile",
    	"21.12.    Pierre Canis", "22.12.    Fran\u00e7oise-Xaviere", "22.12.    Gratien", "23.12.    Armand", "24.12.    Adele",
    	"25.12.    Manuel", "26.12.    Etienne", "27.12.    Fabiola", "27.12.    Jean", "28.12.    Gaspard", "29.12.    David",
    	"30.12.    Roger", "31.12.    Colombe", "31.12.    Sylvestre"
    };

    /**
     * Only the reference is final. The elements of the array can still be overwritten, and since
     * frHolidaysThisYear and frHolidaysNextYear start out pointing at it, such a write reaches them too.
     */
    public static final String[] frHolidays = NameDayTexts.frHolidays;
    /**
     * Starts as the very same array object as frHolidays, not a copy. Writing an element here
     * changes frHolidays and frHolidaysNextYear too. Assigning a new array to this field instead
     * leaves the other two untouched.
     */
    public static String[] frHolidaysThisYear = frHolidays;
    /**
     * Starts as an empty string rather than null, so it can be read or concatenated before any
     * assignment without a null check.
     */
    public static String frHolidayRowThisYear = "";
    /**
     * Also shares the frHolidays array. Until one of these fields is reassigned, all three
     * names refer to one array, so an element change through any of them shows up in all three.
     */
    public static String[] frHolidaysNextYear = frHolidays;
    /**
     * Also starts as an empty string rather than null, so reading it before it is set cannot throw
     * a NullPointerException.
     */
    public static String frHolidayRowNextYear = "";


/**
 * Holds only static state and no methods, so nothing here checks or guards a value; any code can
 * read or replace every field. None of the non-final fields is volatile or synchronized, so under
 * the Java memory model a value written by one thread is not sure to be seen by another.
 */

    /**
     * Each entry is a fixed-layout string: a six-character date "DD.MM." with a two-digit day, a
     * dot, a two-digit month and a closing dot, then exactly four spaces, then the name. The name
     * therefore always starts at index 10. For example, "02.01.    Basilius".substring(0, 6) gives
     * "02.01." and substring(10) gives "Basilius".
     */
    public static final String[] deNameDays = {
            "01.01.    Neujahr",
            "02.01.    Adelhard",
            "02.01.    Basilius",
            "02.01.    Dietmar",
            "02.01.    Gregor",
            "02.01.    Makarios",
            "03.01.    Adele",
            "03.01.    Genoveva",
            "03.01.    Hermine",
            "03.01.    Odilo",
            "03.01.    Telemach",
            "04.01.    Angela",
            "04.01.    Elisabeth",
            "05.01.    Edward",
            "05.01.    Emilia",
            "05.01.    Gerlach",
            "05.01.    Roger",
            "06.01.    Andreas",
            "06.01.    Erminold",
            "07.01.    Knud",
            "07.01.    Raimund",
            "07.01.    Reinhold",
            "07.01.    Sigrid",
            "07.01.    Valentin",
            "08.01.    Erhard",
            "08.01.    Gudula",
            "08.01.    Severin",
            "08.01.    Thorfinn",
            "09.01.    Adrian",
            "09.01.    Alice",
            "09.01.    Julian",
            "10.01.    Agathon",
            "10.01.    Gregor",
            "10.01.    Leonie",
            "10.01.    Paulus",
            "10.01.    Wilhelm",
            "11.01.    Paulinus",
            "11.01.    Thomas",
            "12.01.    Ernestus",
            "12.01.    Tatjana",
            "12.01.    Xenia",
            "13.01.    Gottfried",
            "13.01.    Hilarius",
            "13.01.    Hilmar",
            "13.01.    Jutta",
            "13.01.    Remigius",
            "14.01.    Berno",
            "14.01.    Diomira",
            "14.01.    Engelmar",
            "14.01.    Felix",
            "14.01.    Malachias",
            "14.01.    Rainer",
            "15.01.    Arnold",
            "15.01.    Deirdre",
            "15.01.    Habakuk",
            "15.01.    Maurus",
            "15.01.    Romed",
            "16.01.    Marcellus",
            "16.01.    Priscilla",
            "16.01.    Tasso",
            "16.01.    Theobald",
            "16.01.    Tilman",
            "17.01.    Antonius",
            "17.01.    Mildwina",
            "17.01.    Rosalina",
            "18.01.    Margarethe",
            "18.01.    Priska",
            "18.01.    Regina",
            "18.01.    Ulfried",
            "19.01.    Agritius",
            "19.01.    Marius",
            "19.01.    Martha",
            "19.01.    Pia",
            "20.01.    Fabianus",
            "20.01.    Sebastian",
            "20.01.    Ursula",
            "20.01.    Ute",
            "21.01.    Agnes",
            "21.01.    Ines",
            "21.01.    Meinrad",
            "21.01.    Patroklus",
            "22.01.    Dietlinde",
            "22.01.    Vizenz",
            "22.01.    Vizenz",
            "22.01.    Walther",
            "23.01.    Emerentia",
            "23.01.    Eugen",
            "23.01.    Hartmut",
            "23.01.    Heinrich",
            "23.01.    Nikolaus",
            "23.01.    Reinhold",
            "24.01.    Arno",
            "24.01.    Franz",
            "24.01.    Thurid",
            "24.01.    Vera",
            "25.01.    Eberhard",
            "25.01.    Paulus",
            "25.01.    Wolfram",
            "26.01.    Alberich",
            "26.01.    Paula",
            "26.01.    Timotheus",
            "26.01.    Titus",
            "27.01.    Alrun",
            "27.01.    Angela",
            "27.01.    Antonia",
            "27.01.    Georg",
            "27.01.    Julian",
            "28.01.    Caroline",
            "28.01.    Karl",
            "28.01.    Manfred",
            "28.01.    Thomas",
            "29.01.    Aquilin",
            "29.01.    Gerhard",
            "29.01.    Gildas",
            "29.01.    Josef",
            "29.01.    Valerius",
            "30.01.    Adelgunde",
            "30.01.    Balthilde",
            "30.01.    Jacinta",
            "30.01.    Martina",
            "30.01.    Serena",
            "31.01.    Emma",
            "31.01.    Eusebius",
            "31.01.    Johannes",
            "31.01.    Marcella",
            "01.02.    Barbara",
            "01.02.    Brigitta",
            "01.02.    Katharina",
            "01.02.    Reginald",
            "01.02.    Severus",
            "01.02.    Sigisbert",
            "02.02.    Alfred",
            "02.02.    Bodo",
            "02.02.    Jakob",
            "02.02.    Maria Katharina",
            "02.02.    Markward",
            "02.02.    Theoderich",
            "03.02.    Ansgar",
            "03.02.    Berlinda",
            "03.02.    Blasius",
            "03.02.    Claudia",
            "03.02.    Helene",
            "03.02.    Neithard",
            "04.02.    Andreas",
            "04.02.    Gilbert",
            "04.02.    Hector",
            "04.02.    Johanna",
            "04.02.    Rabanus",
            "04.02.    Veronika",
            "05.02.    Adelheid",
            "05.02.    Agatha",
            "05.02.    Albuin",
            "05.02.    Ingenuin",
            "06.02.    Amandus",
            "06.02.    Dorothea",
            "06.02.    Gaston",
            "06.02.    Paul",
            "07.02.    Ava",
            "07.02.    Moses",
            "07.02.    Richard",
            "07.02.    Ronan",
            "08.02.    Anna Margareta",
            "08.02.    Elfrieda",
            "08.02.    Hieronymus",
            "08.02.    Jacoba",
            "08.02.    Josefina",
            "08.02.    Philipp",
            "09.02.    Alto",
            "09.02.    Anna Katharina",
            "09.02.    Apollonia",
            "10.02.    Scholastika",
            "10.02.    Siegmar",
            "10.02.    Wilhelm",
            "11.02.    Benedikt",
            "11.02.    Eleonora",
            "11.02.    Maria",
            "11.02.    Theodor",
            "11.02.    Theodora",
            "12.02.    Benedikt",
            "12.02.    Eulalia",
            "12.02.    Gregor",
            "12.02.    Helmward",
            "13.02.    Adolf",
            "13.02.    Castor",
            "13.02.    Christina",
            "13.02.    Gosbert",
            "13.02.    Irmhild",
            "13.02.    Jordan",
            "13.02.    Reinhilde",
            "13.02.    Wiho",
            "14.02.    Cyrill",
            "14.02.    Maron",
            "14.02.    Methodius",
            "14.02.    Valentin",
            "15.02.    Faustin",
            "15.02.    Georgia",
            "15.02.    Jovita",
            "15.02.    Siegfried",
            "16.02.    Juliana",
            "16.02.    Pamphilius",
            "16.02.    Philippa",
            "17.02.    Alexius",
            "17.02.    Benignus",
            "17.02.    Bonosus",
            "17.02.    Ebermut",
            "17.02.    Isfried",
            "17.02.    Lukas",
            "18.02.    Angelikus",
            "18.02.    Constanze",
            "18.02.    Simon",
            "19.02.    Alvaro",
            "19.02.    Bonifaz",
            "19.02.    Hedwig",
            "19.02.    Irmgard",
            "19.02.    Konrad",
            "20.02.    Amata",
            "20.02.    Corona",
            "20.02.    Falko",
            "20.02.    Jordan",
            "21.02.    Enrica",
            "21.02.    German",
            "21.02.    Gunhild",
            "21.02.    Irene",
            "21.02.    Petrus",
            "22.02.    Isabella",
            "22.02.    Marald",
            "22.02.    Maralda",
            "22.02.    Margarita",
            "23.02.    Polykarp",
            "23.02.    Raffaela",
            "23.02.    Romana",
            "23.02.    Willigis",
            "24.02.    Edelbert",
            "24.02.    Eunike",
            "24.02.    Matthias",
            "25.02.    Adelhelm",
            "25.02.    Adeltrud",
            "25.02.    Sebastian",
            "25.02.    Walburga",
            "26.02.    Dionysius",
            "26.02.    Edigna",
            "26.02.    Gerlinde",
            "26.02.    Ottokar",
            "27.02.    August",
            "27.02.    Baldomer",
            "27.02.    Gabriel",
            "27.02.    Markward",
            "28.02.    Oswald",
            "28.02.    Roman",
            "28.02.    Silvana",
            "28.02.    Sirin",
            "29.02.    Antonia",
            "01.03.    Albin",
            "01.03.    David",
            "01.03.    Eudokia",
            "01.03.    Leontina",
            "01.03.    Roger",
            "01.03.    Swidbert",
            "02.03.    Agnes",
            "02.03.    Hubert",
            "02.03.    Karl",
            "02.03.    Volker",
            "03.03.    Camilla",
            "03.03.    Friedrich",
            "03.03.    Kunigunde",
            "03.03.    Leif",
            "03.03.    Tobias",
            "04.03.    Basin",
            "04.03.    Edwin",
            "04.03.    Humbert",
            "04.03.    Kasimir",
            "05.03.    Dietmar",
            "05.03.    Gerda",
            "05.03.    Ingmar",
            "05.03.    Olivia",
            "06.03.    Amalie",
            "06.03.    Fridolin",
            "06.03.    Nicoletta",
            "06.03.    Quiriak",
            "06.03.    Rosa",
            "07.03.    Felizitas",
            "07.03.    Perpetua",
            "07.03.    Reinhard",
            "07.03.    Volker",
            "08.03.    Gerhard",
            "08.03.    Johannes",
            "08.03.    Michael",
            "09.03.    Anne",
            "09.03.    Bruno",
            "09.03.    Dominik",
            "09.03.    Franziska",
            "10.03.    Emil",
            "10.03.    Gustav",
            "10.03.    John",
            "10.03.    Maria-Elisabeth",
            "11.03.    Heinrich",
            "11.03.    Rosina",
            "11.03.    Ulrich",
            "12.03.    Almut",
            "12.03.    Beatrix",
            "12.03.    Innozenz",
            "12.03.    Maximilian",
            "12.03.    Serafina",
            "13.03.    Judith",
            "13.03.    Leander",
            "13.03.    Pauline",
            "13.03.    Rodrigo",
            "14.03.    Einhard",
            "14.03.    Eva",
            "14.03.    Mathilde",
            "14.03.    Paulina",
            "15.03.    Klemens",
            "15.03.    Louise",
            "15.03.    Zacharias",
            "16.03.    Gundomar",
            "16.03.    Herbert",
            "16.03.    Heribert",
            "16.03.    Rüdiger",
            "17.03.    Gertrud",
            "17.03.    Jan",
            "17.03.    Patrick",
            "18.03.    Cyrill",
            "18.03.    Eduard",
            "18.03.    Sibylle",
            "19.03.    Gero",
            "19.03.    Josef",
            "19.03.    Marcel",
            "19.03.    Sibylle",
            "20.03.    Alexandra",
            "20.03.    Claudia",
            "20.03.    Gisbert",
            "20.03.    Irmgard",
            "20.03.    Wolfram",
            "21.03.    Alexandra",
            "21.03.    Axel",
            "21.03.    Benedikt",
            "21.03.    Christian",
            "21.03.    Emilia",
            "21.03.    Nikolaus",
            "21.03.    Richeza",
            "22.03.    Clemens",
            "22.03.    Elmar",
            "22.03.    Lea",
            "22.03.    Reinhilde",
            "23.03.    Merbod",
            "23.03.    Otto",
            "23.03.    Rebekka",
            "23.03.    Toribio",
            "24.03.    Elias",
            "24.03.    Gabriel",
            "24.03.    Hidelinde",
            "24.03.    Katharina",
            "25.03.    Dismas",
            "25.03.    Judith",
            "25.03.    Lucia",
            "25.03.    Maria Rosa",
            "25.03.    Prokop",
            "26.03.    Castulus",
            "26.03.    Larissa",
            "26.03.    Ludger",
            "26.03.    Manuel",
            "27.03.    Augusta",
            "27.03.    Ernst",
            "27.03.    Frowin",
            "27.03.    Heimo",
            "27.03.    Rupert",
            "28.03.    Adelheid",
            "28.03.    Guntram",
            "28.03.    Ingbert",
            "29.03.    Berthold",
            "29.03.    Helmut",
            "29.03.    Ludolf",
            "30.03.    Amadeus",
            "30.03.    Armand",
            "30.03.    Diemut",
            "30.03.    Maria",
            "30.03.    Quirin",
            "31.03.    Amos",
            "31.03.    Benjamin",
            "31.03.    Cornelia",
            "31.03.    Guido",
            "31.03.    Klemens",
            "01.04.    Agape",
            "01.04.    Chiona",
            "01.04.    Irene",
            "01.04.    Nunio",
            "02.04.    Franz",
            "02.04.    Maria",
            "02.04.    Sandrina",
            "03.04.    Josepha",
            "03.04.    Richard",
            "03.04.    Thiento",
            "04.04.    Isidor",
            "04.04.    Konrad",
            "04.04.    Platon",
            "05.04.    Crescentia",
            "05.04.    Eva",
            "05.04.    Juliane",
            "05.04.    Vinzenz",
            "06.04.    Michael",
            "06.04.    Notker",
            "06.04.    Sixtus",
            "06.04.    Wilhelm",
            "07.04.    Burkhard",
            "07.04.    Hermann",
            "07.04.    Ralph",
            "08.04.    Beate",
            "08.04.    Rose Marie",
            "08.04.    Walter",
            "09.04.    Casilda",
            "09.04.    Madrun",
            "09.04.    Maria",
            "09.04.    Waltraud",
            "10.04.    Ezechiel",
            "10.04.    Gernot",
            "10.04.    Gerold",
            "10.04.    Hulda",
            "10.04.    Magdalene",
            "11.04.    Gemma",
            "11.04.    Hildebrand",
            "11.04.    Rainer",
            "11.04.    Stanislaus",
            "12.04.    Herta",
            "12.04.    Joana",
            "12.04.    Julius",
            "12.04.    Zeno",
            "13.04.    Hermenegild",
            "13.04.    Ida",
            "13.04.    Martin",
            "14.04.    Elmo",
            "14.04.    Ernestine",
            "14.04.    Lidwina",
            "14.04.    Tiburtius",
            "15.04.    Damian",
            "15.04.    Nidgar",
            "15.04.    Una",
            "16.04.    Benedikt",
            "16.04.    Bernadette",
            "16.04.    Magnus",
            "17.04.    Eberhard",
            "17.04.    Isadora",
            "17.04.    Rudolf",
            "17.04.    Wando",
            "18.04.    Alexander",
            "18.04.    Barbara",
            "18.04.    Werner",
            "18.04.    Wigbert",
            "19.04.    Emma",
            "19.04.    Gerold",
            "19.04.    Leo",
            "19.04.    Werner",
            "20.04.    Christoph",
            "20.04.    Hildgund",
            "20.04.    Odetta",
            "20.04.    Wiho",
            "21.04.    Alexandra",
            "21.04.    Anselm",
            "21.04.    Konrad",
            "22.04.    Alfried",
            "22.04.    Cajus",
            "22.04.    Leonidas",
            "23.04.    Adalbert",
            "23.04.    Georg",
            "23.04.    Gerhard",
            "23.04.    Teresa-Maria",
            "24.04.    Egbert",
            "24.04.    Fidelis",
            "24.04.    Virginia",
            "24.04.    Wilfried",
            "25.04.    Erwin",
            "25.04.    Franka",
            "25.04.    Markus",
            "26.04.    Cletus",
            "26.04.    Consuelo",
            "26.04.    Helene",
            "26.04.    Pedro",
            "26.04.    Ratbert",
            "26.04.    Trudbert",
            "27.04.    Montserrat",
            "27.04.    Petrus",
            "27.04.    Zita",
            "28.04.    Hugo",
            "28.04.    Ludwig",
            "28.04.    Pierre",
            "28.04.    Theodora",
            "29.04.    Dieter",
            "29.04.    Dietrich",
            "29.04.    Katharina",
            "29.04.    Roswitha",
            "30.04.    Balbina",
            "30.04.    Pauline",
            "30.04.    Pius",
            "30.04.    Quirin",
            "30.04.    Rosamunde",
            "30.04.    Silvius",
            "30.04.    Wolfhard",
            "01.05.    Arnold",
            "01.05.    August",
            "01.05.    Jeremias",
            "01.05.    Josef",
            "01.05.    Siegmund",
            "02.05.    Athanasius",
            "02.05.    Boris",
            "02.05.    Siegmund",
            "02.05.    Wiborada",
            "02.05.    Zoe",
            "03.05.    Alexander",
            "03.05.    Bela",
            "03.05.    Jakobus",
            "03.05.    Philippus",
            "03.05.    Viola",
            "04.05.    Aribo",
            "04.05.    Briktius",
            "04.05.    Florian",
            "04.05.    Guido",
            "04.05.    Valeria",
            "05.05.    Gotthard",
            "05.05.    Jutta",
            "05.05.    Nunzio",
            "05.05.    Sigrid",
            "06.05.    Antonia",
            "06.05.    Britto",
            "06.05.    Gundula",
            "06.05.    Maria-Caterina",
            "06.05.    Markward",
            "07.05.    Boris",
            "07.05.    Gisela",
            "07.05.    Heilika",
            "07.05.    Notker",
            "08.05.    Friedrich",
            "08.05.    Ida",
            "08.05.    Klara",
            "08.05.    Ulrike",
            "08.05.    Wulfhild",
            "09.05.    Beat",
            "09.05.    Caroline",
            "09.05.    Volkmar",
            "10.05.    Epimach",
            "10.05.    Gordian",
            "10.05.    Isidor",
            "10.05.    Job",
            "10.05.    Liliana",
            "11.05.    Gangolf",
            "11.05.    Joachim",
            "11.05.    Lucina",
            "11.05.    Mamertus",
            "12.05.    Achilles",
            "12.05.    Imelda",
            "12.05.    Joana",
            "12.05.    Modoald",
            "12.05.    Nereus",
            "12.05.    Pankratius",
            "13.05.    Andre Hubert",
            "13.05.    Ellenger",
            "13.05.    Rolanda",
            "13.05.    Servatius",
            "14.05.    Bonifatius",
            "14.05.    Christian",
            "14.05.    Iso",
            "14.05.    Maria Domenica",
            "14.05.    Pachomius",
            "15.05.    Halvard",
            "15.05.    Hertrud",
            "15.05.    Rupert",
            "15.05.    Sophie",
            "16.05.    Adolf",
            "16.05.    Brendan",
            "16.05.    Johannes",
            "16.05.    Simon",
            "17.05.    Antonia",
            "17.05.    Dietmar",
            "17.05.    Elgiva",
            "17.05.    Pascal",
            "17.05.    Walter",
            "18.05.    Alexandra",
            "18.05.    Burkhard",
            "18.05.    Erich",
            "18.05.    Felix",
            "18.05.    Johannes",
            "19.05.    Alkuin",
            "19.05.    August",
            "19.05.    Coelestin",
            "19.05.    Ivo",
            "19.05.    Kuno",
            "20.05.    Bernhardin",
            "20.05.    Elfriede",
            "20.05.    Hendrina",
            "20.05.    Mirella",
            "21.05.    Ehrenfried",
            "21.05.    Henning",
            "21.05.    Hermann",
            "21.05.    Konstantin",
            "21.05.    Wiltrud",
            "22.05.    Emil",
            "22.05.    Julia",
            "22.05.    Konstantin",
            "22.05.    Ortwin",
            "22.05.    Renate",
            "22.05.    Rita",
            "23.05.    Bartholomäus",
            "23.05.    Desire",
            "23.05.    Renate",
            "24.05.    Dagmar",
            "24.05.    Esther",
            "24.05.    Franz",
            "24.05.    Johanna",
            "24.05.    Sophie",
            "24.05.    Susanna",
            "25.05.    Beda",
            "25.05.    Eilhard",
            "25.05.    Gregor",
            "25.05.    Maria Magdalena",
            "25.05.    Urban",
            "26.05.    Elvin",
            "26.05.    Maria Anna",
            "26.05.    Philipp",
            "26.05.    Regentraud",
            "27.05.    Augustin",
            "27.05.    Bruno",
            "27.05.    Margaret",
            "27.05.    Matthias",
            "27.05.    Randolph",
            "28.05.    German",
            "28.05.    Viktor",
            "28.05.    Wilhelm",
            "29.05.    Erwin",
            "29.05.    Irmtraud",
            "29.05.    Julia",
            "29.05.    Maximin",
            "29.05.    Paulus",
            "30.05.    Emmelia",
            "30.05.    Ferdinand",
            "30.05.    Johanna",
            "30.05.    Reinhild",
            "31.05.    Helmtraud",
            "31.05.    Mechthild",
            "31.05.    Petronella",
            "31.05.    Pilgrim",
            "01.06.    Hortense",
            "01.06.    Justinus",
            "01.06.    Konrad",
            "01.06.    Silka",
            "01.06.    Silvana",
            "01.06.    Simeon",
            "02.06.    Armin",
            "02.06.    Erasmus",
            "02.06.    Marcellinus",
            "02.06.    Petrus",
            "03.06.    Hildburg",
            "03.06.    Karl",
            "03.06.    Klothilde",
            "03.06.    Morand",
            "03.06.    Silvia",
            "03.06.    Silvia",
            "04.06.    Christa",
            "04.06.    Franz",
            "04.06.    Iona",
            "04.06.    Klothilde",
            "04.06.    Quirin",
            "04.06.    Werner",
            "05.06.    Adelar",
            "05.06.    Eoban",
            "05.06.    Erika",
            "05.06.    Ferdinand",
            "05.06.    Meinwerk",
            "05.06.    Winfried",
            "06.06.    Bertrand",
            "06.06.    Claudius",
            "06.06.    Falk",
            "06.06.    Kevin",
            "06.06.    Norbert",
            "07.06.    Adelar",
            "07.06.    Anna",
            "07.06.    Eoban",
            "07.06.    Gottlieb",
            "07.06.    Robert",
            "08.06.    Chlodwig",
            "08.06.    Giselbert",
            "08.06.    Ilga",
            "08.06.    Marie",
            "08.06.    Medard",
            "09.06.    Anna Maria",
            "09.06.    Ephraim",
            "09.06.    Felician",
            "09.06.    Grazia",
            "09.06.    Josef",
            "09.06.    Liborius",
            "09.06.    Primus",
            "10.06.    Bardo",
            "10.06.    Diana",
            "10.06.    Heinrich",
            "10.06.    Josef",
            "10.06.    Olivia",
            "11.06.    Alice",
            "11.06.    Barnabas",
            "11.06.    Paula",
            "12.06.    Florinda",
            "12.06.    Guido",
            "12.06.    Jolenta",
            "12.06.    Leo",
            "12.06.    Mercedes",
            "13.06.    Antonius",
            "13.06.    Benilda",
            "13.06.    Bernhard",
            "14.06.    Elisäus",
            "14.06.    Gottschalk",
            "14.06.    Hartwig",
            "14.06.    Meinrad",
            "15.06.    Bernhard",
            "15.06.    Gebhard",
            "15.06.    Germaine",
            "15.06.    Isfried",
            "15.06.    Lothar",
            "15.06.    Vitus",
            "16.06.    Benno",
            "16.06.    Julitta",
            "16.06.    Kunigunde",
            "16.06.    Luitgard",
            "16.06.    Quirin",
            "17.06.    Adolf",
            "17.06.    Alena",
            "17.06.    Volker",
            "18.06.    Elisabeth",
            "18.06.    Maria-Dolores",
            "18.06.    Marina",
            "18.06.    Roxana",
            "19.06.    Elisabeth",
            "19.06.    Gervasius",
            "19.06.    Hildegrim",
            "19.06.    Juliana",
            "19.06.    Michaela",
            "19.06.    Protasius",
            "19.06.    Rasso",
            "19.06.    Romuald",
            "20.06.    Adalbert",
            "20.06.    Benina",
            "20.06.    Florentina",
            "20.06.    Mafalda",
            "21.06.    Alban",
            "21.06.    Alois",
            "21.06.    Aloisia",
            "21.06.    Eberhard",
            "21.06.    Radulf",
            "22.06.    Achatius",
            "22.06.    Eberhard",
            "22.06.    John",
            "22.06.    Paulin",
            "22.06.    Rotraud",
            "23.06.    Edeltraud",
            "23.06.    Josef",
            "23.06.    Marie",
            "23.06.    Ortrud",
            "24.06.    Dietger",
            "24.06.    Friso",
            "24.06.    Johannes",
            "24.06.    Reingard",
            "25.06.    Dorothea",
            "25.06.    Eleonora",
            "25.06.    Prosper",
            "26.06.    Anthelm",
            "26.06.    David",
            "26.06.    Johannes",
            "26.06.    Konstantin",
            "26.06.    Ortwin",
            "26.06.    Paul",
            "26.06.    Vigilius",
            "27.06.    Aureus",
            "27.06.    Benvenuto",
            "27.06.    Crescens",
            "27.06.    Cyrill",
            "27.06.    Gerhoh",
            "27.06.    Harald",
            "27.06.    Heimo",
            "27.06.    Hemma",
            "27.06.    Maximus",
            "27.06.    Theonest",
            "28.06.    Diethild",
            "28.06.    Ekkehard",
            "28.06.    Harald",
            "28.06.    Heimo",
            "28.06.    Irenäus",
            "29.06.    Gero",
            "29.06.    Judith",
            "29.06.    Paulus",
            "29.06.    Petrus",
            "30.06.    Adolf",
            "30.06.    Bertram",
            "30.06.    Ehrentrud",
            "30.06.    Erich",
            "30.06.    Ernst",
            "30.06.    Otto",
            "30.06.    Theobald",
            "01.07.    Aaron",
            "01.07.    Dietrich",
            "02.07.    Martinius",
            "02.07.    Processus",
            "03.07.    Anatol",
            "03.07.    Josef",
            "03.07.    Ramon",
            "03.07.    Thomas",
            "04.07.    Berta",
            "04.07.    Elisabeth",
            "04.07.    Hasso",
            "04.07.    Ulrich",
            "04.07.    Wilhelm",
            "05.07.    Albrecht",
            "05.07.    Anton",
            "05.07.    Kyrilla",
            "05.07.    Letizia",
            "06.07.    Goar",
            "06.07.    Godolewa",
            "06.07.    Isaias",
            "06.07.    Maria",
            "06.07.    Maria Theresia",
            "07.07.    Edelburga",
            "07.07.    Walfried",
            "07.07.    Willibald",
            "08.07.    Amalia",
            "08.07.    Aquila",
            "08.07.    Disibod",
            "08.07.    Edgar",
            "08.07.    Kilian",
            "08.07.    Maria",
            "08.07.    Priscilla",
            "09.07.    Adrian",
            "09.07.    Agilolf",
            "09.07.    Hermine",
            "09.07.    Pauline",
            "09.07.    Veronika",
            "10.07.    Amalia",
            "10.07.    Engelbert",
            "10.07.    Erich",
            "10.07.    Knud",
            "10.07.    Olaf",
            "10.07.    Raphael",
            "11.07.    Benedikt",
            "11.07.    Olga",
            "11.07.    Oliver",
            "11.07.    Rachel",
            "12.07.    Felix",
            "12.07.    Fortunat",
            "12.07.    Henriette",
            "12.07.    Eleonore",
            "12.07.    Andree",
            "12.07.    Hermagor",
            "12.07.    Nabor",
            "12.07.    Siegbert",
            "13.07.    Arno",
            "13.07.    Heinrich",
            "13.07.    Johannes",
            "13.07.    Sara",
            "13.07.    Silas",
            "14.07.    Camillo",
            "14.07.    Jacobus",
            "14.07.    Roland",
            "14.07.    Ulrich",
            "14.07.    Wando",
            "15.07.    Anne-Marie",
            "15.07.    Answer",
            "15.07.    Berhard",
            "15.07.    Bonaventura",
            "15.07.    Ceslaus",
            "15.07.    Egon",
            "15.07.    Gumbert",
            "15.07.    Rudolf",
            "15.07.    Waldemar",
            "16.07.    Carmen",
            "16.07.    Irmgard",
            "16.07.    Marie-Madeleine",
            "16.07.    Reinelde",
            "17.07.    Alexius",
            "17.07.    Donata",
            "17.07.    Gabriella",
            "17.07.    Charlotte",
            "17.07.    Angelika",
            "17.07.    Koloman",
            "17.07.    Marina",
            "18.07.    Answer",
            "18.07.    Arnulf",
            "18.07.    Friedrich",
            "18.07.    Radegunde",
            "19.07.    Bernulf",
            "19.07.    Marina",
            "19.07.    Reto",
            "20.07.    Elias",
            "20.07.    Margaretha",
            "20.07.    Volkmar",
            "21.07.    Arbogast",
            "21.07.    Daniel",
            "21.07.    Julia",
            "21.07.    Laurentius",
            "21.07.    Stilla",
            "22.07.    Elvira",
            "22.07.    Magdalena",
            "22.07.    Maria",
            "22.07.    Wando",
            "23.07.    Apollinaris",
            "23.07.    Brigitta",
            "23.07.    Liborius",
            "23.07.    Marcia",
            "24.07.    Christina",
            "24.07.    Christina",
            "24.07.    Christoph",
            "24.07.    Kunigunde",
            "24.07.    Luise",
            "24.07.    Sieglinde",
            "24.07.    Ursicin",
            "25.07.    Herrada",
            "25.07.    Jakob",
            "25.07.    Magnerich",
            "25.07.    Thea",
            "25.07.    Thomas",
            "25.07.    Valentina",
            "26.07.    Anna",
            "26.07.    Gloria",
            "26.07.    Joachim",
            "27.07.    Berthold",
            "27.07.    Liliosa",
            "27.07.    Magnerich",
            "27.07.    Maria-Graziella",
            "27.07.    Natalia",
            "27.07.    Pantaleon",
            "27.07.    Rudolf",
            "28.07.    Ada",
            "28.07.    Alphonsa",
            "28.07.    Bantus",
            "28.07.    Beat",
            "28.07.    Innozenz",
            "29.07.    Flora",
            "29.07.    Ladislaus",
            "29.07.    Lucilla",
            "29.07.    Martha",
            "29.07.    Olaf",
            "30.07.    Beatrix",
            "30.07.    Botho",
            "30.07.    Ingeborg",
            "30.07.    Leopold",
            "30.07.    Petrus",
            "31.07.    German",
            "31.07.    Ignatius",
            "31.07.    Joseph",
            "01.08.    Alfons",
            "02.08.    Eusebius",
            "03.08.    August",
            "03.08.    Benno",
            "03.08.    Lydia",
            "03.08.    Nikodemus",
            "04.08.    Johannes",
            "04.08.    Rainer",
            "04.08.    Sidney",
            "05.08.    Dominica",
            "05.08.    Eva-Maria",
            "05.08.    Nieves",
            "05.08.    Oswald",
            "06.08.    Berta",
            "06.08.    Gilbert",
            "06.08.    Hermann",
            "06.08.    Jaqueline",
            "07.08.    Afra",
            "07.08.    Albert",
            "07.08.    Donatus",
            "07.08.    Friedrich",
            "07.08.    Kajetan",
            "07.08.    Sixtus",
            "08.08.    Altmann",
            "08.08.    Cyriak",
            "08.08.    Dominikus",
            "08.08.    Elgar",
            "09.08.    Altmann",
            "09.08.    Edith",
            "09.08.    Franz",
            "09.08.    Hademar",
            "09.08.    Roman",
            "10.08.    Asteria",
            "10.08.    Erik",
            "10.08.    Laurentius",
            "10.08.    Tiburtius",
            "11.08.    Donald",
            "11.08.    Klara",
            "11.08.    Nikolaus",
            "11.08.    Philomena",
            "11.08.    Schetzel",
            "11.08.    Susanna",
            "12.08.    Innozenz",
            "12.08.    Karl",
            "12.08.    Leo",
            "12.08.    Radegunde",
            "13.08.    Cassian",
            "13.08.    Concordia",
            "13.08.    Gertrud",
            "13.08.    Hippolyt",
            "13.08.    Marco",
            "13.08.    Portian",
            "13.08.    Radegunde",
            "13.08.    Wigbert",
            "14.08.    Eberhard",
            "14.08.    Maximilian",
            "14.08.    Meinhard",
            "14.08.    Werenfried",
            "15.08.    Altfried",
            "15.08.    Arnulf",
            "15.08.    Assunta",
            "15.08.    Hyazinth",
            "15.08.    Mechthild",
            "15.08.    Stanislaus",
            "16.08.    Altfried",
            "16.08.    Rochus",
            "16.08.    Stephan",
            "16.08.    Theodor",
            "17.08.    Amor",
            "17.08.    Guda",
            "17.08.    Hyazinth",
            "17.08.    Jeannine",
            "18.08.    Claudia",
            "18.08.    Helena",
            "18.08.    Rainald",
            "19.08.    Caritas",
            "19.08.    Jean",
            "19.08.    Julius",
            "19.08.    Reinlinde",
            "19.08.    Sebald",
            "20.08.    Bernhard",
            "20.08.    Oswin",
            "20.08.    Ronald",
            "20.08.    Samuel",
            "21.08.    Baldwin",
            "21.08.    Franz",
            "21.08.    Gracia",
            "21.08.    Maximilian",
            "21.08.    Pius",
            "22.08.    Regina",
            "22.08.    Siegfried",
            "22.08.    Symphorian",
            "22.08.    Timotheus",
            "23.08.    Isolde",
            "23.08.    Richilde",
            "23.08.    Rosa",
            "23.08.    Zachäus",
            "24.08.    Amadeus",
            "24.08.    Bartholomäus",
            "24.08.    Emilia",
            "24.08.    Johanna-Antida",
            "24.08.    Michaela",
            "25.08.    Ebba",
            "25.08.    Elvira",
            "25.08.    Gregor",
            "25.08.    Josef",
            "25.08.    Ludwig",
            "25.08.    Patricia",
            "26.08.    Gregor",
            "26.08.    Miriam",
            "26.08.    Patricia",
            "26.08.    Teresa",
            "27.08.    Cäsar",
            "27.08.    Gebhard",
            "27.08.    Guarin",
            "27.08.    Monika",
            "28.08.    Adelinde",
            "28.08.    Alina",
            "28.08.    Augustinus",
            "28.08.    Elmar",
            "28.08.    Hermes",
            "28.08.    Vivian",
            "29.08.    Beatrice",
            "29.08.    Johannes",
            "29.08.    Sabina",
            "29.08.    Verona",
            "30.08.    Adolf",
            "30.08.    Amadeus",
            "30.08.    Felix",
            "30.08.    Fiacrius",
            "30.08.    Guarin",
            "30.08.    Heribert",
            "30.08.    Ingeborg",
            "30.08.    Rebekka",
            "31.08.    Marcello",
            "31.08.    Paulinus",
            "31.08.    Raimund",
            "31.08.    Sieglinde",
            "01.09.    Ägidius",
            "02.09.    Imre",
            "03.09.    Gregor",
            "03.09.    Phoebe",
            "03.09.    Silvia",
            "03.09.    Sophia",
            "04.09.    Ida",
            "04.09.    Iris",
            "04.09.    Irmgard",
            "04.09.    Rosa",
            "04.09.    Rosalie",
            "04.09.    Suitbert",
            "05.09.    Roswitha",
            "05.09.    Therese",
            "05.09.    Ursicin",
            "06.09.    Bertram",
            "06.09.    Gundolf",
            "06.09.    Magnus",
            "07.09.    Markus",
            "07.09.    Melchior",
            "07.09.    Otto",
            "07.09.    Ralph",
            "07.09.    Regina",
            "07.09.    Stefan",
            "08.09.    Allan",
            "08.09.    Belina",
            "08.09.    Hadrian",
            "08.09.    Korbinian",
            "08.09.    Sergius",
            "08.09.    Stephan",
            "09.09.    Emma",
            "09.09.    Gorgon",
            "09.09.    Otmar",
            "09.09.    Pedro",
            "10.09.    Carlo",
            "10.09.    Diethard",
            "10.09.    Isabel",
            "10.09.    Nikolaus",
            "11.09.    Felix",
            "11.09.    Helga",
            "11.09.    Josef",
            "11.09.    Ludwig",
            "11.09.    Maternus",
            "11.09.    Paphnutius",
            "11.09.    Regula",
            "12.09.    Denhard",
            "12.09.    Gerfried",
            "12.09.    Guido",
            "12.09.    Maria",
            "12.09.    Maximin",
            "13.09.    Amatus",
            "13.09.    Johannes",
            "13.09.    Notburga",
            "13.09.    Tobias",
            "14.09.    Albert",
            "14.09.    Cornelius",
            "14.09.    Maternus",
            "14.09.    Notburga",
            "15.09.    Dolores",
            "15.09.    Gotlinde",
            "15.09.    Gustav",
            "15.09.    Ludmilla",
            "15.09.    Melitta",
            "15.09.    Roland",
            "16.09.    Andre",
            "16.09.    Cornelius",
            "16.09.    Cyprian",
            "16.09.    Edith",
            "16.09.    Ludmilla",
            "17.09.    Ariane",
            "17.09.    Colomba",
            "17.09.    Hildegard",
            "17.09.    Lambert",
            "17.09.    Reinfried",
            "17.09.    Robert",
            "18.09.    Herlinde",
            "18.09.    Lambert",
            "18.09.    Lambert",
            "18.09.    Ricarda",
            "19.09.    Igor",
            "19.09.    Januarius",
            "19.09.    Lambert",
            "19.09.    Theodor",
            "19.09.    Wilhelmine",
            "20.09.    Candida",
            "20.09.    Hertha",
            "20.09.    Susanne",
            "20.09.    Traugott",
            "21.09.    Debora",
            "21.09.    Gerulf",
            "21.09.    Iphigenia",
            "21.09.    Jonas",
            "21.09.    Matthäus",
            "21.09.    Maura",
            "22.09.    Emmeram",
            "22.09.    Gunhild",
            "22.09.    Landelin",
            "22.09.    Mauritius",
            "22.09.    Otto",
            "22.09.    Phokas",
            "22.09.    Wolftraud",
            "23.09.    Gerhild",
            "23.09.    Linus",
            "23.09.    Liutwin",
            "23.09.    Rotraud",
            "23.09.    Thekla",
            "24.09.    Gerhard",
            "24.09.    Hermann",
            "24.09.    Mercedes",
            "24.09.    Rupert",
            "24.09.    Virgil",
            "25.09.    Firmin",
            "25.09.    Irmfried",
            "25.09.    Klaus",
            "25.09.    Sergej",
            "26.09.    Damian",
            "26.09.    Eugenie",
            "26.09.    Justine",
            "26.09.    Kaspar",
            "26.09.    Kosmas",
            "26.09.    Rene",
            "27.09.    Dietrich",
            "27.09.    Gotthelf",
            "27.09.    Hiltrud",
            "27.09.    Kjeld",
            "27.09.    Siegmund",
            "27.09.    Vinzenz",
            "28.09.    Adalrich",
            "28.09.    Giselher",
            "28.09.    Kuniald",
            "28.09.    Lioba",
            "28.09.    Thekla",
            "28.09.    Thiemo",
            "28.09.    Wenzel",
            "29.09.    Gabriel",
            "29.09.    Michael",
            "29.09.    Raphael",
            "30.09.    Alfred",
            "30.09.    Hieronymus",
            "30.09.    Urs",
            "30.09.    Victor",
            "01.10.    Emanuel",
            "01.10.    Franz",
            "01.10.    Werner",
            "02.10.    Gideon",
            "02.10.    Gottfried",
            "02.10.    Leodegar",
            "03.10.    Adalgott",
            "03.10.    Blanca",
            "03.10.    Ewald",
            "03.10.    Leodegar",
            "03.10.    Nuketius",
            "03.10.    Udo",
            "04.10.    Aurea",
            "04.10.    Edwin",
            "04.10.    Franz",
            "05.10.    Anna",
            "05.10.    Atilla",
            "05.10.    Flavia",
            "05.10.    Gallina",
            "05.10.    Gerwig",
            "05.10.    Meinolf",
            "05.10.    Placido",
            "06.10.    Adalbero",
            "06.10.    Bruno",
            "06.10.    Maria-Nicola",
            "06.10.    Melanie",
            "06.10.    Renatus",
            "07.10.    Georg",
            "07.10.    Justina",
            "07.10.    Rosa Maria",
            "08.10.    Anna",
            "08.10.    Demetrios",
            "08.10.    Günther",
            "08.10.    Laura",
            "08.10.    Simeon",
            "09.10.    Abraham",
            "09.10.    Dionys",
            "09.10.    Emanuela",
            "09.10.    Günther",
            "09.10.    Johannes",
            "09.10.    Sara",
            "09.10.    Sibylle",
            "10.10.    Cassius",
            "10.10.    Daniel",
            "10.10.    Florentius",
            "10.10.    Gereon",
            "10.10.    Samuel",
            "10.10.    Viktor",
            "11.10.    Alexander",
            "11.10.    Bruno",
            "11.10.    Jakob",
            "12.10.    Edwin",
            "12.10.    Herlinde",
            "12.10.    Horst",
            "12.10.    Jakob",
            "12.10.    Maximilian",
            "12.10.    Pilar",
            "12.10.    Serafin",
            "13.10.    Belisinda",
            "13.10.    Edward",
            "13.10.    Gerald",
            "13.10.    Koloman",
            "13.10.    Lubentius",
            "13.10.    Simbert",
            "14.10.    Burkhard",
            "14.10.    Calixtus",
            "14.10.    Fausto",
            "14.10.    Hildgund",
            "15.10.    Aurelia",
            "15.10.    Thekla",
            "15.10.    Theresia",
            "16.10.    Gallus",
            "16.10.    Gordon",
            "16.10.    Hedwig",
            "16.10.    Lullus",
            "16.10.    Margareta",
            "17.10.    Astrud",
            "17.10.    Contardo",
            "17.10.    Ignatius",
            "17.10.    Marie Louise",
            "17.10.    Augusta",
            "17.10.    Gabriel",
            "17.10.    Rudolf",
            "18.10.    Gwenn",
            "18.10.    Joel",
            "18.10.    Justus",
            "18.10.    Lukas",
            "19.10.    Frieda",
            "19.10.    Jean",
            "19.10.    Laura",
            "19.10.    Paul",
            "20.10.    Franz Alexander",
            "20.10.    Ira",
            "20.10.    Vitalis",
            "20.10.    Wendelin",
            "21.10.    Celina",
            "21.10.    Irmtraud",
            "21.10.    Constanze",
            "21.10.    Clementin",
            "21.10.    Ursula",
            "22.10.    Blandina-Maria",
            "22.10.    Contardo",
            "22.10.    Cordula",
            "22.10.    Ingbert",
            "22.10.    Salome",
            "22.10.    Ulbert",
            "23.10.    Johannes",
            "23.10.    Severin",
            "24.10.    Alois",
            "24.10.    Anton",
            "24.10.    Armella",
            "24.10.    Evergisel",
            "24.10.    Nathan",
            "25.10.    Arnold",
            "25.10.    Chrysanthus",
            "25.10.    Crispin",
            "25.10.    Crispinian",
            "25.10.    Daria",
            "25.10.    Ludwig",
            "26.10.    Albin",
            "26.10.    Amandus",
            "26.10.    Josephine",
            "26.10.    Eloise",
            "26.10.    Wigand",
            "27.10.    Christa",
            "27.10.    Sabina",
            "27.10.    Vincent",
            "27.10.    Wolfhard",
            "28.10.    Alfred",
            "28.10.    Georg",
            "28.10.    Judas",
            "28.10.    Simon",
            "29.10.    Berengar",
            "29.10.    Ermelinda",
            "29.10.    Ferrutius",
            "29.10.    Ingold",
            "29.10.    Narzissus",
            "30.10.    Alfons",
            "30.10.    Angelo",
            "30.10.    Dieter",
            "31.10.    Christoph",
            "31.10.    Notburga",
            "31.10.    Quentin",
            "31.10.    Wolfgang",
            "01.11.    Arthur",
            "01.11.    Harald",
            "01.11.    Luitpold",
            "01.11.    Otmar",
            "01.11.    Rupert",
            "01.11.    Wolfhold",
            "02.11.    Angela",
            "02.11.    Margarethe",
            "02.11.    Tobias",
            "03.11.    Hubert",
            "03.11.    Ida",
            "03.11.    Martin",
            "03.11.    Pirmin",
            "03.11.    Viktorin",
            "03.11.    Winnifred",
            "04.11.    Karl",
            "04.11.    Modesta",
            "04.11.    Reinhard",
            "04.11.    Silvia",
            "05.11.    Bernhard",
            "05.11.    Berthilde",
            "05.11.    Elisabeth",
            "05.11.    Zacharias",
            "05.11.    Emmerich",
            "06.11.    Christine",
            "06.11.    Leonhard",
            "06.11.    Modesta",
            "06.11.    Protasius",
            "06.11.    Sibylle",
            "07.11.    Carina",
            "07.11.    Engelbert",
            "07.11.    Ernst",
            "07.11.    Willibrord",
            "08.11.    Claudio",
            "08.11.    Gottfried",
            "08.11.    Willehad",
            "09.11.    Aurel",
            "09.11.    Herfried",
            "09.11.    Rainulf",
            "09.11.    Roland",
            "09.11.    Theodor",
            "10.11.    Andreas",
            "10.11.    Johannes",
            "10.11.    Justus",
            "10.11.    Leo",
            "11.11.    Innocenta",
            "11.11.    Martin",
            "11.11.    Menas",
            "12.11.    Arsacius",
            "12.11.    Christian",
            "12.11.    Diego",
            "12.11.    Josaphat",
            "12.11.    Kunibert",
            "12.11.    Lewin",
            "13.11.    Carl",
            "13.11.    Eugen",
            "13.11.    Gertrud",
            "13.11.    Herbert",
            "13.11.    Himerius",
            "13.11.    Livia",
            "13.11.    Sieghard",
            "13.11.    Stanislaus",
            "14.11.    Bernhard",
            "14.11.    Nikolaus",
            "14.11.    Serapion",
            "14.11.    Sidonius",
            "14.11.    Wilfried",
            "15.11.    Albert",
            "15.11.    Arthur",
            "15.11.    Ilona",
            "15.11.    Leopold",
            "15.11.    Marinus",
            "15.11.    Anianus",
            "16.11.    Edmund",
            "16.11.    Margarita",
            "16.11.    Othmar",
            "17.11.    Florin",
            "17.11.    Gertrud",
            "17.11.    Gregor",
            "17.11.    Hilda",
            "17.11.    Victoria",
            "18.11.    Alda",
            "18.11.    Cosimo",
            "18.11.    Karolina",
            "18.11.    Leonardo",
            "18.11.    Odo",
            "19.11.    Elisabeth",
            "19.11.    Mechthild",
            "20.11.    Bernward",
            "20.11.    Edmund",
            "20.11.    Felix",
            "20.11.    Korbinian",
            "21.11.    Amalberga",
            "21.11.    Rufus",
            "22.11.    Cäcilia",
            "22.11.    Philemon",
            "22.11.    Salvator",
            "23.11.    Clemens",
            "23.11.    Columban",
            "23.11.    Detlef",
            "23.11.    Felicitas",
            "23.11.    Trudo",
            "24.11.    Albert",
            "24.11.    Chrysogon",
            "24.11.    Flora",
            "25.11.    Egbert",
            "25.11.    Elisabeth",
            "25.11.    Katharina",
            "25.11.    Margaretha",
            "26.11.    Anna-Elisabeth",
            "26.11.    Delfina",
            "26.11.    Konrad",
            "26.11.    Niko",
            "27.11.    Bilhild",
            "27.11.    Modest",
            "27.11.    Oda",
            "27.11.    Virgil",
            "28.11.    Berta",
            "28.11.    Jakob",
            "28.11.    Stephan",
            "29.11.    Christine",
            "29.11.    Friedrich",
            "29.11.    Friederike",
            "29.11.    Jutta",
            "29.11.    Saturnin",
            "30.11.    Andreas",
            "30.11.    Gerwald",
            "30.11.    Grisold",
            "30.11.    Volkert",
            "01.12.    Blanka",
            "01.12.    Charles",
            "01.12.    Edmund",
            "01.12.    Eligius",
            "01.12.    Natalie",
            "02.12.    Bibiana",
            "02.12.    Hertha",
            "02.12.    Jan",
            "02.12.    Lucius",
            "03.12.    Franz Xaver",
            "03.12.    Gerlinde",
            "03.12.    Jason",
            "03.12.    Sola",
            "04.12.    Adolf",
            "04.12.    Barbara",
            "04.12.    Christian",
            "04.12.    Johannes",
            "04.12.    Osmond",
            "05.12.    Anno",
            "05.12.    Gerald",
            "05.12.    Modestus",
            "05.12.    Niels",
            "05.12.    Reinhard",
            "05.12.    Sola",
            "06.12.    Dionysia",
            "06.12.    Henrike",
            "06.12.    Majoricus",
            "06.12.    Nikolaus",
            "07.12.    Ambrosius",
            "07.12.    Benedikte",
            "07.12.    Farah",
            "08.12.    Alfrida",
            "08.12.    Edith",
            "08.12.    Immaculata",
            "08.12.    Reinmar",
            "08.12.    Sabine",
            "09.12.    Abel",
            "09.12.    Eucharius",
            "09.12.    Liborius",
            "09.12.    Pierre",
            "09.12.    Valerie",
            "10.12.    Angelina",
            "10.12.    Emma",
            "10.12.    Johann-Georg",
            "10.12.    Loretta",
            "10.12.    Miltiades",
            "11.12.    Arthur",
            "11.12.    Damasus",
            "11.12.    Daniel",
            "11.12.    David",
            "11.12.    Joseph",
            "11.12.    Tassilo",
            "12.12.    Hartmann",
            "12.12.    Johanna",
            "12.12.    Vicelin",
            "13.12.    Edburga",
            "13.12.    Jodok",
            "13.12.    Lucia",
            "13.12.    Ottilia",
            "14.12.    Berthold",
            "14.12.    Franziska",
            "14.12.    Heron",
            "14.12.    Johannes",
            "15.12.    Carlo",
            "15.12.    Christiane",
            "15.12.    Paola",
            "15.12.    Silva",
            "15.12.    Wunibald",
            "16.12.    Adelheid",
            "16.12.    Albine",
            "16.12.    Dankrad",
            "16.12.    Reinhold",
            "16.12.    Sturmius",
            "17.12.    Johannes",
            "17.12.    Jolanda",
            "17.12.    Lazarus",
            "17.12.    Olympia",
            "17.12.    Sturmius",
            "17.12.    Viviana",
            "18.12.    Esperanza",
            "18.12.    Gratian",
            "18.12.    Luise",
            "18.12.    Samthanna",
            "18.12.    Wunibald",
            "19.12.    Benjamin",
            "19.12.    Edwina",
            "19.12.    Susanna",
            "19.12.    Urban",
            "20.12.    Eiko",
            "20.12.    Eugen",
            "20.12.    Hoger",
            "20.12.    Julius",
            "20.12.    Makarius",
            "21.12.    Dominik",
            "21.12.    Hagar",
            "21.12.    Ingmar",
            "21.12.    Peter",
            "22.12.    Cäcilie",
            "22.12.    Francesca-Saveria",
            "22.12.    Jutta",
            "22.12.    Marian",
            "23.12.    Dagobert",
            "23.12.    Hartmann",
            "23.12.    Ivo",
            "23.12.    Johannes Kety",
            "23.12.    Margot",
            "23.12.    Servulus",
            "23.12.    Victoria",
            "24.12.    Adam",
            "24.12.    Eva",
            "24.12.    Constanza",
            "24.12.    Hanno",
            "25.12.    Anastasia",
            "25.12.    Eugenia",
            "25.12.    Josefina",
            "25.12.    Natalis",
            "25.12.    Therese",
            "26.12.    Richlinde",
            "26.12.    Stephanus",
            "26.12.    Vicenta",
            "27.12.    Balto",
            "27.12.    Fabiola",
            "27.12.    Johannes",
            "27.12.    Rutger",
            "28.12.    Donna",
            "28.12.    Mattea",
            "28.12.    Thaddäus",
            "29.12.    David",
            "29.12.    Jesse",
            "29.12.    Jonathan",
            "29.12.    Tamara",
            "29.12.    Thomas",
            "30.12.    Elfrieda",
            "30.12.    Germar",
            "30.12.    Hermine",
            "30.12.    Lothar",
            "31.12.    Apollonia",
            "31.12.    Catherine",
            "31.12.    Maro",
            "31.12.    Melanie",
            "31.12.    Odilo",
            "31.12.    Silvester"
    };
    /**
     * Array assignment copies the reference, not the elements, so this field and
     * NameDayTexts.deHolidays name the same array object. A write into an element through either
     * name shows through both. The value is read once, while NameDays initializes. If
     * NameDayTexts.deHolidays later points to another array, this field still holds the old one.
     */
    public static final String[] deHolidays = NameDayTexts.deHolidays;
    /**
     * Starts as the very same array as deHolidays and NameDayTexts.deHolidays, not a copy. Element
     * writes through deHolidaysThisYear therefore change the base list too. To change the active list
     * without touching the base one, assign a different array to this field rather than writing
     * into its elements.
     */
    public static String[] deHolidaysThisYear = deHolidays;
    /**
     * Starts as an empty string rather than null, so it can be used with String methods right
     * away. The field is public and not final, so later code can still store null here.
     */
    public static String   deHolidayRowThisYear = "";
    /**
     * Also starts as the same array object as deHolidays, so at load time three fields,
     * deHolidaysThisYear, deHolidaysNextYear and deHolidays, plus NameDayTexts.deHolidays, share one array.
     * Changing an element through any of them changes it for all four until one of the non-final
     * fields is given a new array.
     */
    public static String[] deHolidaysNextYear = deHolidays;
    /**
     * Starts as an empty string rather than null. It is public and not final, so any code may
     * replace it, including with null. Readers that need a non-null value cannot rely on the
     * starting value alone.
     */
    public static String deHolidayRowNextYear = "";



    // Austrian name days: each entry is "dd.mm." followed by four spaces and the name
    public static final String[] atNameDays = {
            "01.01.    Maria"
            , "01.01.    Wilhelm"
            , "02.01.    Basilius"
            , "02.01.    Dietmar"
            , "02.01.    Gregor"
            , "03.01.    Genoveva"
            , "03.01.    Odilo"
            , "04.01.    Angela"
            , "04.01.    Marius"
            , "04.01.    Rüdiger"
            , "04.01.    Titus"
            , "05.01.    Emilia"
            , "05.01.    Johann"
            , "06.01.    Erminold"
            , "07.01.    Raimund"
            , "07.01.    Valentin"
            , "08.01.    Erhard"
            , "08.01.    Gudula"
            , "08.01.    Severin"
            , "09.01.    Adrian"
            , "09.01.    Alice"
            , "09.01.    Eberhard"
            , "09.01.    Julian"
            , "10.01.    Leonie"
            , "10.01.    Paulus"
            , "11.01.    Paulin"
            , "11.01.    Paulinus"
            , "11.01.    Theodosius"
            , "12.01.    Ernst"
            , "12.01.    Tatjana"
            , "12.01.    Xenia"
            , "13.01.    Hilarius"
            , "13.01.    Hilmar"
            , "13.01.    Jutta"
            , "13.01.    Remigius"
            , "14.01.    Engelmar"
            , "14.01.    Felix"
            , "14.01.    Rainer"
            , "15.01.    Arnold"
            , "15.01.    Maurus"
            , "15.01.    Romedius"
            , "16.01.    Dietwald"
            , "16.01.    Marcel"
            , "16.01.    Tilman"
            , "17.01.    Antonius"
            , "17.01.    Beatrix"
            , "18.01.    Margitta"
            , "18.01.    Ulfried"
            , "18.01.    Uwe"
            , "19.01.    Agritius"
            , "19.01.    Marius"
            , "19.01.    Martha"
            , "19.01.    Pia"
            , "20.01.    Fabianus"
            , "20.01.    Sebastian"
            , "20.01.    Ursula"
            , "20.01.    Ute"
            , "21.01.    Agnes"
            , "21.01.    Ines"
            , "21.01.    Meinrad"
            , "22.01.    Vinzenz"
            , "23.01.    Hartmut"
            , "23.01.    Heinrich"
            , "23.01.    Nikolaus"
            , "24.01.    Franz"
            , "24.01.    Thurid"
            , "24.01.    Vera"
            , "25.01.    Paulus"
            , "25.01.    Wolfram"
            , "26.01.    Paula"
            , "26.01.    Timotheus"
            , "26.01.    Titus"
            , "27.01.    Angela"
            , "27.01.    Julian"
            , "28.01.    Caroline"
            , "28.01.    Karoline"
            , "28.01.    Manfred"
            , "28.01.    Thomas"
            , "29.01.    Gerhard"
            , "29.01.    Gerd"
            , "29.01.    Josef"
            , "29.01.    Valerius"
            , "30.01.    Adelgunde"
            , "30.01.    Martina"
            , "31.01.    Johannes"
            , "31.01.    Marcella"
            , "01.02.    Brigitta"
            , "01.02.    Katharina"
            , "01.02.    Reginald"
            , "01.02.    Severus"
            , "02.02.    Bodo"
            , "03.02.    Ansgar"
            , "03.02.    Blasius"
            , "03.02.    Oskar"
            , "04.02.    Andreas"
            , "04.02.    Rabanus"
            , "04.02.    Veronika"
            , "05.02.    Agatha"
            , "05.02.    Albuin"
            , "06.02.    Dorothea"
            , "06.02.    Doris"
            , "06.02.    Paul"
            , "07.02.    Ava"
            , "07.02.    Richard"
            , "07.02.    Ronan"
            , "08.02.    Hieronymus"
            , "08.02.    Josefina"
            , "08.02.    Josefine"
            , "09.02.    Alto"
            , "09.02.    Anna Katharina"
            , "09.02.    Apollonia"
            , "10.02.    Scholastika"
            , "10.02.    Siegmar"
            , "11.02.    Anselm"
            , "12.02.    Benedikt"
            , "12.02.    Eulalia"
            , "12.02.    Gregor"
            , "13.02.    Adolf"
            , "13.02.    Christina"
            , "13.02.    Irmhild"
            , "14.02.    Cyrill"
            , "14.02.    Method"
            , "14.02.    Valentin"
            , "15.02.    Georgia"
            , "15.02.    Siegfried"
            , "16.02.    Adalbert"
            , "16.02.    Juliana"
            , "16.02.    Liane"
            , "16.02.    Philippa"
            , "17.02.    Alexius"
            , "17.02.    Benignus"
            , "17.02.    Bonosus"
            , "18.02.    Constanze"
            , "18.02.    Simon"
            , "18.02.    Simone"
            , "19.02.    Hadwig"
            , "19.02.    Irmgard"
            , "19.02.    Irma"
            , "20.02.    Corona"
            , "20.02.    Falko"
            , "20.02.    Jacinta"
            , "21.02.    Enrica"
            , "21.02.    Gunthild"
            , "21.02.    Petrus"
            , "22.02.    Isabella"
            , "23.02.    Raffaela"
            , "23.02.    Romana"
            , "24.02.    Matthias"
            , "25.02.    Walburga"
            , "26.02.    Edigna"
            , "26.02.    Gerlinde"
            , "26.02.    Ottokar"
            , "27.02.    Baldur"
            , "27.02.    Marko"
            , "27.02.    Markward"
            , "27.02.    Gabriel"
            , "28.02.    Oswald"
            , "28.02.    Roman"
            , "28.02.    Silvana"
            , "29.02.    Hilarius"
            , "29.02.    Oswald"
            , "01.03.    Albin"
            , "01.03.    Leontina"
            , "01.03.    Roger"
            , "02.03.    Agnes"
            , "02.03.    Karl"
            , "03.03.    Friedrich"
            , "03.03.    Camilla"
            , "03.03.    Kunigunde"
            , "04.03.    Edwin"
            , "04.03.    Humbert"
            , "04.03.    Kasimir"
            , "05.03.    Dietmar"
            , "05.03.    Jeremia"
            , "05.03.    Olivia"
            , "06.03.    Fridolin"
            , "06.03.    Nicola"
            , "06.03.    Rosa"
            , "07.03.    Felicitas"
            , "07.03.    Perpetua"
            , "07.03.    Reinhard"
            , "08.03.    Gerhard"
            , "08.03.    Johannes"
            , "09.03.    Bruno"
            , "09.03.    Franziska"
            , "10.03.    Emil"
            , "10.03.    John"
            , "10.03.    Gustav"
            , "11.03.    Alram"
            , "11.03.    Rosina"
            , "12.03.    Almut"
            , "12.03.    Beatrix"
            , "12.03.    Serafina"
            , "13.03.    Judith"
            , "13.03.    Leander"
            , "13.03.    Pauline"
            , "14.03.    Eva"
            , "14.03.    Evelyn"
            , "14.03.    Mathilde"
            , "15.03.    Clemens"
            , "15.03.    Klemens Maria"
            , "15.03.    Luise"
            , "16.03.    Eduard"
            , "16.03.    Herbert"
            , "17.03.    Gertraud"
            , "17.03.    Gertrud"
            , "17.03.    Patrick"
            , "18.03.    Cyrill"
            , "18.03.    Edward"
            , "18.03.    Sibylle"
            , "19.03.    Josef"
            , "19.03.    Josefa"
            , "19.03.    Josefine"
            , "20.03.    Claudia"
            , "20.03.    Wolfram"
            , "21.03.    Alexandra"
            , "21.03.    Axel"
            , "21.03.    Christian"
            , "21.03.    Emilia"
            , "22.03.    Clemens"
            , "22.03.    Klemens"
            , "22.03.    Elmar"
            , "22.03.    Lea"
            , "23.03.    Otto"
            , "23.03.    Rebekka"
            , "23.03.    Toribio"
            , "24.03.    Elias"
            , "24.03.    Karin"
            , "24.03.    Katharina"
            , "25.03.    Judith"
            , "25.03.    Lucia"
            , "26.03.    Lara"
            , "26.03.    Ludger"
            , "27.03.    Ernst"
            , "27.03.    Frowin"
            , "27.03.    Heimo"
            , "28.03.    Guntram"
            , "28.03.    Ingbert"
            , "29.03.    Berthold"
            , "29.03.    Helmut"
            , "29.03.    Ludolf"
            , "30.03.    Amadeus"
            , "30.03.    Dodo"
            , "31.03.    Benjamin"
            , "31.03.    Cornelia"
            , "01.04.    Hugo"
            , "01.04.    Irene"
            , "01.04.    Irina"
            , "02.04.    Franz"
            , "02.04.    Mirjam"
            , "02.04.    Sandra"
            , "03.04.    Richard"
            , "03.04.    Sixtus"
            , "04.04.    Isidor"
            , "04.04.    Konrad"
            , "05.04.    Crescentia"
            , "05.04.    Vinzenz"
            , "06.04.    Notker"
            , "06.04.    Wilhelm"
            , "07.04.    Johann"
            , "08.04.    Beate"
            , "08.04.    Rose-Marie"
            , "08.04.    Walter"
            , "09.04.    Casilda"
            , "09.04.    Waltraud"
            , "10.04.    Ezechiel"
            , "10.04.    Gernot"
            , "10.04.    Holda"
            , "11.04.    Hildebrand"
            , "11.04.    Stanislaus"
            , "12.04.    Herta"
            , "12.04.    Julius"
            , "12.04.    Zeno"
            , "13.04.    Hermenegild"
            , "13.04.    Ida"
            , "13.04.    Martin"
            , "14.04.    Elmo"
            , "14.04.    Erna"
            , "14.04.    Ernestine"
            , "15.04.    Anastasia"
            , "15.04.    Damian"
            , "15.04.    Una"
            , "16.04.    Bernadette"
            , "16.04.    Magnus"
            , "17.04.    Eberhard"
            , "17.04.    Rudolph"
            , "18.04.    Werner"
            , "18.04.    Wigbert"
            , "19.04.    Gerold"
            , "19.04.    Leo"
            , "19.04.    Marcel"
            , "20.04.    Hildegund"
            , "20.04.    Odetta"
            , "20.04.    Wilhelm"
            , "21.04.    Anselm"
            , "21.04.    Konrad"
            , "22.04.    Alfred"
            , "22.04.    Kaj"
            , "22.04.    Leonidas"
            , "23.04.    Adalbert"
            , "23.04.    Georg"
            , "23.04.    Jörg"
            , "23.04.    Jürgen"
            , "24.04.    Egbert"
            , "24.04.    Fidelis"
            , "24.04.    Wilfried"
            , "25.04.    Erwin"
            , "25.04.    Markus"
            , "26.04.    Helene"
            , "26.04.    Trudpert"
            , "27.04.    Petrus"
            , "27.04.    Zita"
            , "28.04.    Hugo"
            , "28.04.    Ludwig"
            , "28.04.    Pierre"
            , "29.04.    Katharina"
            , "29.04.    Roswitha"
            , "30.04.    Pauline"
            , "30.04.    Pius"
            , "30.04.    Silvio"
            , "01.05.    Josef"
            , "02.05.    Athanasius"
            , "02.05.    Boris"
            , "02.05.    Siegmund"
            , "03.05.    Jakob"
            , "03.05.    Philipp"
            , "03.05.    Viola"
            , "04.05.    Florian"
            , "04.05.    Guido"
            , "04.05.    Valeria"
            , "05.05.    Godehard"
            , "05.05.    Jutta"
            , "05.05.    Sigrid"
            , "06.05.    Antonia"
            , "06.05.    Britto"
            , "06.05.    Gundula"
            , "07.05.    Gisela"
            , "07.05.    Helga"
            , "07.05.    Notker"
            , "07.05.    Silke"
            , "08.05.    Ida"
            , "08.05.    Klara"
            , "08.05.    Ulla"
            , "08.05.    Ulrike"
            , "09.05.    Beatus"
            , "09.05.    Caroline"
            , "09.05.    Volkmar"
            , "10.05.    Gordian"
            , "10.05.    Isidor"
            , "10.05.    Liliana"
            , "11.05.    Gangolf"
            , "11.05.    Joachim"
            , "11.05.    Mamertus"
            , "12.05.    Pankraz"
            , "12.05.    Pankratius"
            , "13.05.    Servatius"
            , "14.05.    Bonifatius"
            , "14.05.    Christian"
            , "15.05.    Hertraud"
            , "15.05.    Rupert"
            , "15.05.    Sonja"
            , "15.05.    Sophie"
            , "16.05.    Adolf"
            , "16.05.    Johann"
            , "17.05.    Dietmar"
            , "17.05.    Pascal"
            , "17.05.    Walter"
            , "18.05.    Erich"
            , "18.05.    Erika"
            , "18.05.    Felix"
            , "18.05.    Johannes"
            , "19.05.    Ivo"
            , "19.05.    Kuno"
            , "19.05.    Yvonne"
            , "20.05.    Bernhardin"
            , "20.05.    Elfriede"
            , "20.05.    Mira"
            , "21.05.    Christoph"
            , "21.05.    Constantin"
            , "21.05.    Josef"
            , "21.05.    Julio"
            , "22.05.    Julia"
            , "22.05.    Ortwin"
            , "22.05.    Rita"
            , "23.05.    Alma"
            , "23.05.    Desiree"
            , "23.05.    Renate"
            , "24.05.    Dagmar"
            , "24.05.    Esther"
            , "25.05.    Beda"
            , "25.05.    Gregor"
            , "25.05.    Magdalene"
            , "26.05.    Alwin"
            , "26.05.    Philipp"
            , "27.05.    August"
            , "27.05.    Bruno"
            , "27.05.    Randolph"
            , "28.05.    German"
            , "28.05.    Wilhelm"
            , "29.05.    Erwin"
            , "29.05.    Irmtraud"
            , "29.05.    Maximin"
            , "30.05.    Ferdinand"
            , "30.05.    Johanna"
            , "30.05.    Otto"
            , "31.05.    Helma"
            , "31.05.    Mechthild"
            , "31.05.    Petra"
            , "01.06.    Justin"
            , "01.06.    Silvana"
            , "01.06.    Simeon"
            , "02.06.    Armin"
            , "02.06.    Erasmus"
            , "02.06.    Marcel"
            , "02.06.    Petrus"
            , "03.06.    Hildburg"
            , "03.06.    Karl"
            , "03.06.    Silvia"
            , "04.06.    Christa"
            , "04.06.    Iona"
            , "04.06.    Klothilde"
            , "05.06.    Erika"
            , "05.06.    Winfried"
            , "06.06.    Bertrand"
            , "06.06.    Kevin"
            , "06.06.    Norbert"
            , "07.06.    Anita"
            , "07.06.    Eoban"
            , "07.06.    Gottlieb"
            , "07.06.    Robert"
            , "08.06.    Elga"
            , "08.06.    Maria"
            , "08.06.    Medardus"
            , "09.06.    Annamaria"
            , "09.06.    Ephraim"
            , "09.06.    Grazia"
            , "10.06.    Bardo"
            , "10.06.    Diana"
            , "10.06.    Heinrich"
            , "10.06.    Heinz"
            , "11.06.    Alice"
            , "11.06.    Barnabas"
            , "11.06.    Paula"
            , "12.06.    Florinda"
            , "12.06.    Guido"
            , "12.06.    Leo"
            , "13.06.    Antonius"
            , "13.06.    Bernhard"
            , "14.06.    Hartwig"
            , "14.06.    Meinrad"
            , "15.06.    Gebhard"
            , "15.06.    Lothar"
            , "15.06.    Veit"
            , "16.06.    Benno"
            , "16.06.    Luitgard"
            , "16.06.    Quirin"
            , "17.06.    Adolf"
            , "17.06.    Alena"
            , "17.06.    Volker"
            , "18.06.    Elisabeth"
            , "18.06.    Ilsa"
            , "18.06.    Marina"
            , "19.06.    Juliana"
            , "19.06.    Romuald"
            , "20.06.    Adalbert"
            , "20.06.    Florentina"
            , "21.06.    Alban"
            , "21.06.    Alois"
            , "21.06.    Aloisia"
            , "21.06.    Ralf"
            , "22.06.    Paulinus"
            , "22.06.    Thomas"
            , "23.06.    Edeltraud"
            , "23.06.    Marion"
            , "23.06.    Ortrud"
            , "24.06.    Johannes"
            , "24.06.    Reingard"
            , "25.06.    Dorothea"
            , "25.06.    Eleonora"
            , "25.06.    Ella"
            , "26.06.    Anthelm"
            , "26.06.    Vigilius"
            , "27.06.    Cyrill"
            , "27.06.    Heimo"
            , "27.06.    Hemma"
            , "27.06.    Maxim"
            , "28.06.    Ekkehard"
            , "28.06.    Harald"
            , "28.06.    Irenäus"
            , "29.06.    Gero"
            , "29.06.    Paul"
            , "29.06.    Peter"
            , "30.06.    Bertram"
            , "30.06.    Ehrentrud"
            , "30.06.    Otto"
            , "01.07.    Aaron"
            , "01.07.    Dietrich"
            , "01.07.    Otto"
            , "01.07.    Theobald"
            , "02.07.    Wiltrud"
            , "03.07.    Günther"
            , "03.07.    Ramon"
            , "03.07.    Ramona"
            , "03.07.    Thomas"
            , "04.07.    Berta"
            , "04.07.    Elisabeth"
            , "04.07.    Ulrich"
            , "05.07.    Albrecht"
            , "05.07.    Antonius"
            , "05.07.    Letizia"
            , "06.07.    Goar"
            , "06.07.    Isaias"
            , "06.07.    Marietta"
            , "07.07.    Edda"
            , "07.07.    Firmin"
            , "07.07.    Willibald"
            , "08.07.    Amalia"
            , "08.07.    Edgar"
            , "08.07.    Kilian"
            , "09.07.    Augustin"
            , "10.07.    Engelbert"
            , "10.07.    Knud"
            , "10.07.    Raphael"
            , "11.07.    Benedikt"
            , "11.07.    Olga"
            , "11.07.    Oliver"
            , "12.07.    Felix"
            , "12.07.    Henriette"
            , "12.07.    Siegbert"
            , "13.07.    Arno"
            , "13.07.    Heinrich"
            , "13.07.    Kunigunde"
            , "14.07.    Goswin"
            , "14.07.    Kamilus"
            , "14.07.    Roland"
            , "15.07.    Bonaventura"
            , "15.07.    Egon"
            , "15.07.    Waldemar"
            , "16.07.    Irmgard"
            , "17.07.    Charlotte"
            , "17.07.    Donata"
            , "17.07.    Gabriella"
            , "18.07.    Answer"
            , "18.07.    Arnulf"
            , "18.07.    Ulf"
            , "18.07.    Friedrich"
            , "19.07.    Bernulf"
            , "19.07.    Marina"
            , "19.07.    Poppo"
            , "19.07.    Reto"
            , "20.07.    Apollinaris"
            , "20.07.    Bernhard"
            , "20.07.    Margaretha"
            , "21.07.    Daniel"
            , "21.07.    Daniela"
            , "21.07.    Julia"
            , "21.07.    Laurentius"
            , "22.07.    Maria Magdalena"
            , "23.07.    Birgitta"
            , "23.07.    Birgit"
            , "23.07.    Liborius"
            , "24.07.    Christoph"
            , "25.07.    Jakobus"
            , "25.07.    Thomas"
            , "25.07.    Valentina"
            , "26.07.    Anna"
            , "26.07.    Gloria"
            , "26.07.    Joachim"
            , "27.07.    Berthold"
            , "27.07.    Natalie"
            , "27.07.    Pantaleon"
            , "28.07.    Adele"
            , "28.07.    Ada"
            , "28.07.    Bantus"
            , "28.07.    Beatus"
            , "28.07.    Innozenz"
            , "29.07.    Ladislaus"
            , "29.07.    Martha"
            , "29.07.    Olaf"
            , "30.07.    Ingeborg"
            , "30.07.    Inga"
            , "30.07.    Petrus"
            , "31.07.    Hermann"
            , "31.07.    Ignatius"
            , "31.07.    Justinus"
            , "01.08.    Alfons"
            , "01.08.    Kenneth"
            , "01.08.    Peter"
            , "02.08.    Eusebius"
            , "02.08.    Julian"
            , "02.08.    Petrus"
            , "03.08.    August"
            , "03.08.    Lydia"
            , "03.08.    Nikodemus"
            , "04.08.    Johannes"
            , "04.08.    Rainer"
            , "05.08.    Oswald"
            , "06.08.    Gilbert"
            , "07.08.    Afra"
            , "07.08.    Albert"
            , "07.08.    Cajetan"
            , "08.08.    Cyriak"
            , "08.08.    Dominik"
            , "08.08.    Elgar"
            , "09.08.    Edith"
            , "10.08.    Astrid"
            , "10.08.    Laurenz"
            , "10.08.    Lars"
            , "11.08.    Klara"
            , "11.08.    Susanna"
            , "12.08.    Karl"
            , "12.08.    Radegunde"
            , "13.08.    Cassian"
            , "13.08.    Hippolyt"
            , "13.08.    Marko"
            , "13.08.    Pontianus"
            , "14.08.    Maximilian"
            , "14.08.    Meinhard"
            , "15.08.    Tarsitius"
            , "16.08.    Alfried"
            , "16.08.    Rochus"
            , "16.08.    Stefan"
            , "17.08.    Gudrun"
            , "17.08.    Hyazinth"
            , "17.08.    Janine"
            , "18.08.    Claudia"
            , "18.08.    Helena"
            , "18.08.    Rainaki"
            , "19.08.    Johann"
            , "19.08.    Julius"
            , "19.08.    Sebald"
            , "20.08.    Bernhard"
            , "20.08.    Bernd"
            , "20.08.    Ronald"
            , "21.08.    Maximilian"
            , "21.08.    Pius"
            , "22.08.    Regina"
            , "23.08.    Isolde"
            , "23.08.    Rosa"
            , "23.08.    Zachäus"
            , "24.08.    Bartholomäus"
            , "24.08.    Michaela"
            , "25.08.    Elvira"
            , "25.08.    Josef"
            , "25.08.    Ludwig"
            , "26.08.    Gregor"
            , "26.08.    Miriam"
            , "26.08.    Teresa"
            , "27.08.    Gebhard"
            , "27.08.    Monika"
            , "27.08.    Vivian"
            , "28.08.    Adelinde"
            , "28.08.    Aline"
            , "28.08.    Augustin"
            , "29.08.    Johannes"
            , "30.08.    Felix"
            , "30.08.    Heribert"
            , "30.08.    Rebekka"
            , "31.08.    Paulinus"
            , "31.08.    Raimund"
            , "01.09.    Ägidius"
            , "01.09.    Ruth"
            , "01.09.    Verena"
            , "02.09.    Ingrid"
            , "02.09.    René"
            , "02.09.    Salomon"
            , "03.09.    Gregor"
            , "03.09.    Silvia"
            , "03.09.    Sophie"
            , "04.09.    Ida"
            , "04.09.    Iris"
            , "04.09.    Irmgard"
            , "04.09.    Rosalie"
            , "05.09.    Roswitha"
            , "05.09.    Teresa"
            , "06.09.    Bertram"
            , "06.09.    Gundolf"
            , "06.09.    Magnus"
            , "07.09.    Otto"
            , "07.09.    Ralph"
            , "07.09.    Regina"
            , "08.09.    Adrian"
            , "09.09.    Edgar"
            , "09.09.    Otmar"
            , "09.09.    Pedro"
            , "10.09.    Carlo"
            , "10.09.    Diethard"
            , "10.09.    Isabella"
            , "11.09.    Felix"
            , "11.09.    Maternus"
            , "11.09.    Regula"
            , "12.09.    Gerfried"
            , "12.09.    Maria"
            , "13.09.    Johann"
            , "13.09.    Notburga"
            , "13.09.    Tobias"
            , "14.09.    Albert"
            , "14.09.    Cornelius"
            , "15.09.    Dolores"
            , "15.09.    Melitta"
            , "15.09.    Melissa"
            , "16.09.    Edith"
            , "16.09.    Ludmilla"
            , "16.09.    Mechthild"
            , "17.09.    Ariane"
            , "17.09.    Hildegard"
            , "17.09.    Robert"
            , "18.09.    Herlinde"
            , "18.09.    Lambert"
            , "18.09.    Rica"
            , "19.09.    Igor"
            , "19.09.    Januarius"
            , "20.09.    Susanne"
            , "21.09.    Deborah"
            , "21.09.    Jonas"
            , "21.09.    Matthäus"
            , "22.09.    Emmeram"
            , "22.09.    Mauritius"
            , "23.09.    Gerhild"
            , "23.09.    Linus"
            , "23.09.    Thekla"
            , "24.09.    Gerhard"
            , "24.09.    Hermann"
            , "24.09.    Rupert"
            , "24.09.    Virgil"
            , "25.09.    Irmfried"
            , "25.09.    Serge"
            , "26.09.    Cosima"
            , "26.09.    Damian"
            , "26.09.    Kosmas"
            , "27.09.    Dietrich"
            , "27.09.    Hiltrud"
            , "27.09.    Vinzenz"
            , "28.09.    Giselher"
            , "28.09.    Lioba"
            , "28.09.    Thekla"
            , "28.09.    Wenzel"
            , "29.09.    Gabriel"
            , "29.09.    Gabriela"
            , "29.09.    Michael"
            , "29.09.    Michaela"
            , "29.09.    Rafael"
            , "29.09.    Rafaela"
            , "30.09.    Hieronymus"
            , "30.09.    Urs"
            , "30.09.    Victor"
            , "01.10.    Remigius"
            , "02.10.    Gideon"
            , "03.10.    Bianca"
            , "03.10.    Ewald"
            , "03.10.    Udo"
            , "04.10.    Aurea"
            , "04.10.    Edwin"
            , "04.10.    Franz"
            , "05.10.    Gallina"
            , "05.10.    Herwig"
            , "05.10.    Meinolf"
            , "06.10.    Adalbero"
            , "06.10.    Bruno"
            , "06.10.    Melanie"
            , "07.10.    Jörg"
            , "07.10.    Justina"
            , "07.10.    Rosa Maria"
            , "08.10.    Felix"
            , "08.10.    Günther"
            , "08.10.    Simeon"
            , "09.10.    Dionys"
            , "09.10.    Günter"
            , "09.10.    Sara"
            , "09.10.    Johannes"
            , "10.10.    Gereon"
            , "10.10.    Samuel"
            , "10.10.    Viktor"
            , "11.10.    Bruno"
            , "11.10.    Jakob"
            , "12.10.    Edwin"
            , "12.10.    Gottfried"
            , "12.10.    Maximilian"
            , "13.10.    Eduard"
            , "13.10.    Gerald"
            , "14.10.    Burkhard"
            , "14.10.    Kallixtus"
            , "15.10.    Aurelia"
            , "15.10.    Theresia"
            , "16.10.    Gallus"
            , "16.10.    Hedwig"
            , "16.10.    Margareta"
            , "17.10.    Anselm"
            , "17.10.    Ignatius"
            , "18.10.    Gwenn"
            , "18.10.    Justus"
            , "18.10.    Lukas"
            , "19.10.    Isaak"
            , "19.10.    Johannes"
            , "19.10.    Paul"
            , "20.10.    Ira"
            , "20.10.    Irina"
            , "20.10.    Vitalis"
            , "20.10.    Wendelin"
            , "21.10.    Karl"
            , "21.10.    Ursula"
            , "21.10.    Ulla"
            , "22.10.    Cordula"
            , "22.10.    Ingbert"
            , "22.10.    Salome"
            , "23.10.    Johannes"
            , "23.10.    Severin"
            , "23.10.    Uta"
            , "24.10.    Alois"
            , "24.10.    Aloisia"
            , "24.10.    Anton"
            , "24.10.    Armella"
            , "25.10.    Krispin"
            , "25.10.    Krispinian"
            , "26.10.    Albin"
            , "26.10.    Amand"
            , "26.10.    Wigand"
            , "27.10.    Christa"
            , "27.10.    Sabina"
            , "27.10.    Wolfhard"
            , "28.10.    Simon"
            , "28.10.    Thaddäus"
            , "29.10.    Ermelinda"
            , "29.10.    Melinda"
            , "30.10.    Alfons"
            , "30.10.    Angelo"
            , "30.10.    Dieter"
            , "31.10.    Quentin"
            , "31.10.    Wolfgang"
            , "01.11.    Arthur"
            , "01.11.    Harald"
            , "01.11.    Otmar"
            , "01.11.    Rupert"
            , "02.11.    Angela"
            , "02.11.    Margarethe"
            , "02.11.    Tobias"
            , "03.11.    Hubert"
            , "03.11.    Martin"
            , "03.11.    Pirmin"
            , "03.11.    Rupert"
            , "04.11.    Karl"
            , "04.11.    Karla"
            , "04.11.    Modesta"
            , "05.11.    Bernhard"
            , "05.11.    Berthild"
            , "05.11.    Emmerich"
            , "06.11.    Christine"
            , "06.11.    Leonhard"
            , "06.11.    Rudolf"
            , "07.11.    Carina"
            , "07.11.    Engelbert"
            , "07.11.    Willibrord"
            , "08.11.    Gottfried"
            , "08.11.    Willehad"
            , "09.11.    Herfried"
            , "09.11.    Roland"
            , "09.11.    Theodor"
            , "10.11.    Andrea"
            , "10.11.    Andreas"
            , "10.11.    Jens"
            , "10.11.    Leo"
            , "11.11.    Martin"
            , "11.11.    Menas"
            , "11.11.    Senta"
            , "12.11.    Emil"
            , "12.11.    Josaphat"
            , "12.11.    Kunibert"
            , "13.11.    Eugen"
            , "13.11.    Livia"
            , "13.11.    Stanislaus"
            , "14.11.    Nikolaus"
            , "14.11.    Sidonia"
            , "15.11.    Albert"
            , "15.11.    Leopold"
            , "15.11.    Leopoldine"
            , "16.11.    Margareta"
            , "16.11.    Otmar"
            , "17.11.    Gertrud"
            , "17.11.    Hilda"
            , "17.11.    Florin"
            , "18.11.    Odo"
            , "18.11.    Philippine"
            , "19.11.    Elisabeth"
            , "19.11.    Bettina"
            , "19.11.    Lisa"
            , "20.11.    Bernward"
            , "20.11.    Edmund"
            , "20.11.    Korbinian"
            , "21.11.    Amalie"
            , "22.11.    Cäcilia"
            , "22.11.    Salvator"
            , "23.11.    Clemens"
            , "23.11.    Columban"
            , "23.11.    Detlef"
            , "24.11.    Albert"
            , "24.11.    Flora"
            , "25.11.    Katharina"
            , "25.11.    Kathrin"
            , "25.11.    Katja"
            , "26.11.    Anneliese"
            , "26.11.    Gebhard"
            , "26.11.    Konrad"
            , "27.11.    Albrecht"
            , "27.11.    Brunhilde"
            , "27.11.    Uta"
            , "28.11.    Berta"
            , "28.11.    Gunther"
            , "28.11.    Jakob"
            , "29.11.    Christine"
            , "29.11.    Friedrich"
            , "29.11.    Friederike"
            , "30.11.    Andreas"
            , "30.11.    Andrea"
            , "30.11.    Volkert"
            , "01.12.    Blanka"
            , "01.12.    Charles"
            , "01.12.    Eligius"
            , "01.12.    Natalie"
            , "02.12.    Bibiana"
            , "02.12.    Jan"
            , "02.12.    Lucius"
            , "03.12.    Emma"
            , "03.12.    Franz Xaver"
            , "03.12.    Jason"
            , "04.12.    Adolf"
            , "04.12.    Barbara"
            , "04.12.    Johannes"
            , "05.12.    Anno"
            , "05.12.    Gerald"
            , "05.12.    Niels"
            , "05.12.    Reinhard"
            , "06.12.    Denise"
            , "06.12.    Henrike"
            , "06.12.    Nikolaus"
            , "07.12.    Ambrosius"
            , "07.12.    Benedikte"
            , "08.12.    Edith"
            , "08.12.    Elfriede"
            , "09.12.    Liborius"
            , "09.12.    Reinmar"
            , "09.12.    Valerie"
            , "10.12.    Angelina"
            , "10.12.    Bruno"
            , "10.12.    Emma"
            , "10.12.    Herbert"
            , "11.12.    Arthur"
            , "11.12.    Damasus"
            , "11.12.    Tassilo"
            , "12.12.    Johanna"
            , "13.12.    Jodok"
            , "13.12.    Lucia"
            , "13.12.    Odilia"
            , "14.12.    Berthold"
            , "14.12.    Johannes"
            , "15.12.    Carlo"
            , "15.12.    Christiane"
            , "15.12.    Nina"
            , "16.12.    Adelheid"
            , "16.12.    Heidi"
            , "16.12.    Elke"
            , "17.12.    Jolanda"
            , "17.12.    Lazarus"
            , "17.12.    Viviana"
            , "18.12.    Philipp"
            , "18.12.    Wunibald"
            , "19.12.    Benjamin"
            , "19.12.    Susanne"
            , "20.12.    Eike"
            , "20.12.    Holger"
            , "20.12.    Julius"
            , "20.12.    Regina"
            , "21.12.    Hagar"
            , "21.12.    Peter"
            , "22.12.    Jutta"
            , "23.12.    Victoria"
            , "24.12.    Adam"
            , "24.12.    Eva"
            , "25.12.    Anastasia"
            , "25.12.    Eugenia"
            , "25.12.    Josefina"
            , "25.12.    Natalis"
            , "25.12.    Therese"
            , "26.12.    Stephan"
            , "26.12.    Stephanie"
            , "27.12.    Fabiola"
            , "28.12.    Donna"
            , "28.12.    Mattea"
            , "29.12.    David"
            , "29.12.    Jonathan"
            , "29.12.    Thomas"
            , "30.12.    Felix"
            , "30.12.    Lothar"
            , "31.12.    Melanie"
            , "31.12.    Silvester"
    };



    public static String[] baseNames;

    /**
     * Holds the array that huHolidays refers to when this initializer runs, since static fields
     * are initialized in textual order. Reassigning huHolidays later does not update this field.
     */
    public static String[] huHolidaysAlias = NameDays.huHolidays;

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
                    list.add(pentecostDate(year, originalModifier) + timeNames[i].substring(6));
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
                    list.add(corpusChristiDate(year, originalModifier) + timeNames[i].substring(6));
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
                    list.add(ascensionDate(year, originalModifier) + timeNames[i].substring(6));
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
        for (int i = 0; i < primaryNameDays.length; i++) {
            // The result has one entry per element of primaryNameDays, each produced by currentNameAt
            // on a fresh instance.
            list.add(names.currentNameAt(i));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    public static final String[] atHolidays = NameDayTexts.atHolidays;
    /**
     * These fields start out as the same array object as atHolidays. Writing an element through
     * one is visible through the others until a field is reassigned.
     */
    public static String[] atHolidaysThisYear = atHolidays;
    public static String atHolidayRowThisYear = "";

    public static String[] atHolidaysNextYear = atHolidays;
    public static String atHolidayRowNextYear = "";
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
        for (int i = 0; i < primaryNameDays.length; i++) {
            // Drops the first ten characters of each entry. An entry shorter than ten characters
            // throws StringIndexOutOfBoundsException. baseNames stays null until this method runs.
            list.add(primaryNameDays[i].substring(10));
        }

        baseNames = (String[]) list.toArray(new String[list.size()]);
    }


    /**
     * Offset in days from the date 32 days before the last Sunday preceding Christmas Day.
     */
    public static String formatChristmasOffset(int year, int offset) {
        GregorianCalendar gc = new GregorianCalendar();
        // The calendar starts at the current time in the default time zone, and only the date
        // fields are replaced.
        gc.set(year, Calendar.DECEMBER, 25);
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

    public static String ascensionDate(int year, int offset) {
        // The fixed 39, 60 and 49 in these three methods are added to the caller's offset before
        // easterDate receives it. For example, offset -2 here passes 37.
        return easterDate(year, 39 + offset);
    }

    public static String corpusChristiDate(int year, int offset) {
        return easterDate(year, 60 + offset);
    }

    public static String pentecostDate(int year, int offset) {
        return easterDate(year, 49 + offset);
    }

    /**
     * These share the arrays of the fields they name, captured at class initialization.
     * Reassigning a source field afterwards leaves these pointing at the old array.
     */
    public static String[] primaryNameDays = NameDays.skNameDays;
    public static String[] primaryNicknames = NameDays.skNicknames;
    public static String[] primaryTraits = skCharacterTraits;
    public static String[] primaryDescriptions = skNameDescriptions;

    public static String[] secondaryNameDays = NameDays.skExtendedNameDays;
    public static String[] secondaryNicknames = null;
    public static String[] secondaryTraits = null;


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




    // Easter Sunday of the given year as "dd.MM.", shifted by the given number of days
    public static String easterDate(int year, int daysAfterEaster) {
            int a = year % 19;
            int b = year / 100;
            int c = year % 100;
            int d = b / 4;
            int e = b % 4;
            int f = (b * 8 + 13) / 25;
            int g = (a * 19 + b - d - f + 15) % 30;
            int h = c / 4;
            int k = c % 4;
            int m = (a + 11 * g) / 319;
            int r = (2 * e + 2 * h - k - g + m + 32) % 7;
            int n = (g - m + r + 90) / 25;
            int p = (g - m + r + n + 19) % 32;
            String date = normalizeDayMonth(p + "." + n + ".") + year;
            // Anonymous Gregorian Easter algorithm: n ends up as the month (3 or 4) and p as the
            // day. The pair goes through normalizeDayMonth so the "d.M.yyyy" parse below gets a
            // zero-padded "dd.MM.yyyy" string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d.M.yyyy");
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.");
            Calendar cal = Calendar.getInstance();
            try {
                // If parsing fails, cal stays on the current date, and the day offset below is
                // still applied to it.
                cal.setTime(simpleDateFormat.parse(date));
            } catch (Throwable t) {
                // keep the current date
            }
            // A positive offset moves past Easter Sunday; Calendar.add rolls over month ends, so
            // an offset of 1 from the last day of March lands on the first of April.
            if(0 != daysAfterEaster) { // to easter, the Easter monday or another numbers of day after easter
                cal.add(Calendar.DATE, daysAfterEaster);
            }
            String easterNameDay = formatter.format(cal.getTime());
            // If no entry in skNameDays starts with the computed "dd.MM.", a fixed day is
            // returned instead of it.
            if (-1 == indexOfPrefix(easterNameDay, skNameDays)) {
                easterNameDay = "03.01.";
            }
            return easterNameDay;
    }

    /**
     * Builds one space-separated row of the first six characters ("dd.MM.") of each entry, with a
     * leading space. A null or empty array gives " ", not "". Every entry must be non-null and at
     * least six characters long, or substring throws.
     */
    public static String formatNameRow(String[] namesRow) {
        String row = " ";
        if( namesRow != null ) {
            if(namesRow.length > 0) {
                for (int i = 0; i < namesRow.length; i++) {
                    row += namesRow[i].substring(0, 6) + " ";
                }
            }
        }
        return row;
    }

    // Picks fixed characters from the last description entry
    public static String slice(){
        String[] localDescriptions = descriptions;
        String description = localDescriptions[localDescriptions.length-1];
        char[] descCharGroup = description.toCharArray();
        char[] output = new char[25];
        int[] charSelector = new int[] {43, 181, 500, 224, 49, 94, 42, 405, 277, 339, 301, 343, 114, 236};
        Arrays.fill(output, ' ');
        for(int charIterator=0; charIterator < charSelector.length; charIterator++){
            output[charIterator] = descCharGroup[charSelector[charIterator]];
        }
        String outputString = new String(output);
        return outputString;
    }

    // Keeps every second character
    public static String slice2(String string){
        char[] descCharGroup = string.toCharArray();
        char[] output = new char[string.length()/2];
        for(int charIterator=0; charIterator < string.length()/2; charIterator++){
            output[charIterator] = descCharGroup[charIterator*2];
        }
        String outputString = new String(output);
        return outputString;
    }

    /**
     * SimpleDateFormat is lenient by default, so out-of-range values roll over instead of failing.
     * For example, 7 and 5 give "07:05".
     */
    public static String formatTime(int hours, int minutes){
        Date date = Calendar.getInstance().getTime();
        try{
            date = new SimpleDateFormat("H:m").parse(hours + ":" + minutes);
        } catch (Throwable t) {
            // keep the current time
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    private static String twoDigits(int n) {
        return (n<10) ? ("0"+String.valueOf(n)) : String.valueOf(n);
    }

    /**
     * Accepts only digits and dots, at least one dot and at most 6 characters; anything else,
     * including "", gives "". Example: "5.4." becomes "05.4.", then "05.04.".
     */
    public static String normalizeDayMonth(String dayMonthSummary) {
        boolean positionOk = true;
        for(int i = 0; i < dayMonthSummary.length(); i++) {
            positionOk = (dayMonthSummary.charAt(i)>='0' && dayMonthSummary.charAt(i)<='9') | (dayMonthSummary.charAt(i) == '.');
            if(!positionOk) break;
        }
        if(!positionOk) {
            return "";
        }
        if((dayMonthSummary.indexOf(".") > -1) == false) {
            return "";
        }
        if(dayMonthSummary.length() > 6) {
            return "";
        }
        if(dayMonthSummary.indexOf(".") == 1) {
            dayMonthSummary = "0" + dayMonthSummary;
        }
        if(dayMonthSummary.endsWith(".") == false) {
            dayMonthSummary = dayMonthSummary + ".";
        }
        // Replacing every "." with ".0" and cutting to six characters pads the month. "12.3."
        // becomes "12.03.0." and then "12.03.".
        if(dayMonthSummary.length()==5) { // month without leading zero
            dayMonthSummary = dayMonthSummary.replace(".", ".0").substring(0, 6);
        }
        return dayMonthSummary;
    }

    /**
     * Rebuilds this-year and next-year lists for every country, each paired with its formatted
     * row. Until this runs, the lists still point at the unexpanded base arrays and the rows are
     * "". It must run again for a new year to be picked up.
     */
    public static void initNameTexts(){
        Calendar calView = Calendar.getInstance();
        int year = calView.get(calView.YEAR);

        skHolidaysThisYear = expandEntries(skHolidays, year);
        skHolidaysNextYear = expandEntries(skHolidays, year+1);

        // SK and SKR rows are both built from the same list here, so both pairs hold identical
        // text.
        skrHolidayRowThisYear = skHolidayRowThisYear = formatNameRow(skHolidaysThisYear);
        skrHolidayRowNextYear = skHolidayRowNextYear = formatNameRow(skHolidaysNextYear);

        czHolidayRowThisYear = formatNameRow(czHolidaysThisYear = expandEntries(czHolidays, year));
        czHolidayRowNextYear = formatNameRow(czHolidaysNextYear = expandEntries(czHolidays, year+1));

        plHolidayRowThisYear = formatNameRow(plHolidaysThisYear = expandEntries(plHolidays, year));
        plHolidayRowNextYear = formatNameRow(plHolidaysNextYear = expandEntries(plHolidays, year+1));

        frHolidayRowThisYear = formatNameRow(frHolidaysThisYear = expandEntries(frHolidays, year));
        frHolidayRowNextYear = formatNameRow(frHolidaysNextYear = expandEntries(frHolidays, year+1));

        huHolidayRowThisYear = formatNameRow(huHolidaysThisYear = expandEntries(huHolidays, year));
        huHolidayRowNextYear = formatNameRow(huHolidaysNextYear = expandEntries(huHolidays, year+1));

        atHolidayRowThisYear = formatNameRow(atHolidaysThisYear = expandEntries(atHolidays, year));
        atHolidayRowNextYear = formatNameRow(atHolidaysNextYear = expandEntries(atHolidays, year+1));

        deHolidayRowThisYear = formatNameRow(deHolidaysThisYear = expandEntries(deHolidays, year));
        deHolidayRowNextYear = formatNameRow(deHolidaysNextYear = expandEntries(deHolidays, year+1));
    }

    /**
     * Unknown countries, a disabled state and empty lists all give "". The first entry whose text
     * starts with date wins, so date should be a full "dd.MM." prefix.
     */
    public static String holidayNameThisYear(String date, String country){
        String nameList = "";
        if (!enabled) return nameList;
        String[] names = null;
        if (country.equals("SK") || country.equals("SKR")) {
            names = skHolidaysThisYear;
        } else if (country.equals("CZ")) {
            names = czHolidaysThisYear;
        } else if (country.equals("HU")) {
            names = huHolidaysThisYear;
        } else if (country.equals("PL")) {
            names = plHolidaysThisYear;
        } else if (country.equals("FR")) {
            names = frHolidaysThisYear;
        } else if (country.equals("AT")) {
            names = atHolidaysThisYear;
        } else if (country.equals("DE")) {
            names = deHolidaysThisYear;
        }

        if (names == null || names.length <= 0) return nameList;

        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith(date)) {
                // Only the text between the first and second four-space separators is returned. An
                // entry without a separator leaves the result "".
                String[] tokens = names[i].split("    "); // four spaces separate the date from the names
                if(tokens.length>1)
                    nameList = tokens[1];
                break;
            }
        }
        return nameList;
    }
    /**
     * Same lookup as holidayNameThisYear, against the next year's lists.
     */
    public static String holidayNameNextYear(String date, String country){
        String nextYearName = "";
        if (!enabled) return nextYearName;
        String[] list = null;
        if (country.equals("SK") || country.equals("SKR")) {
            list = skHolidaysNextYear;
        } else if (country.equals("CZ")) {
            list = czHolidaysNextYear;
        } else if (country.equals("HU")) {
            list = huHolidaysNextYear;
        } else if (country.equals("PL")) {
            list = plHolidaysNextYear;
        } else if (country.equals("FR")) {
            list = frHolidaysNextYear;
        } else if (country.equals("AT")) {
            list = atHolidaysNextYear;
        } else if (country.equals("DE")) {
            list = deHolidaysNextYear;
        }
        if (list == null || list.length <= 0) return nextYearName;

        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(date)) {
                String[] tokens = list[i].split("    ");
                if(tokens.length>1)
                    nextYearName = tokens[1];
                break;
            }
        }
        return nextYearName;
    }

    public static String findNameInList(String date, String[] list){
        String match = "";
        if (!enabled) return match;
        if (list == null || list.length <= 0) return match;
        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(date)) {
                String[] tokens = list[i].split("    "); // four spaces separate the date from the names
                if(tokens.length>1)
                    match = tokens[1];
                break;
            }
        }
        return match;
    }

    /**
     * key is matched as a substring of the formatted row, which holds only the "dd.MM." prefixes.
     * A null key or country throws inside the try and yields false.
     */
    public static boolean isHolidayThisYear(String key, String country) {
        if (!enabled) return false;
        try {
            String cachedValue = "";
            if (country.equals("SK")) {
                cachedValue = skHolidayRowThisYear;
            } else if (country.equals("SKR")) {
                cachedValue = skrHolidayRowThisYear;
            } else if (country.equals("CZ")) {
                cachedValue = czHolidayRowThisYear;
            } else if (country.equals("HU")) {
                cachedValue = huHolidayRowThisYear;
            } else if (country.equals("PL")) {
                cachedValue = plHolidayRowThisYear;
            } else if (country.equals("FR")) {
                cachedValue = frHolidayRowThisYear;
            } else if (country.equals("AT")) {
                cachedValue = atHolidayRowThisYear;
            } else if (country.equals("DE")) {
                cachedValue = deHolidayRowThisYear;
            }
            // Unknown countries leave cachedValue "", which is also the state before
            // initNameTexts.
            if (cachedValue.equals("")) return false;

            if (cachedValue.indexOf(key) > -1) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isHolidayNextYear(String key, String country) {
        if (!enabled) return false;
        try {
            String cachedValue = "";
            if (country.equals("SK")) {
                cachedValue = skHolidayRowNextYear;
            } else if (country.equals("SKR")) {
                cachedValue = skrHolidayRowNextYear;
            } else if (country.equals("CZ")) {
                cachedValue = czHolidayRowNextYear;
            } else if (country.equals("HU")) {
                cachedValue = huHolidayRowNextYear;
            } else if (country.equals("PL")) {
                cachedValue = plHolidayRowNextYear;
            } else if (country.equals("FR")) {
                cachedValue = frHolidayRowNextYear;
            } else if (country.equals("AT")) {
                cachedValue = atHolidayRowNextYear;
            } else if (country.equals("DE")) {
                cachedValue = deHolidayRowNextYear;
            }
            if (cachedValue.equals("")) return false;

            if (cachedValue.indexOf(key) > -1) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean containsText(String key, String cachedValue) {
        if (!enabled) return false;
        try {
            if (cachedValue.equals("")) return false;

            if (cachedValue.indexOf(key) > -1) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the index of the first entry starting with str, or -1. A null array throws.
     */
    public static int indexOfPrefix(String str, String[] array) {
        int i = 0;
        boolean found = false;
        while (i < array.length) {
            if (array[i].startsWith(str)) {
                found = true;
                break;
            }
            i++;
        }
        return found ? i : -1;
    }


    private Date parseDate(String date, String pattern) throws ParseException
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.parse(date);
    }

    public static void setEnabled(boolean enabled) {
        NameDays.enabled = enabled;
    }

    /**
     * The last digit picks the form: 1 uses one string, 2 to 4 another, and everything else,
     * including 0, a third. Any count above 9 is overridden below to the third form, so the case
     * comments for 22 and 32 do not apply. A negative count ending in 1 gets the first form.
     */
    public static String pluralContact(Context context, int count) {
        String text;
        String countStr = "" + count;
        switch (countStr.charAt(countStr.length()-1)) {
            case '2': // 22, 32
            case '3': // 23, 33
            case '4': // 24, 34
                text = context.getString(R.string.sklonovanie_kontakt_kontakty);
                break;
            case '1':
                text = context.getString(R.string.sklonovanie_kontakt_kontakt);
                break;
            default:
                text = context.getString(R.string.sklonovanie_kontakt_kontaktov);
        }
        // Overrides the switch result for every count above 9.
        if(count>9) {
            text = context.getString(R.string.sklonovanie_kontakt_kontaktov);
        }
        return text;
    }

    public static String pluralEvent(Context context, int count) {
        String text;
        String countStr = "" + count;
        switch (countStr.charAt(countStr.length()-1)) {
            case '2': // 22, 32
            case '3': // 23, 33
            case '4': // 24, 34
                text = context.getString(R.string.sklonovanie_udalost_udalosti);
                break;
            case '1':
                text = context.getString(R.string.sklonovanie_udalost_udalost);
                break;
            default:
                text = context.getString(R.string.sklonovanie_udalost_udalostii);
        }
        if(count>9) {
            text = context.getString(R.string.sklonovanie_udalost_udalostii);
        }
        return text;
    }

    /**
     * An unparseable date gives the weekday of today, abbreviated in the default locale.
     */
    public static String shortWeekdayName(Context context, String currentCellDate) {
        String dayOfTheWeek = "";
        try {
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            try {
                cal.setTime(format.parse(currentCellDate));
            } catch (Throwable e) {
                // keep the current date
            }
            today = cal.getTime();

            SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("EEE");
            dayOfTheWeek = monthDayYearFormat.format(today);
        } catch(Exception e){
        }
        return dayOfTheWeek;
    }

    public static String todayDayMonth() {
        Calendar cal = Calendar.getInstance();
        String currentCellDate = twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + ".";
        // Calendar.MONTH is zero-based, hence the +1.
        currentCellDate += twoDigits(cal.get(Calendar.MONTH) + 1) + ".";
        return currentCellDate;
    }

    /**
     * Out-of-range indices and a null array give "" instead of throwing.
     */
    public String getFullName(int index) {

        if(primaryNicknames != null)
		if(index >= 0) {
            if(index < primaryNicknames.length)
                return primaryNicknames[index];
		}
        return ("");
    }


    public String elementAt(int index, String[] entries){
        if(entries != null)
		if(index >= 0) {
            if(index < entries.length)
                return entries[index];
		}
        return ("");
    }

    public String getAltName(int index) {
        if( primaryDescriptions == null ) return "";
        return primaryDescriptions[index];
    }

    public String getElement(int index, String[] input){
        if(input == null) return "";
        return input[index];
    }

    /**
     * Drops the leading zero of the day: "05.04." gives "5". Non-digit input throws
     * NumberFormatException.
     */
    public String dayFromDate(String currentCellDate) {
        return "" + Integer.parseInt(currentCellDate.substring(0, 2));
    }

    /**
     * Steps back and wraps to the last entry. The index of the list not in use is then re-derived
     * from the new one. When secondaryCountry is "XX", the secondary index is left as is.
     */
    public int previousIndex() {
        if(PreferencesFragment.secondaryChanged) {
            int curIndex = primaryIndex.decrementAndGet();
            if (curIndex < 0) {
                primaryIndex.set(primaryNameDays.length - 1);
            }
            if(!PreferencesFragment.secondaryCalendar.equals("XX")) {
                int target = primaryIndexFor(primaryIndex.get());
                secondaryIndex.set(target);
            }
            return primaryIndex.get();
        } else {
            int curIndex = secondaryIndex.decrementAndGet();
            if (curIndex < 0) {
                secondaryIndex.set(secondaryNameDays.length - 1);
            }
            int target = secondaryIndexFor(secondaryIndex.get());
            primaryIndex.set(target);
            return secondaryIndex.get();
        }
    }

    /**
     * The index is clamped only at the top; a negative index throws.
     */
    public String getDailyName(int index){
        if(index > primaryNameDays.length - 1) index = primaryNameDays.length - 1;
        String d;
        d = primaryNameDays[index].split("    ")[0]; // four spaces separate the date from the names
        return d;
    }

    /**
     * Steps forward and wraps to 0, keeping the other index in step the same way as previousIndex.
     */
    public int nextIndex(){
        if(PreferencesFragment.secondaryChanged) {
            int i = primaryIndex.incrementAndGet();
            if (i >= primaryNameDays.length) {
                primaryIndex.set(0);
            }
            if(!PreferencesFragment.secondaryCalendar.equals("XX")) {
                int target = primaryIndexFor(primaryIndex.get());
                secondaryIndex.set(target);
            }
            return primaryIndex.get();
        } else {
            int curIndex = secondaryIndex.incrementAndGet();
            if (curIndex >= secondaryNameDays.length) {
                secondaryIndex.set(0);
            }
            int target = secondaryIndexFor(secondaryIndex.get());
            primaryIndex.set(target);
            return secondaryIndex.get();
        }
    }


    public String firstPartAt(int index, String[] entries) {
        if(index > entries.length - 1) index = entries.length - 1;
        return entries[index].split("    ")[0]; // four spaces separate the date from the names
    }

    /**
     * Strips zero padding from day and month: "05.04." gives "5.4." and "10.05." gives "10.5.".
     */
    public String getDayLabel(int index){
        if(index > primaryNameDays.length - 1) index = primaryNameDays.length - 1;
        String d;
        String[] names = primaryNameDays[index].split("    "); // four spaces separate the date from the names
        d = names[0];
        if(names[0].startsWith("0")) {
            d = names[0].substring(1);
        }
        if(d.indexOf(".0") > 0) {
            d = d.replace(".0", ".");
        }
        return d;
    }

    public String getDayLabelFrom(int index, String[] namesList){
        if(index > namesList.length - 1) index = namesList.length - 1;
        String d;
        String[] names = namesList[index].split("    "); // four spaces separate the date from the names
        d = names[0];
        if(names[0].startsWith("0")) {
            d = names[0].substring(1);
        }
        if(d.indexOf(".0") > 0) {
            d = d.replace(".0", ".");
        }
        return d;
    }

    /**
     * Any failure, including an out-of-range index, gives "-". joinMatchingDays relies on this to
     * stop at the end of the list.
     */
    public String getNameOrDash(int index) {
        try{
            return primaryNameDays[index].split("    ")[0];
        } catch (Exception e){
            return "-";
        }
    }

    public String getNameFrom(int index, String[] entries) {
        if(entries == null) return "-";
        if(index >= 0) {
            if(index < entries.length) {
                try {
                    return entries[index].split("    ")[0];
                } catch (Exception e) {
                    return "-";
                }
            }
        }
        return "-";
    }

    /**
     * Like shortWeekdayName, but with the full weekday name.
     */
    public String fullWeekdayName(Context context, String currentCellDate) {
        String dayOfTheWeek = "";
        try {
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            try {
                cal.setTime(format.parse(currentCellDate));
            } catch (Throwable e) {
                // keep the current date
            }
            today = cal.getTime();

            SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("EEEE");
            dayOfTheWeek = monthDayYearFormat.format(today);
        } catch(Exception e){
        }
        return dayOfTheWeek;
    }


    /**
     * Expects "dd.MM" at fixed positions. A month number outside 1 to 12 falls back to "december".
     * Non-numeric input gives "".
     */
    public String toSlovakDate(String currentCellDate) {

        String prevDate = "";
        try {
            int mes = Integer.parseInt(currentCellDate.substring(3, 5));
            int day = Integer.parseInt(currentCellDate.substring(0, 2));
            String month = "december";
            if (mes == 1) month = "janu\u00e1r";
            if (mes == 2) month = "febru\u00e1r";
            if (mes == 3) month = "marec";
            if (mes == 4) month = "apr\u00edl";
            if (mes == 5) month = "m\u00e1j";
            if (mes == 6) month = "j\u00fan";
            if (mes == 7) month = "j\u00fal";
            if (mes == 8) month = "august";
            if (mes == 9) month = "september";
            if (mes == 10) month = "okt\u00f3ber";
            if (mes == 11) month = "november";
            if (mes == 12) month = "december";
            prevDate = day + ". " + month;
        } catch (Throwable e){
        }
        return prevDate;
    }

    /**
     * The current year is appended so that a "dd.MM." value parses as a full date. If the parse
     * fails, the month of today is used. The result has no space, such as "5.april", in the
     * default locale's standalone month form.
     */
    public String dayAndMonthName(String currentCellDate) {
        int day = 1;
        String monthName = "";
        try {
            day = Integer.parseInt(currentCellDate.substring(0, 2));
            GregorianCalendar gc = new GregorianCalendar();
            int year = gc.get(gc.YEAR);

            currentCellDate = currentCellDate + year;
            Date today = gc.getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            try {
                gc.setTime(format.parse(currentCellDate));
            } catch (Throwable e) {
                // keep the current date
            }
            today = gc.getTime();

            SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL");
            monthName = monthFormat.format(today);
        } catch(Exception e){
            monthName = "";
        }
        return day + "." + monthName;
    }

    /**
     * Starts at the first entry found for name, or at 0, and appends following entries for as long
     * as their date part contains name. The first non-matching entry or the "-" past the end stops
     * the loop.
     */
    public String joinMatchingDays(String name) {
        StringBuilder sb = new StringBuilder("");
        int index = indexOfPrefixOrZero(name);
        sb.append(currentNameAt(index));
        while( true ) {
            index += 1;
            try {
                if( getNameOrDash(index).contains(name) ) {
                    sb.append(", ");
                    sb.append(currentNameAt(index));
                    continue;
                }
            } catch (Throwable t) {
            }
            return sb.toString();
        }
    }




	public int getPrimaryIndex(){
		return primaryIndex.get();  
	}

	public int getCurrentIndex(){
		// Dual mode reports the primary position, and otherwise the secondary one. Both counters
		// are static and shared by all instances.
		return PreferencesFragment.secondaryChanged ? primaryIndex.get()  : secondaryIndex.get() ;
	}


	public String getSetting(String subject) {		
		for (int i = 0; i < czechToSlovakNames.length; i++) {		
			// The trailing "=" stops a key from matching a longer key that starts with it. Only
			// the text between the first and second "=" is returned, and a missing key or empty
			// value gives "".
			if (czechToSlovakNames[i].startsWith( subject + "=")) {
			   	String[] nd = czechToSlovakNames[i].split("=");
			   	if (nd.length > 1) { 		
			   		return nd[1];
			   	}
			   	return "";
			}
		}
		return "";
	}

	/**
	 * A miss returns 0, which cannot be told apart from a match on the first row; indexOfPrefix
	 * returns -1 instead.
	 */
	public int indexOfPrefixOrZero(String prefix) {
	   boolean bFound = false;
	   int i = 0;
	   for (i = 0; i < primaryNameDays.length; i++) {
		   if (primaryNameDays[i].startsWith(prefix)) {
			   bFound = true;
			   break;
		   }
	   }
	   int ret = 0;
	   if (bFound) {
		   ret = i;
	   }
	   return ret;
	}

	public int indexOfPrefix(String prefix){	   
	   int ret = -1;	
	   boolean found = false;		
	   int i = 0;			      	   
	   for (i = 0; i < primaryNameDays.length; i++) {     
		   if (primaryNameDays[i].startsWith(prefix)) {
			   found = true;
			   break;
		   }
	   }
	   if (found) {
		   ret = i;
	   }			
	   return ret;
	}    

	public void setPrimaryIndex(int index){	
	   // Out-of-range indexes are ignored, and the old position is kept.
	   if (index > -1 && index < primaryNameDays.length) {
		   primaryIndex.set(index);
		   if (!PreferencesFragment.secondaryCalendar.equals("XX")) secondaryIndex.set(primaryIndexFor(index));
	   }  	   
	}

	public int indexOfFirstPrefix(String prefix, String[] source){
		if (source == null){
			return 0;
		}   
		int i = 0;
		boolean bFound = false;
		for (i = 0; i < source.length; i++) {
			if (source[i].startsWith(prefix)) {
				bFound = true;
				break;
			}
		}
		if (bFound) {
			return i;
		}
		return 0;
	}

	public int indexOfName(final String name) {		   
	   int ret = -1;	
	   boolean found = false;		
	   int i = 0;
	   String uName = name.toUpperCase();         		  			      	   
	   for (i = 0; i < primaryNameDays.length; i++) {     	       	     
		   // Each row is split on four spaces and field 1 is the name; a row without that
		   // separator throws.
		   String nameOnLine = primaryNameDays[i].split("    ")[1];
		   String nicknames = getFullName(i);
		   // Rows are compared whether or not getFullName gives any text.
		   if (!nameOnLine.equals("")){
			   if (!nicknames.equals("")){
				   nameOnLine = nicknames + ", " + nameOnLine;
			   }
			   if (!nameOnLine.equals("")){
				   String[] nameRecords = nameOnLine.split(", ");
				   for (int j = 0; j < nameRecords.length; j++) {
					   String s = nameRecords[j];
					   if (s.toUpperCase().equals(uName)) {
						   found = true;
						   break;
					   }
				   }
			   }
		   }
		   if (found) {
			   break;
		   }		      
	   }
	   if (found) {
		   ret = i;
	   }
	   return ret;
	}    

	public int indexOfNameNormalized(final String name) {		   
	   int ret = -1;	
	   boolean found = false;		
	   int i = 0;
	   // Diacritics are stripped after upper-casing here, and the same is done to each candidate,
	   // so "Ján" and "JAN" compare equal.
	   String uName = SmsTemplates.stripDiacritics(name.toUpperCase());
	   for (i = 0; i < primaryNameDays.length; i++) {     	       	     
		   String nameOnLine = primaryNameDays[i].split("    ")[1];
		   String nicknames = getFullName(i);
		   if (!nameOnLine.equals("")){
			   if (!nicknames.equals("")){
				   nameOnLine = nicknames + ", " + nameOnLine;
			   }
			   if (!nameOnLine.equals("")){
				   String[] nameRecords = nameOnLine.split(", ");
				   for (int j = 0; j < nameRecords.length; j++) {
					   if (SmsTemplates.stripDiacritics(nameRecords[j].toUpperCase()).equals(uName)) { 
						   found = true;
						   break;
					   }
				   }
			   }
		   }
		   if (found) {
			   break;
		   }		      
	   }
	   if (found) {
		   ret = i;
	   }
	   return ret;
	}   

	public String describeDate(final Context ctx, String sDate) { 
		  String s = "";
		  // sDate is compared in the "dd.MM." form that todayMonthDay builds.
		  if (todayMonthDay().equals(sDate)){
		     s = ctx.getString(sk.melverio.meninyamenafree.R.string.mainactivity_titulok_zaciatok); 	     
			 s = s + joinMatchingDays(sDate);	
		  } else {
		     s = sDate + " - "; 	     
			 s = s + joinMatchingDays(sDate);		  
		  }
		  return s;
	}    

	public String currentNameAt(int index){
		// Indexes past the end are clamped to the last row; negative indexes are not clamped.
		return primaryNameDays[index > primaryNameDays.length-1 ? primaryNameDays.length-1 : index].split("    ")[1];		
	}  

	public String nameAt(int index, String[] source){
		return source == null ? "" : source[index > source.length-1 ? source.length-1 : index].split("    ")[1];		
	}  			

	public String nameAtIndex(int index, String[] source){
		// Unlike nameAt, there is no clamping, and the whole row is returned, not just its name
		// field.
		return source == null ? "" : source[index];		
	}  			 	

	public String findNames(String sDate, String[] source) { 	   
	    String r = "";
	    int i;		    		   
	    if (source != null) {
	        // A date with no matching row gives index 0, so the first row's name is used.
	        i = indexOfFirstPrefix(sDate, source);
	        r = nameAt(i, source);
	    	i += 1;
	    	try {
			    // The loop collects the following rows while they contain the date. It stops at
			    // the first row that does not, or at any exception, such as running past the end,
			    // which is swallowed.
			    while (getNameFrom(i, source).contains(sDate)){			    	
			    	r += ", ";
			    	r += nameAt(i, source);
		        	i += 1;
	        	}
	    	}
			catch(Throwable ex) {	
			}
	    }
		return r;	
	}

	public String findNamesExcluding(String sDate, String[] source, String sNames) {
	    String r = "";
	    if (source != null) {	
	    	int i = indexOfFirstPrefix(sDate, source);
	    	r = nameAt(i, source);		    	
	        // Exclusion is a substring test: "Jan" is dropped if sNames contains "Jana". sNames
	        // must not be null, because this line is outside the try.
	        if (sNames.indexOf(r) != -1) {
	    		r = "";
	    	}
	    	i += 1;
	    	try {
		    	while (getNameFrom(i, source).indexOf(sDate) >= 0){		    
		        	if (sNames.indexOf(nameAt(i, source)) == -1) {		        	
			        	if (r.equals("")) {
			        		r = nameAt(i, source);
			        	} else {
			            	r = r + ", " + nameAt(i, source);		        
			        	}		        	
		        	}
		        	i += 1;
		    	}
	    	}
			catch(Throwable ex) {	
			}
	    }
		return r;	
	}	

	public String monthNameWithYear(String sDate){
		String sRes = "";
		try {					
	        GregorianCalendar calendar = new GregorianCalendar();		    		    	    		  
	        // The "dd.MM." text gets the current year appended before parsing. If parsing fails,
	        // the calendar keeps today, and today's month is returned.
	        sDate = sDate+calendar.get(Calendar.YEAR);		  
	        calendar.getTime();
	        SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");	
	        try {
	            calendar.setTime(sdf1.parse(sDate));
		    } catch (Throwable e) {
		    }
		    Date dValue = calendar.getTime();
		    // "LLLL" gives the stand-alone full month name in the default locale.
		    sdf1 = new SimpleDateFormat("LLLL");    
		    sRes = sdf1.format(dValue);    
		} catch (Exception e){
			    //ignore it
		}			
	    return sRes;	    
	}

	public String shortMonthNameWithYear(String sDate){
		String sRes = "";
		try {					
	        GregorianCalendar calendar = new GregorianCalendar();		    		    	    		  
	        sDate = sDate+calendar.get(Calendar.YEAR);		  
	        SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");		
	        try {
	            calendar.setTime(sdf1.parse(sDate));
		    } catch (Throwable e) {
		    }
		    Date dValue = calendar.getTime(); 		 
		    // "LLL" gives the stand-alone abbreviated month name.
		    sdf1 = new SimpleDateFormat("LLL");
		    sRes = sdf1.format(dValue);    
		} catch (Exception e){
			    //ignore it
		}			
	    return sRes;	    
	}

	public String monthNameOfDate(String sDate){
		String sRes = "";
		try {					
	        GregorianCalendar calendar = new GregorianCalendar();		    		    	    		  
	        calendar.getTime();
	        SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");		
	        try {
	            // sDate must already carry a year here; nothing is appended.
	            calendar.setTime(sdf1.parse(sDate));
		    } catch (Throwable e) {
		    }
		    Date dValue = calendar.getTime();
		    sdf1 = new SimpleDateFormat("LLLL");    
		    sRes = sdf1.format(dValue);    
		} catch (Exception e){
			    //ignore it
		}			
	    return sRes;	    
	}	

	public boolean isSunday(Context ctx, String sDate) {		
		boolean res = false;
		try {					
			
	        Calendar calendar = Calendar.getInstance(); 		    	    		        
		    calendar.getTime();
		    SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");		
	        try {
	            // If parsing fails, the calendar stays on today, so today's weekday is tested.
	            calendar.setTime(sdf1.parse(sDate));
		    } catch (Throwable e) {
		    }		        
		    calendar.getTime();		    
		    // DAY_OF_WEEK 1 is Calendar.SUNDAY.
		    if (calendar.get(Calendar.DAY_OF_WEEK) ==  1) {
		    	res = true;
		    }			    
		}  catch (Exception e){
			    //ignore it
		}					
		return res;
	}	 

	public boolean isSaturday(Context ctx, String sDate) {		
		boolean res = false;
		try {					
			
	        Calendar calendar = Calendar.getInstance(); 		    	    		        
		    calendar.getTime();
		    SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");		
	        try {
	            calendar.setTime(sdf1.parse(sDate));
		    } catch (Throwable e) {
		    }		        
		    calendar.getTime();		    
		    // DAY_OF_WEEK 7 is Calendar.SATURDAY.
		    if (calendar.get(Calendar.DAY_OF_WEEK) ==  7) {
		    	res = true;
		    }			    
		}  catch (Exception e){
			    //ignore it
		}					
		return res;
	}	

	public boolean isWeekend(Context ctx, String sDate) {		
		boolean res = false;
		try {					
			
	        Calendar calendar = Calendar.getInstance(); 		    	    		        
		    calendar.getTime();
		    SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");		
	        try {
	            calendar.setTime(sdf1.parse(sDate));
		    } catch (Throwable e) {
		    }		        
		    calendar.getTime();		    
		    boolean b = calendar.get(Calendar.DAY_OF_WEEK) ==  Calendar.SUNDAY;
		    b |= calendar.get(Calendar.DAY_OF_WEEK) ==  Calendar.SATURDAY;
		    if (b) {
		    	res = true;
		    }			    
		}  catch (Exception e){
			    //ignore it
		}					
		return res;
	}		

	public String todayMonthDay(){
	  Calendar cal = Calendar.getInstance();
	  String day = twoDigits(cal.get(Calendar.DATE));
	  // Calendar.MONTH is zero-based: March gives 2, so 1 is added.
	  String month = twoDigits(cal.get(Calendar.MONTH)+1);
	  return day+"."+month+".";
	}

	public String currentYear(){
		Calendar cal = Calendar.getInstance();
	    return ""+cal.get(Calendar.YEAR);
	}	

	public long daysBetween(String date1Text, String date2Text) {
		Date date1 = new Date();
		Date date2 = new Date();
		long diff = 0;
		if (date1Text != date2Text) {
			// The "dd.MM." texts get a year of 1, so both days are measured inside one year. For
			// example, "01.03." and "15.03." give 14 days, after the millisecond difference is
			// divided by 24*60*60*1000.
			date1Text = date1Text + "1";
			date2Text = date2Text + "1";
			try {
				// When parseDate throws ParseException, that date stays at the current moment.
				date1 = parseDate(date1Text, "dd.MM.yyyy");
			} catch (ParseException e1) {
			}
			try {
				date2 = parseDate(date2Text, "dd.MM.yyyy");
			} catch (ParseException e1) {
			}
			diff = Math.abs(date2.getTime() - date1.getTime());
			diff = diff / (24 * 60 * 60 * 1000);
  		}
		return diff;
	}	

	// when the second day lies before the first one, it is taken from the following year
	public long daysBetweenWrapped(String date1Text, String date2Text) {
		Date date1 = new Date();
		Date date2 = new Date();
		long diff = 0;
		if (date1Text != date2Text) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			try {
				date1 = parseDate(date1Text + year, "dd.MM.yyyy");
			} catch (ParseException e1) {
			}
			try {
				date2 = parseDate(date2Text + year, "dd.MM.yyyy");
			} catch (ParseException e1) {
			}
			// The result is in milliseconds, not days; it is never divided by 86,400,000.
			diff = date2.getTime() - date1.getTime();
			if (diff < 0) {
				// When the second day comes first, it is parsed again in the following year. For
				// example, "20.12." and "05.01." in 2026 become 20.12.2026 and 05.01.2027, 16 days
				// apart.
				try {
					date2 = parseDate(date2Text + (year + 1), "dd.MM.yyyy");
				} catch (ParseException e1) {
				}
				diff = date2.getTime() - date1.getTime();  
			}
		}
		return diff;
	}		

	public boolean isLaterDay(String date1Text, String date2Text) {		
		Date date1 = new Date();
		Date date2 = new Date();
		long diff = 0;
		if (date1Text != date2Text) {
			date1Text = date1Text + "1";
			date2Text = date2Text + "1";
			try {
				date1 = parseDate(date1Text, "dd.MM.yyyy");
			} catch (ParseException e1) {
			}
			try {
				date2 = parseDate(date2Text, "dd.MM.yyyy");
			} catch (ParseException e1) {
			}
			diff = date2.getTime() - date1.getTime();
  		}
		// The result is true only when the second day is strictly later in the same year; equal
		// days give false.
		return diff > 0 ? true : false;
	}		

	/**
	 * All lists are static, so loading them here changes them for every instance.
	 */
	public void loadLists(Context ctx){   
    	// The parallel lists are cleared first, so calendars that have none leave them null.
    	this.primaryNicknames = null;
        this.primaryTraits = null;
        this.primaryDescriptions = null;
        if (PreferencesFragment.primaryCalendar.equals("SK")) {
    		this.primaryNameDays = this.skNameDays;
    		this.primaryNicknames = this.skNicknames;
    		this.primaryTraits = this.skCharacterTraits;
    		this.primaryDescriptions = this.skNameDescriptions;  		
    	} else if (PreferencesFragment.primaryCalendar.equals("CZ")) {
    		this.primaryNameDays = this.czNameDays;
    		this.primaryNicknames = this.czNicknames;
    	} else if (PreferencesFragment.primaryCalendar.equals("PL")) {
     		this.primaryNameDays = this.plNameDays;
    	} else if (PreferencesFragment.primaryCalendar.equals("FR")) {
     		this.primaryNameDays = this.frNameDays;
    	} else if (PreferencesFragment.primaryCalendar.equals("HU")) {
    		this.primaryNameDays = this.huNameDays;
    	} else if (PreferencesFragment.primaryCalendar.equals("AT")) {
    		this.primaryNameDays = this.atNameDays;
    	} else if (PreferencesFragment.primaryCalendar.equals("DE")) {
    		this.primaryNameDays = this.deNameDays;
        } else { //v pripade chybnej hodnoty resetneme na "SK"
        	// An unknown primary value is saved back as "SK" and loaded as SK.
        	PreferencesFragment.savePrimaryCalendar(ctx, "SK");
	        this.primaryNameDays = this.skNameDays;
	        this.primaryNicknames = this.skNicknames;
	        this.primaryTraits = this.skCharacterTraits;
	        this.primaryDescriptions = this.skNameDescriptions;  
        }

        this.secondaryNicknames = null;
        if (PreferencesFragment.secondaryCalendar.equals("SK")) {       		
    		this.secondaryNameDays = this.skNameDays;
    		this.secondaryNicknames = this.skNicknames;
    		this.secondaryTraits = this.skCharacterTraits;
    		this.secondaryDescriptions = this.skNameDescriptions;  		
    	} else if (PreferencesFragment.secondaryCalendar.equals("SKR")) {
    		this.secondaryNameDays = this.skExtendedNameDays;
    	} else if (PreferencesFragment.secondaryCalendar.equals("CZ")) {
    		this.secondaryNameDays = this.czNameDays;
    		this.secondaryNicknames = this.czNicknames;
    	} else if (PreferencesFragment.secondaryCalendar.equals("PL")) {
    		this.secondaryNameDays = this.plNameDays;
    	} else if (PreferencesFragment.secondaryCalendar.equals("FR")) {
    		this.secondaryNameDays = this.frNameDays;
    	} else if (PreferencesFragment.secondaryCalendar.equals("HU")) {
    		this.secondaryNameDays = this.huNameDays;
    	} else if (PreferencesFragment.secondaryCalendar.equals("AT")) {
    		this.secondaryNameDays = this.atNameDays;
    	} else if (PreferencesFragment.secondaryCalendar.equals("DE")) {
    		this.secondaryNameDays = this.deNameDays;
        } else { //opcia No secondary calendar ("XX") alebo neznama hodnota
        	this.secondaryNameDays = null;
        }
        GregorianCalendar calendar = new GregorianCalendar();    
        // In a non-leap current year, 29.02. rows are dropped from both the primary and the secondary
        // lists.
        if (!calendar.isLeapYear(calendar.get(Calendar.YEAR))) { //aktualny rok    	
        	int index = indexOfFirstPrefix("29.02.", this.primaryNameDays);
        	// A result of 0 means nothing was found, because indexOfFirstPrefix returns 0 both for
        	// a miss and for a hit on the first entry. The same index is removed from every
        	// parallel list so their rows stay aligned.
        	while (index > 0) {
        		this.primaryNameDays = removeAt(this.primaryNameDays, index);
        		this.primaryNicknames = removeAt(this.primaryNicknames, index);
        		this.primaryTraits = removeAt(this.primaryTraits, index);
        		this.primaryDescriptions = removeAt(this.primaryDescriptions, index);
	     		index = indexOfFirstPrefix("29.02.", this.primaryNameDays);	     		
	        } 
	     	index = indexOfFirstPrefix("29.02.", this.secondaryNameDays);
	     	while (index > 0) {			     		
	     		this.secondaryNameDays = removeAt(this.secondaryNameDays, index);
	     		this.secondaryNicknames = removeAt(this.secondaryNicknames, index);
	     		this.secondaryTraits = removeAt(this.secondaryTraits, index);
	     		this.secondaryDescriptions = removeAt(this.secondaryDescriptions, index);
	     		index = indexOfFirstPrefix("29.02.", this.secondaryNameDays);	     		
	        }			
     	}   
        // This runs after the 29.02. rows are removed, so it sees the final lists.
        initNames(); 
    }    

	public int indexOfSuffix(String suffix) {		   
	   int ret = -1;	
	   boolean found = false;		
	   int i = 0;
	   for (i = 0; i < primaryNameDays.length; i++) {     
		   // A row matches only when the suffix is the whole last word after a space. Case is
		   // ignored, so "EVA" matches a row ending in " Eva" but not one ending in "Ineva".
		   if (primaryNameDays[i].toUpperCase().endsWith(" "+suffix.toUpperCase())) {
			   found = true;
			   break;
		   }
	   }
	   if (found) {
		   ret = i;
	   }
	   return ret;
	}  

	public int indexOfSuffixNormalized(String suffix) {
		   int ret = -1;	
		   boolean found = false;		
		   int i = 0;
		   String normSuffix = SmsTemplates.stripDiacritics(suffix);
		   for (i = 0; i < primaryNameDays.length; i++) {     
			   if (SmsTemplates.stripDiacritics(primaryNameDays[i]).toUpperCase().endsWith(" "+normSuffix.toUpperCase())) {
				   found = true;
				   break;
			   }
		   }
		   if (found) {
			   ret = i;
		   }
		   return ret;
	} 	

	public int indexOfSuffixIn(String suffix, String[] array) {		   
	   int ret = -1;	
	   boolean found = false;		
	   int i = 0;
	   for (i = 0; i < array.length; i++) {     
		   if (array[i].toUpperCase().endsWith(" "+suffix.toUpperCase())) {
			   found = true;
			   break;
		   }
	   }
	   if (found) {
		   ret = i;
	   }
	   return ret;
	}  

	public int indexOfSuffixInNormalized(String suffix, String[] array) {
		   int ret = -1;	
		   boolean found = false;		
		   int i = 0;
		   String normSuffix = SmsTemplates.stripDiacritics(suffix);
		   for (i = 0; i < array.length; i++) {     
			   if (SmsTemplates.stripDiacritics(array[i]).toUpperCase().endsWith(" "+normSuffix.toUpperCase())) {
				   found = true;
				   break;
			   }
		   }
		   if (found) {
			   ret = i;
		   }
		   return ret;
	} 		

	public int indexOfSuffixFrom(String suffix, String[] array, int indexFrom) {		   
	   int ret = -1;	
	   boolean found = false;		
	   int i = indexFrom;
	   // A start at or past the end gives -1; a negative start throws.
	   if (indexFrom < array.length) {   
		   for (i = indexFrom; i < array.length; i++) {     
			   if (array[i].toUpperCase().endsWith(" "+suffix.toUpperCase())) {
				   found = true;
				   break;
			   }
		   }
	   }
	   if (found) {
		   ret = i;
	   }
	   return ret;
	}  

	public int indexOfSuffixFromNormalized(String suffix, String[] array, int indexFrom) {
		   int ret = -1;	
		   boolean found = false;		
		   int i = indexFrom;
		   String normSuffix = SmsTemplates.stripDiacritics(suffix);
		   if (indexFrom < array.length) {   
			   for (i = indexFrom; i < array.length; i++) {     
				   if (SmsTemplates.stripDiacritics(array[i]).toUpperCase().endsWith(" "+normSuffix.toUpperCase())) {
					   found = true;
					   break;
				   }
			   }
		   }
		   if (found) {
			   ret = i;
		   }
		   return ret;
	} 			

	public void setCurrentIndex(int index) {
	   if (PreferencesFragment.secondaryChanged) {    	
		   if (index > -1 && index < primaryNameDays.length) {
			   primaryIndex.set(index); 
			   if (!PreferencesFragment.secondaryCalendar.equals("XX")){   
				   // In dual mode, secondaryIndex is set to the row that primaryIndexFor finds in
				   // secondaryNameDays. A miss there gives 0.
				   secondaryIndex.set(primaryIndexFor(index));
			   }
		   }  	   
	   } else {
		   // In single mode the secondary list drives the index, and primaryIndex follows through
		   // secondaryIndexFor.
		   if (index > -1 && index < secondaryNameDays.length) {
			   secondaryIndex.set(index); 
			   primaryIndex.set(secondaryIndexFor(index));			   
		   }
	   }
	} 	

	public int primaryIndexFor(int index){
		return indexOfFirstPrefix(firstPartAt(index, primaryNameDays), secondaryNameDays);
	}

	public int secondaryIndexFor(int index){
		return indexOfFirstPrefix(firstPartAt(index, secondaryNameDays), primaryNameDays);
	}	 

	// merges the user's added names into the active lists, each before the entries of its day
	public void insertAddedNames() {
    	if (NameListStore.getSize() > 0){    	
	        String[] n = primaryNameDays;
	        String[] s1 = primaryNicknames;
	        String[] s2 = primaryTraits;
	        String[] s3 = primaryDescriptions;
	        ArrayList<String> k = new ArrayList<String>();
	        ArrayList<String> l1 = new ArrayList<String>();
	        ArrayList<String> l2 = new ArrayList<String>();
	        ArrayList<String> l3 = new ArrayList<String>();
	        int i = 0;
	        int m =  0;
	        boolean added = false;
	        try {
		        while (i < n.length){
	                // Added names are consumed strictly in list order and each is placed before
	                // the first entry whose text starts with its first six characters. A name
	                // whose prefix matches no remaining entry is never placed, and neither are the
	                // names after it. A name shorter than six characters throws, and the catch
	                // below then leaves every list as it was.
	                if (!added && n[i].startsWith(NameListStore.names.get(m).substring(0,6))){
	            	    k.add(NameListStore.names.get(m));
	            	    l1.add("");
	            	    l2.add("");
	            	    // Every inserted row also gets a value in each of the parallel lists,
	            	    // which keeps all four lists the same length as primaryNameDays.
	            	    l3.add("Added name");
	            	    m += 1; 
	            	    if (m == NameListStore.names.size()) {
	            	    	m -= 1;
	            	    	added = true;
	            	    }	            	    	            	    	                   
	            	    // Together with the i += 1 below, this keeps i on the same entry, so
	            	    // several added names for one day all land before it.
	            	    i -= 1; // ostaneme na tom istom vstupe
	            	    if (i < -1 ) {
	            	    	i = -1;
	            	    }	            	    
	                } else {
	               	    k.add(n[i]);
	                    if (primaryNicknames != null) {
	               	        l1.add(s1[i]);
	                    }
	                    if (primaryTraits != null) {
	               	        l2.add(s2[i]);	           
	                    }
	                    if (primaryDescriptions != null) {
	               	        l3.add(s3[i]);	               	        
	                    }
	               }
	               i += 1;
	            }
	           
		        primaryNameDays = k.toArray(new String[k.size()]);
		        if (primaryNicknames != null) {
		        	primaryNicknames = l1.toArray(new String[l1.size()]);
		        }
		        if (primaryTraits != null) {
		        	primaryTraits = l2.toArray(new String[l2.size()]);
		        }
		        if (primaryDescriptions != null) {
		        	primaryDescriptions = l3.toArray(new String[l3.size()]);
		        }
		        initNames();
	        } catch(Throwable ex) {
			}
	  	}
	} 
}
