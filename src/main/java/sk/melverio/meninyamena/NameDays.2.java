package sk.melverio.meninyamena;

// Static name lists and their defaults. The base lists come from the NameDayTexts members
// characterTraits, nameDescriptions and emptyStringsC.
public class NameDays {

    /**
     * This starts as null rather than an empty array, so readers must check for null before use.
     * Unlike the lists below, it is not final and can be replaced at run time.
     */
    public static String[] cachedNames = null;
    /**
     * This holds a reference to the NameDayTexts array, not a copy. Element writes through either
     * name are seen by both. The final modifier only fixes which array is referenced, not its
     * contents.
     */
    public static final String[] baseNames = NameDayTexts.characterTraits;
    public static final String[] nicknames = {"", "Sa\u0161ka, Sa\u0161a", "", "Karinka, Karin", "Danielka",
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
    public static final String[] extraNames = NameDayTexts.nameDescriptions;
    /**
     * This shares the NameDayTexts array too. The default and fallback fields below point at this
     * same object.
     */
    public static final String[] rareNames = NameDayTexts.emptyStringsC;

    /**
     * defaultNames and fallbackNames start as references to the same array object as rareNames, so
     * until one is reassigned, changing an element through any of the three changes it for all.
     * Reassigning defaultNames or fallbackNames leaves rareNames pointing where it did. These
     * initializers must stay below rareNames, because Java rejects a simple-name read of a static
     * field before its declaration.
     */
    public static String[] defaultNames = rareNames;
    /**
     * This starts as an empty string rather than null, so calls like isEmpty() or equals() on it
     * work before anything is assigned.
     */
    public static String pendingTimeZone = "";
    public static String[] fallbackNames = rareNames;
    /**
     * This also starts as an empty string, not null, so comparing it against a date string works
     * before the first assignment.
     */
    public static String lastDate = "";

}
