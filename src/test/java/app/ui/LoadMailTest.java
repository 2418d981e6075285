/*
 * Checks ActLoadMail for order "77". After sign-in it lists two mail channels. Tapping the second
 * sends a task that the backend stores with user id, order id and a 32-character task id, and
 * shows "提交成功". The tip opens the mail agreement page.
 */
package app.ui;

import android.os.Looper;

import app.AppTestCase;
import app.ui.menu.AccountScreensTest;

import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mail bill channels of ActLoadMail, a channel's Octopus task sent to td/add_email. */
public class LoadMailTest extends AppTestCase {

    @Test
    public void channelTaskGoesToTheBackendAndTipOpensAgreement() {
        AccountScreensTest.signIn(backend, "13800000001");
        final ActLoadMail act = Robolectric.buildActivity(ActLoadMail.class, ActLoadMail.createIntent("77")).setup().get();
        // The adapter arrives asynchronously, so the poll waits for both it and its two channels.
        waitFor(() -> act.vList.getAdapter() != null && act.vList.getAdapter().getItemCount() == 2);
        assertEquals("导入信用卡账单邮箱", act.vTip.getText().toString());

        // The idle lets the rows lay out, so getChildAt(1) exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        act.vList.getChildAt(1).performClick();
        waitFor(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The pattern allows exactly one stored task, whose task_id is 32 word characters.
        assertTrue(backend.state("mail_tasks"), backend.state("mail_tasks").matches("\\[\\{\"user_id\":\"1\",\"order_id\":\"77\",\"task_id\":\"\\w{32}\"}]"));

        act.findViewById(R.id.mail_load_tip).performClick();
        assertEquals(backend.url() + "/web/mail_agreement", shadowOf(act).getNextStartedActivity().getStringExtra("url"));
    }
}
