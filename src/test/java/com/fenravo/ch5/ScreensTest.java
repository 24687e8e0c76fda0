/*
 * Drives the passcode, VIP, buy and terms pages through their buttons against ApiServer. Pages are
 * reached the way the app reaches them. A button on MainActivity or SplashActivity records a
 * started intent, and the test starts SimpleActivity with that intent. Results flow back when the
 * finished page's result code is handed to the starting activity with receiveResult.
 */
package com.fenravo.ch5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenravo.ch5.activity.MainActivity;
import com.fenravo.ch5.activity.SimpleActivity;
import com.fenravo.ch5.activity.SplashActivity;
import com.fenravo.ch5.fragment.PasscodeLandingFragment;
import com.fenravo.ch5.tool.Constants;
import com.fenravo.ch5.tool.Utility;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /** Presses one of MainActivity's buttons and starts the page it opens. */
    private static SimpleActivity openFromMain(int button) {
        // Builds a fresh MainActivity for each call, with no intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, button);
        // Robolectric records startActivity without launching anything, so the recorded intent is
        // started here by hand.
        return start(SimpleActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedPasscodeGuardsEnter() throws Exception {
        // With a passcode saved, the splash asks for it before entering.
        Utility.setLockPatternData(context, "1234");
        SplashActivity splash = launch().get();
        Intent page = nextStarted(splash);
        // The splash opens SimpleActivity on INPUT_PASSCODE, whose value is 1.
        assertEquals(Constants.FragmentPage.INPUT_PASSCODE.getValue(), page.getIntExtra("fragment_page", 0));
        SimpleActivity input = start(SimpleActivity.class, page);
        EditText inputPass = input.findViewById(R.id.inputPass);

        // A wrong code clears the field, shows lock_wrong and leaves the page open.
        inputPass.setText("4321");
        click(input, R.id.btnSubmit);
        assertEquals(context.getString(R.string.lock_wrong), text(input, R.id.txtHint));
        assertEquals("", inputPass.getText().toString());
        assertFalse(input.isFinishing());

        inputPass.setText("1234");
        click(input, R.id.btnSubmit);
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // Feeds the page's RESULT_OK back to the splash, which must then start MainActivity.
        shadowOf(splash).receiveResult(page, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void keypadSavesPasscodeOnlyWhenBothEntriesMatch() {
        SimpleActivity page = openFromMain(R.id.btnPasscode);
        // A first entry of 12 followed by OK moves on to the confirm step, shown by the
        // lock_hint_2 hint.
        click(page, R.id.soft_key_1, R.id.soft_key_2, R.id.soft_key_ok);
        assertEquals(context.getString(R.string.lock_hint_2), text(page, R.id.txtHint));
        // A confirm of 13 does not match 12, so no passcode is saved.
        click(page, R.id.soft_key_1, R.id.soft_key_3, R.id.soft_key_ok);
        assertFalse(Utility.getLockPatternIsOn(context));

        // del removes the last digit, turning the 13 left in place into 1; then 2 makes 12, which
        // matches the first entry and is saved.
        click(page, R.id.soft_key_del, R.id.soft_key_2, R.id.soft_key_ok);
        assertEquals("12", Utility.getLockPatternData(context));
        assertEquals(context.getString(R.string.set_lock), ShadowToast.getTextOfLatestToast());
        // After saving, the page replaces itself with PasscodeLandingFragment.
        assertTrue(page.getFragmentManager().findFragmentById(android.R.id.content) instanceof PasscodeLandingFragment);
    }

    @Test
    public void vipPageShowsNoVip() throws Exception {
        // A fresh ApiServer has no order for this box, so the status reads vip_none_vip and the
        // button offers to subscribe.
        SimpleActivity page = openFromMain(R.id.btnVip);
        idleUntil(() -> text(page, R.id.txtVipStatus).equals(context.getString(R.string.vip_none_vip)));
        assertEquals(context.getString(R.string.vip_subscript_vip), text(page, R.id.btnSubmit));
    }

    @Test
    public void buyingVipNeedsPaymentThenExtendsExpireDate() throws Exception {
        String noneVip = context.getString(R.string.vip_none_vip);
        SimpleActivity vip = openFromMain(R.id.btnVip);
        idleUntil(() -> text(vip, R.id.txtVipStatus).equals(noneVip));
        // On a non-VIP box the submit button starts the buy page.
        click(vip, R.id.btnSubmit);
        Intent buyPage = shadowOf(vip).getNextStartedActivity();
        SimpleActivity buy = start(SimpleActivity.class, buyPage);

        click(buy, R.id.btnSubmit);
        // While unpaid, the server's message names the MAC and the buy page stays open; the VIP
        // page's status is untouched.
        idleUntil(() -> text(buy, R.id.txtHint).equals("Box " + mac() + " has not paid"));
        assertFalse(buy.isFinishing());
        assertEquals(noneVip, text(vip, R.id.txtVipStatus));

        // Once the server records payment for this MAC, the same order succeeds with status O000.
        server.markPaid(mac());
        click(buy, R.id.btnSubmit);
        idleUntil(buy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        // Handing RESULT_OK to the VIP page makes it ask for the order status again.
        shadowOf(vip).receiveResult(buyPage, Activity.RESULT_OK, null);
        // The expected date is today plus 30 days in LocalDate.toString's year-month-day form; the
        // test assumes the server counts from the same day.
        String expire = context.getString(R.string.vip_expire_time, LocalDate.now().plusDays(30).toString());
        idleUntil(() -> text(vip, R.id.txtVipStatus).equals(expire));
        // Once the box is VIP, the button offers vip_add_vip instead of subscribing.
        assertEquals(context.getString(R.string.vip_add_vip), text(vip, R.id.btnSubmit));
    }

    @Test
    public void termsPageShowsTerms() {
        SimpleActivity page = openFromMain(R.id.btnTerms);
        // The bound TextView shows the terms resource unchanged.
        assertEquals(context.getString(R.string.terms), text(page, R.id.terms));
    }
}
