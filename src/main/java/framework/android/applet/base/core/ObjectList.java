/*
 * A thin wrapper over ArrayList that keeps insertion order and allows duplicates and nulls.
 */
package framework.android.applet.base.core;

import java.util.ArrayList;

public class ObjectList<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public T remove(int index) {
        return items.remove(index);
    }

    /**
     * Removes only the first element that is equal to item, and returns false when there is none.
     */
    public boolean remove(Object item) {
        return items.remove(item);
    }

    public void clear() {
        items.clear();
    }
}
