package sk.melverio.meninyamena;

public class NameDays {
    /**
     * Stays null until something assigns it, so every reader must handle null. It is a public
     * static field, so one assignment is seen by every caller in the process, and nothing here
     * guards concurrent writes.
     */
    public static String[] cachedNames = null;

    // French name days, each entry "dd.MM." followed by the name(s) celebrated on that day
    public static final String[] NAME_DAYS = {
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
     * frNamesThisYear and namesFallback start out pointing at it, such a write reaches them too.
     */
    public static final String[] fallbackNames = NameDayTexts.emptyStringsG;
    /**
     * Starts as the very same array object as fallbackNames, not a copy. Writing an element here
     * changes fallbackNames and namesFallback too. Assigning a new array to this field instead
     * leaves the other two untouched.
     */
    public static String[] frNamesThisYear = fallbackNames;
    /**
     * Starts as an empty string rather than null, so it can be read or concatenated before any
     * assignment without a null check.
     */
    public static String frTodayText = "";
    /**
     * Also shares the fallbackNames array. Until one of these fields is reassigned, all three
     * names refer to one array, so an element change through any of them shows up in all three.
     */
    public static String[] namesFallback = fallbackNames;
    /**
     * Also starts as an empty string rather than null, so reading it before it is set cannot throw
     * a NullPointerException.
     */
    public static String alternateDate = "";

}
