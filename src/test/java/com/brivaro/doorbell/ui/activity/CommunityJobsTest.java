/*
 * Robolectric tests that drive the mine and community screens against the CloudServer store: the
 * help guide and its question pages, the share editor that publishes an alarm, the community feed
 * fragment with likes, comments, the post menu and pull-to-refresh, the comments screen, the news
 * screen behind the feed's red dot, the group screen, and the upload of an alarm kept only on the
 * phone. Each test signs in through AppTestSupport, seeds the store, opens screens with open() and
 * polls with waitFor until the asynchronous answers land. It then checks views and the request
 * strings the store recorded. The store keeps its posts and requests across the class's tests, so
 * counts are taken as differences from a baseline and feed checks wait for a named newest post.
 * Taps on lists first reset the static click throttle.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.tapText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.comment_list.CommentsListActivity;
import com.brivaro.doorbell.ui.activity.dynamicmsg.DynamicMsgActivity;
import com.brivaro.doorbell.ui.activity.home.fragment.MainCommunityNewFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.db3.CommonObjectDataManager;
import app.doorbell.util.DoorbellUtils;
import cloud.standin.CloudServer;

/** Mine and community tab jobs: email binding, help pages, community screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Fresh Application for each test; used to build intents, read string resources and reach the
     * cache directory.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so every test starts from a newly started app.
        app = AppTestSupport.startApp();
    }

    @Test
    public void theHelpGuideOfTheOnlyDeviceListsItsClassesAndTheirQuestions() throws Exception {
        // The returned uid is the account the seeded device is attached to.
        String uid = AppTestSupport.signIn("hugo@example.com", "pw1234");
        CloudServer.store().addDevice(uid, "hg-1", 1005);
        // The second question has an empty page_path, so a later tap can show that such a question
        // opens no page.
        JSONArray questions = new JSONArray()
                .put(new JSONObject().put("title", "Wi-Fi lost").put("page_path", "http://help.invalid/wifi.html"))
                .put(new JSONObject().put("title", "No sound").put("page_path", ""));
        // The guide is stored for role 1005 and language "en", with one hot question and two
        // classes, the second with an empty question array.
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
        // The role sent to the server is read back from the last recorded request, proving it came
        // from the dev_role extra.
        assertEquals(1005, Integer.parseInt(paramOf(last("/get_help_guide"), "deviceRole")));
        // Measuring and laying out the list at 1080 by 4000 makes it create child views; without
        // this, getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // Child 3 follows the hot header, the hot question and the class header, so it is the
        // first class row.
        assertEquals("Network", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_help_classify_item)).getText().toString());
        rows.getChildAt(4).findViewById(R.id.rl_problem_item).performClick();
        // Child 4 is the class with no questions; getNextStartedActivity returning null shows its
        // tap started nothing.
        assertEquals("a class without questions opens nothing", null, shadowOf(guide).getNextStartedActivity());
        rows.getChildAt(3).findViewById(R.id.rl_problem_item).performClick();
        // The intent is taken off the queue here and reused to open the second page as the app
        // would.
        Intent second = shadowOf(guide).getNextStartedActivity();

        HelpGuideActivitySecond page = open(HelpGuideActivitySecond.class, second);
        RecyclerView questionRows = page.findViewById(R.id.recyc_help_guide_parent);
        assertEquals("title + 2 questions", 3, questionRows.getAdapter().getItemCount());
        questionRows.measure(0, 0);
        questionRows.layout(0, 0, 1080, 4000);
        // Child 2 is the question with the empty page path and child 1 is the one with a page,
        // after the title row at 0.
        questionRows.getChildAt(2).findViewById(R.id.rl_problem_item).performClick();
        assertEquals("a question without a page opens nothing", null, shadowOf(page).getNextStartedActivity());
        questionRows.getChildAt(1).findViewById(R.id.rl_problem_item).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebView_Html5Activity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the question's page_path unchanged in the h5_type_url extra.
        assertEquals("http://help.invalid/wifi.html", web.getStringExtra("h5_type_url"));
    }

    /** The latest request to this path (the stand-in serves the class's other tests too). */
    private static String last(String path) {
        // With no request recorded for the path, get(-1) throws and the calling test fails there.
        java.util.List<String> sent = CloudServer.store().requestsTo(path);
        return sent.get(sent.size() - 1);
    }

    private static String paramOf(String request, String name) {
        // The name must follow a '{', a space or a comma, and the value runs to the next comma or
        // closing brace, so for "{lang=en, deviceRole=1005}" and "deviceRole" it returns "1005". A
        // name that only ends another key is not matched, and null is returned when the name is
        // absent.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[{ ,]" + name + "=([^,}]*)").matcher(request);
        return m.find() ? m.group(1) : null;
    }

    /** An alarm of the account's camera, kept on the cloud, opened for sharing as the photo pager does. */
    private Intent shareIntentFor(String uid, String bid, int type) {
        // The camera is added only when the account does not already have it, so repeated calls
        // for one camera do not add duplicates.
        if (CloudServer.store().devicesOf(uid).stream().noneMatch(d -> bid.equals(d.optString("bid")))) {
            CloudServer.store().addDevice(uid, bid, 1005);
        }
        // The returned alarm carries the aid and the fid array that the extras below take their
        // values from.
        JSONObject alarm = CloudServer.store().addDeviceAlarm(bid, 1_700_000_000_000L, type, new byte[]{1, 2, 3});
        // The extras match what the share editor reads: the alarm's aid, its first fid as pvid, a
        // service context and a picture path in the cache directory.
        return action("CommunityShareEditActivity").putExtra("bid", bid).putExtra("aid", alarm.optString("aid"))
                .putExtra("pvid", alarm.optJSONArray("fid").optString(0)).putExtra("service_context", "cid=100")
                .putExtra("filePath", app.getCacheDir() + "/alarm.jpg");
    }

    /**
     * Shared by every publish step: set the text, let the main looper run, then tap the nav bar's
     * right button.
     */
    private void publish(CommunityShareEditActivity edit, String text) {
        ((EditText) edit.findViewById(R.id.et_user_idea)).setText(text);
        // Idling lets the text field's listeners run before the send button reads the text.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
    }

    @Test
    public void anAlarmPublishedWithATextIsPostedOnceToTheCommunity() throws Exception {
        String uid = AppTestSupport.signIn("pia@example.com", "pw1234");
        Intent share = shareIntentFor(uid, "cam-7", 3);
        // Baseline count of publish requests, since earlier tests in the class also add to this
        // list.
        int published = CloudServer.store().requestsTo("/sharing_video").size(); // the stand-in serves the class's other tests too
        CommunityShareEditActivity edit = open(CommunityShareEditActivity.class, new Intent(share));
        // A 141-character text must be rejected on the phone, so the request count stays at the
        // baseline.
        publish(edit, "x".repeat(141));
        assertEquals("too long a text is not sent", published, CloudServer.store().requestsTo("/sharing_video").size());
        publish(edit, "Parcel taken at noon");
        // The editor finishes only after a successful publish, which is what the wait detects.
        assertTrue(waitFor(edit::isFinishing, 5000));
        String sent = last("/sharing_video");
        assertTrue(sent.contains("Parcel taken at noon") && sent.contains("cam-7"));

        // A copy of the same intent opens a second editor for the very same alarm.
        CommunityShareEditActivity again = open(CommunityShareEditActivity.class, new Intent(share));
        publish(again, "Once more");
        // Baseline plus two means the repeat did reach the server and was answered, not stopped on
        // the phone.
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("/sharing_video").size() == published + 2, 5000));
        // The short settle lets the refusal be handled; the editor still open afterwards shows the
        // second publish failed.
        AppTestSupport.settle(300);
        assertFalse("the same alarm is refused a second time", again.isFinishing());
    }

    /** Signs the account in and publishes one alarm of its camera with this text through the share editor. */
    private String post(String name, String bid, int type, String text) throws Exception {
        // Each call signs in as the given account, so the account signed in last is the one that
        // posted last.
        String uid = AppTestSupport.signIn(name, "pw1234");
        CommunityShareEditActivity edit = open(CommunityShareEditActivity.class, shareIntentFor(uid, bid, type));
        publish(edit, text);
        assertTrue(waitFor(edit::isFinishing, 5000));
        return uid;
    }

    /**
     * The community tab in a plain host screen: no screen of this build pages it (the home tabs are
     * devices, store and mine).
     */
    private static MainCommunityNewFragment hostFeed() {
        // A bare AppCompatActivity hosts the fragment in android.R.id.content; commitNow attaches
        // it at once and idling runs its posted loading work.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainCommunityNewFragment feed = new MainCommunityNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return feed;
    }

    /** The feed's list once its first row is this post (the stand-in keeps the posts of earlier tests below). */
    private static RecyclerView rows(MainCommunityNewFragment feed, String newest) throws Exception {
        RecyclerView rv = feed.getView().findViewById(R.id.rv);
        assertTrue("the feed shows " + newest + " first", waitFor(() -> {
            // Fewer than three items is treated as not loaded yet; the newest post is expected at
            // adapter position 1, not 0.
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() < 3) {
                return false;
            }
            return newest.equals(text(rv, 1, R.id.tv_community_talk));
        }, 5000));
        return rv;
    }

    private static void pull(MainCommunityNewFragment feed) throws Exception {
        SwipeRefreshLayout layout = feed.getView().findViewById(R.id.swipe_refresh_layout);
        // setRefreshing(true) alone does not call the listener, so the private mListener is read
        // by reflection and its onRefresh is called as a swipe would.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView rv, int row, int id) {
        // An exact 1080 width and a 20000 height limit lay out every row, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static void tapIn(RecyclerView rv, int row, int id) {
        // the list drops a tap within a second of the last (wall clock): the user waits that long
        ReflectionHelpers.setStaticField(app.util.ClickThrottle.class, "lastTime", 0L);
        // Laying the list out first ensures the target row has a view holder before it is clicked;
        // the returned text is not used.
        text(rv, row, R.id.tv_community_talk);
        // Draining the queue of started activities means the next getNextStartedActivity after
        // this tap returns this tap's intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier steps started is not this tap's
        }
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void theFeedListsThePostsNewestFirstAndTakesALike() throws Exception {
        // Two accounts post in turn, so the later post, "Gate left open", must appear above the
        // earlier one.
        post("ann@example.com", "cam-a", 3, "Fox in the garden");
        post("ben@example.com", "cam-b", 5, "Gate left open");
        MainCommunityNewFragment feed = hostFeed();
        RecyclerView rv = rows(feed, "Gate left open");
        assertEquals("Gate left open", text(rv, 1, R.id.tv_community_talk));
        assertEquals("ben@example.com", text(rv, 1, R.id.tv_community_item_username));
        assertEquals("Fox in the garden", text(rv, 2, R.id.tv_community_talk));
        // The device-type field of a row shows the camera's bid.
        assertEquals("cam-a", text(rv, 2, R.id.tv_community_item_dev_type));

        // Row 2 holds the earlier post, so the like goes to "Fox in the garden" and its count goes
        // from nothing to "1".
        tapIn(rv, 2, R.id.ll_community_item_give_like_count);
        assertTrue(waitFor(() -> "1".equals(text(rv, 2, R.id.tv_community_item_give_like_count)), 5000));
        // After the like the moment is fetched again, and the request carries locationType=1.
        assertTrue(last("/getMomentDetail").contains("locationType=1"));

        tapIn(rv, 2, R.id.ll_community_item_comment_count);
        Intent comments = shadowOf(feed.getActivity()).getNextStartedActivity();
        // The comments screen is started by action string, with the row's adapter position passed
        // as position.
        assertEquals("com.brivaro.doorbell.CommentsListActivity", comments.getAction());
        assertEquals(2, comments.getIntExtra("position", -1));

        // a third post: a pull on the list brings it in on top
        post("cid@example.com", "cam-c", 3, "Cat on the step");
        // post() left the last poster signed in, so the first viewer is signed in again before the
        // pull reloads the feed.
        AppTestSupport.signIn("ben@example.com", "pw1234");
        pull(feed);
        // The wait passes only once the new post is at the top after the refresh.
        rows(feed, "Cat on the step");
    }

    @Test
    public void theFeedsReceiverDeletesSharesAndCountsAsTheMenuAndCommentsTellIt() throws Exception {
        post("dora@example.com", "cam-d", 3, "Heron on the roof");
        post("emil@example.com", "cam-e", 3, "Delivery at dusk");
        MainCommunityNewFragment feed = hostFeed();
        RecyclerView rv = rows(feed, "Delivery at dusk");

        // the own post's menu offers delete; the broadcast it sends asks to confirm, then the post goes
        tapIn(rv, 1, R.id.iv_community_item_more);
        // The menu intent is read from the application's queue, not the host activity's; isOwner
        // is true because emil, the last poster, is still signed in and owns row 1.
        Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(menu.getBooleanExtra("isOwner", false));
        // Opening the menu screen with that intent lets its delete button be tapped.
        DialogBaseActivity own = open(DialogBaseActivity.class, menu);
        own.findViewById(R.id.tv_community_res_share_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // tapText finds the view with the confirm text under the dialog's decor view and clicks
        // it, returning false when no such text is found.
        assertTrue(tapText(confirm.getWindow().getDecorView(), app.getString(R.string.notify_delete)));
        // Once the own post is deleted, the older post moves up to position 1 in the same feed.
        rows(feed, "Heron on the roof");
        rows(hostFeed(), "Heron on the roof"); // gone on the server too: a fresh feed starts below it

        // another's post: shared to WeChat, which this phone lacks
        tapIn(rv, 1, R.id.iv_community_item_more);
        DialogBaseActivity other = open(DialogBaseActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_community_res_share_report).getVisibility());
        other.findViewById(R.id.tv_community_res_share_to_wechat).performClick();
        // The share-to option ends in a toast saying the app is not installed, polled for up to
        // three seconds.
        assertTrue(waitFor(() -> app.getString(R.string.wechat_not_installed).equals(ShadowToast.getTextOfLatestToast()), 3000));

        // a comment sent on the comments screen counts on the row at once
        tapIn(rv, 1, R.id.ll_community_item_comment_count);
        CommentsListActivity comments = open(CommentsListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) comments.findViewById(R.id.et_comments_content)).setText("Lovely bird");
        shadowOf(Looper.getMainLooper()).idle();
        comments.findViewById(R.id.tv_send_comments).performClick();
        // The row's comment count changes to "1" in the open feed without any pull.
        assertTrue(waitFor(() -> "1".equals(text(rv, 1, R.id.tv_community_item_comment_count)), 5000));
    }

    @Test
    public void aFeedBuiltAnewInItsScreenAsksOnceToDeleteAPost() throws Exception {
        post("ida@example.com", "cam-i", 3, "Kite over the hedge");
        // The first feed only has to load before it is replaced.
        MainCommunityNewFragment first = hostFeed();
        rows(first, "Kite over the hedge");
        // the tab built again in the same screen, as a tab switch or a recreation does
        MainCommunityNewFragment feed = new MainCommunityNewFragment();
        // The new fragment replaces the first one in the same container, so both have been
        // attached to one activity.
        first.getParentFragmentManager().beginTransaction().replace(android.R.id.content, feed).commitNow();
        RecyclerView rv = rows(feed, "Kite over the hedge");
        tapIn(rv, 1, R.id.iv_community_item_more);
        open(DialogBaseActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .findViewById(R.id.tv_community_res_share_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only showing dialogs whose base context is the feed's activity are counted; more than
        // one would mean the delete asked for confirmation more than once.
        assertEquals("one confirmation over the screen", 1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == feed.getActivity()).count());
    }

    @Test
    public void aCommentIsSentAfterADeleteTheServerRefused() throws Exception {
        AppTestSupport.signIn("cleo@example.com", "pw1234");
        // shareId s10 was not created by any post; the comments screen works with the id it is
        // given.
        Intent post = action("CommentsListActivity").putExtra("shareId", "s10").putExtra("position", 0);
        // Each screen gets its own copy of the intent, so the two screens show the same post
        // independently.
        CommentsListActivity here = open(CommentsListActivity.class, new Intent(post));
        sendComment(here, "Nice porch");
        RecyclerView rows = here.findViewById(R.id.rv_comments);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
        // deleted on another screen of hers first: the server refuses this screen's delete
        CommentsListActivity there = open(CommentsListActivity.class, new Intent(post));
        RecyclerView list = there.findViewById(R.id.rv_comments);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        // The other screen deletes the comment first, so when this screen then deletes, the server
        // refuses.
        deleteFirstComment(there);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0, 5000));
        deleteFirstComment(here);
        // Passes once no dialog over this screen is still showing, that is once the refused answer
        // has closed the wait dialog.
        assertTrue("the refused delete's answer ends the wait", waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == here), 5000));
        // Baseline of send requests; the new comment must add exactly one more.
        int sent = CloudServer.store().requestsTo("/sendComment").size();
        ((EditText) here.findViewById(R.id.et_comments_content)).setText("Still here");
        here.findViewById(R.id.tv_send_comments).performClick();
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("/sendComment").size() == sent + 1, 5000));
    }

    @Test
    public void aCommentSentAfterTheLastOneWasDeletedIsListed() throws Exception {
        AppTestSupport.signIn("dina@example.com", "pw1234");
        CommentsListActivity screen = open(CommentsListActivity.class,
                action("CommentsListActivity").putExtra("shareId", "s11").putExtra("position", 0));
        RecyclerView rows = screen.findViewById(R.id.rv_comments);
        // The first comment is sent and must be listed before it is deleted.
        sendComment(screen, "First frost");
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
        deleteFirstComment(screen);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 0, 5000));

        // A comment sent after the list emptied must again give one row.
        sendComment(screen, "Second frost");
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000));
        assertEquals("the new comment is shown", View.VISIBLE, rows.getVisibility());
        // The empty-list text must be hidden again once a comment is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_comments_empty).getVisibility());
    }

    /** Types the text into the screen's comment box and sends it. */
    private static void sendComment(CommentsListActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_comments_content)).setText(text);
        // Idling lets the text be seen before the send tap.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_send_comments).performClick();
    }

    /** Taps the screen's first comment (her own: it offers delete) and confirms on the dialog it opens. */
    private static void deleteFirstComment(CommentsListActivity screen) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rv_comments);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        // Without resetting the throttle, a tap within a second of the last one would be dropped.
        ReflectionHelpers.setStaticField(app.util.ClickThrottle.class, "lastTime", 0L); // the user waits a second between taps
        // Tapping the first comment starts the dialog screen from this screen, so its intent is
        // taken from this screen's queue.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_comment_parent).performClick();
        open(DialogBaseActivity.class, shadowOf(screen).getNextStartedActivity())
                .findViewById(R.id.tv_del_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void othersLikesAndCommentsShowAsNewsFromTheFeedsRedDot() throws Exception {
        post("fern@example.com", "cam-f", 3, "Owl at midnight");
        // Another account views the post, so the like and comment below count as someone else's
        // actions for the owner.
        AppTestSupport.signIn("gus@example.com", "pw1234");
        MainCommunityNewFragment visitor = hostFeed();
        RecyclerView rv = rows(visitor, "Owl at midnight");
        tapIn(rv, 1, R.id.ll_community_item_give_like_count);
        assertTrue(waitFor(() -> "1".equals(text(rv, 1, R.id.tv_community_item_give_like_count)), 5000));
        tapIn(rv, 1, R.id.ll_community_item_comment_count);
        CommentsListActivity comments = open(CommentsListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) comments.findViewById(R.id.et_comments_content)).setText("Great shot");
        shadowOf(Looper.getMainLooper()).idle();
        comments.findViewById(R.id.tv_send_comments).performClick();
        assertTrue(waitFor(() -> "1".equals(text(rv, 1, R.id.tv_community_item_comment_count)), 5000));

        AppTestSupport.signIn("fern@example.com", "pw1234");
        // A fresh feed for the owner, signed in again, checks the news state on load.
        MainCommunityNewFragment owner = hostFeed();
        View redDot = owner.getView().findViewById(R.id.iv_main_right_top_flag);
        assertTrue("news wait for the owner", waitFor(() -> redDot.getVisibility() == View.VISIBLE, 5000));
        // Drains what the sign-in started, so the next intent read is the one from the red dot's
        // tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in started
        }
        owner.getView().findViewById(R.id.rl_main_right_top_parent).performClick();
        Intent newsIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opened from the red dot, the news screen is told there is news through isHasDynamicMsg.
        assertTrue(newsIntent.getBooleanExtra("isHasDynamicMsg", false));
        DynamicMsgActivity news = open(DynamicMsgActivity.class, newsIntent);
        RecyclerView list = news.findViewById(R.id.rv);
        // Two news items are expected: the comment and the like.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(View.GONE, news.findViewById(R.id.empty_view).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The newer comment comes first, its header built from the format string with the
        // visitor's account name.
        assertEquals(String.format(app.getString(R.string.community_top_share_list_item_comment_you_hint), "gus@example.com"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_says_who)).getText().toString());
        assertEquals("Great shot", ((TextView) list.getChildAt(0).findViewById(R.id.tv_what_to_say)).getText().toString());
        assertEquals(String.format(app.getString(R.string.community_top_share_list_item_give_like_you_hint), "gus@example.com"),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_says_who)).getText().toString());

        // opened without news (no red dot) it asks for none
        int asked = CloudServer.store().requestsTo("/getMomentsMsgDetails").size();
        DynamicMsgActivity quiet = open(DynamicMsgActivity.class, action("DynamicMsgActivity"));
        AppTestSupport.settle(300);
        // No news request was sent, so the count is unchanged.
        assertEquals(asked, CloudServer.store().requestsTo("/getMomentsMsgDetails").size());
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.empty_view).getVisibility());

        // read: the next visit of the tab shows no red dot
        MainCommunityNewFragment later = hostFeed();
        rows(later, "Owl at midnight");
        AppTestSupport.settle(300);
        // Reading the news cleared the red dot, so it stays gone.
        assertEquals(View.GONE, later.getView().findViewById(R.id.iv_main_right_top_flag).getVisibility());
    }

    @Test
    public void theQqGroupScreenOffersTheGroupOnlyWhenOneIsKnown() throws Exception {
        AppTestSupport.signIn("hal@example.com", "pw1234");
        // nothing in the app opens it: its manifest entry, with the user name
        Intent intent = new Intent(app, CommunityGroupActivity.class).putExtra("userName", "hal@example.com");
        CommunityGroupActivity none = open(CommunityGroupActivity.class, new Intent(intent));
        assertEquals(app.getString(R.string.add_community_qq_group), none.getTitleView().getText().toString());
        // With no group kept for the account, the code area is hidden.
        assertEquals("no group kept for the account: no code shown", View.GONE, none.findViewById(R.id.rl_community_group_qrcode_parent).getVisibility());
        // The code image must not react to taps while no group is known.
        assertFalse(none.findViewById(R.id.iv_qr_code).isClickable());

        // a QQ group kept as the app's store keeps the common objects (no request of this build fetches one)
        CommonObjectDataManager.getInstance().updateMesTypeData("hal@example.com", 4, "f-qr", "m1", "QQ", "123456");
        CommunityGroupActivity qq = open(CommunityGroupActivity.class, new Intent(intent));
        assertEquals(View.VISIBLE, qq.findViewById(R.id.rl_community_group_qrcode_parent).getVisibility());
        qq.findViewById(R.id.iv_qr_code).performClick();
        // Tapping the code starts a view intent to join the group.
        Intent join = shadowOf(qq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        // The data string ends with k= followed by the number, with the equals sign URL-encoded as
        // %3D.
        assertTrue(join.getDataString().endsWith("k%3D123456"));
    }

    @Test
    public void anAlarmTheCloudLacksIsUploadedWithItsPreview() throws Exception {
        String uid = AppTestSupport.signIn("ola@example.com", "pw1234");
        // an alarm picture kept on the phone only: the server asks for the file (4403)
        java.io.File picture = new java.io.File(app.getCacheDir(), "local-alarm.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The aid is replaced by local-1, which the store never created, and the path points at
        // the picture just written.
        Intent share = shareIntentFor(uid, "cam-u", 3).putExtra("aid", "local-1").putExtra("filePath", picture.getPath());
        CommunityShareEditActivity edit = open(CommunityShareEditActivity.class, share);
        java.io.File previews = new java.io.File(DoorbellUtils.getShareVideoPreviewDir(app, "ola@example.com"));
        // The editor keeps exactly one preview file in the account's preview directory before
        // publishing.
        assertTrue("the preview is kept for the upload", waitFor(() -> previews.list() != null && previews.list().length == 1, 5000));
        publish(edit, "Kept on the phone");
        assertTrue(waitFor(edit::isFinishing, 5000));
        // The publish request names the local alarm's aid.
        assertTrue(last("/sharing_video").contains("local-1"));
        // The post then appears at the top of a fresh feed.
        rows(hostFeed(), "Kept on the phone");
    }

}
