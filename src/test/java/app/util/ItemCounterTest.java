/*
 * Drives the static ItemCounter badge list through one chain of updateCount calls, checking the
 * list text and getTotalCount between stages, so each stage depends on what the one before left.
 */
package app.util;

import app.adapter.ItemCounter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ItemCounterTest {
    @Test
    public void updateCountAddsReplacesCapsAndRemoves() {
        // badgeEntries is static, so entries left by another test would shift every assertion
        // below.
        ItemCounter.badgeEntries.clear();
        ItemCounter.updateCount("a", 2, true);
        ItemCounter.updateCount("a", 3, true);
        ItemCounter.updateCount("b", 0, true);
        // Two adds to "a" sum to 5, and the zero add for "b" leaves no entry.
        assertEquals("[{5xa}]", ItemCounter.badgeEntries.toString());
        ItemCounter.updateCount("a", 1, false);
        assertEquals(1, ItemCounter.getTotalCount());
        ItemCounter.updateCount("a", 200, true);
        ItemCounter.CountEntry c = new ItemCounter.CountEntry(4, "c");
        ItemCounter.updateCount(c, 4, true);
        assertSame(c, ItemCounter.badgeEntries.get(1));
        assertEquals(103, ItemCounter.getTotalCount());
        ItemCounter.updateCount("a", -99, true);
        ItemCounter.updateCount("c", 0, false);
        assertEquals("[]", ItemCounter.badgeEntries.toString());
    }
}
