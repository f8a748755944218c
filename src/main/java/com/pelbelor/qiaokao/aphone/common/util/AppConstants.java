/*
 * Holds shared compile-time constants, mostly integers grouped under GROUP_* names plus string
 * keys, file suffixes and config values. It also has one static lookup that turns a numeric type
 * into a short string code. There is no state or instance behavior; callers read the fields
 * directly. Several groups reuse the same numbers (27, 29, 1, 2 and so on), so code must compare
 * against the constant from the intended group and not against the literal.
 */
package com.pelbelor.qiaokao.aphone.common.util;

public class AppConstants {

    /**
     * These are static final primitives initialized by literals, so javac inlines their values
     * into every class that reads them; changing a value only takes effect in callers after they
     * are recompiled too.
     */
    public static final int GROUP_FOUR_1191 = 1191;

    public static final int GROUP_FOUR_670 = 670;

    public static final int GROUP_FIVE_27 = 27;

    public static final int GROUP_FIVE_29 = 29;

    public static final int GROUP_FIVE_0 = 0;

    public static final int GROUP_FIVE_1 = 1;

    public static final int GROUP_FIVE_48 = 48;

    public static final int GROUP_SIX_1 = 1;

    public static final int GROUP_SIX_2 = 2;

    public static final int GROUP_SIX_3 = 3;

    public static final int GROUP_SIX_4 = 4;

    public static final int GROUP_SIX_5 = 5;

    public static final int GROUP_SIX_6 = 6;

    public static final int GROUP_SIX_7 = 7;

    public static final int GROUP_SIX_8 = 8;

    public static final int GROUP_SIX_9 = 9;

    public static final int GROUP_SEVEN_21 = 21;

    public static final int GROUP_SEVEN_22 = 22;

    public static final int GROUP_EIGHT_2 = 2;

    public static final int GROUP_EIGHT_3 = 3;

    public static final int GROUP_NINE_27 = 27;

    public static final int GROUP_NINE_24 = 24;

    public static final int GROUP_NINE_28 = 28;

    public static final int GROUP_NINE_29 = 29;

    public static final int GROUP_NINE_30 = 30;

    public static final int GROUP_NINE_33 = 33;

    /**
     * Each KEY_* string holds its own field name as its value, so renaming the field while keeping
     * the string leaves existing stored keys unchanged.
     */
    public static final String KEY_FIRST = "KEY_FIRST";
    public static final int GROUP_NINE_34 = 34;

    public static final int GROUP_NINE_35 = 35;

    public static final int GROUP_NINE_36 = 36;

    public static final int GROUP_NINE_37 = 37;

    public static final int GROUP_NINE_95 = 95;

    public static final int GROUP_TEN_1 = 1;

    public static final int GROUP_TEN_2 = 2;

    public static final int GROUP_TEN_3 = 3;

    public static final int GROUP_TEN_4 = 4;

    public static final int GROUP_ELEVEN_3 = 3;

    public static final int GROUP_ELEVEN_4 = 4;

    public static final int GROUP_TWELVE_0 = 0;

    public static final int GROUP_TWELVE_1 = 1;

    public static final int GROUP_TWELVE_2 = 2;

    public static final int GROUP_TWELVE_3 = 3;

    public static final String CATEGORY_KEY = "category";

    public static final int GROUP_THIRTEEN_1 = 1;

    public static final int GROUP_THIRTEEN_2 = 2;

    public static final int GROUP_THIRTEEN_41 = 41;

    public static final int GROUP_THIRTEEN_55 = 55;

    public static final int GROUP_FOURTEEN_1 = 1;

    public static final int GROUP_FOURTEEN_2 = 2;

    public static final int GROUP_FOURTEEN_3 = 3;

    public static final int GROUP_FOURTEEN_4 = 4;

    /**
     * The three TYPE_* strings are plain tags; code that matches them must use these exact
     * spellings, including the underscore-free "type30".
     */
    public static final String TYPE_0_15 = "type0_15";

    public static final String TYPE_15_30 = "type15_30";

    public static final String TYPE_30 = "type30";

    public static final int GROUP_FIFTEEN_3 = 3;

    public static final int GROUP_FIFTEEN_4 = 4;

    public static final int GROUP_FIFTEEN_11 = 11;

    public static final int GROUP_FIFTEEN_12 = 12;

    public static final int GROUP_FIFTEEN_100 = 100;

    public static final String PRIMARY_SECRET = "YOUR_PRIMARY_SECRET";

    public static final String SECONDARY_SECRET = "YOUR_SECONDARY_SECRET";
    public static final String KEY_SECOND = "KEY_SECOND";
    public static final String KEY_THIRD = "KEY_THIRD";
    public static final String KEY_FOURTH = "KEY_FOURTH";
    public static final String KEY_FIFTH = "KEY_FIFTH";
    public static final String KEY_SIXTH = "KEY_SIXTH";

    //心跳包间隔
    public static final String XIAOMI_PING_INTERVAL_KEY = "xiaomi_im_ping_uc_interval";
    public static final long PUSH_APP_ID = 0L;
    public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";
    public static final int GROUP_ONE_0 = 0;
    public static final int GROUP_ONE_1 = 1;
    public static final int GROUP_ONE_2 = 2;
    public static final int GROUP_ONE_3 = 3;
    public static final int GROUP_ONE_4 = 4;
    public static final int GROUP_TWO_2 = 2;
    public static final int GROUP_TWO_1 = 1;
    /**
     * Appended to a file name, not a full path, so callers must add it after the base name
     * themselves.
     */
    public static final String TEMP_FILE_SUFFIX = ".temp";
    public static final int GROUP_THREE_0 = 0;
    public static final int GROUP_THREE_1 = 1;
    public static final int GROUP_THREE_2 = 2;
    public static final int GROUP_THREE_3 = 3;
    public static final int GROUP_THREE_4 = 4;
    public static final int GROUP_FOUR_20000 = 20000;
    public static final int GROUP_FOUR_1 = 1;
    public static final int GROUP_FOUR_40 = 40;
    public static final int GROUP_FOUR_76 = 76;




    /**
     * Maps 1, 2 and 3 to their codes; any other value, such as 0 or 7, falls through the switch
     * and returns the default.
     */
    public static String getCodeForType(int type) {
        // The default equals case 1's value, so an unknown type gives the same result as type 1:
        // getCodeForType(9) returns "abc".
        String code = "abc";
        switch (type) {
            case 1:
                code = "abc";
                break;
            case 2:
                code = "ecr";
                break;
            case 3:
                code = "xdb";
                break;
        }

        return code;
    }
}
