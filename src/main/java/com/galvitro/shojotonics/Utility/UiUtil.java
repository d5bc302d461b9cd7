/*
 * Static helpers for an Android app. One group saves and reads strings in a single private
 * SharedPreferences file. Another checks network and location state through system services. A
 * third formats numbers with DecimalFormat, and the rest parse and format date strings with
 * SimpleDateFormat. The methods share no fields; their only shared state is the preferences file
 * named by SHARED_PREF and the key constants, so a value stored by a save method comes back from
 * the matching get method, with "" when nothing was stored.
 */
package com.galvitro.shojotonics.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UiUtil {


    /**
     * Every save and get method opens the preferences file under this one name in MODE_PRIVATE, so
     * all the keys below share one namespace.
     */
    private static final String SHARED_PREF = "shojo_tonics";
    private static final String SHOP_NAME = "shop_name";
    private static final String CURRENCY_SYMBOL = "currency_symbol";
    private static final String CUSTOMER_TOKEN = "customer_token";
    private static final String GET_MY_CART = "my_cart_item";
    private static final String CHECKOUT_ID = "checkout_id";



    /**
     * @param context
     * @param shop_name
     * To save shop name
     *
     */
    public static void saveShopName(Context context,String shop_name) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHOP_NAME, shop_name);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getShopName sees the new value, but no write failure is reported.
        editor.apply();
    }
    /**
     * @param context
     * To get shop name
     *
     */
    public static String getShopName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // Returns "" rather than null when nothing has been saved, so callers can test with
        // isEmpty.
        return preferences.getString(SHOP_NAME, "");
    }


    /**
     * @param context
     * @param customer_token
     * To save Customer Token
     *
     */
    public static void saveCustomerToken(Context context,String customer_token) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUSTOMER_TOKEN, customer_token);
        editor.apply();
    }
    /**
     * @param context
     * To get Customer Token
     *
     */
    public static String getCustomerToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // An empty result means no token was saved; callers can't tell that apart from a saved
        // empty token.
        return preferences.getString(CUSTOMER_TOKEN, "");
    }


    /**
     * @param context
     * @param checkout_id
     * To save Checkout ID
     *
     */
    public static void saveCheckoutID(Context context,String checkout_id) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CHECKOUT_ID, checkout_id);
        // Written with apply() like the other save methods, so the write is asynchronous and
        // reports no result.
        editor.apply();
    }


    /**
     * @param context
     * @param currency_symbol
     * To save currency symbol
     *
     */
    public static void saveCurrencySymbol(Context context,String currency_symbol) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CURRENCY_SYMBOL, currency_symbol);
        editor.apply();
    }
    /**
     * @param context
     * To get currency symbol
     *
     */
    public static String getCurrencySymbol(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // Returns "" when no symbol is stored, so a price shown with it simply has no prefix.
        return preferences.getString(CURRENCY_SYMBOL, "");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, for example with all
        // radios off, so the null check must come before isConnected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    public static String readJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("country_province.json");
            // Sizes the buffer from available() and fills it with one read call, then decodes the
            // bytes as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // On any IOException, such as the asset being absent, the method returns null, so
            // callers must check for null before building a JSONObject from the result.
            return null;
        }
        return json;
    }

    /**
     * Collects the values, not the keys, of each top-level entry; for {"a":"India","b":"Peru"} the
     * list holds "India" and "Peru".
     */
    public static ArrayList<String> parseCountries(JSONObject object) {
        ArrayList<String> countryList = new ArrayList<>();
        JSONObject continentObject = object;
        Iterator<String> continents = continentObject.keys();
        while (continents.hasNext()) {
            String continentKey = continents.next();
            try {
                // Each value must be a String: a nested object or a number makes the cast throw
                // ClassCastException, which this catch does not handle.
                countryList.add((String) continentObject.get(continentKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return countryList;
    }

    /**
     *
     * @param currency
     * This Function is used to format an amount with grouping and two decimals
     *
     */
    public static String usCurrencyFormatter(String currency){
        // parseDouble throws NumberFormatException for "" or non-numeric text. For "1234567.5" the
        // result is "1,234,567.50", and for "0.5" it is ".50", because the pattern has no required
        // integer digit.
        double m = Double.parseDouble(currency);
        DecimalFormat formatter = new DecimalFormat("###,###,###.00");
        return formatter.format(m);
    }
    /**
     *
     * @param currency
     * This Function is used to format an amount with grouping and no decimals
     *
     */
    public static String currencyFormatter(String currency) {
        double m = Double.parseDouble(currency);
        // The default HALF_EVEN rounding drops the fraction, so "1234567.5" becomes "1,234,568".
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(m);
    }
    public static String currencyFormatter1(String currency) {
        double m = Double.parseDouble(currency);
        // DecimalFormat uses only the interval between the last separator and the end of the
        // integer part, so this pattern still groups by three: 1234567 gives "1,234,567".
        DecimalFormat formatter = new DecimalFormat("##,##,###");
        return formatter.format(m);
    }

        /**
         * @param context
         * return network availibility
         */
        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gives the same result as isOnline; the null check must stay before the second
            // getActiveNetworkInfo call.
            return connectivityManager.getActiveNetworkInfo()!= null && connectivityManager.getActiveNetworkInfo().isConnected();
        }

    /**
     * @param context
     * This method will check whether the location is enabled on phone or not
     */
    public static boolean isLocationEnabled(Context context)
    {
        // From KitKat on, the single LOCATION_MODE setting is read; older builds read the
        // comma-separated list of allowed providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Starting at 0, which equals LOCATION_MODE_OFF, makes a missing setting report
            // location as disabled.
            int mode = 0;
            try
            {
                mode = Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.LOCATION_MODE);
            }
            catch (Settings.SettingNotFoundException e)
            {
                e.printStackTrace();
            }
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        }
        else
        {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty provider list means no location provider is allowed.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * @param context
     * This method will be used to check internet connectivity in mobile
     */
    public static boolean isConnectionStable(Context context)
    {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected=false;
        // Unlike isOnline, this also requires isAvailable(), so a network that is connected but
        // reported unavailable counts as not connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected())
        {
            isConnected=true;
        }
        else
        {
            isConnected=false;
        }
        return isConnected;
    }
    /**
     * @param context
     * This method will display an alert message that internet is not available
     */
    public static void displayInternetNotAvailableMessage(final Context context)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The Toast is posted through runOnUiThread, so background threads can call this.
                // The context passed in must be an Activity, or the cast throws
                // ClassCastException.
                Toast.makeText(context, "Internet not available !", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * RequiresApi N is needed because android.icu.util.Calendar exists only from API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String calculateDateTime(String createdDate){
        // Formatting now and parsing it back drops the milliseconds, so the current time is a
        // whole second, like the parsed createdDate.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String cureentDate = df.format(new Date());
        Date cDate = new Date();
        Date sDate = new Date();
        try {
            cDate = df.parse(cureentDate);
            sDate = df.parse(createdDate);

        } catch (ParseException e) {
            // If createdDate fails to parse, sDate stays at the time this method started, and the
            // result comes out as "0 seconds ago".
            e.printStackTrace();
        }

        Calendar sCalendar = Calendar.getInstance();
        sCalendar.setTime(sDate);
        // Both dates get the same ten-year shift before they are subtracted.
        sCalendar.add(Calendar.YEAR, 10);
        Date newSDate = sCalendar.getTime();

        Calendar futureYear = Calendar.getInstance();
        futureYear.setTime(cDate);
        futureYear.add(Calendar.YEAR, 10);
        Date newCDate = futureYear.getTime();



        long diff = newCDate.getTime() - newSDate.getTime();

        // Splits the gap into units using fixed 30-day months and 360-day years. For example,
        // 90,061 seconds gives secs 1, mins 1, hr 1 and dys 1.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        // The parseInt of String.valueOf converts each long remainder to an int.
        int secs = Integer.parseInt(String.valueOf(seconds %60));
        long minutes = seconds/60;
        int mins = Integer.parseInt(String.valueOf(minutes %60));
        long hours = minutes /60;
        int hr = Integer.parseInt(String.valueOf(hours %24));
        long days = hours /24;
        int dys = Integer.parseInt(String.valueOf(days %30));
        long month = days /30;
        int mon = Integer.parseInt(String.valueOf(month %12));
        long year = month /12;
        int yrs = Integer.parseInt(String.valueOf(year));


        // Picks the largest nonzero unit. A day count of exactly 1 gives "Yesterday", and 45 days
        // gives mon 1, dys 15, so the result is "1 month ago". A createdDate in the future makes
        // the parts zero or negative, so none of the > 0 tests pass and the seconds text is
        // returned.
        String timeDifference = String.valueOf(yrs > 0 ? yrs+" year ago" :
                                                mon > 0 ? mon+" month ago" :
                                                        dys >0 ? dys>1 ? dys+" days ago" : "Yesterday" :
                                                                hr >0 ? hr+" hours ago" :
                                                                        mins >0 ? mins+" minutes ago" : secs+" seconds ago");
        return timeDifference;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String calculateDateTimeNew(String createdDate){
        // Uses the same steps as calculateDateTime, but the input must use dots, as in "yyyy.MM.dd
        // HH:mm:ss"; a dash-separated date fails to parse here.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String cureentDate = df.format(new Date());
        Date cDate = new Date();
        Date sDate = new Date();
        try {
            cDate = df.parse(cureentDate);
            sDate = df.parse(createdDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar sCalendar = Calendar.getInstance();
        sCalendar.setTime(sDate);
        sCalendar.add(Calendar.YEAR, 10);
        Date newSDate = sCalendar.getTime();

        Calendar futureYear = Calendar.getInstance();
        futureYear.setTime(cDate);
        futureYear.add(Calendar.YEAR, 10);
        Date newCDate = futureYear.getTime();



        long diff = newCDate.getTime() - newSDate.getTime();

        // The unit split and wording below match calculateDateTime exactly, so a change to one
        // should be made in both.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        int secs = Integer.parseInt(String.valueOf(seconds %60));
        long minutes = seconds/60;
        int mins = Integer.parseInt(String.valueOf(minutes %60));
        long hours = minutes /60;
        int hr = Integer.parseInt(String.valueOf(hours %24));
        long days = hours /24;
        int dys = Integer.parseInt(String.valueOf(days %30));
        long month = days /30;
        int mon = Integer.parseInt(String.valueOf(month %12));
        long year = month /12;
        int yrs = Integer.parseInt(String.valueOf(year));

        String timeDifference = String.valueOf(yrs > 0 ? yrs+" year ago" :
                mon > 0 ? mon+" month ago" :
                        dys >0 ? dys>1 ? dys+" days ago" : "Yesterday" :
                                hr >0 ? hr+" hours ago" :
                                        mins >0 ? mins+" minutes ago" : secs+" seconds ago");
        return timeDifference;
    }


    /**
     * @param timezoneId
     * This method will format the current date in the given time zone (EEE, MMMM dd, yyyy)
     */
    public static String reformatDate(String timezoneId){
        // TimeZone.getTimeZone returns GMT for an unknown id, so a mistyped zone quietly formats
        // the GMT date.
        java.util.Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timezoneId));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd, yyyy");
        // Setting the formatter's zone makes the output the calendar date in that zone, not on the
        // device; near midnight the two can differ by a day.
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }

    /**
     * @param timezoneId
     * This method will format the current date in the given time zone (yyyy-MM-dd)
     */
    public static String reverseReformatDate(String timezoneId){
        java.util.Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timezoneId));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(calendar.getTimeZone());
        // Same as reformatDate, but in the dash-separated "yyyy-MM-dd" form used as input by the
        // date helpers below.
        return sdf.format(calendar.getTime());
    }




    /**
     * @param etDate
     * This method will return the selected date as (EEE, MMMM dd, yyyy)
     */
    public static String getCurrentDayDateUsingCurrentDate(String etDate) {

        DateFormat dateFormat1 = new SimpleDateFormat("EEE, MMMM dd, yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

        String dates = null;
        try {
            Date date = dateFormat2.parse(etDate);
            // Turns "yyyy-MM-dd" input into an abbreviated weekday, full month name, two-digit day
            // and year, using the default locale; a parse failure returns "".
            dates = dateFormat1.format(new Date(date.getTime() ));
        } catch (ParseException e) {
            e.printStackTrace();
            dates = "";

        }
        return dates;
    }

    /**
     * @param etDate
     * This method will return the day form the selected date
     */
    public static String getCurrentDayUsingCurrentDate(String etDate) {

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        // "EEEE" gives the full weekday name in the default locale.
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

        Date myDate = null;

        try {
            myDate = inFormat.parse(etDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(myDate);

        return outFormat.format(calendar.getTime());
    }



    /**
     * @param etDate
     * This method will return the previous date of the selected date
     */
    public static String sendPreviousDate(String etDate) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String dates = null;
        try {
            Date date = dateFormat.parse(etDate);
            // Subtracting one millisecond from the parsed midnight gives the last instant of the
            // day before, which formats as the previous date. A parse failure returns "".
            dates = dateFormat.format(new Date(date.getTime()-1));
        } catch (ParseException e) {
            e.printStackTrace();
            dates = "";

        }
        return dates;
    }

    /**
     * @param etDate
     * This method will return the previous day of the selected date as text
     */
    public static String getPreviousDayUsingDate(String etDate) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

        Date myDate = null;

        try {
            myDate = inFormat.parse(etDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(myDate);
        // Adding to DAY_OF_WEEK moves by whole days like DAY_OF_MONTH, so a Monday input gives
        // "Sunday", even across a month boundary.
        calendar.add(java.util.Calendar.DAY_OF_WEEK, -1);
        return outFormat.format(calendar.getTime());
    }

    /**
     * @param etDate
     * This method will return the next day of the selected date as text
     */
    public static String getNextDayUsingDate(String etDate) {

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

        Date myDate = null;

        try {
            myDate = inFormat.parse(etDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(myDate);
        // A Saturday input gives "Sunday"; only the weekday name is returned, not the date.
        calendar.add(java.util.Calendar.DAY_OF_WEEK, +1);
        return outFormat.format(calendar.getTime());
    }


    /**
     * @param pDate
     * This method will return the next date of the selected date
     */
    public static String sendNextDate(String pDate) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;

        try {
            date = format.parse(pDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_YEAR addition rolls into the next month or year, so the last day of December
        // gives the first of January.
        calendar.add(java.util.Calendar.DAY_OF_YEAR, +1);

        return format.format(calendar.getTime());
    }

    /**
     * @param delivery_date
     * This method will return the next date of the selected date
     */
    public static String DateFormat(String delivery_date) {

        // Input and output both use "dd-MMM-yyyy" with a locale-dependent month abbreviation, and
        // the result is one day later: "31-Dec-yyyy" gives "01-Jan" of the following year.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");

        Date date = null;

        try {
            date = format.parse(delivery_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_YEAR, +1);

        return format.format(calendar.getTime());
    }



    public static String getFirstWord(String str) {
        // Returns the text before the first space. A string with no space comes back whole, one
        // that starts with a space gives "", and null throws NullPointerException.
        int ind = str.indexOf(' ');
        if (ind > -1)
            return str.substring(0, ind);
        return str;
    }

    /**
     * Gives the same result as isOnline.
     */
    public static boolean isOnline1 (Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * @param activity
     * This method will hide the Software Keyboard
     */
    public static void dismissKeyBoard(Activity activity) {
        // Sets the window's soft-input mode to hidden rather than asking the input method manager,
        // so it acts through the window's input state.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * SuppressLint NewApi silences lint for the android.icu Calendar call below, which exists only
     * from API 24.
     */
    @SuppressLint("NewApi")
    public static  int getAppClosingDate() {

        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        // Formatting to "dd MM yyyy" and parsing back sets the time to midnight, so the difference
        // is counted between whole days.
        String currentDate = myFormat.format(Calendar.getInstance().getTime());
        int day_difference=0;


        try {
            Date currentdate = myFormat.parse(currentDate);
            Date lastdate = myFormat.parse("31 03 2020");


            // Positive while the fixed end date is still ahead and negative once it has passed.
            long diff = lastdate.getTime() - currentdate.getTime();
             // Dividing by 86,400,000 ms and casting to int truncates toward zero, so 10 days
             // ahead gives 10. If any exception is thrown, the method returns 0.
             day_difference = (int) (diff / (1000 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return day_difference;
    }
}
