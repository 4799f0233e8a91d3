/*
 * Keeps one shared, static list of SMS greeting templates and the routines that fill, edit, select
 * and save it, with each template stored as one string "title#:#body". Defaults come from four
 * built-in language arrays that write line breaks as <CRLF> markers. Loading turns the markers
 * into real newlines, and saving turns newlines back into markers so each template fits on one
 * line of a private file. The instance file methods and the static editing methods all work on the
 * same list. The selection list matches templates by index and is only rebuilt in step when
 * initSelection runs after the list changes.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import sk.melverio.meninyamenafree.R;

public class SmsTemplates {

	/**
	 * Shared by every caller; entries hold "title#:#body" with real newline characters, not <CRLF>
	 * markers.
	 */
	public static ArrayList<String> savedTemplates = new ArrayList<String>();
	/**
	 * Parallel flags, one per template index; null means no selection is active, which is the only
	 * thing hasSelection checks.
	 */
	public static ArrayList<Boolean> selection = null;
	/**
	 * Set to true only by loadFromFile when the templates file does not exist yet; any other
	 * outcome of that method resets it to false.
	 */
	public static boolean fileMissing = false;

	/**
	 * Each built-in entry is "title#:#body" with <CRLF> for line breaks; all four language arrays
	 * hold ten entries each.
	 */
	public static final String[] slovakTemplates = {
		"Kvety vo váze#:#Ako kvitnú kvety vo váze,<CRLF>tak nech kvitne život Tvoj.<CRLF>Nech Ti šťastie s láskou svieti,<CRLF>nech Ti žičí osud Tvoj.<CRLF>K meninám všetko najlepšie praje<CRLF>",
		"Do pohára šampanské#:#Do pohára šampanské,<CRLF>do srdiečka lásku,<CRLF>k tomu božtek pre šťastie,<CRLF>zdravia plnú kapsu.<CRLF>Krásne meniny praje <CRLF>",
		"Keď môj priateľ#:#Keď môj priateľ sláví meno,<CRLF>to je dôvod na radosť,<CRLF>nech dobrota odmenená<CRLF>prejaví sa u neho.<CRLF>Zdravie, šťastie i lásku,<CRLF>chcem mu zapriať dnes,<CRLF>nech sa mu vždy vyhýba<CRLF>dennodenný stres.<CRLF> ",
		"Nech šťastie a láska#:#Nech šťastie a láska sprevádza Ťa svetom,<CRLF>nech Tvoj úsmev podobá sa deťom,<CRLF>nech splní sa Ti žitia sen,<CRLF>to Ti k meninám popriať chcem.<CRLF>Všetko najlepšie praje<CRLF>",
		"Povedali mi noviny#:#Povedali mi noviny,<CRLF>že máš dnes meniny,<CRLF>tak Ti prajem k Tvojmu sviatku,<CRLF>veľa šťastia, málo zmätku,<CRLF>nech Ťa v srdci šťastie hreje,<CRLF>to Ti úprimne praje<CRLF>",
		"Nech sprevádza Ťa#:#Nech sprevádza Ťa samá radosť,<CRLF>nenájde Ťa žiadna starosť,<CRLF>nech prekonáš ťažké chvíle,<CRLF>s pevnou vôľou v plnej sile.<CRLF>Nech úsmevu jasný žiar,<CRLF>neopustí Tvoju tvár,<CRLF>nech slnko Ťa stále hreje,<CRLF>všetko najlepšie k meninám praje<CRLF>",
		"Zdravia, šťastia#:#Zdravia, šťastia, spokojnosti,<CRLF>nech Ťa netrápia starosti,<CRLF>k tomu lásky veľa,<CRLF>k sviatku Tvojho mena<CRLF>zo srdca žela<CRLF>",
		"Kyticu červených ruží#:#Kyticu červených ruží<CRLF>k Tvojmu sviatku chcem Ti dať,<CRLF>zdravia, šťastia a veľa lásky<CRLF>zo srdca Ti zaželať<CRLF>",
		"To čo potrebuješ#:#K Tvojim meninám Ti prajem,<CRLF>aby Ťa postretlo to, čo najviac potrebuješ,<CRLF>aby si našiel silu rozpoznať,<CRLF>že to, čo sa Tvojmu egu javí byť zlé,<CRLF>je pre Teba tým najväčším darom,<CRLF>ktorý Ti pomáha na ceste k pochopeniu a poznaniu.<CRLF>",
		"Všetko najlepšie#:#Všetko najlepšie k meninám,<CRLF>veľa zdravia a šťastia,<CRLF>úspešné zvládanie životných skúšok,<CRLF>pokoj v duši a lásku v srdci<CRLF>praje<CRLF>",
		};

	public static final String[] czechTemplates = {
		"Přeji Ti#:#Přeji Ti k Tvému svátku,<CRLF>ať máš život jak pohádku,<CRLF>štěstí, lásku, zdravíčko,<CRLF>polibení na líčko.<CRLF>",
		"Jsou lidé, které milujeme,#:#Jsou lidé, které milujeme,<CRLF>slova, která nevyslovíme,<CRLF>lásky, na které vzpomínáme,<CRLF>radost, kterou prožíváme<CRLF>a přátelé, na které nezapomínáme.<CRLF>Vše nejlepší k svátku přeje<CRLF>",
		"Dnes je zvláštní den#:#Dnes je zvláštní den,<CRLF>kalendář ukrývá tolik krásných jmen,<CRLF>dnes však odkryl to nejkrásnější z nich,<CRLF>zapomenout na něj, byl by hřích.<CRLF>Všechno nej přeje<CRLF>",
		"Srdíčko mi tiše buší#:#Srdíčko mi tiše buší,<CRLF>když mám Tobě k svátku psát,<CRLF>snad i Tvoje srdce tuší,<CRLF>kdo má Tě upřímně rád!<CRLF>Všechno nejlepší přeje<CRLF>",
		"Štěbetala mi myška#:#Štěbetala mi myška v trávě,<CRLF>že dnes slavíš svátek právě.<CRLF>A já běžím rychle přáti,<CRLF>chci Ti totiž něco dáti.<CRLF>Dám Ti přání mnoha štěstí<CRLF>a že v lásce držím pěsti.<CRLF>",
		"Máš svátek#:#Máš svátek. A to mi také připomíná,<CRLF>co k Tobě cítím...<CRLF>Radost z toho, že Tě znám,<CRLF>vděčnost za všechno,<CRLF>co od Tebe získávám,<CRLF>štěstí, že vím o člověku<CRLF>se srdcem, jako máš Ty.<CRLF>K Tvému svátku, z velké dálky<CRLF>posílám přání do obálky.<CRLF>",
		"Hodně štěstí#:#Hodně štěstí, hodně zdraví,<CRLF>ať Tě život stále baví!<CRLF>Abys v práci úspěch měl<CRLF>a nezdarem netrpěl!<CRLF>A aby Tvoje hodná žena,<CRLF>byla s Tebou spokojena!<CRLF>To vše a mnohem více,<CRLF>Ti k Tvému svátku přejí<CRLF>",
		"Oznámil mi kalendář#:#Oznámil mi kalendář,<CRLF>a to není žádný lhář,<CRLF>že se dnes Tvůj svátek slaví,<CRLF>já Ti přeju hodně zdraví.<CRLF>Štěstí v lásce, v učení,<CRLF>ať se Ti vše vyplní,<CRLF>nikdy si moc nevybírej,<CRLF>cigaret si nevšímej,<CRLF>na víno se jenom dívej<CRLF>a to vše když budeš činit,<CRLF>každému se budeš líbit!<CRLF>",
		"Ještě dřív než#:#Ještě dřív než půjdu spát,<CRLF>chci Ti k Tvému svátku blahopřát,<CRLF>ať se probouzíš z růžových snů<CRLF>do ještě hezčích dnů.<CRLF>Vše nejlepší Ti přeje<CRLF>",
		"Posíláme lahvinku#:#Posíláme lahvinku esemeskou,<CRLF>vykouzli si z ní opičku hezkou,<CRLF>je to dáreček k tvému svátku,<CRLF>lahvičku si schovej na památku...<CRLF>",
		};

	public static final String[] englishTemplates = {
		"Throw away worries#:#Throw away worries today<CRLF>As wine, let sparkle<CRLF>Name days joy!<CRLF>May songs flow<CRLF>From friends lips<CRLF>And till the morning<CRLF>Sleep does not come!<CRLF>",
		"The calendar#:#The calendar is very chatty<CRLF>New news ready to deliver<CRLF>That's why today, exactly today<CRLF>It congratulates you in<CRLF>Name day...<CRLF>",
		"Did you know#:#Did you know<CRLF>that your name<CRLF>is the most beautiful<CRLF>in the calendar?<CRLF>If there wouldn't be your name<CRLF>Calendars fame would dissappear!<CRLF>",
		"In your name#:#In your name -<CRLF>warmth, trust<CRLF>horizon and opening joy,<CRLF>It's good,<CRLF>that from his irradiation,<CRLF>Also for us a pollen comes!<CRLF>",
		"For your name day#:#For your name day autumn doesn't get on,<CRLF>because as a flame in old grass,<CRLF>your language and words strike every hopeless scintilla,<CRLF>For your name day autumn doesn't get on,<CRLF>because with the soul,<CRLF>which has suns fingers,<CRLF>dusty day in silver,<CRLF>and a bright rose<CRLF>you will always bind.<CRLF>",
		"Joy came along#:#Joy came along<CRLF>by the heavenly path,<CRLF>and brought a lot of heat.<CRLF>I know this heyday -<CRLF>It asks to write your day!<CRLF>",
		"Towards the light#:#Towards the light flowers open,<CRLF>Towards the light birds fly,<CRLF>Towards the light also you<CRLF>May hunger invite and call<CRLF>There a friendly peace<CRLF>Will come against you!<CRLF>",
		"If you know that#:#If you know that<CRLF>next to you is a friend,<CRLF>Then mood is always good,<CRLF>It won't leave you alone,<CRLF>Even together will celebrate<CRLF>Name Day!<CRLF>",
		"If I were a little birdie#:#If I were a little birdie,<CRLF>What hangs onto a small branch,<CRLF>In Name day for your joy,<CRLF>I would gift you a fat worm!<CRLF>",
		"How many butterflies#:#How many butterflies have colors and forms,<CRLF>So much flowers have different smells,<CRLF>So many of us have unique names.<CRLF>Also you! Happy Name day!<CRLF>"
		};

	public static final String[] germanTemplates = {
		"Der Tag heute#:#Der Tag heute,<CRLF>altbekannt,<CRLF>ist genau wie du benannt.<CRLF>Drum heute meine Wunsch an dich,<CRLF>genieß den Tag und freue dich!<CRLF>",
		"Du hast heute Namenstag#:#Du hast heute Namenstag,<CRLF>und weil ich dich besonders mag,<CRLF>send ich dir ein liebes Wort,<CRLF>Gesundheit und Freude immerfort!<CRLF>",
		"Zum Namenstag wünsche ich#:#Zum Namenstag wünsche ich,<CRLF>das Allerbeste nur für dich!<CRLF>Ich komme gern zum Feiern her,<CRLF>denn ich mag dich doch so sehr!<CRLF>Drum wünsch ich dir auch nur Gutes,<CRLF>und sei du immer frohen Mutes!<CRLF>",
		"Heute ist dein Tag allein#:#Heute ist dein Tag allein,<CRLF>trägt deinen Namen,<CRLF>so soll das sein.<CRLF>Mein Wunsch an dich,<CRLF>weil ich dich mag:<CRLF>Nur das Beste zum Namenstag!<CRLF>",
		"Ich wünsche Dir das Allerbeste#:#Ich wünsche Dir das Allerbeste,<CRLF>heute zu deinem Namensfeste.<CRLF>Alles, was dein Herz erfreut,<CRLF>wünsch ich dir, liebe/r …, heut.<CRLF>",
		"Meine kurzen Wünsche sind#:#Meine kurzen Wünsche sind<CRLF>eine gute Sache<CRLF>heute fürs Geburtstagskind:<CRLF>Lebe! Liebe! Lache!<CRLF>",
		"Zum Geburtstag recht viel Glück#:#Zum Geburtstag recht viel Glück,<CRLF>immer vorwärts, nie zurück,<CRLF>wenig Arbeit recht viel Geld,<CRLF>grosse Reisen in die Welt,<CRLF>jeden Tag gesund sich fühlen,<CRLF>sechs Richtige im Lotto spielen,<CRLF>ab und zu ein Gläschen Wein,<CRLF>dann wirst du immer glücklich sein.<CRLF>",
		"Ich wünsche dir#:#Ich wünsche dir:<CRLF>dass du liebst,<CRLF>als hätte dich noch nie jemand verletzt,<CRLF>dass du tanzt,<CRLF>als würde keiner hinschauen,<CRLF>dass du singst,<CRLF>als würde keiner zuhören,<CRLF>dass du lebst,<CRLF>als wäre das Paradies hier auf Erden.<CRLF>",
		"Lass dich heut mit allem Schönen#:#Lass dich heut mit allem Schönen,<CRLF>so wie du es verdienst, verwöhnen.<CRLF>Und wir wünschen dir, und nicht nur heut,<CRLF>alles, was dein Herz erfreut.<CRLF>",
		"Ich wünsche, dass dein Glück#:#Ich wünsche, dass dein Glück<CRLF>sich jeden Tag erneue,<CRLF>Dass eine gute Tat<CRLF>dich jede Stund' erfreue!<CRLF>"
		};

	/**
	 * Picks the array by exact code SK, CZ, EN or DE, and any other code falls back to Slovak.
	 * When onlyEmpty is true the list is cleared first, and when it is false the defaults are
	 * appended after existing entries. For example, with NameDays.enabled false, lang "EN" and
	 * onlyEmpty true, the list ends up holding the first three English templates with real
	 * newlines.
	 */
	public static void loadDefaultTemplates(boolean onlyEmpty, final String lang) {
		if (onlyEmpty) savedTemplates.clear();
		String[] templates = slovakTemplates;
		if (lang.equals("SK"))			
			templates = slovakTemplates;
		else if (lang.equals("CZ"))			
			templates = czechTemplates;
		else if (lang.equals("EN"))			
			templates = englishTemplates;
		else if (lang.equals("DE"))			
			templates = germanTemplates;
		// Ten templates when NameDays.enabled is true, otherwise only the first three, so the
		// index never runs past any of the ten-entry arrays.
		int maxtemplate = NameDays.enabled ? templates.length : 3;
		for (int i=0; i < maxtemplate; i++) {
			if ((!NameDays.enabled&(!onlyEmpty)) & (savedTemplates.size()<3))
				savedTemplates.add(templates[i].replaceAll("<CRLF>", "\n"));
			else
				savedTemplates.add(templates[i].replaceAll("<CRLF>", "\n"));
		}
	}

	/**
	 * The index may range from 0 to the current size, and ArrayList throws outside that range; the
	 * selection flags are not shifted to match.
	 */
	public static void insertTemplate(int index, String title, String body) {
		savedTemplates.add(index, title + "#:#" + body);
	}
	
	/**
	 * Starts a fresh selection with one false flag per current template, dropping any earlier
	 * marks.
	 */
	public static void initSelection() {
		selection = new ArrayList<Boolean>();
		for (int i=0; i < savedTemplates.size(); i++) selection.add(false);
	}
	
	public static boolean hasSelection() {
		if (selection == null) return false;
		else return true;
	}
	
	public static void clearSelection() {
		selection = null;
	}
	
	/**
	 * Looks up each character in inputs and replaces it with the character at the same position in
	 * outputs; characters not in the table are kept, so the length never changes, e.g. "Žofia"
	 * becomes "Zofia" and "ě" becomes "e".
	 */
	public static String stripDiacritics(String inputString) {
		final String inputs = "ü"+"é"+"â"+"ä"+"ů"+"ć"+"ë"+"ě"+"Ő"+"ő"+"î"+"Ź"+"Ä"+"Ć"+"É"+"Ĺ"+"ĺ"+"ô"+"ö"+"Ľ"+"ľ"+"Ł"+"ł"+"Ś"+"ś"+"Ö"+"Ü"+"Ť"+"ť"+
		"č"+"á"+"í"+"ó"+"ú"+"Ž"+"ž"+"ź"+"Ż"+"ż"+"Č"+"Á"+"Â"+"Ě"+"Ď"+"Ë"+"ď"+"Ň"+"Í"+"Î"+"ě"+"Ů"+"Ó"+"Ô"+"Ń"+"ń"+"ň"+"Š"+
		"š"+"Ŕ"+"Ú"+"ŕ"+"Ű"+"ý"+"Ý"+"ű"+"Ř"+"ř";
		final String outputs = "u"+"e"+"a"+"a"+"u"+"c"+"e"+"e"+"O"+"o"+"i"+"Z"+"A"+"C"+"E"+"L"+"l"+"o"+"o"+"L"+"l"+"L"+"l"+"S"+"s"+"O"+"U"+"T"+"t"+
		"c"+"a"+"i"+"o"+"u"+"Z"+"z"+"z"+"Z"+"z"+"C"+"A"+"A"+"E"+"D"+"E"+"d"+"N"+"I"+"I"+"e"+"U"+"O"+"O"+"N"+"n"+"n"+"S"+
		"s"+"R"+"U"+"r"+"U"+"y"+"Y"+"u"+"R"+"r";
		StringBuffer resultString = new StringBuffer(inputString);
		for (int i=0; i<resultString.length(); i++) {
			int j=inputs.indexOf(resultString.charAt(i));
			if (j>=0) resultString.setCharAt(i, outputs.charAt(j));
		}
		return resultString.toString();
	}
		
	/**
	 * Builds the default templates for the device locale in the same one-line-per-template format
	 * that loadFromFile reads, so <CRLF> markers are kept. Codes are tested by substring on the
	 * upper-cased locale text in the order SK, CZ, EN, DE; "cs_CZ" gives Czech, "en_US" gives
	 * English, and an unmatched locale gives Slovak. MainActivity.appContext must already be set.
	 */
	public static String getLocaleTemplatesText() {
		String[] templates = slovakTemplates;
		String lang = MainActivity.appContext.getResources().getConfiguration().locale.toString().toUpperCase();
		if (lang.indexOf("SK")>-1)	
			templates = slovakTemplates;
		else if (lang.indexOf("CZ")>-1)			
			templates = czechTemplates;
		else if (lang.indexOf("EN")>-1)			
			templates = englishTemplates;
		else if (lang.indexOf("DE")>-1)			
			templates = germanTemplates;
		int maxtemplate = NameDays.enabled ? templates.length : 3;
		String s = "";
		// Every template line, the last one included, ends with a newline.
		for (int i=0; i < maxtemplate; i++)
			s = s + templates[i] + "\n";
		return s;
	}
	
	public static int getCount() {
		return savedTemplates.size();
	}
	
	/**
	 * Returns an empty title for an index at or past the end, but a negative index throws; an
	 * entry that starts with "#:#" also yields an empty title.
	 */
	public static String getTitle(int index) {
		String result = "";		
		if (index < savedTemplates.size()) {
			result = savedTemplates.get(index).split("#:#")[0];
		}
		return result;
	}

	public static String getBody(int index) {
		String result = "";		
		if (index < savedTemplates.size()) {
			// Throws on a negative index. An entry with nothing after "#:#" gives an empty body.
			// A body that itself contains "#:#" is cut at that point.
			result = savedTemplates.get(index).split("#:#", -1)[1];
		}
		return result;
	}
	
	/**
	 * An index of -1 appends a new template; any other index replaces the entry in place and must
	 * already exist, or ArrayList throws.
	 */
	public static void saveTemplate(int index, String title, String body) {
		if (index == -1)
			savedTemplates.add(title + "#:#" + body);
		else
			savedTemplates.set(index, title + "#:#" + body);
	}

	/**
	 * Returns false without changes if either index is out of range, and true for a valid pair
	 * even when both are equal. newIndex is applied after the removal, so moving 0 to 2 in A,B,C
	 * gives B,C then B,C,A.
	 */
	public static boolean moveTemplate(int oldIndex, int newIndex) {
		boolean result = false;
		if ((oldIndex>=0)&(oldIndex<savedTemplates.size())&
		    (newIndex>=0)&(newIndex<savedTemplates.size())) {
			if (oldIndex!=newIndex) {
				String movingItem = savedTemplates.get(oldIndex);			
				savedTemplates.remove(oldIndex);
				savedTemplates.add(newIndex, movingItem);
			}
			result=true;
		}
		return result;
	}
	
	/**
	 * Out-of-range indexes are ignored; the selection flags are not adjusted, so callers reset
	 * them if a selection is active.
	 */
	public static void removeTemplate(int index) {
		if ((index >= 0)&(index < savedTemplates.size()))
			savedTemplates.remove(index);
	}
	
	public static void toggleSelection(int i) {
		if ((selection != null)&&(i>=0)&&(i < selection.size())) {
			selection.set(i, !selection.get(i));
		}
	}
	
	/**
	 * Walks from the end so each removal only shifts entries that have already been checked. For
	 * example, flags [true,false,true] on A,B,C remove C, skip B, then remove A, leaving B. Flags
	 * past the end of the template list are skipped. Afterwards initSelection resizes the flags to
	 * the new list, all unset.
	 */
	public static void removeSelected(Context c) {
		if (selection == null) return;
		for (int i=selection.size()-1; i>=0; i--) {
			if ((i>=0)&(i<savedTemplates.size())) 
			if (selection.get(i)) savedTemplates.remove(i);
		}
		initSelection();
	}

	/**
	 * Replaces the whole list with the file's contents, clearing it first so any failure leaves it
	 * empty. Lines without "#:#" are skipped, and <CRLF> markers become newlines. A missing file
	 * sets fileMissing; other errors show a long toast with the exception text.
	 */
	public void loadFromFile(Context context) {
		InputStream inputStream = null;
		savedTemplates.clear();
        fileMissing = false;
        try {
        	inputStream = context.openFileInput("vzorysms.txt");
     		// Only when the file opened does reading run; the stream is closed after the last line
     		// has been read.
     		if ( inputStream != null ) {
     			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
    			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    			String receiveString = "";
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					if (receiveString.indexOf("#:#")>-1)
                        savedTemplates.add(receiveString.replaceAll("<CRLF>", "\n"));
				}
				inputStream.close();
     		}
         } catch (FileNotFoundException e) {
                fileMissing = true;
                savedTemplates.clear();        	
         } catch (Throwable t) {
        	savedTemplates.clear();
        	Toast toast = Toast.makeText(context, context.getString(R.string.vzoryzelani_chyba_pri_vycitani_zo_suboru) + t.toString(), Toast.LENGTH_LONG);
            toast.show();
         }
	}

	/**
	 * Overwrites the templates file with the locale's default templates from
	 * getLocaleTemplatesText without touching savedTemplates, so a later loadFromFile picks them
	 * up. Any failure is reported in a toast.
	 */
	public void exportToFile(Context context) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("vzorysms.txt", Context.MODE_PRIVATE));
			try {
				outputStreamWriter.write(getLocaleTemplatesText());
			} finally {
				outputStreamWriter.close();
			}
        }
        catch (Throwable t) {
				Toast toast = Toast.makeText(context, context.getString(R.string.vzoryzelani_chyba_pri_vytvarani_suboru) + t.toString(), Toast.LENGTH_LONG);
				toast.show();
		}
	}
	
	/**
	 * Writes the current list back in the file format: each template's newlines become <CRLF> and
	 * each template ends with one newline, so "A#:#x\ny" is stored as "A#:#x<CRLF>y". This mirrors
	 * what loadFromFile reverses. The file is replaced, and an empty list writes an empty file
	 * that later loads as an empty list without setting fileMissing.
	 */
	public void saveToFile(Context context) {
		try {
			String s = "";
			StringBuffer textToSave = new StringBuffer(s);
			for (int i=0; i<savedTemplates.size(); i++)
				textToSave.append(savedTemplates.get(i).replaceAll("\n", "<CRLF>")+"\n");
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("vzorysms.txt", Context.MODE_PRIVATE));
			try {
				outputStreamWriter.write(textToSave.toString());
			} finally {
				outputStreamWriter.close();
			}
        }
        catch (Throwable t) {
				// Write or open failures do not stop the app; the error text is shown in a long
				// toast, and the in-memory list is left unchanged.
				Toast toast = Toast.makeText(context, context.getString(R.string.vzoryzelani_chyba_pri_zapise_do_suboru) + t.toString(), Toast.LENGTH_LONG);
				toast.show();
		}
	}

}
