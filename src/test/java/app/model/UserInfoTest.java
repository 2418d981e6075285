package app.model;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserInfoTest {
    static UserInfo user(int level, int buyLevel) {
        UserInfo u = new UserInfo();
        u.level = level;
        u.buyLevel = buyLevel;
        return u;
    }

    @Test
    public void fullyQualifiedNeedsBothLevelsAt30() {
        assertTrue(user(30, 30).isFullyQualified());
        assertFalse(user(30, 29).isFullyQualified());
        assertFalse(user(29, 30).isFullyQualified());
    }
}
