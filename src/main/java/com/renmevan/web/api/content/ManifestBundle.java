/*
 * Keeps a version string and a set of manifest items sorted by ManifestComparator. The set is
 * created on the first add, so reads before that get an empty iterator and toString shows no item
 * count. Items come back in comparator order, not insertion order.
 */
package com.renmevan.web.api.content;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class ManifestBundle {

    private SortedSet<ManifestItem> items;

    private String version;

    public void addManifestItem(final ManifestItem item) {
        if (this.items == null) {
            // The comparator also decides what counts as a duplicate: an item that compares as 0
            // with one already held is not added.
            this.items = new TreeSet<>(new ManifestComparator());
        }
        this.items.add(item);
    }

    public Iterator<ManifestItem> getManifestItems() {
        if (this.items == null) {
            return Collections.<ManifestItem> emptySet().iterator();
        }
        return this.items.iterator();
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("[version: ");
        buf.append(this.version);
        if (this.items != null) {
            buf.append("; ");
            buf.append(this.items.size());
            buf.append(" in manifest");
        }
        buf.append("]");
        return buf.toString();
    }

    static class ManifestComparator implements Comparator<ManifestItem> {
        @Override
        public int compare(final ManifestItem o1, final ManifestItem o2) {
            final ItemInfo i1 = o1.getItemInfo();
            final ItemInfo i2 = o2.getItemInfo();
            // Items of the same type are ordered by numeric id, so ids 2 and 10 sort as 2 then 10
            // rather than by text; equal ids or ids that fail to parse give 0.
            if (i1.getType().equals(i2.getType())) {
                try {
                    final int ii1 = Integer.parseInt(i1.getId());
                    final int ii2 = Integer.parseInt(i2.getId());
                    if (ii1 < ii2) {
                        return -1;
                    } else if (ii1 > ii2) {
                        return 1;
                    }
                } catch (final NumberFormatException e) {
                    return 0;
                }
            } else if (i1.getType().equals("medical")) {
                return -1;
            } else if (i2.getType().equals("medical")) {
                return 1;
            } else {
                return i1.getType().compareTo(i2.getType());
            }
            return 0;
        }
    }
}
