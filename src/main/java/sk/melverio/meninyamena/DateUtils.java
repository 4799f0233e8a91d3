/*
 * Converts between dd.MM.yyyy strings and Date values and counts days between them, using the
 * default time zone and locale. Most helpers parse, reset the time of day to midnight and format
 * again, so values compare as whole days. Parse failures are caught and never thrown; the result
 * then falls back to the current date or instant, as noted per method. daysToEndOfMonth and
 * daysUntil are built on parseDate, lastDayOfMonth and today.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import sk.melverio.meninyamenafree.R;

public class DateUtils {
  public static long currentTimeMillis(){
    Calendar cd = GregorianCalendar.getInstance();
    return cd.getTimeInMillis();
  }
  /**
   * Shifts the date by howManyDays with Calendar.add, so month and year roll over; e.g. 30.01 plus
   * 2 gives 01.02. If day does not parse, the shift is skipped and today's date is returned.
   */
  public static String addDays(String day, int howManyDays){
    SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
    Date inputDate = null;
    try {
      Calendar currentDate = Calendar.getInstance();
      try {
        inputDate = c.parse(day);
        currentDate.setTime(inputDate);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        currentDate.add(Calendar.DATE, howManyDays);
      } catch (Throwable t) {
      }
      inputDate = currentDate.getTime();
    } catch (Exception ex) {
    }

    return (c.format(inputDate));
  }
  /**
   * Picks one of three plural forms for a day count: exactly 1, 2 to 4, and everything else, so 0,
   * 5 and negative counts also use the 5aviac form.
   */
  public static String getDaysLabel(Context ctx, int pocetDni){
    String result="";
    if (pocetDni>5) result=String.format(ctx.getString(R.string.sklonovanie_oxdni_5aviac),pocetDni);
    else if (pocetDni>=2 && pocetDni<=4) result=String.format(ctx.getString(R.string.sklonovanie_oxdni_2az4),pocetDni);
    else if (pocetDni==1) result=String.format(ctx.getString(R.string.sklonovanie_oxdni_1),pocetDni);
    else result=String.format(ctx.getString(R.string.sklonovanie_oxdni_5aviac),pocetDni);
    return result;
  }
  /**
   * The pattern has no time fields, so the midnight reset does not change the text returned.
   */
  public static String formatDate(Date inputDate){
    SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
    String s = "";
    try {
      Calendar currentDate = Calendar.getInstance();
      try {
        currentDate.setTime(inputDate);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
      } catch (Throwable t) {
      }

      s = c.format(currentDate.getTime());
    } catch (Exception ex) {
    }
    return s;
  }
  public static String lastDayOfMonth(String dateStr){
  SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
  Date inputDate = null;
  try {
    Calendar currentDate=GregorianCalendar.getInstance();
    try {
          inputDate = c.parse(dateStr);
          currentDate.setTime(inputDate);
          // getActualMaximum gives the month's real length, e.g. 28 or 29 for February depending
          // on the year.
          currentDate.set(Calendar.DAY_OF_MONTH, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
          currentDate.set(Calendar.HOUR_OF_DAY, 0);
          currentDate.set(Calendar.MINUTE, 0);
          currentDate.set(Calendar.SECOND, 0);
          currentDate.set(Calendar.MILLISECOND, 0);
        
      } catch (Throwable t) {
      }

      inputDate = currentDate.getTime();
  } catch (Exception ex) {
  }
  // If parsing failed, currentDate was never moved, so today's date is returned.
  return (c.format(inputDate));
}
public static String firstDayOfMonth(String dateStr){
  SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
  Date inputDate = null;
  try {
    Calendar currentDate = Calendar.getInstance();
    try {
          inputDate = c.parse(dateStr);
          currentDate.setTime(inputDate);
          currentDate.set(Calendar.DAY_OF_MONTH, 1);
          currentDate.set(Calendar.HOUR_OF_DAY, 0);
          currentDate.set(Calendar.MINUTE, 0);
          currentDate.set(Calendar.SECOND, 0);
          currentDate.set(Calendar.MILLISECOND, 0);
      } catch (Throwable t) {
      }

      inputDate = currentDate.getTime();
  } catch (Exception ex) {
  }
  return (c.format(inputDate));
}
/**
 * Returns midnight of the given day; if parsing fails the reset is skipped as well, so the current
 * instant with its time of day is returned.
 */
public static Date parseDate(String newDate){
    Date inputDate = null;
  try {
    Calendar currentDate = Calendar.getInstance();
    SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
    try {
          inputDate = c.parse(newDate);
          currentDate.setTime(inputDate);
          currentDate.set(Calendar.HOUR_OF_DAY, 0);
          currentDate.set(Calendar.MINUTE, 0);
          currentDate.set(Calendar.SECOND, 0);
          currentDate.set(Calendar.MILLISECOND, 0);
      } catch (Throwable t) {
      }

      inputDate = currentDate.getTime();
  } catch (Exception ex) {
  }
  return (inputDate);
}
/**
 * Like parseDate but moved to the first day of that month.
 */
public static Date parseFirstOfMonth(String newDate){
    Date inputDate = null;
  try {
    Calendar currentDate = Calendar.getInstance();
    SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
    try {
          inputDate = c.parse(newDate);
          currentDate.setTime(inputDate);
          currentDate.set(Calendar.DAY_OF_MONTH, 1);
          currentDate.set(Calendar.HOUR_OF_DAY, 0);
          currentDate.set(Calendar.MINUTE, 0);
          currentDate.set(Calendar.SECOND, 0);
          currentDate.set(Calendar.MILLISECOND, 0);
      } catch (Throwable t) {
      }

      inputDate = currentDate.getTime();
  } catch (Exception ex) {
  }
  return (inputDate);
}
/**
 * Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Sunday gives 1+6=7, Monday gives
 * 2-1=1.
 */
public static int getWeekdayIndex(Date calendarDate){
Calendar calendar = Calendar.getInstance();
calendar.setTime(calendarDate);
int day = calendar.get(Calendar.DAY_OF_WEEK);
if (day==Calendar.SUNDAY) day+=6; else day--;
  return day;
}
/**
 * Full weekday name ("EEEE") in the default locale; a date that does not parse names today's
 * weekday.
 */
public static String getDayName(String date){
  String dayNameString="";
  try
  {
    Calendar calendar=Calendar.getInstance();
    Date todayDate = calendar.getTime();
    SimpleDateFormat newDate = new SimpleDateFormat("dd.MM.yyyy");
    Date inputDate = null;
    try {
      inputDate = newDate.parse(date);
      calendar.setTime(inputDate);
    }
    catch (Throwable t){}
    Date calendarDate = calendar.getTime();
              
    SimpleDateFormat dayName = new SimpleDateFormat("EEEE");
    dayNameString = dayName.format(calendarDate);
  }
  catch (Exception e)
  {
  }
  return dayNameString;
}
/**
 * The current day at 00:00:00.000 local time.
 */
public static Date today(){
  Date currentDate = null; 
  try
  {
    Calendar calendar=Calendar.getInstance();
    Date todayDate = calendar.getTime();
    currentDate=todayDate;
    try
    {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
    }
    catch (Throwable t) {}
    currentDate = calendar.getTime();
  }
  catch (Exception ex) {}
  return currentDate;
}
public static String getTodayString(){
  SimpleDateFormat c = new SimpleDateFormat("dd.MM.yyyy");
  String s="";
  try
  {
    Calendar currentDate=Calendar.getInstance();
    Date todayDate = currentDate.getTime();
    try
    {
      currentDate.set(Calendar.HOUR_OF_DAY, 0);
      currentDate.set(Calendar.MINUTE, 0);
      currentDate.set(Calendar.SECOND, 0);
      currentDate.set(Calendar.MILLISECOND, 0);
    }
    catch (Throwable t){}
    todayDate = currentDate.getTime();
    s=c.format(todayDate);
  } catch (Exception ex) {
  }
  return s;
}
public static int daysToEndOfMonth(String dateStr)
{
    Date dateP = parseDate(dateStr);
    String dateEM=lastDayOfMonth(dateStr);
    Date d2 = parseDate(dateEM);
    long l1 = dateP.getTime();
    long l2 = d2.getTime();  
    // Both values are midnights, so the gap is whole days unless a daylight-saving change lies
    // between them; adding 10 hours stops the floor division from losing a day when the gap is an
    // hour short. E.g. the 15th to the 31st is 16 days, less 1 hour plus 10 hours, still 16; the
    // last day of the month gives 0.
    int pocetDni = (int) ((l2 - l1 + 36000000L) / android.text.format.DateUtils.DAY_IN_MILLIS);      
    return pocetDni;
}
public static int daysInMonth(String dateStr)
{
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    GregorianCalendar grc = new GregorianCalendar();
	try {         
        grc.setTime(formatter.parse(dateStr));
    } catch (Throwable t){}

    // If parsing fails, grc stays at the current time and the current month's length is returned.
    return grc.getActualMaximum(Calendar.DAY_OF_MONTH);
}

public static int daysUntil(String dateStr)
{
    Date today = today();
    Date dateP = parseDate(dateStr);
    long l1 = today.getTime();
    long l2 = dateP.getTime();
    // One hour is added so a gap shortened by a daylight-saving change still counts in full: 23
    // hours plus 1 hour is exactly one day.
    int pocetDni = (int) ((l2 - l1 + 3600000L) / android.text.format.DateUtils.DAY_IN_MILLIS);
    
    return pocetDni;
}
}
