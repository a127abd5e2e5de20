/*
 * Orders AppsEntity objects by appName, ignoring case. For example, "apple" sorts before "Banana".
 * Any other object type throws ClassCastException.
 */
package app.apps;

import app.db.AppsEntity;

import java.util.Comparator;
import java.util.Locale;

public final class CaseInsensitiveComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        String firstName = ((AppsEntity) first).appName;
        // Locale.ROOT keeps lowercasing independent of the device language, for example Turkish
        // dotted i.
        Locale locale = Locale.ROOT;
        String lowerFirst = firstName.toLowerCase(locale);
        String lowerSecond = ((AppsEntity) second).appName.toLowerCase(locale);
        // identical references compare equal without calling compareTo
        return lowerFirst == lowerSecond ? 0 : lowerFirst.compareTo(lowerSecond);
    }
}
