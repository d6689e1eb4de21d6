package unnamed;

import java.util.Map;

/**
 * Presents an ArrayBackedSet through the map-style CollectionViews API. Each element is its own
 * key and value, so lookups by key or by value use the same indexOf.
 */
public class IndexedMapView extends CollectionViews {
   public final ArrayBackedSet backing;

   public IndexedMapView(ArrayBackedSet backing) {
      this.backing = backing;
   }

   @Override
   public int indexOfKey(Object key) {
      return this.backing.indexOf(key);
   }

   @Override
   public Object getElement(int index, int offset) {
      // offset is ignored, so key and value reads return the same element.
      return this.backing.elements[index];
   }

   @Override
   public Object setElement(int index, Object value) {
      throw new UnsupportedOperationException("not a map");
   }

   @Override
   public int size() {
      return this.backing.elementCount;
   }

   @Override
   public void clearAll() {
      this.backing.clear();
   }

   @Override
   public void removeAt(int index) {
      this.backing.removeAt(index);
   }

   @Override
   public void addEntry(Object key, Object value) {
      // value is dropped and only the key is stored.
      this.backing.add(key);
   }

   @Override
   public int indexOfValue(Object value) {
      return this.backing.indexOf(value);
   }

   @Override
   public Map toMap() {
      throw new UnsupportedOperationException("not a map");
   }
}
