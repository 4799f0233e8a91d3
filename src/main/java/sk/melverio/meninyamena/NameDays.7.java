package sk.melverio.meninyamena;

/**
 * Holds shared name-day state in public static fields, so every caller reads and replaces the same
 * arrays, and nothing here synchronises access. The nameDays2 table is in calendar order with one
 * entry per name, so a date with two names appears twice in a row, as "03.01." does for Benjámin
 * and Genovéva. Each entry is the six-character date "dd.MM." at indices 0 to 5, then four spaces,
 * then the name from index 10. The 29.02. entry holds "-" where a name would be.
 */
public class NameDays {

    /**
     * Starts as null, not as an empty array, so a reader has to check for null before taking its
     * length or indexing it.
     */
    public static String[] cachedNames = null;

    /**
     * final fixes only this reference. The elements of the array can still be written, and such a
     * write shows through every field initialised from it.
     */
    public static final String[] defaultNames = NameDayTexts.emptyStringsE;
    /**
     * Starts as the same array object as defaultNames, not a copy. Give this field a new array
     * instead of writing into its elements, or defaultNames and plNamesNextYear change with it.
     */
    public static String[] plNamesThisYear = defaultNames;
    /**
     * Starts as the empty string rather than null, so it can be measured or concatenated without a
     * null check until something assigns null.
     */
    public static String plThisYearText = "";
    /**
     * Also starts as the defaultNames array, so until one of these fields is reassigned, all three
     * refer to one array.
     */
    public static String[] plNamesNextYear = defaultNames;

    /**
     * Starts as the empty string rather than null, like plThisYearText.
     */
    public static String plNextYearText = "";

    // Hungarian name-day calendar, "dd.MM.    Name"
    public static final String[] nameDays2 = new String[]{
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
     * As with defaultNames, final fixes only this reference. extraNamesBackup and extraNamesAlt
     * begin as this same array.
     */
    public static final String[] extraNames = NameDayTexts.emptyStringsF;

    /**
     * Assigning a new array here leaves extraNames untouched. Writing an element before any
     * reassignment changes extraNames and extraNamesAlt as well.
     */
    public static String[] extraNamesBackup = extraNames;
    /**
     * Starts as the empty string, not null, so equals and length calls on it need no null check
     * until something assigns null.
     */
    public static String currentKey = "";

    /**
     * Another alias of extraNames at start. It differs from extraNamesBackup only after one of the
     * two is given a new array.
     */
    public static String[] extraNamesAlt = extraNames;
    /**
     * Starts as the empty string, not null.
     */
    public static String currentLabel = "";

}
