/*
 * Checks two helpers on their own: NumUtils.getMoney turning a whole count of cents into a yuan
 * string with two decimals, and TimeUtils.stringToString reformatting a timestamp, or giving an
 * empty string when it cannot parse it.
 */
package cn.rongcloud.im.ui.blindbox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BlindboxUtilsTest {
    @Test
    public void moneyIsCentsToYuanWithItsCents() {
        assertEquals("12.99", NumUtils.getMoney("1299"));
        assertEquals("0.99", NumUtils.getMoney("99"));
    }

    @Test(expected = NumberFormatException.class)
    public void moneyRejectsNonNumbers() {
        NumUtils.getMoney("12.99");
    }

    @Test
    public void timeIsReformattedAndBadInputGivesEmpty() {
        assertEquals("12-19 08:05", TimeUtils.stringToString("2026-12-19 08:05:00", "MM-dd HH:mm"));
        assertEquals("", TimeUtils.stringToString("19/12/2026", "MM-dd"));
    }
}
