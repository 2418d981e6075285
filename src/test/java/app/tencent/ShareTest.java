/*
 * Checks that QqShare.start launches ShareActivity with the share data, and that ShareActivity
 * shares and finishes on its own. With an empty intent it stays open.
 */
package app.tencent;

import android.app.Activity;
import android.content.Intent;

import app.AppTestCase;
import app.tencent.share.QqShare;
import app.tencent.share.QqShareData;
import app.tencent.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** QqShare.start opens ShareActivity, which shares to QQ and closes. */
public class ShareTest extends AppTestCase {

    @Test
    public void shareActivitySharesAndFinishes() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QqShareData data = new QqShareData();
        data.title = "金管家";
        data.url = "https://portal.example/share";
        QqShare.start(from, data);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent names ShareActivity only through its component, so the class names are
        // compared.
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The finish comes after setup returns, so it is polled.
        waitFor(share::isFinishing);

        // no share data: nothing is shared and the screen stays
        ShareActivity empty = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
        settle(100);
        assertFalse(empty.isFinishing());
    }
}
