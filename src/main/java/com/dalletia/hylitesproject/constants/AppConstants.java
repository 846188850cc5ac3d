/*
 * Holds app-wide static values: language, town and status codes, the request method ids GET and
 * POST, and mutable slots for typefaces and screen size that other code fills in.
 */
package com.dalletia.hylitesproject.constants;

import android.graphics.Typeface;

public class AppConstants
{

    /**
     * Mutable at runtime and starts equal to ENG_CONSTANT, so English stays selected until some
     * code assigns another value.
     */
    public static String SELECTED_LANGUAGE = "english_identifier";

    public static final String LANG_TELUGU = "t", LANG_HINDI = "h", LANG_ENG = "e";

    public static final String ENG_CONSTANT = "english_identifier";
    public static final String TEL_CONSTANT = "telugu_identifier";
    public static final String HIN_CONSTANT = "hindi_identifier";

    /**
     * Members used for device settings
     */
    public static Typeface ENG_TYPEFACE;
    /**
     * Like ENG_TYPEFACE above, these typefaces are never assigned here and stay null until set
     * elsewhere.
     */
    public static Typeface TEL_TYPEFACE;
    public static Typeface HIN_TYPEFACE;


    /**
     * Members used for API access
     */

    public static final int GET = 1;
    public static final int POST = 2;

    public static final String STATUS_ARRIVAL = "a";
    public static final String STATUS_DEPARTURE = "d";
    public static final String STATUS_BOTH = "b";


    /**
     * Members used to display Different Towns
     */

    public static final String KACHIGUDA = "kcg_identifier";
    public static final String SECUNDERABAD = "sc_identifier";
    public static final String HYDERABAD = "hyb_identifier";


    /**
     * Member Variables Used for Device orientation settings
     */
    public static int DEVICE_DISPLAY_WIDTH = 0;
    /**
     * Both this height and the width above read as 0 until code stores the real screen size.
     */
    public static int DEVICE_DISPLAY_HEIGHT = 0;
}
