/*
 * Checks PriceText.getFormattedText. Each "¥" and the spaces around its amount are dropped, and
 * the amount and its "元" are coloured 0xffe10130. Text with no "¥" comes back unchanged, and null
 * becomes "".
 */
package app.model;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PriceTextTest {
    static PriceText of(String text) {
        PriceText p = new PriceText();
        p.text = text;
        return p;
    }

    @Test
    public void coloursEachAmountWithItsYuan() {
        // amounts apart and back to back
        Spanned s = (Spanned) of("共¥ 12.5 元，再省¥-3元¥2元!").getFormattedText();
        // "¥ 12.5 元" becomes "12.5元". The back-to-back "¥-3元¥2元" still gives two separate spans.
        assertEquals("共12.5元，再省-3元2元!", s.toString());
        StringBuilder coloured = new StringBuilder();
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            assertEquals(0xffe10130, span.getForegroundColor());
            coloured.append(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span))).append(';');
        }
        assertEquals("12.5元;-3元;2元;", coloured.toString());

        String plain = "无金额 12 元";
        // assertSame shows that text with no "¥" is returned as the same String, spaces kept, even
        // though it holds an amount.
        assertSame(plain, of(plain).getFormattedText());
        assertEquals("", of(null).getFormattedText());
    }
}
