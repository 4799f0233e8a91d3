package sk.melverio.meninyamena;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;

public class NameDays {

	public static String[] baseNames;

	public int getPrimaryIndex(){
		return primaryIndex.get();  
	}

	public int getCurrentIndex(){
		// Dual mode reports the primary position, and otherwise the secondary one. Both counters
		// are static and shared by all instances.
		return AppPreferences.dualMode ? primaryIndex.get()  : secondaryIndex.get() ;
	}

	private static AtomicInteger primaryIndex = new AtomicInteger();
	private static AtomicInteger secondaryIndex = new AtomicInteger();

	public static String currentDate = "";
	public static final String[] baseNames2 = NameTables.baseNames;
	public static final String[] extraNames2 = NameTables.extraNames;
	public static final String[] infoEntries = NameTables.infoEntries;
	public static String[] primaryInfoEntries = NameDays.infoEntries;
	public static String primaryInfoText = "";
	public static String[] secondaryInfoEntries = NameDays.infoEntries;
	public static String secondaryInfoText = "";
	public static final String[] additionalEntries = NameTables.additionalEntries;
	public static String[] activeAdditionalEntries = NameDays.additionalEntries;
	public static String activeAdditionalText = "";
	public static String currentTitle = "";
	public static String currentSubtitle = "";
	public static String currentDetail = "";
	public static String[] activeOtherEntries = NameDays.otherEntries;
	public static String activeOtherText = "";
	public static final String[] noteEntries = NameTables.noteEntries;
	public static String[] activeNoteEntries = NameDays.noteEntries;
	public static String[] searchNoteEntries = NameDays.noteEntries;
	public static String[] activeNames2 = NameDays.nameDayEntries;
	public static String[] activeSecondary = NameDays.nicknames;
	public static String[] activeSecondaryA = NameDays.baseNames2;
	public static String[] activeSecondaryB = NameDays.extraNames2;
	public static String[] activeSearchNames = NameDays.nameDayEntries2;
	public static String[] activeSearchSecondary = null;
	public static String[] activeSearchSecondaryA = null;
	public static String[] cachedNames = null;

	public String getSetting(String subject) {		
		for (int i = 0; i < nameEntries.length; i++) {		
			// The trailing "=" stops a key from matching a longer key that starts with it. Only
			// the text between the first and second "=" is returned, and a missing key or empty
			// value gives "".
			if (nameEntries[i].startsWith( subject + "=")) {
			   	String[] nd = nameEntries[i].split("=");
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
	   for (i = 0; i < activeNames2.length; i++) {
		   if (activeNames2[i].startsWith(prefix)) {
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
	   for (i = 0; i < activeNames2.length; i++) {     
		   if (activeNames2[i].startsWith(prefix)) {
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
	   if (index > -1 && index < activeNames2.length) {
		   primaryIndex.set(index);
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
	   for (i = 0; i < activeNames2.length; i++) {     	       	     
		   // Each row is split on four spaces and field 1 is the name; a row without that
		   // separator throws.
		   String nameOnLine = NameUtils.normalize(activeNames2[i].split("    ")[1]);
		   String nicknames = getFullName(i);
		   // Only rows for which getFullName gives non-empty text are compared at all.
		   if (!nicknames.equals("")){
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
	   String uName = TextUtils.stripDiacritics(name.toUpperCase());
	   for (i = 0; i < activeNames2.length; i++) {     	       	     
		   String nameOnLine = NameUtils.normalize(activeNames2[i].split("    ")[1]);
		   String nicknames = getFullName(i);
		   if (!nicknames.equals("")){
			   if (!nicknames.equals("")){
				   nameOnLine = nicknames + ", " + nameOnLine;
			   }
			   if (!nameOnLine.equals("")){
				   String[] nameRecords = nameOnLine.split(", ");
				   for (int j = 0; j < nameRecords.length; j++) {
					   if (TextUtils.stripDiacritics(nameRecords[j].toUpperCase()).equals(uName)) { 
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
		return activeNames2[index > activeNames2.length-1 ? activeNames2.length-1 : index].split("    ")[1];		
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
			// The result is in milliseconds, not days; it is never divided by 86,400,000.
			diff = date2.getTime() - date1.getTime();
			if (diff < 0) {
				// When the second day comes first, the dates are parsed again as year 11 and year
				// 12, so the second day falls in the following year. For example, "20.12." and
				// "05.01." become 20.12.0011 and 05.01.0012, 16 days apart.
				date1Text = date1Text + "1";
				date2Text = date2Text + "2";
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
    	this.activeSecondary = null;
        this.activeSecondaryA = null;
        this.activeSecondaryB = null;
        if (AppPreferences.primaryCalendar.equals("SK")) {
    		this.activeNames2 = this.nameDayEntries;
    		this.activeSecondary = this.nicknames;
    		this.activeSecondaryA = this.baseNames2;
    		this.activeSecondaryB = this.extraNames2;  		
    	} else if (AppPreferences.primaryCalendar.equals("CZ")) {
    		this.activeNames2 = this.calendarEntries;
    		this.activeSecondary = this.nicknames2;
    	} else if (AppPreferences.primaryCalendar.equals("PL")) {
     		this.activeNames2 = this.nameDays;
    	} else if (AppPreferences.primaryCalendar.equals("FR")) {
     		this.activeNames2 = this.NAME_DAYS;
    	} else if (AppPreferences.primaryCalendar.equals("HU")) {
    		this.activeNames2 = this.nameDays2;
    	} else if (AppPreferences.primaryCalendar.equals("AT")) {
    		this.activeNames2 = this.nameDays3;
    	} else if (AppPreferences.primaryCalendar.equals("DE")) {
    		this.activeNames2 = this.dayNames;
        } else { //v pripade chybnej hodnoty resetneme na "SK"
        	// An unknown primary value is saved back as "SK" and loaded as SK.
        	AppPreferences.savePrimaryCalendar(ctx, "SK");
	        this.activeNames2 = this.nameDayEntries;
	        this.activeSecondary = this.nicknames;
	        this.activeSecondaryA = this.baseNames2;
	        this.activeSecondaryB = this.extraNames2;  
        }

        this.activeSearchSecondary = null;
        if (AppPreferences.secondaryCalendar.equals("SK")) {       		
    		this.activeSearchNames = this.nameDayEntries;
    		this.activeSearchSecondary = this.nicknames;
    		this.activeSearchSecondaryA = this.baseNames2;
    		this.cachedNames = this.extraNames2;  		
    	} else if (AppPreferences.secondaryCalendar.equals("SKR")) {
    		this.activeSearchNames = this.nameDayEntries2;
    	} else if (AppPreferences.secondaryCalendar.equals("CZ")) {
    		this.activeSearchNames = this.calendarEntries;
    		this.activeSearchSecondary = this.nicknames2;
    	} else if (AppPreferences.secondaryCalendar.equals("PL")) {
    		this.activeSearchNames = this.nameDays;
    	} else if (AppPreferences.secondaryCalendar.equals("FR")) {
    		this.activeSearchNames = this.NAME_DAYS;
    	} else if (AppPreferences.secondaryCalendar.equals("HU")) {
    		this.activeSearchNames = this.nameDays2;
    	} else if (AppPreferences.secondaryCalendar.equals("AT")) {
    		this.activeSearchNames = this.nameDays3;
    	} else if (AppPreferences.secondaryCalendar.equals("DE")) {
    		this.activeSearchNames = this.dayNames;
        } else { //opcia No secondary calendar ("XX") alebo neznama hodnota
        	this.activeSearchNames = null;
        }
        GregorianCalendar calendar = new GregorianCalendar();    
        // In a non-leap current year, 29.02. rows are dropped from both the primary and the search
        // lists.
        if (!calendar.isLeapYear(calendar.get(Calendar.YEAR))) { //aktualny rok    	
        	int index = indexOfFirstPrefix("29.02.", this.activeNames2);
        	// A result of 0 means nothing was found, because indexOfFirstPrefix returns 0 both for
        	// a miss and for a hit on the first entry. The same index is removed from every
        	// parallel list so their rows stay aligned.
        	while (index > 0) {
        		this.activeNames2 = removeAt(this.activeNames2, index);
        		this.activeSecondary = removeAt(this.activeSecondary, index);
        		this.activeSecondaryA = removeAt(this.activeSecondaryA, index);
        		this.activeSecondaryB = removeAt(this.activeSecondaryB, index);
	     		index = indexOfFirstPrefix("29.02.", this.activeNames2);	     		
	        } 
	     	index = indexOfFirstPrefix("29.02.", this.activeSearchNames);
	     	while (index > 0) {			     		
	     		this.activeSearchNames = removeAt(this.activeSearchNames, index);
	     		this.activeSearchSecondary = removeAt(this.activeSearchSecondary, index);
	     		this.activeSearchSecondaryA = removeAt(this.activeSearchSecondaryA, index);
	     		this.cachedNames = removeAt(this.cachedNames, index);
	     		index = indexOfFirstPrefix("29.02.", this.activeSearchNames);	     		
	        }			
     	}   
        // This runs after the 29.02. rows are removed, so it sees the final lists.
        initNames(); 
    }    

	public int indexOfSuffix(String suffix) {		   
	   int ret = -1;	
	   boolean found = false;		
	   int i = 0;
	   for (i = 0; i < activeNames2.length; i++) {     
		   // A row matches only when the suffix is the whole last word after a space. Case is
		   // ignored, so "EVA" matches a row ending in " Eva" but not one ending in "Ineva".
		   if (activeNames2[i].toUpperCase().endsWith(" "+suffix.toUpperCase())) {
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
		   String normSuffix = TextUtils.stripDiacritics(suffix);
		   for (i = 0; i < activeNames2.length; i++) {     
			   if (TextUtils.stripDiacritics(activeNames2[i]).toUpperCase().endsWith(" "+normSuffix.toUpperCase())) {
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
		   String normSuffix = TextUtils.stripDiacritics(suffix);
		   for (i = 0; i < array.length; i++) {     
			   if (TextUtils.stripDiacritics(array[i]).toUpperCase().endsWith(" "+normSuffix.toUpperCase())) {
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
		   String normSuffix = TextUtils.stripDiacritics(suffix);
		   if (indexFrom < array.length) {   
			   for (i = indexFrom; i < array.length; i++) {     
				   if (TextUtils.stripDiacritics(array[i]).toUpperCase().endsWith(" "+normSuffix.toUpperCase())) {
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
	   if (AppPreferences.dualMode) {    	
		   if (index > -1 && index < activeNames2.length) {
			   primaryIndex.set(index); 
			   if (!AppPreferences.secondaryCalendar.equals("XX")){   
				   // In dual mode, secondaryIndex is set to the row that primaryIndexFor finds in
				   // activeSearchNames. A miss there gives 0.
				   secondaryIndex.set(primaryIndexFor(index));
			   }
		   }  	   
	   } else {
		   // In single mode the search list drives the index, and primaryIndex follows through
		   // secondaryIndexFor.
		   if (index > -1 && index < activeSearchNames.length) {
			   secondaryIndex.set(index); 
			   primaryIndex.set(secondaryIndexFor(index));			   
		   }
	   }
	} 	

	public int primaryIndexFor(int index){
		return indexOfFirstPrefix(firstPartAt(index, activeNames2), activeSearchNames);
	}

	public int secondaryIndexFor(int index){
		return indexOfFirstPrefix(firstPartAt(index, activeSearchNames), activeNames2);
	}	 

	// merges the user's added names into the active lists, each before the entries of its day
	public void insertAddedNames() {
    	if (NameListStore.getSize() > 0){    	
	        String[] n = activeNames2;
	        String[] s1 = activeSecondary;
	        String[] s2 = activeSecondaryA;
	        String[] s3 = activeSecondaryB;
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
	            	    // which keeps all four lists the same length as activeNames2.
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
	                    if (activeSecondary != null) {
	               	        l1.add(s1[i]);
	                    }
	                    if (activeSecondaryA != null) {
	               	        l2.add(s2[i]);	           
	                    }
	                    if (activeSecondaryB != null) {
	               	        l3.add(s3[i]);	               	        
	                    }
	               }
	               i += 1;
	            }
	           
		        activeNames2 = k.toArray(new String[k.size()]);
		        if (activeSecondary != null) {
		        	activeSecondary = l1.toArray(new String[l1.size()]);
		        }
		        if (activeSecondaryA != null) {
		        	activeSecondaryA = l2.toArray(new String[l2.size()]);
		        }
		        if (activeSecondaryB != null) {
		        	activeSecondaryB = l3.toArray(new String[l3.size()]);
		        }
		        initNames();
	        } catch(Throwable ex) {
			}
	  	}
	} 
}
