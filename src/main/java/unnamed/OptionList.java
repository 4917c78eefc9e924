/*
 * Shared static list of option names and the picked index, written and read by MenuScreen.
 */
package unnamed;

/**
 * The options the menu lists, the courses, and the one chosen.
 */
public class OptionList {
    public static String[] items;
    public static int selected;
}
