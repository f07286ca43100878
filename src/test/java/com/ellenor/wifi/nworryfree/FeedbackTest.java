/*
 * Exercises FeedbackActivity through its views: the four type buttons, phone and content
 * validation, a successful send and the contact dialog. Each step fills the fields, clicks, and
 * then reads the newest toast. Every action under test therefore has to raise a toast for the
 * assertions to see it.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellenor.wifi.nworryfree.ui.mine.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen's type buttons, input checks, sending and the contact dialog. */
public class FeedbackTest extends AppTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own activity, built through
     * setup() up to the resumed state.
     */
    private final FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

    /**
     * Fills both fields, presses commit and returns the latest toast's text with its trailing
     * newline trimmed.
     */
    private String commit(String phone, String idea) {
        ((EditText) fb.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) fb.findViewById(R.id.et_idea)).setText(idea);
        fb.findViewById(R.id.tv_commit).performClick();
        return Device.texts(ShadowToast.getLatestToast().getView()).trim();
    }

    @Test
    public void sendsFeedbackAndCloses() {
        assertEquals("反馈成功!", commit("13800138000", "信号不稳定"));
        assertTrue(fb.isFinishing());
    }

    @Test
    public void typeButtonsSetTypeAndColours() {
        int[] ids = {R.id.rb_ts, R.id.rb_gz, R.id.rb_qt, R.id.rb_jy};
        // Types pair with ids by index: rb_ts gives 2, rb_gz gives 3, rb_qt gives 99 and rb_jy
        // gives 1.
        int[] types = {2, 3, 99, 1};
        for (int i = 0; i < ids.length; i++) {
            fb.findViewById(ids[i]).performClick();
            assertEquals(types[i], fb.getFeedbackType());
            // After each click exactly one button has the checked colour and the other three have
            // the unchecked one.
            for (int id : ids) {
                int colour = fb.getColor(id == ids[i] ? R.color.feedback_checked : R.color.feedback_unchecked);
                assertEquals(colour, ((RadioButton) fb.findViewById(id)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void inputChecksBlockSending() {
        ((EditText) fb.findViewById(R.id.et_idea)).setText("a".repeat(200));
        assertEquals("已达到最大输入限制", Device.texts(ShadowToast.getLatestToast().getView()).trim());
        // A 10-digit number and an 11-digit one not starting with 1 are both rejected. An idea
        // made only of spaces counts as empty.
        assertEquals("请输入正确的手机号码", commit("1380013800", "x"));
        assertEquals("请输入正确的手机号码", commit("23800138000", "x"));
        assertEquals("反馈内容或者联系人不能为空", commit("13800138000", "  "));
        assertFalse(fb.isFinishing());
    }

    @Test
    public void contactDialogCopiesNumber() {
        fb.findViewById(R.id.tv_lxkf).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(R.style.ContactDialog, ((ContextThemeWrapper) d.getContext()).getThemeResId());
        assertTrue(Device.texts(d.getWindow().getDecorView()).contains("客服电话：1234567890"));
        // tv_update in this dialog copies the bare number to the clipboard and confirms with a
        // toast.
        d.findViewById(R.id.tv_update).performClick();
        ClipboardManager cm = (ClipboardManager) fb.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234567890", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
    }
}
