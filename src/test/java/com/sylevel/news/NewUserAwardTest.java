/*
 * Checks the new-user gift on a freshly logged-in home screen. The gift icon is visible and the
 * popup shows its four text lines. Tapping the popup's tv_wx button closes the popup, leaves
 * NewPeoplePop's static activity field null and shows the task tab. home() from NewsBase logs in
 * and waits for the popup, so the test starts with it already showing.
 */
package com.sylevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sylevel.R;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.NewPeoplePop;
import com.sylevel.viewController.task.TaskFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class NewUserAwardTest extends NewsBase {

    @Test
    public void anUnboundUserSeesTheGiftWhoseButtonOpensTheTaskTab() throws ReflectiveOperationException {
        HomePageActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_new_award).getVisibility());
        assertEquals("新人专享红包", popupText(R.id.tv_context));
        assertEquals("绑定手机号或微信即可领取", popupText(R.id.tv_context2));
        assertEquals("阅读资讯每30秒得10金币", popupText(R.id.tv_context3));
        assertEquals("金币可随时提现到微信", popupText(R.id.tv_context4));

        popup().findViewById(R.id.tv_wx).performClick();
        idle(0);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // get(null) works only because the field is static, so it is read without an instance; the
        // null value is checked once the popup has closed.
        Field held = NewPeoplePop.class.getDeclaredField("activity");
        held.setAccessible(true);
        assertNull("the closed popup's activity", held.get(null));
        TaskFragment task = null;
        // Keeps the last TaskFragment among the manager's fragments; if there is none, task stays
        // null and the following isHidden call throws instead of asserting.
        for (Object f : home.getSupportFragmentManager().getFragments()) if (f instanceof TaskFragment) task = (TaskFragment) f;
        assertFalse(task.isHidden());
    }
}
