/*
 * Opens SDK dialog fragments directly with show on a FragmentManager and checks what each one
 * shows and does, with AppDriver finding views and StandInServer recording requests. The date
 * picker's choice arrives on the greenrobot EventBus and is caught by DateSubscriber. The last
 * test recreates a plain Activity that holds four dialogs, to see which of them survive the
 * rebuild.
 */
package com.zennolio.gamesdk.dialog;

import static com.zennolio.gamesdk.floatView.FloatMenuTest.loggedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.mobile.eventbus.EventDoubleInt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * The SDK's public dialogs that nothing opens yet, opened on the game screen as a caller would: the notices, the
 * pay-record date picker, the real-name tip and the permission tip.
 */
@RunWith(AppTestRunner.class)
public class PublicDialogsTest {

    /** Receives the date the pay-record picker posts. */
    public static class DateSubscriber {
        /**
         * The last event received; it stays null until the picker posts one.
         */
        EventDoubleInt date;

        /**
         * EventBus finds this method by its onEvent name and calls it for each EventDoubleInt
         * posted.
         */
        public void onEvent(EventDoubleInt event) {
            date = event;
        }
    }

    @Test
    public void noticeHistoryOpensTheNoticeAndMarksItRead() {
        AppDriver app = loggedInAs(null, "pubnotice1");
        new NoticeDialog().show(app.game.getFragmentManager(), "xxNoticeDialog");
        app.tap("xinxin_rb_select_history");
        ListView list = (ListView) app.find("listView");
        // An unread notice's title is drawn in 0xFFFF9A17; once the notice is opened, it turns
        // 0xFF616161.
        assertEquals(0xFFFF9A17, ((TextView) app.find("xinxin_tv_title")).getCurrentTextColor());
        // Tapping the first row starts the web screen with the notice url and sends a notice_read
        // request.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle();
        assertEquals("https://sdk.gamehost.example/notice.html?id=1",
                shadowOf(app.game).getNextStartedActivity().getStringExtra("url"));
        // The first notice_read request carries notice_id 1.
        assertEquals("1", StandInServer.requests("notice_read").get(0).params.get("notice_id"));
        assertEquals(0xFF616161, ((TextView) app.find("xinxin_tv_title")).getCurrentTextColor());
    }

    @Test
    public void payRecordPickerPostsTheChosenYearAndThisMonth() {
        AppDriver app = new AppDriver().launch().startGame();
        DateSubscriber subscriber = new DateSubscriber();
        EventBus.getDefault().register(subscriber);
        new SelectPayRecordDialog().show(app.game.getFragmentManager(), "xxSelectPayRecordDialog");
        app.tap("xinxin_rl_select_year");
        ListView years = (ListView) app.find("xinxin_ls_select_payrecord_data");
        // Row 1 of the year list is expected to be last year: if the current year is Y, the label
        // then reads Y-1 followed by 年.
        years.performItemClick(years.getChildAt(1), 1, 1);
        app.settle();
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        assertEquals(lastYear + "年", ((TextView) app.find("xinxin_tv_select_year")).getText().toString());
        app.tap("xinxin_btn_getselect_payrecord_date");
        assertEquals(lastYear, subscriber.date.getYear());
        // Calendar.MONTH counts from zero, hence the +1; the posted month stays at the current
        // month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, subscriber.date.getMoon());
    }

    @Test
    public void payTipLeadsToTheVerification() {
        AppDriver app = new AppDriver().launch().startGame();
        XxAuthenticationTipsDialog tips = new XxAuthenticationTipsDialog();
        // MODEL_PAY selects the tip worded for paying.
        tips.setTips(XxAuthenticationTipsDialog.MODEL_PAY);
        tips.show(app.game.getFragmentManager(), "xxAuthenticationTipsDialog");
        assertTrue(((TextView) app.find("tvTips")).getText().toString().contains("未完成实名认证的用户将不能在游戏中进行充值"));
        app.tap("xinxin_btn_submit");
        // Submit opens the real-name form and closes the tip.
        assertTrue(app.shown("xinxin_et_input_id"));
        assertFalse(app.shown("tvTips"));
    }

    @Test
    public void permissionTipListsOnlyPermissionsTheAppDeclares() {
        AppDriver app = new AppDriver().launch().startGame();
        ArrayList<LoginType.ListsBean> asked = new ArrayList<>();
        // Both READ_PHONE_STATE and CAMERA are asked for, yet the list must hold only one row, the
        // one the app declares.
        for (String permission : new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA"}) {
            // Each entry is built from JSON with Gson, the way entries arrive in a login answer.
            asked.add(new Gson().fromJson("{\"permission\":\"" + permission + "\",\"title\":\"t\",\"dec\":\"d\"}",
                    LoginType.ListsBean.class));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", asked);
        XxPermissionTipDialog dialog = new XxPermissionTipDialog();
        dialog.setArguments(bundle);
        dialog.show(app.game.getFragmentManager(), "XxPermissionTipDialog");
        assertEquals(1, ((ListView) app.find("lv_permission")).getAdapter().getCount());
        app.tap("xinxin_btn_ok");
        assertFalse(app.shown("lv_permission"));
    }

    @Test
    public void dialogsOutliveTheirScreenBeingRebuilt() {
        AppDriver app = loggedInAs(null, "pubrebuilt1");
        // A plain Activity hosts the dialogs; recreate destroys and rebuilds it along with its
        // fragments.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        FragmentManager fm = screen.get().getFragmentManager();
        new NoticeDialog().show(fm, "xxNoticeDialog");
        // The gift code is passed through the constructor and must still be shown after the
        // rebuild.
        new GetGiftCodeDialog("GIFT-0042").show(fm, "xxGetGiftCodeDialog");
        new CommomDialog("title", "content", true, null).show(fm, "xxCommomDialog");
        new XxExitDialog(code -> { }).show(fm, "xxExitDialog");
        app.settle();
        // recreate replaces the activity, so its FragmentManager is fetched again below.
        screen.recreate();
        app.settle();
        // the ones whose listeners are lost close; the others show what they showed
        fm = screen.get().getFragmentManager();
        assertNull(fm.findFragmentByTag("xxCommomDialog"));
        assertNull(fm.findFragmentByTag("xxExitDialog"));
        assertEquals("GIFT-0042", ((TextView) app.find("xinxin_tv_giftcode")).getText().toString());
        // Closes the gift code dialog with its close icon, then taps the notice dialog's history
        // tab, whose list must still have rows after the rebuild.
        app.tap("xinxin_iv_close_dia");
        app.tap("xinxin_rb_select_history");
        assertTrue(((ListView) app.find("listView")).getAdapter().getCount() > 0);
    }
}
