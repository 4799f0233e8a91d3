package sk.melverio.meninyamena;

// Nickname table and the currently selected name lists and texts.
public class NameDays {
    /**
     * Stays null until something stores a list here, so readers must check for null before using
     * it. It is a public static field, which means one value is shared by every caller in the
     * process.
     */
    public static String[] cachedNames = null;

    // nicknames indexed by day of the year
    public static final String[] nicknames = {"", "Karinka, Karka, Kara", "Radmilka, R\u00e1\u010fa", "Dia, Dianka",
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
            "Leonka", "Ivonka, Iv\u010da", " Gab\u010da", "Mari\u00e1nek", "Eman, Em\u00e1nek", "Ditka, Ditu\u0161",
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
            "Vlasti\u010dka", "Ad\u00e1mek", " Evi\u010dka", "", "\u0160t\u011bp\u00e1nek", "\u017danka, \u017danetka",
            "Bohunka, Bohumilka", "Juditka", "Davy, Dav\u00eddek", "Silv\u00edk"};

    /**
     * This holds the same array object as NameDayTexts.emptyStringsD, not a copy. The final
     * modifier fixes only the reference, so its elements can still be written. A write through
     * either name changes the default seen by every field below that starts from it.
     */
    public static final String[] emptyStrings = NameDayTexts.emptyStringsD;

    /**
     * This starts out sharing the emptyStrings array rather than a fresh one. A new list has to be
     * installed by assigning a different array to this field. Writing into its elements while it
     * still points at the default would change emptyStrings and czNamesNextYear as well.
     */
    public static String[] activeNames = NameDays.emptyStrings;

    /**
     * Starts as an empty string rather than null, so string methods can be called on it before any
     * search has been stored.
     */
    public static String currentSearch = "";

    /**
     * This starts on the same shared default array as activeNames, so the same rule applies:
     * replace the reference instead of filling its elements in place.
     */
    public static String[] czNamesNextYear = NameDays.emptyStrings;

    /**
     * Starts as an empty string rather than null, so it can be read or concatenated before any
     * text has been assigned.
     */
    public static String currentText = "";

}
