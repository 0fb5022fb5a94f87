// Stand-in for CalendarSelect (com.rich.library): formatting helper.
package com.rich.library;

public class Util {

    /** [number] with at least two digits: 5 gives "05". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
