package org.bravania.util;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map of lists that keeps its keys in insertion order.
 */
public class MapList<K, V> extends LinkedHashMap<K, List<V>> {
}
