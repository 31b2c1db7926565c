package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.personal_data.PersonalDataActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db3.PersonalDataService;
import cloud.standin.CloudServer;

/** Mine and community tab jobs: email binding, help pages, community screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startApp();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmailIsBoundWithTheCodeMailedToIt() throws Exception {
        AppTestSupport.signIn("13900001111", "pw1234");
        CloudServer.store().addAccount("taken@example.com", "pw0000");
        assertTrue(waitFor(() -> PersonalDataService.getInstance().queryByName("13900001111") != null, 5000));
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent(app, PersonalDataActivity.class)
                .putExtra("isThirdParty", false).putExtra("username", "13900001111"));
        data.findViewById(R.id.ll_email_bind_parent).performClick();
        BindEmailOneActivity one = open(BindEmailOneActivity.class, shadowOf(data).getNextStartedActivity());
        assertTrue("the captcha loads", waitFor(() -> one.findViewById(R.id.progress_authCode).getVisibility() == View.GONE, 5000));

        type(one, R.id.et_account, "taken@example.com");
        type(one, R.id.et_captcha, "abcd");
        one.findViewById(R.id.btn_forgot_passWd_submit).performClick();
        TextView accountHint = one.findViewById(R.id.tv_account_error_hint);
        assertTrue("an address of another account is refused",
                waitFor(() -> app.getString(R.string.personal_data_bind_email_error).equals(accountHint.getText().toString()), 5000));
        assertEquals(null, shadowOf(one).getNextStartedActivity());

        type(one, R.id.et_account, "ida@example.com");
        one.findViewById(R.id.btn_forgot_passWd_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(one).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals("ida@example.com", next.getStringExtra("email"));
        BindEmailTwoActivity two = open(BindEmailTwoActivity.class, next);
        assertTrue("the code is mailed", waitFor(() -> CloudServer.store().smsCodeOf("ida@example.com") != null, 5000));
        String code = CloudServer.store().smsCodeOf("ida@example.com");

        type(two, R.id.et_authInfo, code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.btn_email_update_pas_submit).performClick();
        TextView codeHint = two.findViewById(R.id.tv_authcode_error_hint);
        assertTrue(waitFor(() -> app.getString(R.string.wrong_authcode).equals(codeHint.getText().toString()), 5000));
        assertFalse(two.isFinishing());

        type(two, R.id.et_authInfo, code);
        two.findViewById(R.id.btn_email_update_pas_submit).performClick();
        assertTrue(waitFor(two::isFinishing, 5000));
        assertEquals("ida@example.com", PersonalDataService.getInstance().queryByName("13900001111").getEmail());
    }

    @Test
    public void theHelpGuideOfTheOnlyDeviceListsItsClassesAndTheirQuestions() throws Exception {
        String uid = AppTestSupport.signIn("hugo@example.com", "pw1234");
        CloudServer.store().addDevice(uid, "hg-1", 1005);
        JSONArray questions = new JSONArray()
                .put(new JSONObject().put("title", "Wi-Fi lost").put("page_path", "http://help.invalid/wifi.html"))
                .put(new JSONObject().put("title", "No sound").put("page_path", ""));
        CloudServer.store().setHelpGuide(1005, "en", new JSONObject()
                .put("hot_question", new JSONArray().put(new JSONObject().put("title", "Reset").put("page_path", "http://help.invalid/reset.html")))
                .put("classification", new JSONArray().put(new JSONObject().put("class_title", "Network").put("question", questions))
                        .put(new JSONObject().put("class_title", "Empty").put("question", new JSONArray()))));
        // the mine tab's help row opens it so when the account has one device
        HelpGuideActivity guide = open(HelpGuideActivity.class, new Intent(app, HelpGuideActivity.class)
                .putExtra("username", "hugo@example.com").putExtra("dev_role", 1005));
        RecyclerView rows = guide.findViewById(R.id.recyc_help_guide_parent);
        // hot header + 1, class header + 2, feedback header + hint
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7, 5000));
        assertEquals(1005, Integer.parseInt(paramOf(CloudServer.store().requestsTo("/get_help_guide").get(0), "deviceRole")));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        assertEquals("Network", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_help_classify_item)).getText().toString());
        rows.getChildAt(4).findViewById(R.id.rl_problem_item).performClick();
        assertEquals("a class without questions opens nothing", null, shadowOf(guide).getNextStartedActivity());
        rows.getChildAt(3).findViewById(R.id.rl_problem_item).performClick();
        Intent second = shadowOf(guide).getNextStartedActivity();

        HelpGuideActivitySecond page = open(HelpGuideActivitySecond.class, second);
        RecyclerView questionRows = page.findViewById(R.id.recyc_help_guide_parent);
        assertEquals("title + 2 questions", 3, questionRows.getAdapter().getItemCount());
        questionRows.measure(0, 0);
        questionRows.layout(0, 0, 1080, 4000);
        questionRows.getChildAt(2).findViewById(R.id.rl_problem_item).performClick();
        assertEquals("a question without a page opens nothing", null, shadowOf(page).getNextStartedActivity());
        questionRows.getChildAt(1).findViewById(R.id.rl_problem_item).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebView_Html5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://help.invalid/wifi.html", web.getStringExtra("h5_type_url"));
    }

    private static String paramOf(String request, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[{ ,]" + name + "=([^,}]*)").matcher(request);
        return m.find() ? m.group(1) : null;
    }
}
